package app.notification.ui;

import B8.Function2;

import L8.CoroutineScope;

import o8.Unit;

import s8.Continuation;

import t8.CoroutineSingletons;

import e6.a_2;

import u8.SuspendLambda;

public final class RefreshLambda extends SuspendLambda implements Function2 {
    public final NotificationViewModel viewModel;

    public RefreshLambda(NotificationViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLambda(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.p(obj);
        viewModel.refresh();
        return Unit.a;
    }
}
