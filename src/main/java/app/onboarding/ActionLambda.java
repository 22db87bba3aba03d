/*
 * Adapts one of three composable calls to a two-argument action. The constructor used fixes kind
 * and stores its arguments in the shared first, second and extra slots. invoke casts those slots
 * back to the types that kind expects and calls SelectableOptionCard, ProfileCard or
 * showPendingPurchases with the given Composer.
 */
package app.onboarding;

import app.functions.BinaryAction;
import app.functions.Function0;
import app.runtime.Composer;
import app.runtime.ComposablesKt;
import app.core.Unit;
import app.modifier.Modifier;

import java.util.List;

import app.referral.ui.AboutScreenKt;
import app.ui.story2.StoryComposables;

public final class ActionLambda implements BinaryAction {
   public final int kind;
   /**
    * Holds the step for kind 0, the detail string for kind 1 and the first list for kind 2.
    */
   public final Object first;
   public final boolean flag;
   /**
    * Holds the text for kind 0, the name for kind 1 and the second list for kind 2.
    */
   public final Object second;
   public final Function0 callback;
   /**
    * Holds the Modifier for kind 0 and the second callback for kinds 1 and 2.
    */
   public final Object extra;

   public ActionLambda(OnboardingStep step, boolean flag, String text, Function0 callback, Modifier modifier, int changed) {
      this.kind = 0;
      this.first = step;
      this.flag = flag;
      this.second = text;
      this.callback = callback;
      this.extra = modifier;
   }

   /**
    * Name goes into second and detail into first, and case 1 reads them back from those same
    * slots, so ProfileCard still receives name before detail.
    */
   public ActionLambda(String name, boolean flag, String detail, Function0 callback, Function0 secondCallback, int changed) {
      this.kind = 1;
      this.second = name;
      this.flag = flag;
      this.first = detail;
      this.callback = callback;
      this.extra = secondCallback;
   }

   public ActionLambda(List firstList, List secondList, boolean flag, Function0 callback, Function0 secondCallback, int changed) {
      this.kind = 2;
      this.first = firstList;
      this.second = secondList;
      this.flag = flag;
      this.callback = callback;
      this.extra = secondCallback;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The casts rely on kind matching the constructor that filled the slots; kind 2 is handled
      // by the default branch.
      switch (this.kind) {
         case 0: {
            OnboardingStep step = (OnboardingStep) this.first;
            String text = (String) this.second;
            Modifier modifier = (Modifier) this.extra;
            Composer composer = (Composer) composerArg;
            int flags = ComposablesKt.changedFlags(1);
            OnboardingScreensKt.SelectableOptionCard(step, this.flag, text, this.callback, modifier, composer, flags);
            break;
         }
         case 1: {
            String name = (String) this.second;
            String detail = (String) this.first;
            Function0 secondCallback = (Function0) this.extra;
            Composer composer = (Composer) composerArg;
            int flags = ComposablesKt.changedFlags(1);
            AboutScreenKt.ProfileCard(name, this.flag, detail, this.callback, secondCallback, composer, flags);
            break;
         }
         default: {
            List firstList = (List) this.first;
            List secondList = (List) this.second;
            Function0 secondCallback = (Function0) this.extra;
            Composer composer = (Composer) composerArg;
            // Each branch passes its own constant to changedFlags and uses the result as the
            // callee's final flags argument.
            int flags = ComposablesKt.changedFlags(3073);
            StoryComposables.showPendingPurchases(firstList, secondList, this.flag, this.callback, secondCallback, composer, flags);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
