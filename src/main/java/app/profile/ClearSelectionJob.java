/*
 * Sets the selection to null each time it runs while the UI state reports active as false. An
 * active state leaves the selection unchanged. Each invocation builds a fresh job over the same
 * two holders.
 */
package app.profile;

import app.drop.viewmodel.StoreUiState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clears the selection whenever the UI state is no longer active.
 */
public final class ClearSelectionJob extends SuspendLambda implements Function2 {
    public final h0.W_2 uiState;
    public final h0.W_2 selection;

    public ClearSelectionJob(h0.W_2 uiState, h0.W_2 selection, Continuation continuation) {
        this.uiState = uiState;
        this.selection = selection;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearSelectionJob(uiState, selection, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClearSelectionJob job = (ClearSelectionJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        // Reads active from the value current at this moment. Example: active false with a
        // selection set yields null, and a later run with active true does not restore the old
        // selection.
        if (!((StoreUiState) uiState.getValue()).active) {
            selection.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
