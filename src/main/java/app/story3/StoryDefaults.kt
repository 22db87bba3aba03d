/*
 * Shows a full-screen Compose form that creates a new StoryCharacter or edits an existing one.
 * Each input writes into its own state holder, and most of these are saveable, so they survive
 * recreation. Save checks that the name, appearance and personality fields are filled. It then
 * passes every holder to buildCharacter and hands the result to onCharacterSaved. Back presses and
 * dismiss requests first hide the keyboard, then ask for discard confirmation. Photo picking runs
 * through a permission request and then a content picker. Boolean flags decide which alert dialog
 * or busy overlay is drawn on top of the form.
 */
package app.story3

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import androidx.compose.ui.window.Dialog
import app.layout.ListSelectionAction
import kotlinx.coroutines.launch
import theme.AppColors
import java.util.Date

// String resources offered as suggestions in the character form
private val labelResIds: List<Int> = listOf(
    2131886315, 2131886326, 2131886327, 2131886333, 2131886330,
    2131886320, 2131886316, 2131886332, 2131886309, 2131886328,
    2131886329, 2131886318, 2131886336, 2131886325, 2131886321,
    2131886322, 2131886319, 2131886312, 2131886338, 2131886324,
    2131886337, 2131886334, 2131886331, 2131886323, 2131886310,
    2131886313, 2131886335, 2131886317, 2131886314, 2131886311
)

/**
 * Resource ids whose strings fill the second horizontal suggestion row. Tapping one of these
 * strings sets the voice value, just as the first list's strings set the archetype.
 */
private val hintResIds: List<Int> = listOf(
    2131886237, 2131886247, 2131886244, 2131886241, 2131886242,
    2131886257, 2131886249, 2131886240, 2131886238, 2131886258,
    2131886262, 2131886252, 2131886259, 2131886246, 2131886263,
    2131886260, 2131886251, 2131886250, 2131886236, 2131886239,
    2131886243, 2131886255, 2131886254, 2131886256, 2131886261,
    2131886235, 2131886253, 2131886248, 2131886245
)

/**
 * A null character means a new one is being created. storyId, title, summary, genres, tags and
 * storyCharacters are the story's, for the AI fill and the picture's Storage path. A null onDelete
 * hides the delete button, even when editing. onDismiss runs after a confirmed discard or delete,
 * and onCharacterSaved receives the saved character when Save succeeds.
 */
