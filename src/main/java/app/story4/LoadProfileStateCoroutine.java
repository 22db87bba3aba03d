/*
 * Runs once as a coroutine body that mirrors the profile held in profileState into two states. It
 * copies a non-null birth year into birthYearState as an Integer. It then sets ageConfirmedState
 * to true only when a profile exists and its getAgeConfirmedAt is null. The body never suspends,
 * and invoke runs it to completion on each call.
 */
package app.story4;

import com.obneren.mimel.core.models.UserProfile;

import h0.a1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadProfileStateCoroutine extends SuspendLambda implements Function2 {
    public final h0.W_2 profileState;
    public final h0.W_2 birthYearState;
    /**
     * Holds true when confirmation is still needed, which is the opposite of what its name
     * suggests.
     */
    public final h0.W_2 ageConfirmedState;

    public LoadProfileStateCoroutine(h0.W_2 profileState, h0.W_2 birthYearState, h0.W_2 ageConfirmedState,
            Continuation continuation) {
        super(2, continuation);
        this.profileState = profileState;
        this.birthYearState = birthYearState;
        this.ageConfirmedState = ageConfirmedState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadProfileStateCoroutine(profileState, birthYearState, ageConfirmedState, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        LoadProfileStateCoroutine coroutine = (LoadProfileStateCoroutine) create((CoroutineScope) p0,
                (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(p0);
        a1_2 state = profileState;
        UserProfile value = (UserProfile) state.getValue();
        // A null profile or a null birth year leaves birthYearState unchanged; a birth year of
        // 1990 is stored as Integer 1990.
        if (value != null) {
            Number birthYear = value.getBirthYear();
            if (birthYear != null) {
                Integer integer = birthYear.intValue();
                this.birthYearState.setValue(integer);
            }
        }
        // True only for a loaded profile whose age has not been confirmed yet
        boolean needsConfirmation;
        // The state is read again instead of reusing value, so a write between reads can make the
        // two decisions see different profiles.
        if ((UserProfile) state.getValue() != null) {
            UserProfile current = (UserProfile) state.getValue();
            // The current null check repeats the one above, so the answer depends only on
            // getAgeConfirmedAt.
            if ((current != null ? current.getAgeConfirmedAt() : null) == null) {
                needsConfirmation = true;
            } else {
                needsConfirmation = false;
            }
        } else {
            needsConfirmation = false;
        }
        Boolean flag = needsConfirmation;
        // Always written. A missing profile gives false, a profile without a confirmation time
        // gives true, and one with a time gives false.
        ageConfirmedState.setValue(flag);
        return Unit.INSTANCE;
    }

}
