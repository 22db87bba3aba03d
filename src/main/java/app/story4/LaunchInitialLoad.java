/*
 * Runs once as a coroutine body: it launches StoryApi for the stored view model, user id and
 * token, then returns at once. The launch goes into the scope taken from the view model, so the
 * work belongs to that scope rather than to the scope that ran this body. Nothing here waits for
 * the load or sees its result.
 */
package app.story4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchInitialLoad extends SuspendLambda implements Function2 {
    public final StoryChatViewModel viewModel;
    public final String userId;
    public final String token;

    public LaunchInitialLoad(StoryChatViewModel viewModel, String userId, String token, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured values into a fresh instance, so each run starts from the same
        // inputs.
        return new LaunchInitialLoad(viewModel, userId, token, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Builds a new instance and runs its body right away. Because the body never suspends,
        // Unit is always returned.
        LaunchInitialLoad lambda = (LaunchInitialLoad) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(p0);

        StoryChatViewModel viewModel = this.viewModel;
        w2.a_2 scope = androidx.lifecycle.O_2.j(viewModel);
        S8.e_2 dispatcherHolder = L8.N_2.a;
        // Start the load in the view model's scope on the background dispatcher
        L8.D_2.w(scope, S8.d_2.c, new StoryApi(viewModel, userId, token, null), 2);
        return Unit.INSTANCE;
    }

}