@Composable
fun EditCharacterScreen(
    character: StoryCharacter?,
    storyId: String?,
    title: String?,
    summary: String?,
    genres: List<String>,
    tags: List<String>,
    storyCharacters: List<StoryCharacter>,
    onDelete: (() -> Unit)?,
    onDismiss: () -> Unit,
    onCharacterSaved: (StoryCharacter) -> Unit,
    relationships: @Composable () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current
    val isEditing = character != null

    // Every field is seeded by StoryCharacterFieldSupplier from the existing character, or with a
    // new character's defaults: blank text, a supporting role of gender Other, romance level 0f and
    // a new id (also for a blank id). rememberSaveable keeps them across rotation and process
    // recreation, so a new character keeps one random id. The trait entry text always starts empty.
    @Suppress("UNCHECKED_CAST")
    fun <T> seed(kind: Int) = StoryCharacterFieldSupplier(character, kind).invoke() as T
    val characterId = rememberSaveable { seed<String>(1) }
    val name = rememberSaveable { seed<MutableState<String>>(0) }
    val appearance = rememberSaveable { seed<MutableState<String>>(7) }
    val age = rememberSaveable { seed<MutableState<String>>(2) }
    val backstory = rememberSaveable { seed<MutableState<String>>(10) }
    val personality = rememberSaveable { seed<MutableState<String>>(5) }
    val role = rememberSaveable { seed<MutableState<CharacterRole>>(4) }
    val gender = rememberSaveable { seed<MutableState<CharacterGender>>(3) }
    val traits = rememberSaveable { seed<MutableState<List<String>>>(12) }
    val flaws = rememberSaveable { seed<MutableState<List<String>>>(13) }
    val catchphrases = rememberSaveable { seed<MutableState<List<String>>>(14) }
    // The romance level is held as a Float and turned back with toInt when saving. That call
    // truncates, so 3.7f is saved as 3.
    val importance = rememberSaveable { seed<MutableState<Float>>(15) }
    val archetype = rememberSaveable { seed<MutableState<String>>(8) }
    val voice = rememberSaveable { seed<MutableState<String>>(6) }
    val occupation = rememberSaveable { seed<MutableState<String>>(9) }
    val traitInput = rememberSaveable { mutableStateOf("") }
    val motivation = rememberSaveable { seed<MutableState<String>>(11) }
    val photoUrl = rememberSaveable { seed<MutableState<String>>(16) }
    // A picked or generated picture waiting for upload, its size and the load, AI and save errors.
    val photoBytes = remember { mutableStateOf<ByteArray?>(null) }
    val photoDataUri = remember { mutableStateOf<String?>(null) }
    val photoSize = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val photoLoadError = remember { mutableStateOf<Int?>(null) }
    val aiResult = remember { mutableStateOf<Any?>(null) }
    val imageError = remember { mutableStateOf<UiText?>(null) }
    val saveError = remember { mutableStateOf<Int?>(null) }

    // Plain remember rather than rememberSaveable, so a picked photo, error text, busy flags and
    // dialog flags reset when the activity is recreated.
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    val photoPath = remember { mutableStateOf<String?>(null) }
    // Both holders start from the same saved rectangle. faceDetection can change, while
    // originalFaceDetection stays fixed, so each picker can restore the starting value after a new
    // image is chosen.
    val faceDetection = remember { mutableStateOf(character?.faceDetection) }
    val originalFaceDetection = remember { mutableStateOf(character?.faceDetection) }
    val isSaving = remember { mutableStateOf(false) }
    val isProcessingPhoto = remember { mutableStateOf(false) }
    val photoError = remember { mutableStateOf<String?>(null) }
    val isGenerating = remember { mutableStateOf(false) }
    val isAnalyzingPhoto = remember { mutableStateOf(false) }
    val aiError = remember { mutableStateOf<String?>(null) }
    val showGenerateDialog = remember { mutableStateOf(false) }
    val showPhotoAnalysisDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showDiscardDialog = remember { mutableStateOf(false) }
    val showPhotoOptions = remember { mutableStateOf(false) }
    val showMissingFieldsDialog = remember { mutableStateOf(false) }
    val showCropper = remember { mutableStateOf(false) }
    val cropSource = remember { mutableStateOf<Uri?>(null) }

    // isBlank treats whitespace-only text as empty, so a name of three spaces still blocks saving.
    val requiredFilled = !name.value.isBlank() && !appearance.value.isBlank() && !personality.value.isBlank()
    // True only while no photo processing, photo analysis, generation or save is running. The back
    // and dismiss paths open the discard dialog only in this state.
    val isIdle = !isProcessingPhoto.value && !isAnalyzingPhoto.value && !isGenerating.value && !isSaving.value
    // Built from the same four busy flags. It gates the photo buttons, Save and Delete, so none of
    // them can start while another task is running.
    val actionsEnabled = !isProcessingPhoto.value && !isAnalyzingPhoto.value && !isGenerating.value && !isSaving.value

    // Resolve resource IDs to strings at composition time
    val labels = labelResIds.map { stringResource(it) }
    // Resolved the same way as the labels. Order is kept, so each suggestion button shows its
    // resource in list order.
    val hints = hintResIds.map { stringResource(it) }

    val defaultName = stringResource(2131886287)
    // These three labels name the required fields when the missing-fields message is built below.
    val nameLabel = stringResource(2131886285)
    val appearanceLabel = stringResource(2131886216)
    val personalityLabel = stringResource(2131886292)
    val generationErrorText = stringResource(2131886572)
    val analysisErrorText = stringResource(2131886578)
    val analysisEmptyText = stringResource(2131886597)

    val photoPathValue = photoPath.value
    // A photo counts as present when a picked path is non-blank or the stored URL is non-blank.
    // For example, a new character with nothing picked gives false: the adjust button stays hidden
    // and buildCharacter drops any face rectangle.
    val hasPhoto = (photoPathValue != null && !photoPathValue.isBlank()) || !photoUrl.value.isBlank()
    // The keyboard counts as visible when its bottom inset is more than zero pixels. Back and
    // dismiss then only clear focus instead of asking to discard.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0

    // Keyed on the three required values, so the list is rebuilt only when one of them changes.
    // The fixed order is name, appearance, personality.
    val missingFields = remember(name.value, appearance.value, personality.value) {
        buildList {
            if (name.value.isBlank()) add(nameLabel)
            if (appearance.value.isBlank()) add(appearanceLabel)
            if (personality.value.isBlank()) add(personalityLabel)
        }
    }
    // Empty when nothing is missing. Otherwise the names go into a format string, one per line.
    // For example, a blank name and a blank personality give two lines: the name label, then the
    // personality label.
    val missingFieldsMessage = if (missingFields.isEmpty()) {
        ""
    } else {
        context.getString(2131887580, missingFields.joinToString("\n"))
    }

    // Disabled while the discard dialog is open, so back reaches that dialog and closes it. With
    // the keyboard open, the first back press only clears focus. While a task is busy, back is
    // consumed and does nothing.
    BackHandler(enabled = !showDiscardDialog.value) {
        if (imeVisible) {
            focusManager.clearFocus()
        } else if (isIdle) {
            showDiscardDialog.value = true
        }
    }

    // A cancelled pick returns null and changes nothing. A chosen image clears the old photo error
    // and stores both the Uri and its string form. It also restores the face rectangle to the one
    // the screen started with.
    // The square crop's offsets become the face rectangle of the picked picture.
    @Suppress("UNCHECKED_CAST")
    val faceCropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        CropResultHandler(
            isProcessingPhoto as MutableState<Any?>, photoSize as MutableState<Any?>,
            faceDetection as MutableState<Any?>, originalFaceDetection as MutableState<Any?>, 0
        ).invoke(result)
    }
    // Both pickers crop through here. The processing overlay stays up only while the crop screen
    // is open, so a picture whose size can't be read leaves the form usable.
    suspend fun cropFace() {
        isProcessingPhoto.value = true
        showCropper.value = false
        FaceCropLauncher(context, faceCropLauncher, photoBytes, photoDataUri, photoUrl, photoSize, showCropper).launch()
        if (!showCropper.value) isProcessingPhoto.value = false
    }
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            photoError.value = null
            photoUri.value = uri
            photoPath.value = uri.toString()
            faceDetection.value = originalFaceDetection.value
            scope.launch {
                DetectFaceJob(
                    context, uri, false, character, isProcessingPhoto, photoLoadError, faceDetection,
                    originalFaceDetection, photoBytes, photoDataUri, photoUrl, ""
                ).run()
                photoLoadError.value?.let { photoError.value = context.getString(it) }
                if (photoBytes.value != null) {
                    cropFace()
                }
            }
        }
    }
    // Uses the same image picker but routes the result to cropping. It records the source Uri and
    // raises the cropper flag instead of setting the photo path.
    val cropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            cropSource.value = uri
            faceDetection.value = originalFaceDetection.value
            scope.launch {
                photoBytes.value = readImageBytes(context, uri)
                cropFace()
            }
        }
    }
    // The picker opens only after the permission is granted. A denial leaves the form unchanged.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) photoPicker.launch("image/*")
    }

    // Outside taps are turned off here. A back press reaches the dialog's own window, not the
    // BackHandler above, and follows the same rule as it: clear focus if the keyboard is up,
    // otherwise ask to discard when idle.
    Dialog(
        onDismissRequest = {
            if (imeVisible) {
                focusManager.clearFocus()
            } else if (isIdle) {
                showDiscardDialog.value = true
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The overlays are drawn after the scrolling column inside this Box, so they cover the
        // whole form while a photo is processed or a save runs.
        Box(Modifier.fillMaxSize().background(Color.White)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                SectionTitle(R.string.character_details)
                // The picture waiting for upload, else the stored one.
                val shownPhoto = photoDataUri.value ?: photoUrl.value.ifBlank { null }
                if (shownPhoto != null) {
                    UserAvatarView(shownPhoto, faceDetection.value, Modifier.size(96.dp))
                }
                photoError.value?.let { Text(it, color = AppColors.Error) }
                saveError.value?.let { Text(stringResource(it), color = AppColors.Error) }
                (imageError.value as? TextValue)?.let { Text(it.value, color = AppColors.Error) }
                (imageError.value as? ResourceMessage)?.let { Text(stringResource(it.resId, it.arg ?: ""), color = AppColors.Error) }
                // The AI fills the blank fields from the story and what is typed; a second button
                // draws the character's picture from its appearance.
                TextButton(onClick = { showGenerateDialog.value = true }, enabled = actionsEnabled && name.value.isNotBlank()) {
                    Text(stringResource(R.string.generate_character_title))
                }
                TextButton(
                    onClick = {
                        scope.launch {
                            isGenerating.value = true
                            imageError.value = null
                            val ageValue = mutableStateOf(age.value)
                            CharacterPhotoLoader(
                                name, appearance, gender, ageValue, generationErrorText, imageError, faceDetection,
                                originalFaceDetection, photoBytes, photoDataUri, generationErrorText, isGenerating
                            ).load()
                        }
                    },
                    enabled = actionsEnabled && appearance.value.isNotBlank()
                ) {
                    Text(stringResource(R.string.transaction_ai_image_generation))
                }
                TextButton(
                    onClick = { permissionLauncher.requestImageRead { photoPicker.launch("image/*") } },
                    enabled = actionsEnabled
                ) {
                    Text(stringResource(R.string.add_photo))
                }
                // The adjust button appears only once a photo is present, either picked now or
                // already stored.
                if (hasPhoto) {
                    TextButton(onClick = { cropLauncher.launch("image/*") }, enabled = actionsEnabled) {
                        Text(stringResource(R.string.adjust_photo))
                    }
                }
                // The label and the placeholder use the same string resource. required adds the
                // red asterisk through RequiredLabel.
                SingleLineField(
                    labelRes = 2131886285,
                    value = name.value,
                    onValueChange = { name.value = it },
                    placeholderRes = 2131886285,
                    required = true
                )
                MultilineField(
                    labelRes = 2131886216,
                    value = appearance.value,
                    onValueChange = { appearance.value = it },
                    placeholderRes = 2131886216,
                    minHeight = 96.dp,
                    required = true
                )
                MultilineField(
                    labelRes = 2131886292,
                    value = personality.value,
                    onValueChange = { personality.value = it },
                    placeholderRes = 2131886292,
                    minHeight = 96.dp,
                    required = true
                )
                SingleLineField(
                    labelRes = R.string.character_age,
                    value = age.value,
                    onValueChange = { age.value = it },
                    placeholderRes = R.string.character_age
                )
                // Exactly one gender chip and one role chip are selected; tapping the selected chip
                // keeps it.
                RequiredLabel(2131886275)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(
                        CharacterGender.Male to R.string.character_gender_male,
                        CharacterGender.Female to R.string.character_gender_female,
                        CharacterGender.Other to R.string.character_gender_other
                    ).forEach { (value, labelRes) ->
                        FilterChip(selected = gender.value == value, onClick = { gender.value = value }, label = { Text(stringResource(labelRes)) })
                    }
                }
                RequiredLabel(2131886298)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(CharacterRole.Romanceable to R.string.role_romanceable, CharacterRole.Supporting to R.string.role_supporting).forEach { (value, labelRes) ->
                        FilterChip(selected = role.value == value, onClick = { role.value = value }, label = { Text(stringResource(labelRes)) })
                    }
                }
                SingleLineField(labelRes = 2131886288, value = occupation.value, onValueChange = { occupation.value = it }, placeholderRes = 2131886289)
                MultilineField(labelRes = 2131886221, value = backstory.value, onValueChange = { backstory.value = it }, placeholderRes = 2131886222, minHeight = 120.dp)
                MultilineField(labelRes = 2131886301, value = motivation.value, onValueChange = { motivation.value = it }, placeholderRes = 2131886302, minHeight = 120.dp)
                // The romance level, 0 to 100, shown without its fraction.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    RequiredLabel(2131886280, modifier = Modifier.weight(1f))
                    Text(importance.value.toInt().toString(), color = AppColors.TextPrimary)
                }
                Slider(value = importance.value, onValueChange = { importance.value = it }, valueRange = 0f..100f)
                MultilineField(labelRes = 2131886297, value = archetype.value, onValueChange = { archetype.value = it }, placeholderRes = 2131886296, minHeight = 120.dp)
                MultilineField(labelRes = 2131886342, value = voice.value, onValueChange = { voice.value = it }, placeholderRes = 2131886341, minHeight = 80.dp)
                // Tapping a suggestion replaces the whole archetype value with that label. The row
                // scrolls sideways, so all thirty entries stay reachable.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    labels.forEach { label ->
                        TextButton(onClick = { archetype.value = label }) { Text(label) }
                    }
                }
                // Tapping a suggestion replaces the voice value with the hint text. The row has
                // its own scroll state, separate from the archetype row.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    hints.forEach { hint ->
                        TextButton(onClick = { voice.value = hint }) { Text(hint) }
                    }
                }
                // A single-line entry bound to traitInput. It uses the fixed placeholder from
                // FormField, and no label is drawn.
                FormField(
                    value = traitInput.value,
                    onValueChange = { traitInput.value = it },
                    modifier = Modifier.fillMaxWidth()
                )
                // Add puts the trimmed entry at the end of a list and clears the entry; a blank entry
                // adds nothing, and only the first three example lines are kept.
                val entry = traitInput.value.trim()
                ListFieldRow(2131886282, traits.value, ListSelectionAction(entry.isNotEmpty(), { traits.value = it as List<String> }, traits.value, entry, traitInput))
                ListFieldRow(2131886265, flaws.value, ListSelectionAction(entry.isNotEmpty(), { flaws.value = it as List<String> }, flaws.value, entry, traitInput))
                ListFieldRow(2131886232, catchphrases.value) {
                    if (entry.isNotEmpty()) {
                        catchphrases.value = (catchphrases.value + entry).take(3)
                        traitInput.value = ""
                    }
                }
                relationships()
                // Focus is cleared first, which hides the keyboard before either the
                // missing-fields dialog or the saving overlay appears.
                Button(
                    onClick = {
                        focusManager.clearFocus()
                        if (!requiredFilled) {
                            showMissingFieldsDialog.value = true
                        } else {
                            // The saver shows the saving overlay, uploads a new picture to Storage,
                            // writes characters/{id} and hands the saved character on.
                            scope.launch {
                                StoryCharacterSaver(
                                    character, characterId, onCharacterSaved, {}, isSaving, saveError,
                                    traits, flaws, catchphrases, photoBytes, photoDataUri, photoUrl, faceDetection,
                                    originalFaceDetection, storyId, name, gender, age, role, personality, archetype,
                                    occupation, voice, appearance, backstory, motivation, importance
                                ).save(this)
                                isSaving.value = false
                            }
                        }
                    },
                    enabled = actionsEnabled,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.save))
                }
                // Delete is offered only when an existing character is being edited and the caller
                // supplied a delete callback.
                if (isEditing && onDelete != null) {
                    TextButton(onClick = { showDeleteDialog.value = true }, enabled = actionsEnabled) {
                        Text(stringResource(R.string.delete))
                    }
                }
            }
            // Photo processing and saving each cover the form with their own overlay. Both are
            // shown if both flags are set.
            if (isProcessingPhoto.value) ProcessingOverlay()
            if (isSaving.value || isGenerating.value) SavingOverlay()
        }
    }

    // Shown only when the flag is set and the message is non-blank. If the fields get filled while
    // the flag is still set, the message goes blank and the dialog stays hidden.
    if (showMissingFieldsDialog.value && !missingFieldsMessage.isBlank()) {
        AlertDialog(
            onDismissRequest = { showMissingFieldsDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showMissingFieldsDialog.value = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.missing_fields_title)) },
            text = { Text(missingFieldsMessage) }
        )
    }

    // Confirming closes the dialog and then calls onDismiss, which leaves the screen without
    // saving. The confirm button works only when nothing is busy.
    if (showDiscardDialog.value) {
        AlertDialog(
            onDismissRequest = { showDiscardDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDiscardDialog.value = false
                        onDismiss()
                    },
                    enabled = isIdle
                ) {
                    Text(stringResource(R.string.discard))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDiscardDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.discard_changes_title)) },
            text = { Text(stringResource(R.string.discard_changes_message)) }
        )
    }

    // The empty dismiss handler, together with dismissOnClickOutside set to false, means only the
    // two buttons can close this dialog. The body shows aiError when it is set and the default
    // message otherwise. Confirming clears that error and hides the dialog.
    if (showGenerateDialog.value) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = {
                        aiError.value = null
                        showGenerateDialog.value = false
                        scope.launch {
                            isGenerating.value = true
                            aiResult.value = null
                            StoryStartCoroutine(
                                title.orEmpty(), summary.orEmpty(), genres, tags,
                                storyCharacters.filter { it.characterId != characterId }, name.value, character,
                                character == null, "", name, traits, flaws, catchphrases,
                                mutableStateOf(gender.value.rawValue), age, role, personality, voice, appearance,
                                archetype, occupation, backstory, motivation, generationErrorText, aiResult, isGenerating
                            ).run()
                            aiError.value = (aiResult.value as? TextValue)?.value
                                ?: (aiResult.value as? ResourceMessage)?.let { context.getString(it.resId, it.arg) }
                            if (aiError.value != null) showGenerateDialog.value = true
                        }
                    },
                    enabled = !isGenerating.value
                ) {
                    Text(stringResource(R.string.generate))
                }
            },
            dismissButton = {
                TextButton(onClick = { showGenerateDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.generate_character_title)) },
            text = { Text(aiError.value ?: stringResource(R.string.generate_character_message)) },
            properties = DialogProperties(dismissOnClickOutside = false)
        )
    }

    // Closes the same way as the generate dialog: the empty dismiss handler and disabled outside
    // taps leave only the buttons. Confirming clears aiError and hides the dialog. It cannot be
    // confirmed while analysis is running.
    if (showPhotoAnalysisDialog.value) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = {
                        aiError.value = null
                        showPhotoAnalysisDialog.value = false
                    },
                    enabled = !isAnalyzingPhoto.value
                ) {
                    Text(stringResource(R.string.analyze_photo))
                }
            },
            dismissButton = {
                TextButton(onClick = { showPhotoAnalysisDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.analyze_photo_title)) },
            text = { Text(stringResource(R.string.analyze_photo_message)) },
            properties = DialogProperties(dismissOnClickOutside = false)
        )
    }

    // The dialog flag is cleared first, then onDelete runs if it is present, then onDismiss closes
    // the screen. This way the deletion is requested before the form goes away.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog.value = false
                        onDelete?.invoke()
                        onDismiss()
                    }
                ) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.delete_character_title)) },
            text = { Text(stringResource(R.string.delete_character_message)) }
        )
    }
}

