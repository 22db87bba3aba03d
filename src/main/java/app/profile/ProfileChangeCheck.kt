/*
 * Answers whether the edited profile values differ from the saved profile, as a no-argument
 * Boolean function. It reads the state holders' current values on every call.
 */
package app.profile

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile

/** Tells whether the edited values differ from the saved profile. */
class ProfileChangeCheck(
  val profile: UserProfile?,
  val context: Context,
  val selectedGenres: MutableState<Set<String>>,
  val displayName: MutableState<String>,
  val gender: MutableState<UserGender>,
  val attractedTo: MutableState<RomanticPreference>,
  val birthYear: MutableState<Int?>,
  val pendingImage: MutableState<Uri?>,
) : () -> Boolean {
  override fun invoke(): Boolean {
    // With no saved profile there is nothing to compare, so the result is false.
    val profile = profile ?: return false
    // Saved and selected genres are both reduced to ids and compared as sets, so order and
    // duplicates never count as a change.
    val initialNormalized =
      profile.favoriteGenres.map { genre ->
          GenreCatalog.normalizeToId(context, genre)
        }.toSet()
    val currentNormalized = GenreCatalog.normalizeFavorites(
                context,
                selectedGenres.value.toList(),
            ).toSet()
    // Only the edited name is trimmed, so added outer spaces are not a change.
    val nameChanged = displayName.value.trim() != profile.displayName
    // A null saved gender counts as Unspecified, so leaving it Unspecified is no change.
    val genderChanged =
        gender.value.rawValue != (profile.gender ?: UserGender.Unspecified.rawValue)
    val romanceChanged =
        attractedTo.value.rawValue !=
            (profile.attractedTo ?: RomanticPreference.Unspecified.rawValue)
    // Any pending image counts as a change, even if it is the same picture.
    return !(!nameChanged && !genderChanged && !romanceChanged && birthYear.value == profile.birthYear && currentNormalized == initialNormalized && pendingImage.value == null)
    }
}
