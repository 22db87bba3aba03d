package app.story5;

public final class StoryViewModel2 extends androidx.lifecycle.ViewModel {

	public final O8.Q_2 state;
	public final O8.Q_2 stateCopy;

    public StoryViewModel2() {

	    p8.t_2 emptyList = p8.t_2.a;

	    // state must be set before the coroutines below start, because they receive this.
	    state = O8.G_2.b(new HomeUiState(true, emptyList, emptyList, emptyList, emptyList, emptyList, 0, null));

	    // stateCopy is the same object as state, not a copy.
	    stateCopy = state;

	    L8.B ViewModelKtgetViewModelScope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);

	    L8.D_2.w(ViewModelKtgetViewModelScope, null, new HomeLoadCoroutine(this, null), 3);


	    L8.B ViewModelKtgetViewModelScope2 = androidx.lifecycle.ViewModelKt.getViewModelScope(this);

        L8.D_2.w(ViewModelKtgetViewModelScope2, null, new HomeObserveCoroutine(this, null), 3);

    }

}
