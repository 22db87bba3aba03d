/*
 * A coroutine body that asks the captured MissionsViewModel to refresh its session and then reload
 * its data. create clones the lambda for a new continuation with the same view model. invoke
 * builds such a clone and runs its body at once. invokeSuspend does its work without ever
 * suspending.
 */
package app.profile;

import app.drop.viewmodel.MissionsViewModel;

public final class ResetDropStateLambda extends u8.i_2 implements B8.e_2 {
    public final MissionsViewModel viewModel;

    public ResetDropStateLambda(MissionsViewModel missionsViewModel, s8.d_2 continuation) {
        // The 2 is the lambda's arity, matching invoke's two arguments.
        super(2, continuation);
        this.viewModel = missionsViewModel;
    }

    @Override
    public final s8.d_2 create(Object value, s8.d_2 continuation) {
        return new ResetDropStateLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is expected to be an L8.B; any other type fails this cast.
        ResetDropStateLambda resetDropStateLambda = (ResetDropStateLambda) create((L8.B) scope, (s8.d_2) continuation);
        o8.o_2 unit = o8.o_2.a;
        resetDropStateLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        // The session refresh is called before the data reload, which passes true.
        this.viewModel.refreshSession();
        this.viewModel.refreshData(true);
        return o8.o_2.a;
    }
}
