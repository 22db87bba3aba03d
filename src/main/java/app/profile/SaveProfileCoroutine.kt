/*
 * Performs the profile save as a suspend step. It first tries to upload imageBytes under the
 * signed-in user's path, falling back to the current image url. It then stores that url, calls
 * saveProfile, clears the saving flag and runs onSaved, in that order.
 */
package app.profile

import app.story2.StoryCoverUploader
import app.story2.UserSession
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import java.util.Date

/** Uploads the new profile image, then saves the edited profile. */
class SaveProfileCoroutine(
  val viewModel: ProfileViewModel,
  val favoriteGenres: List<String>,
  val showAge: Boolean,
  val birthDate: Date?,
  val birthYear: Int?,
  val onSaved: () -> Unit,
  val imageBytes: ByteArray,
  val profileImageUrl: MutableState<String?>,
  val displayName: MutableState<String>,
  val gender: MutableState<UserGender>,
  val attractedTo: MutableState<RomanticPreference>,
  val saving: MutableState<Boolean>,
) {
   suspend fun save() {
    // A failed upload keeps the current image url
    val imageUrl =
        kotlin.runCatching {
              // runCatching covers both a missing user id and an upload failure. Either one, or a
              // null upload result, keeps profileImageUrl's value.
              val uid =
                  UserSession.currentUserId()
                      ?: throw IllegalStateException("Not signed in")
              // The object path depends only on the uid, so every new upload for that user uses
              // the same name.
              StoryCoverUploader.uploadCompressedImage(
                      imageBytes,
                      "users/$uid/profile/profile_image.jpg",
                  )
            }.getOrNull() ?: profileImageUrl.value
    // The state is written before saveProfile, so profileImage below is the url chosen just above.
    profileImageUrl.value = imageUrl
    viewModel.saveProfile(
            displayName = displayName.value.trim(),
            profileImage = profileImageUrl.value,
            gender = gender.value
              .takeIf { it != UserGender.Unspecified }
              ?.rawValue,
            attractedTo = attractedTo.value
              .takeIf {
                // Unspecified gender and preference become null rather than a stored raw value.
                it != RomanticPreference.Unspecified
              }
              ?.rawValue,
            favoriteGenres = favoriteGenres,
            isAdult = showAge,
            ageConfirmedAt = birthDate,
            birthYear = birthYear,
    )
    // This is reached only after saveProfile returns normally, so the saving flag clears and
    // onSaved runs once the save call has finished.
    saving.value = false
    onSaved()
  }
}
