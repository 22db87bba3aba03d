package app.profile

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.story2.AnalyticsTracker
import app.theme.AppColors
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The age rule on save: a set birth year decides adulthood (AnalyticsTracker.isAdultAge) and
 * confirms it now; without one the stored isAdult and ageConfirmedAt stay.
 */
fun ageOnSave(birthYear: Int?, storedAdult: Boolean, storedConfirmedAt: Date?, now: Date = Date()): Pair<Boolean, Date?> =
    if (birthYear != null) AnalyticsTracker.isAdultAge(birthYear) to now else storedAdult to storedConfirmedAt

/**
 * The save button's click in the profile editor. With no loaded profile it does nothing. With a
 * new picture it uploads it first (SaveProfileCoroutine), otherwise it saves at once; either way
 * saving is cleared before onSaved runs.
 */
class SaveProfileClick(
    val profile: UserProfile?,
    val context: Context,
    val scope: CoroutineScope,
    val viewModel: ProfileViewModel,
    val onSaved: () -> Unit,
    val isSaving: MutableState<Boolean>,
    val imageBytes: MutableState<ByteArray?>,
    val profileImageUrl: MutableState<String?>,
    val displayName: MutableState<String>,
    val gender: MutableState<UserGender>,
    val attractedTo: MutableState<RomanticPreference>,
    val birthYear: MutableState<Int?>,
    val favoriteGenres: MutableState<Set<String>>,
    val isAdult: MutableState<Boolean>,
    val ageConfirmedAt: MutableState<Date?>,
) : () -> Unit {
    override fun invoke() {
        if (profile == null) return
        isSaving.value = true
        val favorites = GenreCatalog.normalizeFavorites(context, favoriteGenres.value.toList())
        val year = birthYear.value
        val (adult, confirmedAt) = ageOnSave(year, isAdult.value, ageConfirmedAt.value)
        val bytes = imageBytes.value
        if (bytes != null) {
            scope.launch {
                SaveProfileCoroutine(
                    viewModel, favorites, adult, confirmedAt, year, onSaved, bytes,
                    profileImageUrl, displayName, gender, attractedTo, isSaving,
                ).save()
            }
        } else {
            viewModel.saveProfile(
                displayName = displayName.value.trim(),
                profileImage = profileImageUrl.value,
                gender = gender.value.takeIf { it != UserGender.Unspecified }?.rawValue,
                attractedTo = attractedTo.value.takeIf { it != RomanticPreference.Unspecified }?.rawValue,
                favoriteGenres = favorites,
                isAdult = adult,
                ageConfirmedAt = confirmedAt,
                birthYear = year,
            )
            isSaving.value = false
            onSaved()
        }
    }
}

/** The save button's label: a spinner while saving, otherwise "Save", muted while disabled. */
@Composable
fun SaveButtonLabel(enabled: Boolean, isSaving: MutableState<Boolean>) {
    if (isSaving.value) {
        CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.primary, strokeWidth = 2.dp)
    } else {
        Text(
            stringResource(R.string.save),
            color = if (enabled) AppColors.primary else AppColors.placeholder,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
