/*
 * Renders one list row as a composable. Kind 0 calls AgeSelector and any other kind calls
 * characterSelector. Both pass the index, the item, the select callback and the content lambda
 * through unchanged, with flags from changedFlags(385).
 */
package app.onboarding;

import app.functions.BinaryAction;
import app.functions.Function0;
import app.functions.Function1;
import app.list.ListItem;
import app.runtime.Composer;
import app.runtime.ComposablesKt;
import app.core.Unit;
import app.story5.StoryScreens;

public final class ItemLambda implements BinaryAction {
   public final int kind;
   public final int index;
   public final ListItem item;
   public final Function0 onSelect;
   public final Function1 content;

   /**
    * kind comes last, after the unused-by-invoke changed value; any value other than 0 selects
    * characterSelector.
    */
   public ItemLambda(int index, ListItem item, Function0 onSelect, Function1 content, int changed, int kind) {
      this.kind = kind;
      this.index = index;
      this.item = item;
      this.onSelect = onSelect;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            int flags = ComposablesKt.changedFlags(385);
            OnboardingScreensKt.AgeSelector(this.index, this.item, this.onSelect, this.content, composer, flags);
            break;
         }
         default: {
            Composer composer = (Composer) composerArg;
            int flags = ComposablesKt.changedFlags(385);
            StoryScreens.characterSelector(this.index, this.item, this.onSelect, this.content, composer, flags);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
