package app.notification.ui;

import app.story2.UserSession;

import L8.BuildersKt;

import O8.MutableStateFlow;
import O8.StateFlowKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import p8.EmptyList;

public final class NotificationViewModel extends ViewModel {
    public final MutableStateFlow uiState = StateFlowKt.b(new UiState(true, EmptyList.a));
    public final MutableStateFlow state = this.uiState;

    public final void refresh() {
        UserSession session = UserSession.INSTANCE;
        String userId = UserSession.currentUserId();
        if (userId == null) {
            // nothing to load: clear the loading flag
            MutableStateFlow mutableStateFlow;
            Object value;
            do {
                mutableStateFlow = this.uiState;
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.g(value, UiState.copy((UiState) value, false, null, 2)));
        } else {
            BuildersKt.w(ViewModelKt.j(this), null, new RefreshTask(this, userId, null), 3);
        }
    }
}
