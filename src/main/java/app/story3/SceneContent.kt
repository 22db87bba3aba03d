/*
 * Composables for the scene screens: the main scene view with per-character tabs and pages, a
 * full-screen character preview, the scene form screen, and a container for an outlined input
 * field. Most take MutableState holders from the caller and write to them from click handlers, so
 * dialogs, editors and the selected tab change by flipping shared flags rather than local state.
 * SceneContent links its tab row and character page only through selectedIndex. Only
 * InitialSceneSection reaches the view model directly, through updateInitialScene, while the
 * preview and top-bar buttons just set dialog flags.
 */
package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.character.characterImageUrl
import app.story.StoryUiState
import app.ui.components.CharacterImagePlaceholder
import app.ui.components.CharacterTab
import app.ui.components.CircleIconButton
import app.ui.components.InitialSceneCard
import app.ui.components.LoadingOverlay
import app.ui.components.SceneActionButton
import app.ui.components.SceneCharacterPage
import app.ui.components.SceneFormScaffold
import app.ui.components.SceneFormState
import app.ui.components.SceneSubmitButton
import app.ui.components.SceneTopBar
import app.ui.components.SceneTopBarActions
import app.ui.components.drawOutlineCutout
import app.ui.theme.GradientBottom
import app.ui.theme.GradientTop
import app.ui.theme.TextSecondary
import coil.compose.AsyncImage
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.InitialSceneData

@Composable
fun ConfirmTextButton(
    target: MutableState<String>,
    text: String,
    dialogVisible: MutableState<Boolean>,
    editing: MutableState<Boolean>,
) {
    // One tap copies the edited text into target and closes both the dialog and edit mode. Keying
    // remember on text rebuilds the handler whenever the text changes, so the value written is the
    // one shown at tap time rather than one captured earlier.
    val onConfirm = remember(target, text) {
        {
            target.value = text
            dialogVisible.value = false
            editing.value = false
        }
    }
    TextButton(onClick = onConfirm) {
        Text(stringResource(android.R.string.ok))
    }
}

@Composable
fun InitialSceneSection(
    uiState: MutableState<SceneUiState>,
    showSceneEditor: MutableState<Boolean>,
    data: InitialSceneData,
    viewModel: SceneViewModel,
) {
    // Opening the editor is only a flag flip; InitialSceneCard decides when to call it.
    val onEdit = remember(showSceneEditor) { { showSceneEditor.value = true } }
    // Saving hands the scene to the view model before hiding the editor, so the edit is passed on
    // in the same click that closes the editor.
    val onSave = remember(viewModel) {
        { scene: InitialSceneData ->
            viewModel.updateInitialScene(scene)
            showSceneEditor.value = false
        }
    }
    // Reading uiState.value here subscribes this section, so the card recomposes with the new
    // character list when the state changes.
    InitialSceneCard(data, uiState.value.characters, onEdit, onSave, null)
}

