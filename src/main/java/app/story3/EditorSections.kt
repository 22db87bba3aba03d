/*
 * The parts of the story editor (StoryScreen) that its file calls but does not hold: the story's
 * own fields with AI generation from a theme, the avatar, the initial-scene preview with its
 * editable messages, and the character picker and editor sheets.
 */
package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.character.CharacterMatcher
import app.theme.AppColors
import images.FaceCroppedImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.InitialSceneData
import java.util.UUID

/** Title, summary, introduction, genres, tags and the adult flag, with "generate from a theme" above them. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StoryDetailsSection(state: CreationUiState, viewModel: DreamStoryViewModel) {
    // LocalContext can only be read during composition, so it is captured here for the generate
    // click.
    val context = LocalContext.current
    // The theme lives only in this section, not in CreationUiState; rememberSaveable keeps it
    // across configuration changes.
    val theme = rememberSaveable { mutableStateOf("") }
    SeparatorCard {
        TextFieldWithLabel(theme.value, { theme.value = it }, stringResource(R.string.choose_a_theme), 48.dp, true)
        // Enabled only for a non-blank theme while no generation runs. The theme is trimmed before
        // it is sent.
        OptionToggle(
            text = stringResource(R.string.generate),
            enabled = theme.value.isNotBlank() && !state.isGeneratingStory,
            loading = state.isGeneratingStory,
            onClick = { viewModel.generateStory(context, theme.value.trim(), null) }
        )
        val errorRes = state.storyGenerationErrorResId
        val drops = state.storyGenerationErrorDrops
        // The first match wins: an explicit message, then the drops-shortage text, then the
        // resource. With errorRes set and drops = 5, the text is drops_insufficient_message filled
        // with 5, and errorRes's own text is not shown.
        val error = when {
            state.storyGenerationErrorMessage != null -> state.storyGenerationErrorMessage
            errorRes != null && drops != null -> stringResource(R.string.drops_insufficient_message, drops)
            errorRes != null -> stringResource(errorRes)
            else -> null
        }
        if (error != null) Text(error, color = AppColors.accent)
    }
    SeparatorCard {
        IconButtonRow(R.string.story_title_label, state.title, viewModel::setTitle, R.string.story_title_label, 48.dp, required = true)
        IconButtonRow(R.string.story_summary_label, state.summary, viewModel::setSummary, R.string.story_summary_hint, 96.dp, required = true)
        IconButtonRow(R.string.story_introduction, state.introduction, viewModel::setIntroduction, R.string.story_introduction, 96.dp)
        RequiredFieldLabel(stringResource(R.string.story_genres_label), false)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Every genre in the catalogue is shown. A chip counts as selected when its id is in
            // selectedGenres, and tapping it toggles that id in the view model.
            GenreCatalog.all.forEach { genre ->
                val selected = genre.id in state.selectedGenres
                Text(
                    text = stringResource(genre.nameRes),
                    color = if (selected) Color.White else AppColors.textSecondary,
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) secondaryColor else chipColor)
                        .clickable { viewModel.toggleGenre(genre.id) }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                )
            }
        }
        IconButtonRow(R.string.dlg_general_tags_label, state.tagsText, viewModel::setTagsText, R.string.story_editor_tags_placeholder, 48.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.adult_gate_title), modifier = Modifier.weight(1f), color = AppColors.textPrimary)
            Switch(checked = state.isAdultContent, onCheckedChange = viewModel::setAdultContent)
        }
    }
}

/** A character's round picture, zoomed so the detected face sits in the middle (FaceCroppedImage). */
@Composable
fun UserAvatarView(imagePath: String?, faceDetection: FaceDetectionRect?, modifier: Modifier) {
    // The circle clip is appended after the caller's modifier, so the caller's size and padding
    // apply before clipping.
    FaceCroppedImage(imagePath, faceDetection, modifier.clip(CircleShape))
}