/** A list field of the character: its label with an Add button, then its entries. */
@Composable
private fun ListFieldRow(@StringRes labelRes: Int, items: List<String>, onAdd: () -> Any) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RequiredLabel(labelRes, modifier = Modifier.weight(1f))
            TextButton(onClick = { onAdd() }) { Text(stringResource(R.string.add)) }
        }
        items.forEach { Text(it, color = AppColors.TextPrimary) }
    }
}

/**
 * Draws the label text in semibold. When required is true, it adds a red asterisk with a 4dp gap
 * on the same line.
 */
@Composable
private fun RequiredLabel(
    @StringRes labelRes: Int,
    required: Boolean = false,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(labelRes),
            color = AppColors.TextPrimary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
        if (required) {
            Text(
                text = "*",
                color = AppColors.Error,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

/**
 * A borderless single-line text field with a fixed placeholder. The outline colors are
 * transparent, so the only visible edge is the faint 1dp border drawn by the modifier. minHeight
 * works as a floor, so the field can grow taller but never shorter.
 */
@Composable
private fun FormField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    minHeight: Dp = 48.dp
) {
    // The same shape is used for both the border modifier and the field itself, so the drawn
    // border follows the field's rounded corners.
    val shape = RoundedCornerShape(12.dp)
    val textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.TextPrimary, fontSize = 14.sp)
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .border(1.dp, AppColors.TextPrimary.copy(alpha = 0.1f), shape),
        textStyle = textStyle,
        placeholder = { Text(stringResource(2131886233)) },
        singleLine = true,
        maxLines = 1,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.TextPrimary,
            unfocusedTextColor = AppColors.TextPrimary,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            cursorColor = AppColors.TextPrimary,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        )
    )
}

