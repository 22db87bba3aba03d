/*
 * Runs once as a coroutine body that copies threshold into isEligibleState, but only when the
 * ChatUiState in profileState is visible and isLoadingState holds false. Otherwise it writes
 * nothing, so the earlier value stays. The body never suspends, and invoke runs it to completion
 * on each call.
 */
package app.story4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateFlagCoroutine extends SuspendLambda implements Function2 {
    public final float threshold;
    /**
     * Holds a ChatUiState despite its name; the body casts it and reads isVisible.
     */
    public final h0.W_2 profileState;
    public final h0.W_2 isLoadingState;
    /**
     * Receives a Float, so readers must cast it to Float, not Boolean.
     */
    public final h0.W_2 isEligibleState;

    public UpdateFlagCoroutine(float threshold, h0.W_2 profileState, h0.W_2 isLoadingState, h0.W_2 isEligibleState,
            Continuation continuation) {
        super(2, continuation);
        this.threshold = threshold;
        this.profileState = profileState;
        this.isLoadingState = isLoadingState;
        this.isEligibleState = isEligibleState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateFlagCoroutine(threshold, profileState, isLoadingState, isEligibleState, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        UpdateFlagCoroutine coroutine = (UpdateFlagCoroutine) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(p0);
        // For example, with isVisible true, loading false and threshold 0.5, the state becomes
        // 0.5. If loading is true, nothing is written. An unset Boolean in isLoadingState throws
        // on unboxing.
        if (((ChatUiState) profileState.getValue()).isVisible && !((Boolean) isLoadingState.getValue())) {
            Float value = this.threshold;
            isEligibleState.setValue(value);
        }
        return Unit.INSTANCE;
    }

}
