/*
 * A dismiss handler with three behaviours chosen by mode. Modes 0 and 1 cast target to
 * DreamStoryViewModel and, only when enabled is false, call resetDraft and then set dialogState to
 * null or to false respectively. Any other mode casts target to A0.m and either passes it to
 * A0.m.a when enabled is true, or sets dialogState to true. A target of the wrong type for its
 * mode throws ClassCastException.
 */
package app.story3;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
   public final Object target;
   public final h0.W_2 dialogState;
   public final boolean enabled;
   public final int mode;

   public DismissAction(boolean enabled, Object target, h0.W_2 dialogState, int mode) {
      this.mode = mode;
      this.enabled = enabled;
      this.target = target;
      this.dialogState = dialogState;
   }

   @Override
   public Object invoke() {
      int mode = this.mode;
      Object result = Unit.INSTANCE;
      switch(mode) {
      case 0: {
         DreamStoryViewModel viewModel = (DreamStoryViewModel)this.target;
         // When enabled is true, modes 0 and 1 do nothing at all.
         if (!this.enabled) {
            viewModel.resetDraft();
            this.dialogState.setValue(null);
         }
         break;
      }
      case 1: {
         DreamStoryViewModel viewModel = (DreamStoryViewModel)this.target;
         if (!this.enabled) {
            viewModel.resetDraft();
            this.dialogState.setValue(false);
         }
         break;
      }
      default: {
         A0.m handle = (A0.m)this.target;
         if (this.enabled) {
            A0.m.a(handle);
         } else {
            List labels = StoryCharacterEditorKt.labelResIds;
            this.dialogState.setValue(true);
         }
      }
      }

      return result;
   }
}
