/*
 * Holds the history screen state. Construction starts history collection and then loads the
 * current user's history if someone is signed in. state and uiState are the same object.
 */
package app.profile;

import androidx.lifecycle.ViewModel;

import app.story2.UserSession;

public final class MissionViewModel extends ViewModel {
    public final O8.Q_2 state = O8.G_2.b(new DropHistoryUiState(true, null, HistoryTab.ALL, null, p8.t_2.a));
    public final O8.Q_2 uiState = state;

    public MissionViewModel() {
        L8.D_2.w(androidx.lifecycle.O_2.j(this), null, new HistoryCollectJob(this, null), 3);
        load();
    }

    public final void load() {
        UserSession session = UserSession.INSTANCE;
        String userId = UserSession.currentUserId();
        if (userId == null) {
            // No signed-in user: just stop loading
            O8.Q_2 flow;
            Object value;
            // With no user id, each pass copies the latest value with its first field set to
            // false, repeating until flow.g returns true.
            do {
                flow = this.state;
            } while (!flow.g(value = flow.getValue(),
                    DropHistoryUiState.copy((DropHistoryUiState) value, false, null, null, null, null, 30)));
            return;
        }
        L8.D_2.w(androidx.lifecycle.O_2.j(this), null, new HistoryLoadJob(this, userId, null), 3);
    }
}
