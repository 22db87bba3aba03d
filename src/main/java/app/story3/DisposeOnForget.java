/*
 * The DisposableEffect result: it reads a ListenerRegistration from jobState, removes it when it is
 * non-null, and then sets jobState to null. Both mode branches do the same thing, so mode has no
 * effect on the result. Because the state is cleared afterwards, a repeated call finds null and
 * calls nothing.
 */
package app.story3;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import com.google.firebase.firestore.ListenerRegistration;

public final class DisposeOnForget implements DisposableEffectResult {
   public final int mode;
   public final MutableState jobState;

   public DisposeOnForget(int mode, MutableState jobState) {
      this.mode = mode;
      this.jobState = jobState;
   }

   @Override
   public final void dispose() {
      switch (this.mode) {
         case 0: {
            ListenerRegistration registration = (ListenerRegistration)this.jobState.getValue();
            if (registration != null) {
               registration.remove();
            }

            this.jobState.setValue((Object)null);
            return;
         }
         default: {
            ListenerRegistration registration = (ListenerRegistration)this.jobState.getValue();
            if (registration != null) {
               registration.remove();
            }

            this.jobState.setValue((Object)null);
            return;
         }
      }
   }
}
