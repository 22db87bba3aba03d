/*
 * A click handler that sets flagState to false and then invokes primary followed by secondary. In
 * mode 0 a null primary is skipped; in every other mode primary is called directly and must be
 * non-null. secondary is always invoked, in every mode.
 */
package app.story3;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileActionLambda implements Function0 {
   public final h0.W_2 flagState;
   public final Function0 primary;
   public final Function0 secondary;
   public final int mode;

   public ProfileActionLambda(Function0 primary, Function0 secondary, h0.W_2 flagState, int mode) {
      this.mode = mode;
      this.primary = primary;
      this.secondary = secondary;
      this.flagState = flagState;
   }

   @Override
   public Object invoke() {
      int mode = this.mode;
      Object result = Unit.INSTANCE;
      Function0 primary;
      switch(mode) {
      case 0:
         List labels = StoryCharacterEditorKt.labelResIds;
         // The flag is cleared before either callback runs, so both already see it as false.
         this.flagState.setValue(false);
         primary = this.primary;
         if (primary != null) {
            primary.invoke();
         }

         this.secondary.invoke();
         break;
      default:
         this.flagState.setValue(false);
         this.primary.invoke();
         this.secondary.invoke();
      }

      return result;
   }
}
