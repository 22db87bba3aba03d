/*
 * Publishes a mission notice from the shared UI state into its own holder, but only when a message
 * exists, the selected section is MISSION and no overlay is active. Each run builds a fresh job
 * from the three holders and checks the condition once. The job never clears the notice.
 */
package app.profile;

import app.drop.viewmodel.StoreUiState;

import h0.a1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the mission notice once the mission section is selected and nothing else is on screen.
 */
public final class MissionStateSyncJob extends SuspendLambda implements Function2 {
    public final h0.W_2 uiState;
    public final h0.W_2 selectedSection;
    public final h0.W_2 missionNotice;

    public MissionStateSyncJob(h0.W_2 uiState, h0.W_2 selectedSection, h0.W_2 missionNotice, Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.selectedSection = selectedSection;
        this.missionNotice = missionNotice;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        h0.W_2 selectedSection = this.selectedSection;
        h0.W_2 missionNotice = this.missionNotice;
        // create ignores its value argument and passes on the same three holders, so each run
        // reads their current values rather than ones captured earlier.
        return new MissionStateSyncJob(uiState, selectedSection, missionNotice, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MissionStateSyncJob job = (MissionStateSyncJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        a1_2 state = uiState;
        String message = ((StoreUiState) state.getValue()).noticeMessage;
        Unit unit = Unit.INSTANCE;
        // Any failing check returns without writing, so a notice set by an earlier run stays in
        // place. Example: a message with section MISSION but an overlay present gives no update.
        if (message == null || (Section) selectedSection.getValue() != Section.MISSION
                || ((StoreUiState) state.getValue()).activeOverlay != null) {
            return unit;
        }
        // The payload comes from a separate read of uiState, not from the value the message was
        // taken from.
        MissionNoticeState notice = new MissionNoticeState(message, ((StoreUiState) state.getValue()).noticePayload);
        missionNotice.setValue(notice);
        return unit;
    }
}
