/*
 * Each run tells the view model it has been shown and then sets the flag holder to true, always in
 * that order, so the view model is updated before the flag changes. Running it again repeats both
 * writes with the same values.
 */
package app.profile;

import app.drop.viewmodel.MissionsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Marks the view model as shown and raises the local flag.
 */
public final class ShowFlagJob extends SuspendLambda implements Function2 {
    public final MissionsViewModel viewModel;
    public final h0.W_2 flag;

    public ShowFlagJob(MissionsViewModel viewModel, h0.W_2 flag, Continuation continuation) {
        this.viewModel = viewModel;
        this.flag = flag;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores its value argument and passes on the same view model and holder.
        return new ShowFlagJob(viewModel, flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowFlagJob job = (ShowFlagJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        viewModel.setShown(true);
        flag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
