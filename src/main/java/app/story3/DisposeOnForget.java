/*
 * Implements a() from h0.F_2: it reads an I6.f_2 from jobState, calls that object's a() when it is
 * non-null, and then sets jobState to null. Both mode branches do the same thing, so mode has no
 * effect on the result. Because the state is cleared afterwards, a repeated call finds null and
 * calls nothing.
 */
package app.story3;

public final class DisposeOnForget implements h0.F_2 {
   public final int mode;
   public final h0.W_2 jobState;

   public DisposeOnForget(int mode, h0.W_2 jobState) {
      this.mode = mode;
      this.jobState = jobState;
   }

   @Override
   public final void a() {
      switch (this.mode) {
         case 0: {
            I6.f_2 registration = (I6.f_2)this.jobState.getValue();
            if (registration != null) {
               registration.a();
            }

            this.jobState.setValue((Object)null);
            return;
         }
         default: {
            I6.f_2 registration = (I6.f_2)this.jobState.getValue();
            if (registration != null) {
               registration.a();
            }

            this.jobState.setValue((Object)null);
            return;
         }
      }
   }
}
