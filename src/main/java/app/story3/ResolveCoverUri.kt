/*
 * Turns a cover string into a Uri and hands it to onResolved, or shows the view model's error when
 * no Uri results. Empty, "null" and "undefined" count as absent. Decodable data URLs are saved to
 * a file and http URLs are downloaded. Anything else is parsed as a Uri directly.
 */
package app.story3

import android.content.Context
import android.net.Uri
import app.character.decodeImageDataUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resolves the cover string to a URI and passes it on; shows an error if it can't be resolved
internal suspend fun resolveCoverUri(
  context: Context,
  coverUrl: String,
  viewModel: CreationViewModel,
  onResolved: (Uri) -> Unit,
) {
  val url = coverUrl.trim()
  // The case-insensitive check treats text such as "NULL" as absent too.
  val uri: Uri? = if (url.isEmpty() || url.equals("null", ignoreCase = true) || url.equals("undefined", ignoreCase = true)) {
    null
  } else {
    val bytes = decodeImageDataUrl(url)
    when {
      bytes != null -> {
        // The timestamp gives each save its own cache file.
        val fileName = "cover_edit_${System.currentTimeMillis()}.jpg"
        withContext(Dispatchers.IO) {
          saveBytesAsUri(context, fileName, bytes)
        }
      }
      url.startsWith("http", ignoreCase = true) -> {
        val fileName = "cover_edit_${System.currentTimeMillis()}.jpg"
        withContext(Dispatchers.IO) {
          downloadCover(url, context, fileName)
        }
      }
      else -> {
        runCatching { Uri.parse(url) }.getOrNull()
      }
    }
  }
  // Any failed branch ends here as null.
  if (uri == null) {
    viewModel.showError()
  } else {
    onResolved(uri)
  }
}
