package app.story3

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Loads the cover bytes from the URI; shows an error if none could be read, else uploads them
internal suspend fun loadCoverBytes(context: Context, coverUri: Uri, viewModel: CreationViewModel) {
  // Reading runs on IO so the caller's dispatcher is not blocked.
  val coverBytes = withContext(Dispatchers.IO) {
    readImageBytes(context, coverUri)
  }
  if (coverBytes == null) {
    viewModel.showError()
    return
  }

  // Upload on the view model's scope
  viewModel.viewModelScope.launch(Dispatchers.IO) {
    // The upload is not awaited, so this function returns before it finishes.
    viewModel.uploadStoryCover(coverBytes)
  }
}
