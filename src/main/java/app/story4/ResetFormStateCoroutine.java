/*
 * Runs once as a coroutine body that resets form states, choosing how much to reset from whether
 * the ChatUiState in profileState is visible. When visible, it clears birth year, age, last seen,
 * flag and submitted. When not visible, it clears only flag and last seen. The body never
 * suspends, and invoke runs it to completion on each call.
 */
package app.story4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFormStateCoroutine extends SuspendLambda implements Function2 {
    public final h0.W_2 profileState;
    public final h0.W_2 birthYearState;
    public final h0.W_2 ageState;
    /**
     * Holds a Float, unlike the Integer birth year and age states, so writes must stay 0.0f.
     */
    public final h0.W_2 lastSeenState;
    public final h0.W_2 flagState;
    public final h0.W_2 submittedState;

    public ResetFormStateCoroutine(h0.W_2 profileState, h0.W_2 birthYearState, h0.W_2 ageState,
            h0.W_2 lastSeenState, h0.W_2 flagState, h0.W_2 submittedState, Continuation continuation) {
        super(2, continuation);
        this.profileState = profileState;
        this.birthYearState = birthYearState;
        this.ageState = ageState;
        this.lastSeenState = lastSeenState;
        this.flagState = flagState;
        this.submittedState = submittedState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFormStateCoroutine(profileState, birthYearState, ageState, lastSeenState, flagState,
                submittedState, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ResetFormStateCoroutine coroutine = (ResetFormStateCoroutine) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(p0);
        // Reading isVisible requires profileState to hold a non-null ChatUiState; the cast throws
        // for any other value.
        if (((ChatUiState) profileState.getValue()).isVisible) {
            // Boxed as Integer 0 rather than null, so readers see zero and not an absent value.
            this.birthYearState.setValue(0);
            this.ageState.setValue(0);
            this.lastSeenState.setValue(0.0f);
            Boolean b = Boolean.FALSE;
            this.flagState.setValue(b);
            this.submittedState.setValue(b);
        } else {
            // birthYearState, ageState and submittedState keep their values on this path; only
            // these two are reset.
            this.flagState.setValue(Boolean.FALSE);
            lastSeenState.setValue(0.0f);
        }
        return Unit.INSTANCE;
    }

}
