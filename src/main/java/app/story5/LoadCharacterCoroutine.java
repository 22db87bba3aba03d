/*
 * Suspend body that launches ResolveCharacterAction for storyId on the view model's scope. create
 * makes a fresh instance bound to the given continuation, and invoke builds one and runs its body
 * with Unit.
 */
package app.story5;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCharacterCoroutine extends SuspendLambda implements Function2 {
    public final GameViewModel viewModel;
    public final String storyId;

    public LoadCharacterCoroutine(GameViewModel gameViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = gameViewModel;
        this.storyId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCharacterCoroutine(this.viewModel, this.storyId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadCharacterCoroutine coroutine = (LoadCharacterCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // This invokeSuspend always returns Unit, so discarding its result and returning Unit
        // gives the same value.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        GameViewModel gameViewModel = this.viewModel;
        // The new job is tied to gameViewModel's scope, not to this coroutine, and captures
        // storyId from this instance.
        L8.D_2.w(androidx.lifecycle.O_2.j(gameViewModel), null, new ResolveCharacterAction(gameViewModel, this.storyId, null), 3);
        return Unit.INSTANCE;
    }
}
