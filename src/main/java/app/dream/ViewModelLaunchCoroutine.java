/*
 * Coroutine body that creates a LoadSessionListJob for a captured SessionViewModel. It hands the
 * job to L8.D_2.w together with S8.d_2.c and a scope obtained from O_2.j on the same model. invoke
 * makes a fresh copy through create and runs its body right away; the body never suspends and
 * returns Unit.
 */
package app.dream;

import androidx.lifecycle.O_2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.story5.LoadSessionListJob;
import app.story5.SessionViewModel;

public final class ViewModelLaunchCoroutine extends SuspendLambda implements Function2 {
  public final SessionViewModel viewModel;

  public ViewModelLaunchCoroutine( final SessionViewModel viewModel,  final Continuation continuation_0) {
    super(2, continuation_0);
    this.viewModel = viewModel;
  }

  @Override
  public Continuation create(final Object arg_0, final Continuation continuation_0) {
   return new ViewModelLaunchCoroutine(viewModel, continuation_0);
   }

  @Override
  public Object invoke(Object arg_0, Object arg_1) {
    ViewModelLaunchCoroutine launch = (ViewModelLaunchCoroutine) this.create((CoroutineScope) arg_0, (Continuation) arg_1);
    Unit unit = Unit.INSTANCE;
    launch.invokeSuspend(unit);
    return unit;
}

  @Override
  public Object invokeSuspend(final Object o) {
      CoroutineSingletons var2 = CoroutineSingletons.COROUTINE_SUSPENDED;
    
      ResultKt.throwOnFailure(o);
      SessionViewModel model = viewModel;
      w2.a_2 scope = O_2.j(model);
      S8.e_2 defaultDispatcher = L8.N_2.a;
      // The job is built with the model and null. Each run of the body creates and hands over a
      // new job, so running it twice passes two jobs.
      L8.D_2.w(scope, S8.d_2.c, new LoadSessionListJob(model, null), 2);
      return Unit.INSTANCE;
  }
}
