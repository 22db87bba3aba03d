/*
 * Coroutine body that reports a tab change by comparing two captured MainTab values and passing
 * the first to a callback only when they differ. invoke builds a fresh copy through create and
 * runs its body right away; the body never suspends, so it always returns Unit.
 */
package app.dream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineStateUpdate extends SuspendLambda implements Function2 {
  
    
  public final MainTab from;
  public final MainTab to;
  public final Function1 onChange;
    
    public CoroutineStateUpdate
        ( MainTab from
         , MainTab to
         , Function1 onChange
         , Continuation continuation_0
         )
    {
      super(2, continuation_0);
      this.from = from;
      this.to = to;
      this.onChange = onChange;
    }
    
    @Override
    public Continuation create
      ( Object arg
      , Continuation continuation_0
      )
    {
      return new CoroutineStateUpdate(from, to, onChange, continuation_0 );
    }

    @Override
    public Object invoke(Object arg_0, Object arg_1) {
      // Each invoke works on a new instance bound to the given continuation; create does not keep
      // the scope argument.
      CoroutineStateUpdate update = (CoroutineStateUpdate) create((CoroutineScope) arg_0, (Continuation) arg_1);
      Unit unit = Unit.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
    }
    
    @Override
    public Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      MainTab var3 = this.to;

      // This is a reference comparison. onChange receives the old value from, never to, and is
      // skipped when both are the same object.
      if (this.from != var3) {
        this.onChange.invoke(this.from);
      }

      return Unit.INSTANCE;
    }
}