/**
 * The shared body for SingleLineField and MultilineField: a RequiredLabel above an outlined field
 * whose outline is drawn by a border modifier. In the error state, the border becomes 2dp in the
 * error color and a message appears below the field.
 */
@Composable
private fun LabeledTextField(
    @StringRes labelRes: Int,
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes placeholderRes: Int,
    minHeight: Dp,
    singleLine: Boolean,
    required: Boolean,
    isError: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    val shape = RoundedCornerShape(12.dp)
    // The border color and width are chosen here because the field's own outline colors are
    // transparent. For example, isError true gives a 2dp error-colored border, and false gives a
    // 1dp border at 10% alpha.
    val borderColor = if (isError) AppColors.Error else AppColors.TextPrimary.copy(alpha = 0.1f)
    val borderWidth = if (isError) 2.dp else 1.dp
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        RequiredLabel(labelRes, required)
        val textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.TextPrimary, fontSize = 14.sp)
        // maxLines is 1 for single-line fields and Int.MAX_VALUE otherwise, so multiline fields
        // grow with their content from minHeight. errorBorderColor is transparent too, so only the
        // modifier border marks an error.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = minHeight)
                .border(borderWidth, borderColor, shape),
            textStyle = textStyle,
            placeholder = { Text(stringResource(placeholderRes)) },
            isError = isError,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            shape = shape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.TextPrimary,
                unfocusedTextColor = AppColors.TextPrimary,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                errorContainerColor = Color.White,
                cursorColor = AppColors.TextPrimary,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                errorBorderColor = Color.Transparent
            )
        )
        // The fixed error text appears only in the error state, beneath the field and in the small
        // label style.
        if (isError) {
            Text(
                text = stringResource(2131886626),
                color = AppColors.Error,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Forwards to LabeledTextField with singleLine false and the caller's minimum height. Required and
 * error states default to off.
 */
@Composable
private fun MultilineField(
    @StringRes labelRes: Int,
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes placeholderRes: Int,
    minHeight: Dp,
    required: Boolean = false,
    isError: Boolean = false
) {
    LabeledTextField(
        labelRes = labelRes,
        value = value,
        onValueChange = onValueChange,
        placeholderRes = placeholderRes,
        minHeight = minHeight,
        singleLine = false,
        required = required,
        isError = isError
    )
}

/**
 * Draws the title as a pill: text on a chip-colored rounded background with 12dp side padding and
 * 4dp vertical padding.
 */
@Composable
private fun SectionTitle(@StringRes titleRes: Int) {
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .background(AppColors.ChipBackground, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = AppColors.TextPrimary,
        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold)
    )
}

/**
 * Forwards to LabeledTextField with singleLine true and a fixed 48dp minimum height. Only keyboard
 * options, required and error can be changed by the caller.
 */
@Composable
private fun SingleLineField(
    @StringRes labelRes: Int,
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes placeholderRes: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    required: Boolean = false,
    isError: Boolean = false
) {
    LabeledTextField(
        labelRes = labelRes,
        value = value,
        onValueChange = onValueChange,
        placeholderRes = placeholderRes,
        minHeight = 48.dp,
        singleLine = true,
        required = required,
        isError = isError,
        keyboardOptions = keyboardOptions
    )
}

/**
 * Dims the whole form with 30% black and centers a white rounded card that holds a spinner and a
 * fixed caption. It is lighter than the processing overlay.
 */
@Composable
private fun SavingOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f), RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(horizontal = 40.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = AppColors.Accent)
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(2131887568),
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Uses a 45% black backdrop and a near-opaque dark card holding a small white spinner and a
 * caption, so white text stays readable.
 */
@Composable
private fun ProcessingOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f), RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(16.dp))
                .padding(horizontal = 28.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = Color.White,
                strokeWidth = 3.dp
            )
            Text(
                text = stringResource(2131886271),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** Asks for READ_MEDIA_IMAGES, which exists from Android 13; older versions go on with [granted] at once. */
internal fun ActivityResultLauncher<String>.requestImageRead(granted: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) launch(Manifest.permission.READ_MEDIA_IMAGES) else granted()
}
