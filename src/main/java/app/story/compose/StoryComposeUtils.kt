/*
 * Builds the Compose UI for the story start and story library screens, the main tab shell with its
 * bottom bar, and the account settings screen, all as members of one object. The object also holds
 * four vector icons that are built in code on first read and kept in public fields. The screens
 * collect state from their view models and derive what to show from it: loading, empty, a list, or
 * a filtered and sorted list. They open confirmation, store or editing dialogs through flags held
 * with remember, and send choices back through view-model calls or callbacks. MainTabsScaffold
 * owns the NavController, maps the current route to a tab, reports tab and route changes to its
 * caller and shows BottomNavBar only on the five tab routes. AuthScreen reads the signed-in user
 * once, hands shared dialog flags to AccountSettingsContent and draws whichever dialogs those
 * flags open.
 */
package app.story.compose

import account.AccountSettingsContent
import app.auth.AuthViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.dream.Routes
import app.dream.navigateToTab
import app.story2.ReviewPromptManager
import auth.AccountInfo
import auth.AuthSession
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo
import images.FaceCroppedImage
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.story3.CreateStoryDialog
import app.story3.DeleteStoryDialog
import app.story3.DreamStoryViewModel
import app.story3.StorySortOrder
import storystart.StoryStartViewModel
import tabs.AppNavHost
import tabs.Tab
import theme.AppColors
import theme.AppFonts
import app.character.normalizeImageUrl as resolveImageUrl

object StoryComposeUtils {
    @JvmField
    var debugEnabled = false

    @JvmField
    var moreIcon: ImageVector? = null

    /**
     * Backing value for addCircleIconValue, null until the getter first runs. Any vector assigned
     * here before that read is returned as is, and the built one is never made.
     */
    @JvmField
    var addCircleIcon: ImageVector? = null

    @JvmField
    var closeIcon: ImageVector? = null

    @JvmField
    var playIcon: ImageVector? = null

    /**
     * Backing value for historyIconValue, filled by its first read; a vector stored here earlier
     * is returned in its place.
     */
    @JvmField
    var historyIcon: ImageVector? = null

    @JvmField
    var checkIcon: ImageVector? = null

    /**
     * Backing value for radioUncheckedIconValue, filled by its first read; a vector stored here
     * earlier is returned in its place.
     */
    @JvmField
    var radioUncheckedIcon: ImageVector? = null

    /**
     * Backing value for visibilityOffIconValue, filled by its first read; a vector stored here
     * earlier is returned in its place.
     */
    @JvmField
    var visibilityOffIcon: ImageVector? = null

