/*
 * Starts with a GameUiState built from true and five nulls, exposes it through state as the same
 * object, and launches SessionCleanup on the view model's scope when constructed.
 */
package app.story5;

import androidx.lifecycle.ViewModel;

public final class GameViewModel extends ViewModel {
    public final O8.Q_2 _state = O8.G_2.b(new GameUiState(true, null, null, null, null, null));
    public final O8.Q_2 state = _state;

    public GameViewModel() {
        L8.D_2.w(androidx.lifecycle.O_2.j(this), null, new SessionCleanup(this, null), 3);
    }
}