@Composable
fun SceneContent(
    uiState: MutableState<SceneUiState>,
    showExitDialog: MutableState<Boolean>,
    selectedIndex: MutableState<Int>,
    viewModel: SceneViewModel,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(GradientTop, GradientBottom)))
    ) {
        // Back does not leave the screen; it only raises showExitDialog.
        val onBack = remember(showExitDialog) { { showExitDialog.value = true } }
        SceneTopBar(
            title = stringResource(2131887145),
            onBack = onBack,
            showBackButton = true,
            isSaving = false,
            subtitle = "",
            actions = { SceneTopBarActions(showExitDialog) },
        )
        // Character tabs are only shown when there is more than one character to pick from
        if (uiState.value.characters.size > 1) {
            Text(
                stringResource(2131886458),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            // The lambda reads uiState.value when the LazyRow runs it, so the current characters
            // are used although the lambda is rebuilt only when the holder itself changes. A tap
            // stores the tab index in selectedIndex, which also drives the page below: tapping the
            // third tab sets 2 and SceneCharacterPage receives 2.
            val tabs: androidx.compose.foundation.lazy.LazyListScope.() -> Unit = remember(uiState) {
                {
                    itemsIndexed(uiState.value.characters) { index, character ->
                        CharacterTab(character, index == selectedIndex.value) { selectedIndex.value = index }
                    }
                }
            }
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = tabs,
            )
        }
        // With an empty list neither tabs nor page appear; with exactly one character the page
        // still shows, using whatever selectedIndex holds, since no tab exists to change it.
        if (uiState.value.characters.isNotEmpty()) {
            // weight(1f) gives the page all the height left under the top bar and tabs.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 20.dp, vertical = 16.dp)
            ) {
                SceneCharacterPage(selectedIndex.value, viewModel, Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
fun CharacterPreview(
    character: StoryCharacter,
    onClose: () -> Unit,
    showEditDialog: MutableState<Boolean>,
    showRegenerateDialog: MutableState<Boolean>,
) {
    // The black backdrop is what shows when the character has no image.
    Box(Modifier.fillMaxSize().background(Color.Black, RectangleShape)) {
        val image = character.image
        // Null, empty or whitespace-only image values skip the image request entirely.
        if (!image.isNullOrBlank()) {
            AsyncImage(
                model = characterImageUrl(character.image, true),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = CharacterImagePlaceholder,
                contentScale = ContentScale.Crop,
            )
        }
        // Darkens the top and bottom of the image so the overlaid controls stay readable
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.4f),
                            Color.Black.copy(alpha = 0.1f),
                            Color.Black.copy(alpha = 0.1f),
                            Color.Black.copy(alpha = 0.4f),
                        )
                    )
                )
        )
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 26.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Same width as the close button so the name stays centered
                Box(Modifier.size(44.dp))
                // The two equal-weight spacers share the leftover width, keeping the name midway
                // between the blank box and the close button.
                Spacer(Modifier.weight(1f))
                Text(
                    character.name,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.weight(1f))
                CircleIconButton(
                    icon = Icons.Filled.Close,
                    onClick = onClose,
                    size = 44.dp,
                    iconSize = 22.dp,
                    backgroundColor = Color.Black.copy(alpha = 0.3f),
                    tint = Color.White,
                )
            }
            // This weighted spacer takes all the height between the header row and the action
            // buttons, pinning the buttons 50dp above the bottom edge.
            Spacer(Modifier.weight(1f))
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 50.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Edit and regenerate only raise their dialog flags; this composable performs
                // neither action itself.
                val onEdit = remember(showEditDialog) { { showEditDialog.value = true } }
                SceneActionButton(
                    text = stringResource(2131886684),
                    icon = Icons.Filled.Edit,
                    onClick = onEdit,
                )
                val onRegenerate = remember(showRegenerateDialog) { { showRegenerateDialog.value = true } }
                SceneActionButton(
                    text = stringResource(2131886705),
                    icon = Icons.Filled.Refresh,
                    onClick = onRegenerate,
                )
            }
        }
    }
}

@Composable
fun SceneFormScreen(
    onBack: () -> Unit,
    formState: SceneFormState,
    onSubmit: () -> Unit,
    uiState: State<StoryUiState>,
) {
    // Box draws its children in order, so the loading overlay lies on top of the form.
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(GradientTop, GradientBottom)))
    ) {
        SceneFormScaffold(onBack, null, formState, 2131887147, 2131886356) {
            SceneSubmitButton(onClick = onSubmit)
        }
        // isLoading is read from uiState on each recomposition, so the overlay follows the story's
        // loading state.
        LoadingOverlay(uiState.value.isLoading, null)
    }
}

@Composable
fun OutlinedFieldContainer(
    labelSize: MutableState<Size>,
    labelPosition: e0.Q2_2,
    contentPadding: PaddingValues,
    container: @Composable () -> Unit,
) {
    val labelAlignment = f0.k0_2.d(labelPosition)
    // layoutId lets the enclosing layout pick this box out by the id Container when measuring.
    // labelSize is passed as a property reference, so drawOutlineCutout receives a getter that
    // reads the size at the moment it is called, not a copy taken during composition.
    // propagateMinConstraints hands the box's minimum constraints to the inner container, so it is
    // at least as large as the parent requires.
    Box(
        Modifier
            .layoutId("Container")
            .drawWithContent { drawOutlineCutout(labelSize::value, contentPadding, labelAlignment) },
        propagateMinConstraints = true,
    ) {
        container()
    }
}
