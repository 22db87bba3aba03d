/*
 * Raises the startup loading flag only if work is still pending half a second later, so short
 * startups never show it; the flag is set here but never cleared.
 */
package app.dream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 処理中のものが 500ms 後も残っていれば起動中の表示フラグを立てる。 */
suspend fun DelayedFlagSetter(
    startupProcessing: MutableState<Int>,
    showStartupLoading: MutableState<Boolean>,
) {
    if (startupProcessing.value > 0 && !showStartupLoading.value) {
        delay(500L)
        if (startupProcessing.value > 0) showStartupLoading.value = true
    }
}
