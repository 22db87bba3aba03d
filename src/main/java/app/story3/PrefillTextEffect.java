/*
 * A suspend lambda that copies text into textState at most once per true value of enabledState. It
 * does so only when enabledState is true, text is non-null and J8.j_2.p0(text) returns false.
 * create makes a fresh instance with the same captured values, invoke runs that instance's
 * invokeSuspend, and no step suspends.
 */
package app.story3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PrefillTextEffect extends SuspendLambda implements Function2 {
   public final String text;
   public final h0.W_2 enabledState;
   public final h0.W_2 textState;
   public final h0.W_2 flagState;

   public PrefillTextEffect(String text, h0.W_2 enabledState, h0.W_2 textState, h0.W_2 flagState, Continuation completion) {
      super(2, completion);
      this.text = text;
      this.enabledState = enabledState;
      this.textState = textState;
      this.flagState = flagState;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)(new PrefillTextEffect(this.text, this.enabledState, this.textState, this.flagState, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope argument is passed to create, which does not store it, so the body depends only
      // on the captured fields.
      return ((PrefillTextEffect)this.create(scope, (Continuation<Unit>)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      e6.a_2.p(result);
      if (((Boolean)this.enabledState.getValue()).booleanValue() && this.text != null && !J8.j_2.p0(this.text)) {
         this.textState.setValue(this.text);
         this.flagState.setValue(true);
         // Clearing enabledState last makes a later run skip the copy until something sets it true
         // again.
         this.enabledState.setValue(false);
      }

      return Unit.INSTANCE;
   }
}
