package app.story5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The home tab's view model: follows the drop balance, and loads the home lists whenever the
 * signed-in user or their adult status changes.
 */
class StoryViewModel2 : ViewModel() {
    val state = MutableStateFlow(HomeUiState(true, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), 0, null))

    init {
        viewModelScope.launch { HomeLoadCoroutine(this@StoryViewModel2).load() }
        viewModelScope.launch { HomeObserveCoroutine(this@StoryViewModel2).observe() }
    }

    fun refresh() {
        viewModelScope.launch { loadHomeData(this@StoryViewModel2) }
    }
}
