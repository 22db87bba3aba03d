/*
 * Pairs a label with a click callback. When invoked with a Composer, it renders one of six
 * composables chosen by the kind given at construction. Every branch passes the label, the
 * callback, the composer and flags from changedFlags; Caption's flags come from 49 and all the
 * others from 1.
 */
package app.onboarding;

import app.functions.BinaryAction;
import app.functions.Function0;
import app.icons.IconResources;
import app.ui.story2.StoryComposables;
import app.ui.story.StoryUiHelpers;
import app.runtime.Composer;
import app.runtime.ComposablesKt;
import app.core.Unit;

public final class ButtonLambda implements BinaryAction {
   public final int kind;
   public final String label;
   public final Function0 onClick;

   /**
    * kind is the last parameter; 0 to 4 pick a named case, and any other value, including 5 or a
    * negative, renders TagAddButton.
    */
   public ButtonLambda(String label, Function0 onClick, int changed, int kind) {
      this.kind = kind;
      this.label = label;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      switch (kind) {
         case 0: {
            int flags = ComposablesKt.changedFlags(49);
            OnboardingScreensKt.Caption(this.label, this.onClick, composer, flags);
            break;
         }
         case 1: {
            int flags = ComposablesKt.changedFlags(1);
            IconResources.IconButton(this.label, this.onClick, composer, flags);
            break;
         }
         case 2: {
            int flags = ComposablesKt.changedFlags(1);
            StoryUiHelpers.showDismissibleCard(this.label, this.onClick, composer, flags);
            break;
         }
         case 3: {
            int flags = ComposablesKt.changedFlags(1);
            StoryComposables.TitledBanner(this.label, this.onClick, composer, flags);
            break;
         }
         case 4: {
            int flags = ComposablesKt.changedFlags(1);
            StoryComposables.TagChip(this.label, this.onClick, composer, flags);
            break;
         }
         // Default also covers every kind value the constructor was not meant to receive.
         default: {
            int flags = ComposablesKt.changedFlags(1);
            StoryComposables.TagAddButton(this.label, this.onClick, composer, flags);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
