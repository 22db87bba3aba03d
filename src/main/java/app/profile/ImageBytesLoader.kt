/*
 * Reads the bytes for an optional image Uri on the IO dispatcher and stores them in a Compose
 * state shared with the caller, so anything reading that state recomposes once they arrive.
 */
package app.profile

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageBytesLoader(
    private val context: Context,
    private val uri: Uri?,
    private val bytesState: MutableState<ByteArray?>,
) {
    suspend fun load(scope: CoroutineScope) {
        // The assignment runs only after withContext returns, back on the caller's dispatcher.
        bytesState.value = withContext(Dispatchers.IO) {
            loadImageBytes(context, uri)
        }
    }
}
