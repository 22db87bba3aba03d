package app.profile

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.saving.SaveProfileClick
import app.widgets.SaveButtonLabel
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.CoroutineScope

/** Actions of the profile's centered top app bar: the save button. */
class ProfileTopBar(
  val onSaved: () -> Unit,
  val scope: CoroutineScope,
  val viewModel: ProfileViewModel,
  val context: Context,
  val profile: UserProfile?,
  val isSaving: MutableState<*>,
  val imageUri: MutableState<*>,
  val profileImageUrl: MutableState<*>,
  val displayName: MutableState<*>,
  val gender: MutableState<*>,
  val attractedTo: MutableState<*>,
  val birthYear: MutableState<*>,
  val favoriteGenres: MutableState<*>,
  val showAge: MutableState<*>,
  val birthDate: MutableState<*>,
  val enabled: Boolean,
) {
   @Composable
  operator fun invoke(rowScope: RowScope) {
    // The cache is keyed on the plain arguments only. The state holders stay as first captured,
    // and the click reads their values when pressed.
    val onClick = remember(profile, context, scope, viewModel, onSaved) {
      SaveProfileClick(
          profile,
          context,
          scope,
          viewModel,
          onSaved,
          isSaving,
          imageUri,
          profileImageUrl,
          displayName,
          gender,
          attractedTo,
          birthYear,
          favoriteGenres,
          showAge,
          birthDate,
      )
    }
    TextButton(
        onClick = onClick,
        enabled = enabled,
    ) {
      // The label gets both the enabled flag and the saving state, so it can show saving progress.
      SaveButtonLabel(enabled, isSaving)
    }
  }
}