    /**
     * Returns the cached vector or builds it once. The builder runs only while addCircleIcon is
     * null, and also stores the result, so every later read returns the same ImageVector instance
     * instead of allocating a new one on each recomposition.
     */
    val addCircleIconValue: ImageVector
        get() {
            addCircleIcon?.let { return it }
            // Both the default size and the viewport are 24, so one path unit is one dp at the
            // default size; Icon scales it for other sizes.
            return ImageVector.Builder(
                name = "Filled.AddCircle",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                // The fill is plain black, but Icon draws with its tint, so EmptyStateContent and
                // the library's create button get white. Both subpaths sit in one path with the
                // default non-zero fill rule.
                path(fill = SolidColor(Color.Black)) {
                    // Outer disc: starts at the top (12,2) and runs through the left (2,12), the
                    // bottom (12,22) and the right (22,12), a circle of radius 10 centred at
                    // (12,12).
                    moveTo(12.0f, 2.0f)
                    curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    close()
                    // Second subpath is a plus sign centred on (12,12). Each arm is 2 units wide
                    // (11 to 13), and each bar spans 7 to 17, reaching 5 units from the centre.
                    moveTo(17.0f, 13.0f)
                    horizontalLineToRelative(-4.0f)
                    verticalLineToRelative(4.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(-4.0f)
                    lineTo(7.0f, 13.0f)
                    verticalLineToRelative(-2.0f)
                    horizontalLineToRelative(4.0f)
                    lineTo(11.0f, 7.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(4.0f)
                    horizontalLineToRelative(4.0f)
                    verticalLineToRelative(2.0f)
                    close()
                }
            }.build().also { addCircleIcon = it }
        }

    /**
     * Same build-once pattern as addCircleIconValue, stored in historyIcon.
     */
    val historyIconValue: ImageVector
        get() {
            historyIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.History",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    // Outer arc of radius 9 around (13,12), from the top (13,3) down to (4,12).
                    // The lines that follow add an arrowhead with its tip near (5,16) and its base
                    // on y = 12, from x = 1 to x = 9.
                    moveTo(13.0f, 3.0f)
                    curveToRelative(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    lineTo(1.0f, 12.0f)
                    lineToRelative(3.89f, 3.89f)
                    lineToRelative(0.07f, 0.14f)
                    lineTo(9.0f, 12.0f)
                    lineTo(6.0f, 12.0f)
                    // Inner arc of radius 7 around the same centre. With the final outer arc it
                    // forms a ring 2 units thick, open at the lower left where the arrowhead sits.
                    curveToRelative(0.0f, -3.87f, 3.13f, -7.0f, 7.0f, -7.0f)
                    reflectiveCurveToRelative(7.0f, 3.13f, 7.0f, 7.0f)
                    reflectiveCurveToRelative(-3.13f, 7.0f, -7.0f, 7.0f)
                    curveToRelative(-1.93f, 0.0f, -3.68f, -0.79f, -4.94f, -2.06f)
                    lineToRelative(-1.42f, 1.42f)
                    curveTo(8.27f, 19.99f, 10.51f, 21.0f, 13.0f, 21.0f)
                    curveToRelative(4.97f, 0.0f, 9.0f, -4.03f, 9.0f, -9.0f)
                    reflectiveCurveToRelative(-4.03f, -9.0f, -9.0f, -9.0f)
                    close()
                    // Clock hand: a bar 1.5 units wide from (12,8) down to y = 13, then bending
                    // towards the lower right to end near (17,14.3).
                    moveTo(12.0f, 8.0f)
                    verticalLineToRelative(5.0f)
                    lineToRelative(4.28f, 2.54f)
                    lineToRelative(0.72f, -1.21f)
                    lineToRelative(-3.5f, -2.08f)
                    lineTo(13.5f, 8.0f)
                    lineTo(12.0f, 8.0f)
                    close()
                }
            }.build().also { historyIcon = it }
        }

    /**
     * Same build-once pattern, stored in radioUncheckedIcon.
     */
    val radioUncheckedIconValue: ImageVector
        get() {
            radioUncheckedIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.RadioButtonUnchecked",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    // Outer circle of radius 10 around (12,12), traced top, left, bottom, right.
                    moveTo(12.0f, 2.0f)
                    curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    close()
                    // Inner circle of radius 8, traced bottom, left, top, right, the opposite
                    // direction. Under the default non-zero fill the windings cancel inside it,
                    // leaving a ring 2 units thick.
                    moveTo(12.0f, 20.0f)
                    curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                    reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                    reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                    reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                    close()
                }
            }.build().also { radioUncheckedIcon = it }
        }

    /**
     * Same build-once pattern, stored in visibilityOffIcon.
     */
    val visibilityOffIconValue: ImageVector
        get() {
            visibilityOffIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.VisibilityOff",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(12.0f, 7.0f)
                    curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                    curveToRelative(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                    lineToRelative(2.92f, 2.92f)
                    curveToRelative(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                    curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                    curveToRelative(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                    lineToRelative(2.16f, 2.16f)
                    curveTo(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                    close()
                    // The slash is a band from the corners (2,4.27) and (3.27,3) at the top left
                    // to (19.73,22) and (21,20.73) at the bottom right, joined here to the lower
                    // outline of the eye.
                    moveTo(2.0f, 4.27f)
                    lineToRelative(2.28f, 2.28f)
                    lineToRelative(0.46f, 0.46f)
                    curveTo(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                    curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                    curveToRelative(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                    lineToRelative(0.42f, 0.42f)
                    lineTo(19.73f, 22.0f)
                    lineTo(21.0f, 20.73f)
                    lineTo(3.27f, 3.0f)
                    lineTo(2.0f, 4.27f)
                    close()
                    // The last two subpaths draw the parts of the pupil on either side of the
                    // slash.
                    moveTo(7.53f, 9.8f)
                    lineToRelative(1.55f, 1.55f)
                    curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                    curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                    curveToRelative(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                    lineToRelative(1.55f, 1.55f)
                    curveToRelative(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                    curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                    curveToRelative(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                    close()
                    moveTo(11.84f, 9.02f)
                    lineToRelative(3.15f, 3.15f)
                    lineToRelative(0.02f, -0.16f)
                    curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                    lineToRelative(-0.17f, 0.01f)
                    close()
                }
            }.build().also { visibilityOffIcon = it }
        }

    // Tracks whether the source currently holds an unreleased press.
    @Composable
    fun rememberBooleanState(interactionSource: InteractionSource): MutableState<Boolean> {
        // Held outside the effect so the returned state object stays the same across
        // recompositions; callers read its value.
        val isPressed = remember { mutableStateOf(false) }
        // Keyed on the source, so passing a different source cancels the old collector and starts
        // a new one with an empty list.
        LaunchedEffect(interactionSource) {
            // Presses still held down. Tracking each one lets overlapping presses work: after
            // Press A, Press B and Release A the list still holds B, so the value stays true until
            // B is released or cancelled.
            val presses = mutableListOf<PressInteraction.Press>()
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> presses.add(interaction)
                    is PressInteraction.Release -> presses.remove(interaction.press)
                    is PressInteraction.Cancel -> presses.remove(interaction.press)
                }
                // Recomputed after every interaction, including hover or focus ones that the when
                // ignores; those leave the list, and so the value, unchanged.
                isPressed.value = presses.isNotEmpty()
            }
        }
        return isPressed
    }

    /**
     * Keeps a local draft copy of the character and forwards every edit straight to onSave, so
     * each change is saved as it happens rather than on a separate confirm step. The text and list
     * arguments pass through to CharacterEditorContent unchanged.
     */
    @Composable
    fun CharacterEditorDialog(
        character: StoryCharacter,
        name: String,
        description: String,
        appearance: String,
        genres: List<String>,
        traits: List<String>,
        tags: List<String>,
        onSave: (StoryCharacter) -> Unit,
        onDelete: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Keyed on character: when the caller passes a different StoryCharacter, the draft resets
        // to it and replaces any local edits.
        var draft by remember(character) { mutableStateOf(character) }
        CharacterEditorContent(
            draft,
            name,
            description,
            appearance,
            genres,
            traits,
            tags,
            { updated ->
                draft = updated
                // The draft is updated first so the editor shows the edit on the next frame, then
                // the caller gets the same object.
                onSave(updated)
            },
            onDelete,
            onDismiss
        )
    }

    /**
     * Centred column with a full-width primary button over a muted, centred line of text. The
     * button is always enabled and calls onDelete directly, with no confirmation here.
     */
    @Composable
    fun DeleteAccountSection(onDelete: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppPrimaryButton(
                text = stringResource(R.string.t_profile_delete_account),
                onClick = onDelete,
                enabled = true
            )
            Text(
                text = stringResource(2131886305),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = AppColors.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Lays out one CharacterCard per entry of story.characters in a lazy list with 16 dp padding
     * and spacing. Selection and highlight are matched by characterId, and a tap reports only that
     * id upward.
     */
    @Composable
    fun DreamStoryCard(
        story: DreamStory,
        selectedCharacterId: String?,
        highlightedCharacterId: String?,
        onSelectCharacter: (String) -> Unit,
        modifier: Modifier
    ) {
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // No item key is given, so items are tracked by position; reordering story.characters
            // rebinds cards by index.
            items(story.characters) { character ->
                CharacterCard(
                    character = character,
                    selected = character.characterId == selectedCharacterId,
                    highlighted = character.characterId == highlightedCharacterId,
                    onClick = { onSelectCharacter(character.characterId) }
                )
            }
        }
    }

    /**
     * One tappable row for a character: avatar on the left, text in the middle taking the
     * remaining width, and an optional check icon on the right.
     */
    @Composable
    fun CharacterCard(
        character: StoryCharacter,
        selected: Boolean,
        highlighted: Boolean,
        onClick: () -> Unit
    ) {
        val shape = RoundedCornerShape(12.0.dp)
        // Selection shows only as a coloured border; unselected cards draw the same 2 dp border in
        // Transparent.
        val borderColor = if (selected) AppColors.primary else Color.Transparent
        // Blank or whitespace-only personality text falls back to a string resource, so the second
        // line is never empty.
        val desc = character.personality.takeIf { text -> text.isNotBlank() }
            ?: stringResource(R.string.t_common_no_description)

        // clickable comes before padding, so the whole card, including its 12 dp inner margin,
        // reacts to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.04f), shape)
                .border(2.dp, borderColor, shape)
                .clickable { onClick() }
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val image = character.image
            // A null or blank image URL shows a grey circle with personIcon instead of calling
            // FaceCroppedImage.
            if (image != null && !image.isBlank()) {
                FaceCroppedImage(
                    character.image,
                    character.faceDetection,
                    Modifier.size(60.dp).clip(CircleShape)
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .background(Color.Gray.copy(alpha = 0.2f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = personIcon,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // displayName wins unless it is blank; for a displayName of " " the plain name
                    // is shown.
                    Text(
                        text = character.displayName.takeUnless { name -> name.isBlank() } ?: character.name,
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // A highlighted character gets a small pill label next to its name, on the
                    // same line.
                    if (highlighted) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(2131886344),
                            modifier = Modifier
                                .background(AppColors.primary, RoundedCornerShape(12.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                Text(
                    text = desc,
                    color = AppColors.muted,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The appearance line is formatted through a string resource, with the appearance
                // text as its argument, and is left out when that text is blank.
                if (!character.appearance.isBlank()) {
                    Text(
                        text = stringResource(2131886304, character.appearance),
                        color = AppColors.text.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The check shows only for a card that is selected and not highlighted; a card that is
            // both shows the pill and no check.
            if (!highlighted && selected) {
                Icon(
                    imageVector = selectedCheckIcon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.primary
                )
            }
        }
    }

    /**
     * Loads the story for storyId and lets the user pick a character. It then either starts the
     * story or, when the view model reports it cannot be afforded, offers to open the store. The
     * start button floats over the bottom of the character list.
     */
    @Composable
    fun StoryStartScreen(
        storyId: String,
        onBack: () -> Unit,
        onStartStory: (String, String) -> Unit,
        onOpenStore: () -> Unit,
        viewModel: StoryStartViewModel = viewModel()
    ) {
        // collectAsState recomposes the screen on every new state the view model emits.
        val uiState by viewModel.state.collectAsState()
        var showStoreDialog by remember { mutableStateOf(false) }
        // A missing dropBalance counts as 0, which is the number the not-enough-drops message then
        // shows.
        val balance = uiState.dropBalance?.balance ?: 0
        // Runs on first composition and again whenever storyId changes, not on every
        // recomposition.
        LaunchedEffect(storyId) {
            viewModel.loadStory(storyId)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
        ) {
            // Loading takes precedence: a story left over from an earlier load is hidden while
            // isLoading is true.
            if (uiState.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.primary)
                }
            } else if (uiState.story != null) {
                val story = uiState.story
                // Checked again into a local val because uiState is a delegated property, which
                // Kotlin cannot smart-cast.
                if (story != null) {
                    val selectedCharacterId = uiState.selectedCharacterId
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The section's button calls onBack on this screen.
                        DeleteAccountSection(onDelete = onBack)
                        // weight(1) gives the list all the height left below the section above it,
                        // so the list scrolls within that space.
                        DreamStoryCard(
                            story = story,
                            selectedCharacterId = selectedCharacterId,
                            highlightedCharacterId = uiState.highlightedCharacterId,
                            onSelectCharacter = viewModel::selectCharacter,
                            modifier = Modifier.weight(1.0f)
                        )
                    }
                    // Enabled only once a character is chosen. The click handler repeats the null
                    // check, so onStartStory always receives a non-null id.
                    CharacterOption(
                        enabled = selectedCharacterId != null,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .padding(bottom = 30.dp),
                        onClick = {
                            if (selectedCharacterId != null) {
                                // uiState is a delegated property, so this lambda reads the state
                                // current at click time, not the state from when it was created.
                                if (uiState.canAffordStory) {
                                    onStartStory(storyId, selectedCharacterId)
                                } else {
                                    showStoreDialog = true
                                }
                            }
                        }
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(2131886294),
                        color = AppColors.muted,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        // The empty onDismissRequest and dismissOnClickOutside = false mean only the two buttons
        // close this dialog. A back press also does nothing, because it goes through
        // onDismissRequest.
        if (showStoreDialog) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = {
                        showStoreDialog = false
                        onOpenStore()
                    }) {
                        Text(text = stringResource(R.string.t_store_open))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showStoreDialog = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_store_not_enough_drops_title)) },
                text = { Text(text = stringResource(R.string.t_store_not_enough_drops_message, balance)) },
                properties = DialogProperties(dismissOnClickOutside = false)
            )
        }
    }

    /**
     * A story card with a top row holding the visibility badge and an overflow menu. Below it are
     * the cover with view and like counts, and beside them the title, summary, category chips and
     * a play button. Tapping the card anywhere else calls onClick.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun StoryDetailContent(
        story: DreamStory,
        onClick: () -> Unit,
        onPlay: () -> Unit,
        onDelete: () -> Unit,
        modifier: Modifier
    ) {
        // Menu and dialog flags belong to each card and reset when the card leaves composition,
        // for example when it is scrolled out of a lazy list.
        var menuExpanded by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(12.dp)
        val placeholderColor = Color(0xFFF5F5F5)
        val mutedColor = Color(0xFF99939E)
        val tagTextColor = Color(0xFF78747D)
        // cardShadow is applied before the white background, so the shadow is drawn outside the
        // rounded card; clickable comes last and makes the whole card one tap target.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .cardShadow(shape)
                .background(Color.White, shape)
                .clickable { onClick() }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                VisibilityBadge(story.visibility)
                Spacer(modifier = Modifier.weight(1.0f))
                Box {
                    MenuIconButton(onClick = { menuExpanded = true }, content = moreButtonContent)
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        // Choosing delete closes the menu first and then opens the confirmation
                        // dialog, so the two popups never show together.
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.t_common_delete)) },
                            onClick = {
                                menuExpanded = false
                                showDeleteDialog = true
                            }
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                val coverImageUrl = story.coverImageUrl
                Column {
                    // A null or blank cover URL shows a fixed 80 by 106 dp grey box with
                    // imagePlaceholderIcon, so the layout keeps the same size either way.
                    if (coverImageUrl != null && !coverImageUrl.isBlank()) {
                        // The URL goes through resolveImageUrl with true before loading.
                        // ContentScale.Crop fills the 80 by 106 dp frame and cuts off whatever
                        // overflows.
                        AsyncImage(
                            model = resolveImageUrl(coverImageUrl, true),
                            contentDescription = story.title,
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(placeholderColor, RectangleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = imagePlaceholderIcon,
                                contentDescription = null,
                                tint = mutedColor
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = viewsIcon,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            // Counts print as plain integers via toString, with no grouping or
                            // abbreviation; 12500 shows as 12500.
                            Text(text = story.viewCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = likeIcon,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = story.likeCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                    }
                }
                // The 140 dp minimum height plus the weighted spacer pin the play button to the
                // bottom of the text column, even when the summary and chips are short.
                Column(
                    modifier = Modifier
                        .heightIn(min = 140.dp)
                        .weight(1.0f),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // One line without an overflow setting, so a long title is cut at the edge.
                    Text(
                        text = story.title,
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Text(text = story.summary, color = mutedColor, fontSize = 11.sp, maxLines = 2)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Each category becomes its own chip; FlowRow wraps the chips onto new
                        // lines with 4 dp gaps both ways.
                        story.category.forEach { category ->
                            Text(
                                text = category,
                                modifier = Modifier
                                    .background(placeholderColor, RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = tagTextColor,
                                fontSize = 11.sp
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(1.0f))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The play button has its own clickable, which handles the tap itself, so
                        // tapping it calls onPlay and not the card's onClick.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .background(
                                    Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                                    CircleShape
                                )
                                .clickable { onPlay() },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(2131165399),
                                contentDescription = null,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
        // Confirming closes the dialog before calling onDelete. Dismissing by back press, outside
        // tap or cancel only closes it.
        if (showDeleteDialog) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteDialog = false
                        onDelete()
                    }) {
                        Text(text = stringResource(R.string.t_common_delete))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_story_delete_title)) },
                text = { Text(text = stringResource(R.string.t_story_delete_message, story.title)) }
            )
        }
    }

    /**
     * Full-size, centred placeholder for an empty library, with an image, a title, a subtitle and
     * a gradient pill button that calls onAction.
     */
    @Composable
    fun EmptyStateContent(onAction: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(2131165353),
                contentDescription = null,
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_title),
                modifier = Modifier.padding(top = 32.dp),
                color = AppColors.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_subtitle),
                modifier = Modifier.padding(top = 12.dp),
                color = AppColors.text,
                fontSize = 14.sp
            )
            // clip comes before background and clickable, so both the gradient and the ripple
            // follow the 28 dp rounded shape; the padding after clickable keeps the whole pill
            // tappable.
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                    .clickable { onAction() }
                    .padding(horizontal = 28.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = addCircleIconValue, contentDescription = null, tint = Color.White)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.t_story_library_empty_cta),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }

    /**
     * Shows the title with a close button and fades out after 3 seconds on its own; onClose is
     * called in both cases.
     */
    @Composable
    fun DialogWithContent(title: String, onClose: () -> Unit, modifier: Modifier) {
        // Drives AnimatedVisibility; it is set to false through setState so that the fade-out
        // plays.
        val state = remember { mutableStateOf(true) }
        // Keyed on Unit, so the timer starts once, when this enters composition. Tapping close
        // does not stop it; it is cancelled only when the composable leaves composition. If the
        // caller keeps it composed, onClose is called again when the 3000 ms run out.
        LaunchedEffect(Unit) {
            delay(3000)
            setState(state, false)
            onClose()
        }
        // The modifier goes on AnimatedVisibility, so the caller's size and placement apply to the
        // fading container.
        AnimatedVisibility(
            visible = state.value,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = title, modifier = Modifier.weight(1.0f))
                IconButton(onClick = {
                    setState(state, false)
                    onClose()
                }) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        }
    }

    /**
     * Hosts the app's navigation: it owns a NavController, derives the current tab from the route,
     * keeps the caller's selected tab and route in step, and shows the bottom bar only on
     * top-level tab routes.
     */
    @Composable
    fun MainTabsScaffold(
        selectedTab: Tab,
        onTabSelected: (Tab) -> Unit,
        route: String?,
        onNavigate: () -> Unit,
        onRetry: () -> Unit,
        info: ReferralCountdownInfo?,
        showBanner: Boolean,
        onDismiss: () -> Unit,
        onRouteChanged: (String?) -> Unit
    ) {
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        // Null until the NavHost has placed its first destination.
        val currentRoute = backStackEntry?.destination?.route
        val onBackClick: () -> Unit = { navController.popBackStack() }
        // Only these five routes count as tabs; any other route, or a null route, hides the bottom
        // bar.
        val isTabRoute = listOf("home", "stories", "create", "store", "profile").contains(currentRoute)
        // Example: route "store" gives Tab.Store, while a route such as "story/42", or null, keeps
        // whatever the caller passed as selectedTab.
        val currentTab = when (currentRoute) {
            "stories" -> Tab.Stories
            "create" -> Tab.Create
            "profile" -> Tab.Profile
            "home" -> Tab.Home
            "store" -> Tab.Store
            else -> selectedTab
        }
        // Reports tab changes that come from navigation itself, such as a back press from stories
        // to home, so the caller's selected tab follows the back stack. When the caller already
        // holds that tab, nothing is sent.
        LaunchedEffect(currentTab) {
            if (currentTab != selectedTab) {
                onTabSelected(currentTab)
            }
        }
        // Navigates once per distinct route value. Setting the same value again does nothing until
        // it changes. onNavigate runs after navigate, which waits for the NavHost to set its graph
        // (navigate throws before that).
        val graphSet = backStackEntry != null
        LaunchedEffect(route, graphSet) {
            if (route != null && graphSet) {
                navController.navigate(route)
                onNavigate()
            }
        }
        // Also fires with null before the first destination is set.
        LaunchedEffect(currentRoute) {
            onRouteChanged(currentRoute)
        }
        // Zero content insets, so the Scaffold adds no system-bar padding of its own; the bottom
        // bar adds navigation-bar padding itself.
        Scaffold(
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            bottomBar = {
                if (isTabRoute) {
                    // The bar receives the route-derived tab, not selectedTab. A tap tells the
                    // caller first, then navigates with navigateToTab to the route that
                    // Routes.tabRoute gives for that tab.
                    BottomNavBar(selectedTab = currentTab, onTabSelected = { tab ->
                        onTabSelected(tab)
                        navController.navigateToTab(Routes.tabRoute(tab))
                    })
                }
            },
            content = { scaffoldPadding ->
                AppNavHost(
                    navController,
                    onTabSelected,
                    onBackClick,
                    onRetry,
                    info,
                    currentRoute,
                    showBanner,
                    onDismiss,
                    Modifier.padding(scaffoldPadding)
                )
            }
        )
    }

    /**
     * Draws the five tabs in a fixed order (home, stories, create, store, profile) as equal-width
     * items in one row. The row does not change the selection itself; it only forwards taps.
     */
    @Composable
    fun BottomNavBar(selectedTab: Tab, onTabSelected: (Tab) -> Unit) {
        val tabs = listOf(
            TabEntry(Tab.Home, R.string.tab_home, TabIconRes(R.drawable.ic_tab_nav_home_custom)),
            TabEntry(Tab.Stories, R.string.tab_stories, TabIconRes(R.drawable.ic_tab_nav_stories_book_sepia)),
            TabEntry(Tab.Create, R.string.tab_create, TabIconRes(R.drawable.ic_tab_nav_create_swirl)),
            TabEntry(Tab.Store, R.string.tab_store, TabIconRes(R.drawable.ic_tab_nav_store_custom)),
            TabEntry(Tab.Profile, R.string.tab_profile, TabIconRes(R.drawable.ic_tab_nav_profile_user)),
        )

        // The card background comes before navigationBarsPadding, so the bar's colour extends
        // under the system navigation bar while the items sit above it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.card, RectangleShape)
                .padding(horizontal = 8.dp)
                .padding(top = 10.dp)
                .navigationBarsPadding()
        ) {
            // Each tab's label is looked up with stringResource and its icon drawn at 24 dp; an
            // item counts as selected when its tab equals selectedTab.
            tabs.forEach { spec ->
                TabItem(
                    label = stringResource(spec.labelRes),
                    icon = spec.icon,
                    size = 24.dp,
                    selected = selectedTab == spec.tab,
                    onClick = { onTabSelected(spec.tab) }
                )
            }
        }
    }

    /**
     * One bottom-bar item with the icon over the label; weight(1) in the parent row gives every
     * item the same width.
     */
    @Composable
    fun RowScope.TabItem(
        label: String,
        icon: TabIconRes,
        size: Dp,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        val labelStyle = MaterialTheme.typography.labelSmall.copy(
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
        // The same source goes to clickable and to rememberBooleanState, so the press being
        // tracked is this item's own.
        val interactionSource = remember { MutableInteractionSource() }
        // Alpha is 0.5 while a press is held and 1.0 otherwise; this takes the place of the
        // ripple, which is turned off with indication = null.
        val alpha = if (rememberBooleanState(interactionSource).value) 0.5f else 1.0f

        // graphicsLayer comes after clickable, so the fade applies to the icon and label drawn
        // inside.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
                .graphicsLayer { this.alpha = alpha },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TabIcon(icon = icon, size = size, selected = selected)
            Text(
                text = label,
                color = if (!selected) AppColors.muted else AppColors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = labelStyle
            )
        }
    }

    /**
     * Shows the user's stories with search, a sort menu, a create button and per-story delete, and
     * opens the create and delete dialogs over the list. Most actions go to the
     * DreamStoryViewModel.
     */
    @Composable
    fun StoryLibraryScreen(onOpenStory: (DreamStory) -> Unit, viewModel: DreamStoryViewModel = viewModel()) {
        val uiState by viewModel.uiState.collectAsState()
        val listState = rememberLazyListState()
        val context = LocalContext.current
        // The search text and the sort choice survive configuration changes through
        // rememberSaveable; showSortMenu does not.
        var searchQuery by rememberSaveable { mutableStateOf("") }
        var showSortMenu by remember { mutableStateOf(false) }
        // Starts with the first entry of StorySortOrder, which the sort below maps to view count,
        // highest first.
        var sortOrder by rememberSaveable { mutableStateOf(StorySortOrder.entries.first()) }
        // Saved across recreation, while storyToDelete uses plain remember and is null again after
        // recreation.
        val showCreateDialog = rememberSaveable { mutableStateOf(false) }
        val storyToDelete = remember { mutableStateOf<DreamStory?>(null) }
        // True while any create, generate, save or delete step runs; neither dialog can be
        // dismissed while it holds.
        val isBusy = uiState.isCreating || uiState.isGenerating || uiState.isSaving || uiState.isDeleting
        // startNewStory is called before the flag is set, so the view model has been told to start
        // a new story before CreateStoryDialog composes.
        val onCreateStory: () -> Unit = {
            viewModel.startNewStory()
            showCreateDialog.value = true
        }
        // Runs once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) {
            viewModel.loadMyStories()
        }
        val stories = uiState.myStories
        // Search matches title, summary, categories and tags; the result is then ordered by the chosen sort.
        val filteredStories = remember(stories, searchQuery, sortOrder) {
            // Example: "  Dragon " becomes "dragon" and matches a title "The Dragon Egg" or a tag
            // "dragons". Locale.ROOT keeps the lowercasing independent of the device language.
            val query = searchQuery.trim().lowercase(Locale.ROOT)
            // A blank query keeps every story, so the sort still applies to the full list.
            val matching = if (query.isBlank()) {
                uiState.myStories
            } else {
                uiState.myStories.filter { story ->
                    story.title.lowercase(Locale.ROOT).contains(query) ||
                        story.summary.lowercase(Locale.ROOT).contains(query) ||
                        story.category.any { it.lowercase(Locale.ROOT).contains(query) } ||
                        story.tags.any { it.lowercase(Locale.ROOT).contains(query) }
                }
            }
            // Chosen by ordinal, so reordering StorySortOrder changes which sort each entry gives,
            // and an ordinal above 2 throws during composition. Kotlin's sortedWith is stable, so
            // ties keep the stories' original order.
            when (sortOrder.ordinal) {
                0 -> matching.sortedWith(compareByDescending { it.viewCount })
                1 -> matching.sortedWith(compareByDescending { it.likeCount })
                // compareBy on the raw title uses case-sensitive code-point order: "Zebra" comes
                // before "apple" because uppercase letters sort first.
                2 -> matching.sortedWith(compareBy { it.title })
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Only the top system-bar inset is applied, so the list runs down to the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(libraryBackgroundBrush())
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                ScreenHeader(title = stringResource(R.string.t_story_library_title)) {
                    Box {
                        IconButton(onClick = { showSortMenu = true }) {
                            Icon(imageVector = historyIconValue, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = showSortMenu,
                            onDismissRequest = { showSortMenu = false }
                        ) {
                            // One item per StorySortOrder entry, labelled with the enum name as
                            // written in code rather than a string resource; picking one also
                            // closes the menu.
                            StorySortOrder.entries.forEach { order ->
                                DropdownMenuItem(
                                    text = { Text(text = order.name) },
                                    onClick = {
                                        sortOrder = order
                                        showSortMenu = false
                                    }
                                )
                            }
                        }
                    }
                }
                // Every keystroke updates searchQuery, which is a key of the remember above, so
                // the filter and sort rerun.
                SearchField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    placeholder = stringResource(2131887118)
                )
                // The top create button appears only once stories exist; with none,
                // EmptyStateContent offers its own button.
                if (stories.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 12.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(accentButtonBrush())
                            .clickable { onCreateStory() }
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = addCircleIconValue, contentDescription = null, tint = Color.White)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(2131887115),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // These checks use the unfiltered list, so a search that matches nothing shows an
                // empty list rather than the empty state. The spinner shows only while nothing is
                // loaded yet, so a reload keeps the old list visible.
                if (uiState.isLoading && stories.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.primary)
                    }
                } else if (stories.isEmpty()) {
                    EmptyStateContent(onAction = { onCreateStory() })
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // No item key, so items follow their position in filteredStories. A card's
                        // delete confirmation hands the story to storyToDelete, which then opens
                        // DeleteStoryDialog as a second step.
                        items(filteredStories) { story ->
                            StoryDetailContent(
                                story = story,
                                onClick = { onOpenStory(story) },
                                onPlay = { viewModel.playStory(context, story) },
                                onDelete = { storyToDelete.value = story },
                                modifier = Modifier.padding(horizontal = 16.dp)
                            )
                        }
                    }
                }
            }
            if (showCreateDialog.value) {
                // Closing by back press or outside tap first calls cancelNewStory, then hides the
                // dialog. While isBusy is true, the DialogProperties flags block those gestures
                // and the check in onDismissRequest ignores any other dismiss call.
                // usePlatformDefaultWidth = false lets the content set its own width.
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            viewModel.cancelNewStory()
                            showCreateDialog.value = false
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    // CreateStoryDialog receives the flag's state object itself, so it can close
                    // the dialog on its own.
                    CreateStoryDialog(viewModel, showCreateDialog)
                }
            }
            // Open while storyToDelete holds a story; DeleteStoryDialog receives the state object
            // and can clear it.
            if (storyToDelete.value != null) {
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            storyToDelete.value = null
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    DeleteStoryDialog(viewModel, storyToDelete)
                }
            }
        }
    }

    // Stretches the content when pulled upwards and moves it with damping when pulled downwards.
    @Composable
    fun SlidingIndicator(
        offset: Float,
        height: Dp,
        modifier: Modifier,
        content: @Composable BoxScope.() -> Unit
    ) {
        val density = LocalDensity.current
        val heightPx = with(density) { height.toPx() }
        // Pull is positive when offset is negative, that is, when the content is dragged upwards.
        val pull = -offset
        // Example: an offset of -40 px gives pull 40 and a shift of -40 px, a full move; an offset
        // of 40 px gives pull -40 and a shift of 12 px, damped to 30%.
        val shift = if (pull > 0.0f) offset else offset * 0.3f
        // Example at density 2 with a height of 100 dp: heightPx is 200, so an offset of -40 px
        // asks for 240 px, or 120 dp; a zero or positive offset asks for the base 200 px.
        val stretchedHeight = with(density) { (if (pull > 0.0f) heightPx + pull else heightPx).toDp() }
        val shiftDp = with(density) { shift.toDp() }
        // The outer box keeps the fixed height the caller gives; only the inner box changes its
        // size and position.
        Box(
            modifier = modifier
                .height(height)
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(stretchedHeight)
                    .offset(y = shiftDp)
            ) {
                content()
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. Uri.parse does not validate the
     * string, and if no app can handle the result, startActivity throws ActivityNotFoundException,
     * which is not caught here.
     */
    fun openUrl(context: android.content.Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    /**
     * A settings-style row: an icon and a label, then on the right an optional value, an optional
     * trailing icon and an optional chevron, in that order.
     */
    @Composable
    fun StoryInfoRow(
        icon: ImageVector,
        label: String,
        iconTint: Color,
        showChevron: Boolean,
        onClick: (() -> Unit)?,
        iconSize: Dp,
        labelColor: Color = AppColors.text,
        value: String? = null,
        valueFontSize: TextUnit = 14.sp,
        trailingIcon: ImageVector? = null
    ) {
        // clickable is disabled when onClick is null, so such rows show no ripple and ignore taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onClick != null) { onClick?.invoke() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = iconTint)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = label, color = labelColor, style = MaterialTheme.typography.bodyMedium)
            // The weighted spacer pushes the value, the trailing icon and the chevron to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1.0f))
            // The value stays on one line, ellipsized, in the muted colour and at valueFontSize,
            // 14 sp by default.
            if (value != null) {
                Text(
                    text = value,
                    color = AppColors.muted,
                    fontSize = valueFontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (trailingIcon != null) {
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    imageVector = trailingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.muted
                )
            }
            if (showChevron) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = chevronRightIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.muted
                )
            }
        }
    }

    /**
     * Account settings screen. It derives an account summary and the sign-in method, passes shared
     * dialog flags and helpers to AccountSettingsContent, and draws a copied toast plus six
     * dialogs driven by flags: debug, sign out, delete account, feedback, report and contact.
     */
    @Composable
    fun AuthScreen(
        onClose: () -> Unit,
        onLoggedOut: () -> Unit,
        viewModel: AuthViewModel = viewModel()
    ) {
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        val scope = rememberCoroutineScope()
        // Each dialog has its own flag. Several go to AccountSettingsContent, which receives the
        // same MutableState objects, so a change it makes to one opens the matching dialog below.
        val showSignOutDialog = remember { mutableStateOf(false) }
        val showDeleteAccountDialog = remember { mutableStateOf(false) }
        val showContactDialog = remember { mutableStateOf(false) }
        val showFeedbackDialog = remember { mutableStateOf(false) }
        val showReportDialog = remember { mutableStateOf(false) }
        val feedbackText = remember { mutableStateOf("") }
        val reportText = remember { mutableStateOf("") }
        val feedbackDraftLoaded = remember { mutableStateOf(false) }
        val showCopiedToast = remember { mutableStateOf(false) }
        val versionTapCount = remember { mutableStateOf(0) }
        val showDebugDialog = remember { mutableStateOf(false) }
        val launchCountText = remember { mutableStateOf("") }
        // Read once with remember and no key: if the signed-in user changes while this screen
        // stays composed, accountInfo keeps the old user.
        val accountInfo = remember {
            val user = AuthSession.instance.currentUser
            if (user == null) {
                null
            } else {
                // Provider ids that are null or blank are dropped before being stored.
                val providerIds = user.providerData
                    .mapNotNull { it.providerId }
                    .filter { !it.isBlank() }
                AccountInfo(user.uid, providerIds, user.isAnonymous)
            }
        }
        // Anonymous wins over any provider, then google.com, apple.com and password are checked in
        // that order. Example: providers ["password", "google.com"] give the google.com string. No
        // user, or none of these providers, gives the last string.
        val signInMethod = when {
            accountInfo != null && accountInfo.isAnonymous -> stringResource(2131886177)
            accountInfo != null && accountInfo.providerIds.contains("google.com") -> stringResource(2131886176)
            accountInfo != null && accountInfo.providerIds.contains("apple.com") -> stringResource(2131886174)
            accountInfo != null && accountInfo.providerIds.contains("password") -> stringResource(2131886175)
            else -> stringResource(2131886173)
        }
        // The flag limits the reset of feedbackText to at most once for this screen instance.
        LaunchedEffect(Unit) {
            if (!feedbackDraftLoaded.value) {
                feedbackText.value = ""
                feedbackDraftLoaded.value = true
            }
        }
        val uid = accountInfo?.uid
        val horizontalPadding = 18.dp
        // Gradient background behind a Scaffold whose container colour is Transparent, so the
        // gradient shows through.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
        ) {
            // The top bar is only a close button that calls onClose.
            Scaffold(
                topBar = {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                },
                containerColor = Color.Transparent,
                content = { innerPadding ->
                    AccountSettingsContent(
                        accountInfo,
                        signInMethod,
                        horizontalPadding,
                        context,
                        uid,
                        clipboardManager,
                        scope,
                        versionTapCount,
                        showDebugDialog,
                        showCopiedToast,
                        showContactDialog,
                        showSignOutDialog,
                        showDeleteAccountDialog,
                        Modifier.padding(innerPadding)
                    )
                }
            )
            // Drawn last in the Box, so it sits above the Scaffold, 60 dp from the top; nothing in
            // this composable sets the flag back to false.
            if (showCopiedToast.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 60.dp)
                        .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(
                        text = stringResource(2131886360),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        // AlertDialogs open in their own windows, so their position after the Box has no effect on
        // layout. The ok button here only closes the dialog without applying the count.
        if (showDebugDialog.value) {
            AlertDialog(
                onDismissRequest = { showDebugDialog.value = false },
                confirmButton = {
                    // A count that is not a whole number of 0 or more changes nothing and keeps
                    // the dialog open.
                    TextButton(onClick = {
                        val count = launchCountText.value.trim().toIntOrNull()
                        if (count != null && count >= 0) {
                            ReviewPromptManager.setLaunchCount(count)
                            showDebugDialog.value = false
                        }
                    }) {
                        Text(text = stringResource(R.string.debug_apply))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDebugDialog.value = false }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                text = {
                    Column {
                        Text(text = stringResource(R.string.t_profile_debug_info))
                        // launchCountText is remembered outside the dialog, so text typed earlier
                        // is still there when the dialog reopens.
                        OutlinedTextField(
                            value = launchCountText.value,
                            onValueChange = { launchCountText.value = it },
                            label = { Text(text = stringResource(R.string.debug_review_launch_count)) },
                            singleLine = true
                        )
                    }
                }
            )
        }
        // Confirm closes the dialog, signs out through the view model, and only then calls onClose
        // and onLoggedOut, in that order.
        if (showSignOutDialog.value) {
            AlertDialog(
                onDismissRequest = { showSignOutDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showSignOutDialog.value = false
                        viewModel.signOut()
                        onClose()
                        onLoggedOut()
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showSignOutDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_sign_out_title)) },
                text = { Text(text = stringResource(R.string.t_profile_sign_out_message)) }
            )
        }
        if (showDeleteAccountDialog.value) {
            AlertDialog(
                onDismissRequest = { showDeleteAccountDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteAccountDialog.value = false
                        scope.launch {
                            // Runs in the screen's coroutine scope. onClose and onLoggedOut are
                            // called only after deleteAccount returns, and not at all if it
                            // throws; the scope is cancelled if the screen leaves composition
                            // first.
                            viewModel.deleteAccount()
                            onClose()
                            onLoggedOut()
                        }
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteAccountDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_delete_account_title)) },
                text = { Text(text = stringResource(R.string.t_profile_delete_account_message)) }
            )
        }
        // Confirm starts sendFeedback in a coroutine and closes at once without waiting for it.
        // feedbackText is not cleared, so reopening shows the last text.
        if (showFeedbackDialog.value) {
            AlertDialog(
                onDismissRequest = { showFeedbackDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch { viewModel.sendFeedback(feedbackText.value) }
                        showFeedbackDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showFeedbackDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_feedback_title)) },
                text = {
                    OutlinedTextField(
                        value = feedbackText.value,
                        onValueChange = { feedbackText.value = it }
                    )
                }
            )
        }
        // Confirm clears reportText and closes the dialog.
        if (showReportDialog.value) {
            AlertDialog(
                onDismissRequest = { showReportDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        reportText.value = ""
                        showReportDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showReportDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_report_title)) },
                text = {
                    OutlinedTextField(
                        value = reportText.value,
                        onValueChange = { reportText.value = it }
                    )
                }
            )
        }
        // This is the only place that opens the feedback and report dialogs, since those two flags
        // are passed nowhere else; it closes itself before opening either one.
        if (showContactDialog.value) {
            AlertDialog(
                onDismissRequest = { showContactDialog.value = false },
                confirmButton = {
                    TextButton(onClick = { showContactDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_contact_title)) },
                text = {
                    Column {
                        TextButton(onClick = {
                            showContactDialog.value = false
                            showFeedbackDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_feedback_title))
                        }
                        // The report text is cleared before the report dialog opens, so each
                        // report starts empty.
                        TextButton(onClick = {
                            showContactDialog.value = false
                            reportText.value = ""
                            showReportDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_report_title))
                        }
                    }
                }
            )
        }
    }

    /**
     * Writes the value into the given state; DialogWithContent uses it to hide itself.
     */
    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * A section with an uppercase, muted title over a white rounded card that holds the content,
     * spaced 8 dp apart.
     */
    @Composable
    fun SectionTitle(text: String, content: @Composable () -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Uppercasing with Locale.ROOT keeps titles the same in every device language; under a
            // Turkish locale, "title" would otherwise become "TİTLE".
            Text(
                text = text.uppercase(Locale.ROOT),
                color = AppColors.muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(vertical = 4.dp)
            ) {
                content()
            }
        }
    }

    /**
     * Pill-shaped start button. When disabled it turns a flat translucent grey, dims its icon and
     * label, and ignores taps.
     */
    @Composable
    fun CharacterOption(
        enabled: Boolean,
        modifier: Modifier,
        onClick: () -> Unit
    ) {
        // The disabled brush repeats one colour, which draws as a flat fill.
        val brush = if (enabled) {
            Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))
        } else {
            Brush.linearGradient(listOf(Color.Gray.copy(alpha = 0.3f), Color.Gray.copy(alpha = 0.3f)))
        }
        // graphicsLayer is the last modifier, so this alpha dims only the icon and label, not the
        // background.
        val alpha = if (enabled) 1.0f else 0.7f
        // RoundedCornerShape(50) means 50 percent corners, which gives fully rounded ends at any
        // height.
        val shape = RoundedCornerShape(50)
        Box(
            modifier = modifier
                .clip(shape)
                .background(brush)
                .shadow(elevation = 8.dp, shape = shape, clip = false)
                .clickable(enabled = enabled) { onClick() }
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .graphicsLayer { this.alpha = alpha }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(2131165396),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(2131886343),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.heading
                )
            }
        }
    }

    /**
     * Draws a tab's drawable at the given size, recoloured as a whole: primary colour when
     * selected, muted otherwise.
     */
    @Composable
    fun TabIcon(
        icon: TabIconRes,
        size: Dp,
        selected: Boolean
    ) {
        // ColorFilter.tint keeps the drawable's alpha but replaces every colour with this one, so
        // a multi-coloured icon becomes a single-colour shape.
        val tint = if (selected) AppColors.primary else AppColors.muted
        Image(
            painter = painterResource(id = icon.resId),
            contentDescription = null,
            modifier = Modifier.size(size),
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
