/*
 * Edits the signed-in user's profile with a set of remembered states that mirror the loaded
 * profile. A LaunchedEffect refills those states each time the view model emits a new profile.
 * PreferencesScreen reads and writes the states as the form, and ProfileTopBar reads them again to
 * save. A picked picture goes through two launchers, GetContent and then uCrop, and its bytes are
 * loaded into imageBytes for the top bar. Birth-year entry runs through ageText: any non-empty
 * text opens a dialog that checks the year against AnalyticsTracker.getAgeRange before it writes
 * birthYear.
 */
package app.ui.screens

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.rememberState
import app.layout.renderState
import app.layout.withState
import app.profile.ImageBytesLoader
import app.profile.PreferencesScreen
import app.profile.ProfileChangeCheck
import app.profile.ProfileTopBar
import app.profile.ProfileViewModel
import app.story2.AnalyticsTracker
import app.theme.AppColors
import app.ui.components.gradientBackground
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * The profile editor ("profile/edit"): the preferences form under a top bar whose save button is
 * enabled only while something differs from the saved profile. A tapped avatar picks a picture,
 * crops it square (uCrop) and keeps its bytes until the save uploads them. Closes with [onBack],
 * also after a save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeScreens.Companion.ProfileScreen(onBack: () -> Unit, viewModel: ProfileViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val uiState by viewModel.uiState.collectAsState()
    val profile = uiState.user

    // These are plain remember states, not rememberSaveable. They survive recomposition but are
    // rebuilt empty if the activity is recreated, until the profile effect fills them again.
    val displayName = remember { mutableStateOf("") }
    val bio = remember { mutableStateOf("") }
    val gender = remember { mutableStateOf(UserGender.Unspecified) }
    val attractedTo = remember { mutableStateOf(RomanticPreference.Unspecified) }
    val birthYear = remember { mutableStateOf<Int?>(null) }
    val favoriteGenres = remember { mutableStateOf(emptySet<String>()) }
    val profileImageUrl = remember { mutableStateOf<String?>(null) }
    val isAdult = remember { mutableStateOf(false) }
    val ageConfirmedAt = remember { mutableStateOf<Date?>(null) }
    val pendingImageUri = remember { mutableStateOf<Uri?>(null) }
    // Holds the cropped picture's bytes. Only ProfileTopBar receives them, so the upload happens
    // at save time, not when the crop finishes.
    val imageBytes = remember { mutableStateOf<ByteArray?>(null) }
    // Also gates the save button below, through changed && !isSaving.
    val isSaving = remember { mutableStateOf(false) }
    // The year being typed in the birth-year picker; the field's tap fills it and opens the picker.
    val ageText = remember { mutableStateOf("") }
    val agePickerOpen = remember { mutableStateOf(false) }
    // Keyed on ageText, so this reruns on every edit and opens the dialog for any non-empty text.
    // Empty text, as close() leaves it, never opens it.
    LaunchedEffect(ageText.value) { if (ageText.value.isNotEmpty()) agePickerOpen.value = true }
    // The year the picker starts from when no birth year is set.
    val ageLimit = remember { mutableStateOf(Calendar.getInstance().get(Calendar.YEAR) - 20) }

    // Fills the form from each loaded profile and drops a pending picture.
    LaunchedEffect(profile) {
        // A null profile (not yet loaded) leaves the form as it is.
        val loaded = profile ?: return@LaunchedEffect
        displayName.value = loaded.displayName
        gender.value = UserGender.fromRaw(loaded.gender)
        attractedTo.value = RomanticPreference.fromRaw(loaded.attractedTo)
        birthYear.value = loaded.birthYear
        // The same normalizeToId mapping is applied to savedGenres below, so the change check
        // compares values in one form.
        favoriteGenres.value = loaded.favoriteGenres.map { GenreCatalog.normalizeToId(context, it) }.toSet()
        profileImageUrl.value = loaded.profileImageUrl
        isAdult.value = loaded.isAdult
        ageConfirmedAt.value = loaded.ageConfirmedAt
        // Clearing the pending Uri and bytes lets a newly loaded profile, for example the one
        // after a save, replace an unsaved crop.
        pendingImageUri.value = null
        imageBytes.value = null
    }

    val cropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // A cancelled or failed crop keeps the earlier picture.
        val output = result.data?.let { UCrop.getOutput(it) }
        if (result.resultCode == Activity.RESULT_OK && output != null) {
            pendingImageUri.value = output
            // Runs in rememberCoroutineScope, so leaving the screen cancels the load.
            scope.launch { ImageBytesLoader(context, output, imageBytes).load(this) }
        }
    }
    val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        if (picked != null) {
            // The timestamp gives each crop a new file and so a new Uri. photoUri is keyed on
            // pendingImageUri, so a reused Uri would not rebuild the avatar's state.
            val destination = File(context.cacheDir, "profile_crop_${System.currentTimeMillis()}.jpg")
            // Square output of at most 1024×1024 pixels. The result comes back through
            // cropLauncher.
            cropLauncher.launch(
                UCrop.of(picked, Uri.fromFile(destination))
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(1024, 1024)
                    .getIntent(context)
            )
        }
    }

    // The saved genres, and those of saved sub-tags, show their sub-tag chips.
    val savedGenres = profile?.favoriteGenres.orEmpty().map { GenreCatalog.normalizeToId(context, it) }.toSet()
    // Adds each catalog genre that has a sub-tag whose resolved string is among the saved values.
    // If a saved value equals one genre's sub-tag label, that genre's id joins initialGenres, so
    // its chips start open.
    val initialGenres = savedGenres + GenreCatalog.all.filter { genre -> genre.subTagRes.any { context.getString(it) in savedGenres } }.map { it.id.rawValue }
    // Recomputed on every recomposition from the current states. Only the states passed here
    // count, so editing bio alone does not enable the save button.
    val changed = ProfileChangeCheck(profile, context, favoriteGenres, displayName, gender, attractedTo, birthYear, pendingImageUri)()
    // The avatar shows the new crop first, then the stored picture.
    val photoUri = remember(pendingImageUri.value, profileImageUrl.value) {
        // A fresh state is built whenever either key changes; the stored URL string is turned into
        // a Uri with Uri.parse.
        mutableStateOf(pendingImageUri.value ?: profileImageUrl.value?.let { Uri.parse(it) })
    }
    // Both the form and the top bar are built as values here and invoked inside the Scaffold, as
    // form(padding) and topBar(this) on the actions row.
    val form = PreferencesScreen(
        pickLauncher, displayName, bio, photoUri, gender, attractedTo, birthYear, context, ageText, ageLimit,
        initialGenres, favoriteGenres,
    )
    val topBar = ProfileTopBar(
        onBack, scope, viewModel, context, profile, isSaving, imageBytes, profileImageUrl, displayName, gender,
        attractedTo, birthYear, favoriteGenres, isAdult, ageConfirmedAt, changed && !isSaving.value,
    )

    // A tap outside the name field clears its focus.
    val tapState = rememberState()
    // withState is chained after the gradient on the Scaffold's own modifier, so the whole screen
    // area takes part in tapState.
    renderState(tapState) { Scaffold(
        modifier = gradientBackground(arrayOf(AppColors.gradientTop, AppColors.gradientBottom), Modifier).withState(tapState),
        containerColor = Color.Transparent,
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.edit_profile), color = AppColors.textPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textPrimary) }
                },
                actions = { topBar(this) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent),
            )
        },
        content = { padding -> form(padding) },
    ) }

    // Drawn after the Scaffold, so it appears over the form.
    if (agePickerOpen.value) {
        // Read each time the dialog composes; the same range checks the confirmed year.
        val range = AnalyticsTracker.getAgeRange()
        // Shared by outside dismiss, cancel and OK. Emptying ageText matters because the effect
        // above reopens the dialog for any non-empty text.
        val close = { ageText.value = ""; agePickerOpen.value = false }
        // Typing "19a855" leaves "1985": letters are filtered out and take(4) caps the text at
        // four digits. OK writes 1985 only if it is in range, otherwise birthYear keeps its value,
        // and the dialog closes either way.
        AlertDialog(
            onDismissRequest = close,
            confirmButton = {
                TextButton(onClick = {
                    // A year outside the last 120 years is not taken.
                    ageText.value.toIntOrNull()?.takeIf { it in range }?.let { birthYear.value = it }
                    close()
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.profile_age_title)) },
            text = {
                OutlinedTextField(
                    value = ageText.value,
                    onValueChange = { ageText.value = it.filter(Char::isDigit).take(4) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            },
        )
    }
}