/**
 * The scene's title and messages. With a view model the scene can be edited: its setup (location,
 * time, weather, situation and opening description) and its messages, each one's text and who
 * speaks it (the narrator, its character or the player, and which character that is); messages
 * can be added, moved up or down and deleted. Save writes them back into the draft's initial scene
 * (blank messages are dropped).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun InitialScenePreview(scene: InitialSceneData, viewModel: DreamStoryViewModel?, onClose: () -> Unit) {
    // Without a view model the list is empty, and characters cannot be picked.
    val characters = viewModel?.uiState?.value?.characters.orEmpty()
    // The editable copy is rebuilt only when scene changes. It is filled once by
    // SceneMessageLoader and is not saved across configuration changes, unlike the fields below.
    val messages = remember(scene) {
        mutableStateListOf<EditableInitialSceneMessage>().also { SceneMessageLoader(it, scene, characters).load() }
    }
    // Each field is keyed on scene, so a new scene resets it, and rememberSaveable keeps edits
    // across configuration changes. The number passed to InitialSceneFieldGetter selects the
    // field, and the result is cast to a String state.
    val location = rememberSaveable(scene, init = InitialSceneFieldGetter(scene, 0)) as MutableState<String>
    val timeOfDay = rememberSaveable(scene, init = InitialSceneFieldGetter(scene, 1)) as MutableState<String>
    val weather = rememberSaveable(scene, init = InitialSceneFieldGetter(scene, 2)) as MutableState<String>
    val season = rememberSaveable(scene, init = InitialSceneFieldGetter(scene, 3)) as MutableState<String>
    val atmosphere = rememberSaveable(scene, init = InitialSceneFieldGetter(scene, 4)) as MutableState<String>
    // The id of the message whose speaking character is being picked.
    val picking = remember { mutableStateOf<String?>(null) }
    // Read during composition because the add click below cannot call stringResource.
    val narrator = stringResource(R.string.story_narrator)
    // The editing dialog scrolls on its own; the read-only preview sits in the scrolling form.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .then(if (viewModel != null) Modifier.verticalScroll(scroll) else Modifier)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Shows the location of the scene passed in, not the edited location field.
        Text(scene.scene.location, color = AppColors.textPrimary)
        if (viewModel == null) {
            // Read-only mode lists scene.messages directly, each labelled by its character, and
            // ignores the editable list.
            scene.messages.forEach { LabeledValue(it.character, it.text) }
        } else {
            TextFieldWithLabel(location.value, { location.value = it }, stringResource(R.string.scene_field_location), 48.dp, false)
            TextFieldWithLabel(timeOfDay.value, { timeOfDay.value = it }, stringResource(R.string.scene_field_time), 48.dp, false)
            TextFieldWithLabel(weather.value, { weather.value = it }, stringResource(R.string.scene_field_weather), 48.dp, false)
            TextFieldWithLabel(season.value, { season.value = it }, stringResource(R.string.scene_field_situation), 48.dp, false)
            TextFieldWithLabel(atmosphere.value, { atmosphere.value = it }, stringResource(R.string.scene_field_opening), 96.dp, false)
            if (messages.isEmpty()) Text(stringResource(R.string.story_messages_empty), color = AppColors.textSecondary)
        }
        // takeIf yields null without a view model, so the editing rows only exist in editing mode.
        messages.takeIf { viewModel != null }?.forEachIndexed { index, message ->
            Row {
                // listOfNotNull leaves out the character entry when the message has no
                // characterName, leaving only narrator and player.
                val speakers = listOfNotNull(
                    MessageRole.Narration to stringResource(R.string.story_narrator),
                    message.characterName?.let { MessageRole.Character to it },
                    MessageRole.Player to CharacterMatcher.getUserDisplayName(),
                )
                speakers.forEach { (role, label) ->
                    TextButton(onClick = { messages[index] = message.copy(role = role) }) {
                        Text(label, color = if (message.role == role) secondaryColor else AppColors.textSecondary)
                    }
                }
                // One entry per character: it becomes the message's speaker.
                TextButton(onClick = { picking.value = message.id }) { Text(stringResource(R.string.entry_selector_choose)) }
                // A menu is open only for the message whose id is in picking, so at most one is
                // shown at a time.
                DropdownMenu(expanded = picking.value == message.id, onDismissRequest = { picking.value = null }) {
                    characters.forEach { character ->
                        val name = character.displayName.ifBlank { character.name }
                        // Picking sets the role to Character and fills character and characterName
                        // with the display name, or with name when that is blank, plus the
                        // characterId.
                        DropdownMenuItem(text = { Text(name) }, onClick = {
                            messages[index] = message.copy(role = MessageRole.Character, character = name, characterId = character.characterId, characterName = name)
                            picking.value = null
                        })
                    }
                }
            }
            // Edits replace the list element with a copy, which keeps the state list observed.
            TextFieldWithLabel(message.text, { messages[index] = message.copy(text = it) }, message.character, 48.dp, false)
            Row {
                // Moving up removes at index and reinserts one earlier: for index 2 of 4, the
                // message goes to 1. The guard keeps index 0 from calling add(-1), which would
                // throw.
                TextButton(onClick = { messages.add(index - 1, messages.removeAt(index)) }, enabled = index > 0) {
                    Text(stringResource(R.string.scene_message_move_up))
                }
                // For index 1 of 4, removal leaves 3 elements and reinsertion at 2 moves the
                // message down one. On the last element the insert position would exceed the size,
                // so the button is disabled there.
                TextButton(onClick = { messages.add(index + 1, messages.removeAt(index)) }, enabled = index < messages.lastIndex) {
                    Text(stringResource(R.string.scene_message_move_down))
                }
                // Removes by equality, which removes the first element equal to this message.
                TextButton(onClick = { messages.remove(message) }) { Text(stringResource(R.string.delete)) }
            }
        }
        Row {
            if (viewModel != null) {
                // A new message is appended at the end with a random id, the narrator role and
                // label, no character and empty text.
                TextButton(onClick = {
                    messages.add(EditableInitialSceneMessage(UUID.randomUUID().toString(), MessageRole.Narration, narrator, null, null, ""))
                }) { Text(stringResource(R.string.add)) }
                // Builds the scene from the current list and field states and hands it to the view
                // model through SceneStateUpdater, then closes in the same click.
                TextButton(onClick = {
                    InitialSceneBuilder(
                        scene, messages, characters, location, timeOfDay, weather, season, atmosphere,
                        SceneStateUpdater(viewModel, mutableStateOf(false), 2)
                    ).invoke()
                    onClose()
                }) { Text(stringResource(R.string.save)) }
            }
            // Cancel closes without saving. Unsaved edits stay only in the remembered state.
            TextButton(onClick = onClose) { Text(stringResource(android.R.string.cancel)) }
        }
    }
}

/** The user's characters to add to the story, or a new one. */
@Composable
fun CharacterPickerSheet(
    available: List<StoryCharacter>,
    selectedIds: Set<String>,
    isLoading: Boolean,
    onSelect: (StoryCharacter) -> Unit,
    onCreateNew: () -> Unit,
    onDismiss: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the sheet span the screen width instead of the default
    // dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The spinner appears above the list, and any characters already loaded still show
            // while loading.
            if (isLoading) CircularProgressIndicator(color = secondaryColor)
            available.forEach { character ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The box is checked when the character's id is in selectedIds. Every tap
                    // calls onSelect with the character, whatever the new value, so the caller
                    // decides whether it is added or removed.
                    Checkbox(checked = character.characterId in selectedIds, onCheckedChange = { onSelect(character) })
                    Text(character.displayName.ifBlank { character.name }, color = AppColors.textPrimary)
                }
            }
            // Leads to the character creation flow through the caller.
            TextButton(onClick = onCreateNew) { Text(stringResource(R.string.character_form_title)) }
            // OK only dismisses, because each selection was already reported through onSelect.
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        }
    }
}

/** The character editor for a new character of the story. */
@Composable
fun CharacterCreationSheet(
    character: StoryCharacter?,
    storyId: String,
    title: String,
    summary: String,
    genres: List<String>,
    tags: List<String>,
    characters: List<StoryCharacter>,
    onCreated: (StoryCharacter) -> Unit,
    onDelete: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    // Forwards everything to EditCharacterScreen. onCreated is passed in the save position and no
    // relationships slot is given, while onDelete may be null.
    EditCharacterScreen(character, storyId, title, summary, genres, tags, characters, onDelete, onDismiss, onCreated)
}

/** The character editor for one of the story's characters. */
@Composable
fun CharacterEditSheet(
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (StoryCharacter) -> Unit,
    character: StoryCharacter,
    storyId: String,
    title: String,
    summary: String,
    genres: List<String>,
    tags: List<String>,
    characters: List<StoryCharacter>,
    relationships: @Composable () -> Unit,
) {
    // Same editor as creation, but with a required delete action, onSave as the result callback
    // and the relationships content passed in.
    EditCharacterScreen(character, storyId, title, summary, genres, tags, characters, onDelete, onDismiss, onSave, relationships)
}
