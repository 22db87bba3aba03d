/*
 * Starts with a MyStoriesUiState built from true, p8.t_2.a and null, and launches SessionsLoadJob
 * on the view model's scope as soon as it is constructed.
 */
package app.story5;

import androidx.lifecycle.ViewModel;

public final class SessionViewModel extends ViewModel {
    public final O8.Q_2 _state = O8.G_2.b(new MyStoriesUiState(true, p8.t_2.a, null));
    /**
     * This is the same object as _state, so any update to one is seen through the other.
     */
    public final O8.Q_2 state = _state;

    public SessionViewModel() {
        w2.a_2 scope = androidx.lifecycle.O_2.j(this);
        S8.e_2 defaultDispatcher = L8.N_2.a;
        L8.D_2.w(scope, S8.d_2.c, new SessionsLoadJob(this, null), 2);
    }
}
