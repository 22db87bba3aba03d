package app.story4

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 自動隱藏：延遲 5 秒後，若 [visible] 仍為 true，設為 false 並呼叫 [onEnd]。 */
suspend fun AutoHideEffect(
    visible:
    MutableState<Boolean>,onEnd: () -> Unit,
) {
    // Rechecked after waiting, so onEnd is skipped if already hidden elsewhere.
    delay(5000L)
    if (visible.value) {
        visible.value = false
        onEnd()
    }
}
