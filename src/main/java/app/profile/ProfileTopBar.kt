/*
 * Draws the save button of the profile's top bar. Its click handler is a SaveProfileClick built
 * from the constructor's values and state holders. SaveButtonLabel receives enabled and isSaving
 * to pick the label.
 */
package app.profile

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/** Actions of the profile's centered top app bar: the save button. */
class ProfileTopBar(
  val onSaved: () -> Unit,
  val scope: CoroutineScope,
  val viewModel: ProfileViewModel,
  val context: Context,
  val profile: UserProfile?,
  val isSaving: MutableState<Boolean>,
  val imageBytes: MutableState<ByteArray?>,
  val profileImageUrl: MutableState<String?>,
  val displayName: MutableState<String>,
  val gender: MutableState<UserGender>,
  val attractedTo: MutableState<RomanticPreference>,
  val birthYear: MutableState<Int?>,
  val favoriteGenres: MutableState<Set<String>>,
  val showAge: MutableState<Boolean>,
  val birthDate: MutableState<Date?>,
  val enabled: Boolean,
) {
   @Composable
  operator fun invoke(rowScope: RowScope) {
    // The handler is rebuilt only when one of these five keys changes. The state holders are
    // passed as objects and are not keys, so changes to their values keep the same handler.
    val onClick = remember(profile, context, scope, viewModel, onSaved) {
      SaveProfileClick(
          profile,
          context,
          scope,
          viewModel,
          onSaved,
          isSaving,
          imageBytes,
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
    // The enabled flag blocks clicks and is also passed to the label, so both reflect the same
    // condition.
    TextButton(
        onClick = onClick,
        enabled = enabled,
    ) {
      SaveButtonLabel(enabled, isSaving)
    }
  }
}
