/*
 * Renders a labelled toggle with an enabled flag and a callback. The constructor's parameter order
 * fixes kind: ChoiceChip for kind 0, SuggestionButton otherwise. Each call receives flags, the
 * callback, the composer, the label and the enabled flag in that order.
 */
package app.onboarding;

import app.functions.BinaryAction;
import app.functions.Function0;
import app.runtime.Composer;
import app.runtime.ComposablesKt;
import app.core.Unit;
import app.ui.screens.ComposeScreens;

public final class ToggleLambda implements BinaryAction {
   public final int kind;
   public final String label;
   public final boolean enabled;
   public final Function0 onToggle;

   public ToggleLambda(String label, boolean enabled, Function0 onToggle, int changed) {
      this.kind = 0;
      this.label = label;
      this.enabled = enabled;
      this.onToggle = onToggle;
   }

   /**
    * Differs from the first constructor only in putting the boolean before the String, and that
    * order alone selects kind 1.
    */
   public ToggleLambda(boolean enabled, String label, Function0 onToggle, int changed) {
      this.kind = 1;
      this.enabled = enabled;
      this.label = label;
      this.onToggle = onToggle;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      switch (kind) {
         case 0:
            OnboardingScreensKt.ChoiceChip(ComposablesKt.changedFlags(1), this.onToggle, composer, this.label, this.enabled);
            break;
         default:
            // SuggestionButton gets flags from 385, where ChoiceChip gets them from 1.
            ComposeScreens.SuggestionButton(ComposablesKt.changedFlags(385), this.onToggle, composer, this.label, this.enabled);
      }

      return Unit.INSTANCE;
   }
}
