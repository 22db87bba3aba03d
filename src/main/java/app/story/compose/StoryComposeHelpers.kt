/*
 * The small helpers StoryComposeUtils calls from packages the sources do not have (arrows,
 * buttons, common, components, effects, images, metrics, tabs, visibility), written from its calls.
 */
package app.story.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.story3.EditCharacterScreen
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.StoryVisibility
import tabs.Tab
import theme.AppColors

/** One bottom-bar tab: the tab, its label and its icon. */
data class TabEntry(val tab: Tab, val labelRes: Int, val icon: TabIconRes)

/** A tab's drawable. */
data class TabIconRes(val resId: Int)

/**
 * Each getter returns the Material icon on every access. The auto-mirrored arrow flips in
 * right-to-left layouts.
 */
val chevronRightIcon: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
val personIcon: ImageVector get() = Icons.Filled.Person
val selectedCheckIcon: ImageVector get() = Icons.Filled.CheckCircle
val imagePlaceholderIcon: ImageVector get() = Icons.Filled.Image
val viewsIcon: ImageVector get() = Icons.Filled.Visibility
val likeIcon: ImageVector get() = Icons.Filled.Favorite

/**
 * A single composable lambda held at top level. The null content description leaves the icon
 * unlabelled for accessibility services.
 */
val moreButtonContent: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null) }

/**
 * A new brush is built on each call. With linearGradient's default start and end, the colours run
 * diagonally from the top-left corner to the bottom-right.
 */
fun accentButtonBrush(): Brush = Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))

/**
 * A vertical gradient with the top colour at the top edge.
 */
fun libraryBackgroundBrush(): Brush = Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom))

/**
 * A 4dp shadow outlined by the given shape. Passing the same shape as the card's background keeps
 * the shadow matching its corners.
 */
fun Modifier.cardShadow(shape: Shape): Modifier = shadow(4.dp, shape)

@Composable
fun AppPrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean) {
    // When enabled is false, the button ignores clicks and draws in its disabled colours.
    Button(onClick = onClick, enabled = enabled) { Text(text = text) }
}

@Composable
fun MenuIconButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    IconButton(onClick = onClick, content = content)
}

@Composable
fun SearchField(value: String, onValueChange: (String) -> Unit, placeholder: String) {
    // Fills the width minus 20dp on each side. The placeholder shows only while value is empty.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        placeholder = { Text(text = placeholder) },
        singleLine = true
    )
}

/** The screen's title with its actions at the end. */
@Composable
fun ScreenHeader(title: String, actions: @Composable RowScope.() -> Unit) {
    // The title's weight of 1 takes all the width left after the actions, which pushes them to the
    // end. A long title wraps instead of overlapping them.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = AppColors.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        actions()
    }
}

@Composable
fun VisibilityBadge(visibility: StoryVisibility) {
    // Shows the enum's rawValue as it is, without a string resource.
    Text(
        text = visibility.rawValue,
        color = AppColors.primary,
        fontSize = 11.sp
    )
}

/** The story's character editor; name and description are the story's title and summary. */
@Composable
fun CharacterEditorContent(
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
    // Arguments are passed by position, so their order must follow EditCharacterScreen's
    // parameters. appearance and traits are not passed on, the second argument is null and the
    // seventh is an empty list.
    EditCharacterScreen(character, null, name, description, genres, tags, emptyList(), onDelete, onDismiss, onSave)
}
