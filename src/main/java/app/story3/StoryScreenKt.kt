/*
 * Builds the story creation and editing screen in Jetpack Compose. StoryScreen collects the view
 * model's CreationUiState and keeps dialog and sheet flags in local state. It passes that state,
 * with callbacks, down to section composables: the cover image panel, visibility and password
 * settings, the cast list and the initial scene form. User actions come back either as view model
 * calls or as flag changes, which open the sheets and dialogs composed after the main column. A
 * cover image goes through permission, then the content picker, then the crop activity, then an
 * upload coroutine. followStory and loadStory keep the edited story's Firestore snapshot listener
 * in one shared MutableState, and each removes the old registration before attaching a new one.
 */
package app.story3

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.character.normalizeImageUrl
import com.yalantis.ucrop.UCrop
import com.obneren.mimel.R
import android.app.Activity
import app.story2.UserSession
import app.theme.AppColors
import coil.compose.AsyncImage
import app.dream.CollectionName
import com.obneren.mimel.core.models.domain.DreamStory
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.launch

/**
 * Shared palette values used by several composables below. secondaryColor, for example, tints the
 * edit icon, the romanceable role, the selected visibility segment, the switch track and the
 * generate button, so changing it recolors all of them.
 */
val secondaryColor = Color(0xFFE8549E)
val warningColor = Color(0xFFAB66ED)
val borderColor = Color(0xFFEDD9FF)
val cardColor = Color(0xFFFCFCFF)
val outlineColor = Color(0xFFFCFAFF)
val highlightColor = Color(0xFFFAF7FF)
val chipColor = Color(0xFFF8F8F8)
/**
 * Black at 5% alpha, passed as both the ambient and the spot color of the 16dp card shadows in
 * CharacterList, SeparatorCard and VisibilityPicker.
 */
val shadowColor = Color.Black.copy(alpha = 0.05f)

/**
 * Draws one cast row: an avatar or initial, the name, a detail line, the role label and an edit
 * button. onClick is attached only to the trailing edit icon, not to the whole row.
 */
@Composable
fun CharacterCard(
    character: StoryCharacter,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    val displayName = character.displayName
    // A blank displayName, meaning empty or only whitespace, falls back to character.name. For
    // example, displayName " " with name "Mina" shows "Mina".
    val nameFront = if (displayName.isBlank()) character.name else displayName

    // Collects the age when it is non-blank, then the gender label. Unknown maps to an empty
    // string and is filtered out. Blank age with Unknown gender gives an empty list, so no
    // subtitle line is drawn.
    val details = buildList {
        if (character.age.isNotBlank()) {
            add(character.age)
        }
        val genderLabel = when (character.gender) {
            // The when is used as a value, so every CharacterGender constant needs a branch; a new
            // constant will not compile until one is added here.
            CharacterGender.Male -> stringResource(2131886276)
            CharacterGender.Female -> stringResource(2131886274)
            CharacterGender.Other -> stringResource(2131886277)
            CharacterGender.Unknown -> ""
        }
        if (genderLabel.isNotBlank()) {
            add(genderLabel)
        }
    }
    // Joins the details with the katakana middle dot. Age "24" and Female give "24・" followed by
    // the Female label; a single entry gets no separator.
    val subContainerSubText = details.joinToString("\u30fb")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(chipColor, RoundedCornerShape(12.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is used only when image is non-null and non-blank. Otherwise a tinted 60dp
        // circle shows the first character of nameFront, or nothing when nameFront is empty.
        if (!character.image.isNullOrBlank()) {
            UserAvatarView(
                imagePath = character.image,
                faceDetection = character.faceDetection,
                modifier = Modifier.size(60.dp)
            )
        } else {
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .background(secondaryColor.copy(alpha = 0.2f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = nameFront.firstOrNull()?.toString() ?: "",
                    color = secondaryColor,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
        // weight(1f) gives the text column all width left after the avatar and the edit icon, so
        // long names are ellipsized rather than pushing the icon off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = nameFront,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
            if (subContainerSubText.isNotBlank()) {
                Text(
                    text = subContainerSubText,
                    color = AppColors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            RoleLabel(role = character.role)
        }
        TintedIcon(Icons.Filled.Edit, secondaryColor, onClick)
    }
}

/**
 * A 32dp grey circular button holding a 16dp tinted icon. clip comes before background and
 * clickable, so both the fill and the touch ripple are circular.
 */
@Composable
fun TintedIcon(icon: ImageVector, tint: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color(0xFFEEEEEE))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
    }
}

/**
 * Only Romanceable gets secondaryColor and the heart icon. Supporting and Villain share the
 * primary color and the person icon, but each role has its own text resource.
 */
@Composable
fun RoleLabel(role: CharacterRole) {
    val isRomanceable = role == CharacterRole.Romanceable
    val color = if (isRomanceable) secondaryColor else AppColors.primary
    val icon = if (isRomanceable) Icons.Filled.Favorite else Icons.Filled.Person
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(12.dp), tint = color)
        // The when is used as a value, so adding a CharacterRole constant needs a new branch here.
        val text = when (role) {
            CharacterRole.Romanceable -> stringResource(2131886299)
            CharacterRole.Supporting -> stringResource(2131886300)
            CharacterRole.Villain -> stringResource(2131886393)
        }
        Text(text = text, color = color, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Draws the add-character bar: 46dp tall, with the app gradient and a white plus badge. The whole
 * bar calls onAdd. CharacterList composes it in every state, whether or not the cast is empty.
 */
@Composable
fun EmptyStatePlaceholder(onAdd: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
            .clickable { onAdd() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(Color.White.copy(alpha = 0.95f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.gradientStart
                )
            }
            Text(
                text = stringResource(2131886214),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

/**
 * Lays out the cast section: a header with the title and count, an optional chip on the right,
 * then a white card holding a spinner, an empty hint or one CharacterCard per character, followed
 * by the add bar.
 */
@Composable
fun CharacterList(
    state: CreationUiState,
    onAdd: () -> Unit,
    onEdit: (StoryCharacter) -> Unit,
    onRemove: (StoryCharacter) -> Unit,
    onRemoveAll: () -> Unit
) {
    val characters = state.characters
    // An empty cast uses a plain resource. Otherwise the size is formatted into resource
    // 2131887578, so three characters pass 3.
    val countLabel = if (characters.isEmpty()) {
        stringResource(2131887582)
    } else {
        stringResource(2131887578, characters.size)
    }
    val shape = RoundedCornerShape(12.dp)

    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = stringResource(2131886410),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                Text(text = countLabel, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // The chip appears only with two or more characters. With exactly one it is hidden,
            // and onRemoveAll cannot be triggered from here.
            if (characters.size > 1) {
                CastActionChip(onRemoveAll)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
                .background(Color.White, shape)
                .border(1.dp, borderColor, shape)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Loading takes precedence. While isLoadingCharacters is true, the spinner replaces
            // the cards even when characters is already non-empty.
            if (state.isLoadingCharacters) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = secondaryColor)
                }
            } else if (characters.isEmpty()) {
                Text(
                    text = stringResource(2131886445),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                // Each card's edit icon calls onEdit with that character. StoryScreen uses this to
                // open the edit sheet.
                for (character in characters) {
                    CharacterCard(
                        character = character,
                        onClick = { onEdit(character) },
                        onLongClick = { onRemove(character) }
                    )
                }
            }
            // Sits outside the if/else chain, so the add bar is shown during loading, for an empty
            // cast and under a filled list alike.
            EmptyStatePlaceholder(onAdd)
        }
    }
}

/**
 * Declared on RowScope so that weight(1f) is available. Every chip in a row gets an equal share:
 * four chips take a quarter each, two take half. A disabled chip is drawn at 50% alpha and
 * clickable(enabled) ignores its taps. selected switches the icon and text to the accent color
 * over a 12% accent fill.
 */
@Composable
fun RowScope.ChipButton(
    icon: ImageVector,
    text: String,
    enabled: Boolean,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    val contentColor = if (selected) AppColors.accent else secondaryColor
    val containerColor = if (selected) AppColors.accent.copy(alpha = 0.12f) else outlineColor
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(containerColor)
            .alpha(if (enabled) 1.0f else 0.5f)
            .clickable(enabled = enabled) { onClick() }
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = contentColor)
        Text(
            text = text,
            color = contentColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Draws a field heading and, when required is true, an accent-colored asterisk after it.
 */
@Composable
fun RequiredFieldLabel(text: String, required: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
        )
        if (required) {
            Text(
                text = "*",
                color = AppColors.accent,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

/**
 * A full-width action button. When enabled it has a warning-to-secondary gradient; when disabled
 * it uses a flat grey brush, with the same color at both stops, and clickable ignores taps.
 * loading swaps the sparkle icon for a 16dp spinner but does not disable the button itself, so
 * callers must also pass enabled = false.
 */
@Composable
fun OptionToggle(text: String, enabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    val brush = if (enabled) {
        Brush.linearGradient(listOf(warningColor, secondaryColor))
    } else {
        Brush.linearGradient(listOf(Color(0xFFBDBDBD), Color(0xFFBDBDBD)))
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(brush)
            .clickable(enabled = enabled) { onClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Icon(
                    imageVector = Icons.Filled.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
            Text(
                text = text,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}

/**
 * The initial scene section: the scene text field, a generate button, a hint when generating is
 * not allowed, an error line and an inline preview once scene data exists.
 */
@Composable
fun StoryEditorForm(
    state: CreationUiState,
    onTitle: (String) -> Unit,
    onSummary: () -> Unit,
    onSave: () -> Unit
) {
    // Generating needs a non-blank title, a non-blank summary and at least one character. With a
    // title and summary but an empty cast, the button is disabled and the hint below is shown.
    val canGenerate = state.title.isNotBlank() && state.summary.isNotBlank() && state.characters.isNotEmpty()
    // The branches are checked in order. While a generation runs, the in-progress label wins even
    // if earlier scene data exists. With no data the first-time label is used; otherwise the third
    // label is used.
    val buttonLabel = when {
        state.isGeneratingInitialScene -> stringResource(2131887568)
        state.initialSceneData == null -> stringResource(2131887565)
        else -> stringResource(2131886859)
    }
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        RequiredFieldLabel(stringResource(2131886864), true)
        // Shows state.initialSceneText and reports edits through onTitle; StoryScreen wires
        // onTitle to viewModel.setSceneDescription. The same resource is used for the heading
        // above and the placeholder. The field is multi-line with a minimum height of 96dp.
        TextFieldWithLabel(state.initialSceneText, onTitle, stringResource(2131886864), 96.dp, false)
        OptionToggle(
            text = buttonLabel,
            enabled = canGenerate && !state.isGeneratingInitialScene,
            loading = state.isGeneratingInitialScene,
            onClick = onSummary
        )
        if (!canGenerate) {
            Text(
                text = stringResource(2131886455),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Resolved only when non-null, so stringResource never receives a null id.
        val sceneMessageRes = state.initialSceneErrorResId
        if (sceneMessageRes != null) {
            Text(
                text = stringResource(sceneMessageRes),
                color = AppColors.accent,
                style = MaterialTheme.typography.bodySmall
            )
        }
        val scene = state.initialSceneData
        // The inline preview gets a null view model and forwards onSave. In StoryScreen, onSave
        // opens the full-width preview dialog.
        if (scene != null) {
            InitialScenePreview(scene, null, onSave)
        }
    }
}

/**
 * A single-line password-style field on a bordered white box, at least 48dp tall. Text is masked
 * with PasswordVisualTransformation unless revealed is true. The eye icon calls onToggleReveal;
 * while revealed it shows VisibilityOff.
 */
@Composable
fun StyledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    revealed: Boolean,
    onToggleReveal: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(Color.White, shape)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.textPrimary, fontSize = 15.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            maxLines = 1,
            visualTransformation = if (revealed) VisualTransformation.None else PasswordVisualTransformation(),
            cursorBrush = SolidColor(AppColors.textPrimary),
            decorationBox = { innerTextField ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) {
                        // The placeholder label is drawn under the inner field only while value is
                        // empty, and disappears with the first typed character.
                        if (value.isEmpty()) {
                            Text(text = label, color = AppColors.textSecondary)
                        }
                        innerTextField()
                    }
                    Icon(
                        imageVector = if (revealed) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { onToggleReveal() },
                        tint = AppColors.textSecondary
                    )
                }
            }
        )
    }
}

/**
 * The access password block: a lock row with a switch, then, when the switch is on, a masked
 * field. revealed is kept here with rememberSaveable, so it survives configuration changes. It is
 * dropped when this composable leaves composition, for example when the visibility moves off
 * Invitation.
 */
@Composable
fun ProfileSection(
    showSection: Boolean,
    sectionTitle: String,
    onShowSectionChange: (Boolean) -> Unit,
    onSectionTitleChange: (String) -> Unit
) {
    var revealed by rememberSaveable { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, shape)
                .border(1.dp, borderColor, shape)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.textSecondary
            )
            Column(modifier = Modifier.padding(start = 10.dp).weight(1f)) {
                Text(
                    text = stringResource(2131886448),
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                Text(
                    text = stringResource(2131886447),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The switch only reports the new value through onShowSectionChange. It moves when the
            // caller's showSection changes; in StoryScreen that happens through
            // viewModel.setPasswordProtected.
            Switch(
                checked = showSection,
                onCheckedChange = onShowSectionChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = secondaryColor,
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color(0xFFE0E0E0)
                )
            )
        }
        // Turning the switch off only stops composing the field. The sectionTitle text is held by
        // the caller and is not cleared here.
        if (showSection) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(2131886399),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                StyledTextField(
                    value = sectionTitle,
                    onValueChange = onSectionTitleChange,
                    label = stringResource(2131886400),
                    revealed = revealed,
                    onToggleReveal = { revealed = !revealed }
                )
            }
        }
    }
}

/**
 * A cover image panel: a header with a generate pill, a 220dp preview frame, a row of action chips
 * and status lines. errorRes and errorArg together form one formatted message; the other texts
 * appear independently when non-null.
 */
@Composable
fun CharacterDetails(
    imageUrl: String?,
    isUploading: Boolean,
    isGenerating: Boolean,
    remainingCount: Int?,
    statusMessage: String?,
    errorRes: Int?,
    errorArg: Int?,
    noticeRes: Int?,
    onUpload: () -> Unit,
    onEdit: () -> Unit,
    onGenerate: () -> Unit,
    onRemove: () -> Unit
) {
    // An image counts as present only when the URL is non-null and non-blank. This flag picks the
    // preview or the placeholder, and decides whether the edit and delete chips appear.
    val hasImage = !imageUrl.isNullOrBlank()
    val shape = RoundedCornerShape(12.dp)

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(2131886431),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            // While generating, the pill dims to 60%, ignores taps and shows a 14dp spinner with
            // the in-progress label.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(secondaryColor)
                    .alpha(if (isGenerating) 0.6f else 1.0f)
                    .clickable(enabled = !isGenerating) { onGenerate() }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isGenerating) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Filled.AutoAwesome,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = Color.White
                        )
                    }
                    val label = if (isGenerating) stringResource(2131887568) else stringResource(2131886137)
                    Text(
                        text = label,
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clip(shape)
                .background(highlightColor, shape)
                .border(1.dp, borderColor, shape)
        ) {
            if (hasImage) {
                // The URL goes through normalizeImageUrl before Coil loads it. ContentScale.Crop
                // fills the 220dp frame and trims the edges when the image's aspect ratio differs.
                AsyncImage(
                    model = normalizeImageUrl(imageUrl, true),
                    contentDescription = stringResource(2131886431),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Filled.Image,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = AppColors.textSecondary
                    )
                    Text(
                        text = stringResource(2131886459),
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Composed after the image inside the same Box, so a 40% black scrim with a spinner
            // covers the preview while an upload runs.
            if (isUploading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color.White)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Upload is disabled only while uploading, and generate only while generating. Edit
            // needs neither to be running. Delete is blocked only during an upload and uses
            // selected styling for accent colors. With an image there are four quarter-width
            // chips; without one there are two half-width chips.
            ChipButton(Icons.Filled.Image, stringResource(2131886413), enabled = !isUploading, onClick = onUpload)
            ChipButton(Icons.Filled.AutoAwesome, stringResource(2131886412), enabled = !isGenerating, onClick = onGenerate)
            if (hasImage) {
                ChipButton(
                    Icons.Filled.Edit,
                    stringResource(2131886846),
                    enabled = !isUploading && !isGenerating,
                    onClick = onEdit
                )
                ChipButton(
                    Icons.Filled.Delete,
                    stringResource(2131886361),
                    enabled = !isUploading,
                    selected = true,
                    onClick = onRemove
                )
            }
        }
        if (isUploading) {
            Text(
                text = stringResource(2131886345),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (isGenerating) {
            Text(
                text = stringResource(2131886138),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The remaining count is formatted into resource 2131886429, so 7 passes 7. It is hidden
        // when null.
        if (remainingCount != null) {
            Text(
                text = stringResource(2131886429, remainingCount),
                color = AppColors.primary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (statusMessage != null) {
            Text(text = statusMessage, color = AppColors.accent, style = MaterialTheme.typography.bodySmall)
        }
        if (errorRes != null) {
            // withArg is null only when errorArg is null, so the plain resource is used just in
            // that case. Example: errorArg 5 resolves stringResource(errorRes, 5).
            val withArg = if (errorArg == null) null else stringResource(errorRes, errorArg)
            val errorText = withArg ?: stringResource(errorRes)
            Text(text = errorText, color = AppColors.accent, style = MaterialTheme.typography.bodySmall)
        }
        if (noticeRes != null) {
            Text(
                text = stringResource(noticeRes),
                color = AppColors.accent,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Composes the cover card and the visibility card. Callbacks are wired by position: onSummary
 * uploads, onIntro edits, onTags generates and onImage removes the cover. onRemove changes
 * visibility, onSave toggles password protection and onPasswordChange receives the password text.
 */
@Composable
fun EditorContent(
    state: CreationUiState,
    onSummary: () -> Unit,
    onIntro: () -> Unit,
    onTags: () -> Unit,
    onImage: () -> Unit,
    onRemove: (StoryVisibility) -> Unit,
    onSave: (Boolean) -> Unit,
    onPasswordChange: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        SeparatorCard {
            CharacterDetails(
                imageUrl = state.coverImageUrl,
                isUploading = state.isUploadingCoverImage,
                isGenerating = state.isGeneratingCoverImage,
                remainingCount = state.coverImageGenerationSuccessDrops,
                statusMessage = state.coverImageGenerationErrorMessage,
                errorRes = state.coverImageGenerationErrorResId ?: state.coverUploadErrorResId,
                errorArg = state.coverImageGenerationErrorDrops,
                noticeRes = null,
                onUpload = onSummary,
                onEdit = onIntro,
                onGenerate = onTags,
                onRemove = onImage
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131886450),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            SeparatorCard {
                // Offers Private, Invitation and Public. A tap reports the option through
                // onRemove, which StoryScreen maps to viewModel.setVisibility.
                VisibilityPicker(state.visibility, onRemove)
                // The password applies to invitation stories only.
                if (state.visibility == StoryVisibility.Invitation) {
                    // isAccessPasswordEnabled drives the switch and accessPassword fills the
                    // masked field. Toggling goes to onSave and typing goes to onPasswordChange.
                    ProfileSection(state.isAccessPasswordEnabled, state.accessPassword, onSave, onPasswordChange)
                }
            }
        }
    }
}

/**
 * A white outlined pill with a heart icon and a label, calling onClick on tap. CharacterList shows
 * it only for two or more characters.
 */
@Composable
fun CastActionChip(onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(Color.White)
            .border(1.dp, borderColor, shape)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(14.dp), tint = secondaryColor)
        Text(
            text = stringResource(2131886454),
            color = secondaryColor,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * The screen entry point. It reads uiState.value during composition, so each new state emission
 * recomposes the screen. Event lambdas also read uiState.value when they run, so they act on the
 * latest state rather than on the state from the frame that built them.
 */
@Composable
fun StoryScreen(
    onClose: () -> Unit,
    onBack: () -> Unit,
    viewModel: DreamStoryViewModel
) {
    val uiState = viewModel.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current

    // The dialog and sheet flags use plain remember and reset to closed.
    val showCharacterPicker = remember { mutableStateOf(false) }
    val showCharacterCreator = remember { mutableStateOf(false) }
    // A non-null value opens CharacterEditSheet for that character; setting it back to null closes
    // the sheet.
    val editingCharacter = remember { mutableStateOf<StoryCharacter?>(null) }
    val showScenePreview = remember { mutableStateOf(false) }
    val showPublishedDialog = remember { mutableStateOf(false) }
    // Holds the cast size shown in the published dialog. It is written by the LaunchedEffect
    // inside that dialog.
    val publishedCharacterCount = remember { mutableStateOf(0) }
    val showSaveDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showValidationDialog = remember { mutableStateOf(false) }
    val showDiscardDialog = remember { mutableStateOf(false) }
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showSavedDialog = remember { mutableStateOf(false) }

    // Recomputed only when the characters list changes by equality. The picker uses it to mark
    // chosen characters and to decide whether a tap adds or removes one.
    val selectedCharacterIds = remember(uiState.value.characters) {
        uiState.value.characters.map { it.characterId }.toSet()
    }
    // Splits tagsText on commas, trims each part, drops blanks and removes duplicates while
    // keeping first-seen order. Example: "a, b,,a , c" becomes [a, b, c]. The creator and edit
    // sheets receive this list.
    val tags = remember(uiState.value.tagsText) {
        uiState.value.tagsText.split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
    }
    // Both states live across recompositions. followStory and loadStory write into them; the
    // listener state lets a later run or dispose remove the previous registration.
    val currentStory = remember { mutableStateOf<DreamStory?>(null) }
    val storyListener = remember { mutableStateOf<ListenerRegistration?>(null) }

    // storyId and userId key the DisposableEffect below. userId is read from UserSession on every
    // composition, so a sign-in change seen here re-attaches the listener.
    val storyId = uiState.value.editingStoryId
    val userId = UserSession.getCurrentUserId()

    // The cropped result is uploaded in a coroutine from the composition scope, so the upload is
    // cancelled if the screen leaves composition.
    val cropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val output = result.data?.let { UCrop.getOutput(it) }
        if (result.resultCode == Activity.RESULT_OK && output != null) {
            scope.launch { viewModel.uploadCover(ctx, output) }
        }
    }
    // A picked picture is cropped to the cover's 2:3 before it is uploaded.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { result ->
        if (result != null) ImageCropLauncher(ctx, cropLauncher, 1).invoke(result)
    }
    val onPermissionResult: (Boolean) -> Unit = { granted ->
        if (granted) {
            imageLauncher.launch("image/*")
        }
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(granted)
    }
    // The edited story follows its document while the screen shows it.
    DisposableEffect(storyId, userId) {
        // followStory's result is the effect's dispose handle, so Compose calls it before
        // re-running with a new storyId or userId and when the screen leaves composition.
        followStory(FirebaseFirestore.getInstance(), storyId, userId, storyListener, currentStory)
    }

    // Re-runs whenever either error field changes. It navigates back only when no story is being
    // edited and the error id is R.string.error_not_found. The error dialog below is still
    // composed for the same state.
    LaunchedEffect(uiState.value.errorResId, uiState.value.errorMessage) {
        if (uiState.value.editingStoryId == null && uiState.value.errorResId == R.string.error_not_found) {
            onBack()
        }
    }

    // An empty string means there is nothing to fix. It chooses between the save confirmation and
    // the validation dialog.
    val validationMessage = buildValidationMessages(uiState.value)
    // Covers saving, cover upload, deletion and cover generation. Initial scene generation is not
    // included, so the buttons stay enabled while a scene is generated.
    val isBusy = uiState.value.isSaving || uiState.value.isUploadingCoverImage ||
        uiState.value.isDeleting || uiState.value.isGeneratingCoverImage
    val hasError = uiState.value.errorResId != null || uiState.value.errorMessage != null

    // Anything entered so far counts as unsaved work
    val hasChanges = !(uiState.value.title.isBlank() &&
        uiState.value.summary.isBlank() &&
        uiState.value.introduction.isBlank() &&
        uiState.value.tagsText.isBlank() &&
        uiState.value.selectedGenres.isEmpty() &&
        uiState.value.initialSceneText.isBlank() &&
        uiState.value.initialSceneData == null &&
        uiState.value.characters.isEmpty() &&
        uiState.value.coverImageUrl.isNullOrBlank())

    // While busy, this handler is disabled and does not intercept system back.
    BackHandler(enabled = !isBusy) {
        if (hasChanges) {
            showDiscardDialog.value = true
        } else {
            onClose()
        }
    }

    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // Follows the same rule as the back handler: ask through the discard dialog when there
            // are changes, otherwise close at once.
            TextButton(
                enabled = !isBusy,
                onClick = {
                    if (hasChanges) {
                        showDiscardDialog.value = true
                    } else {
                        onClose()
                    }
                }
            ) {
                Text(stringResource(android.R.string.cancel))
            }
            // Receives the whole state and the view model, unlike the sections below, which get
            // only state and callbacks.
            StoryDetailsSection(uiState.value, viewModel)
            EditorContent(
                state = uiState.value,
                // Does nothing while a cover upload is already running.
                onSummary = {
                    if (!uiState.value.isUploadingCoverImage) {
                        // Prepares the view model for an upload before asking for read access.
                        // requestImageRead also gets a lambda that opens the picker directly, as a
                        // granted result would.
                        viewModel.prepareCoverUpload(ctx)
                        permissionLauncher.requestImageRead { onPermissionResult(true) }
                    }
                },
                // Edit crops the current cover again (a data URL, a stored URL or a file).
                onIntro = {
                    val cover = uiState.value.coverImageUrl
                    if (cover != null) {
                        // resolveCoverUri runs in the screen scope and hands the resolved Uri to a
                        // crop launch. The crop result then takes the same cropLauncher path to
                        // uploadCover as a newly picked image.
                        scope.launch { resolveCoverUri(ctx, cover, viewModel) { ImageCropLauncher(ctx, cropLauncher, 1).invoke(it) } }
                    }
                },
                onTags = { scope.launch { viewModel.generateCover(ctx) } },
                onImage = { viewModel.removeCover() },
                onRemove = { viewModel.setVisibility(it) },
                onSave = { viewModel.setPasswordProtected(it) },
                onPasswordChange = { viewModel.setPassword(it) }
            )
            // Add opens the picker sheet, not the creator. The remove-all chip sets
            // showScenePreview, whose dialog appears only when initialSceneData is non-null.
            CharacterList(
                state = uiState.value,
                onAdd = { showCharacterPicker.value = true },
                onEdit = { editingCharacter.value = it },
                onRemove = { viewModel.removeCharacter(it) },
                onRemoveAll = { showScenePreview.value = true }
            )
            // Scene text edits go to setSceneDescription and generation to generateInitialScene.
            // The form's preview button opens the same full-width scene dialog.
            StoryEditorForm(
                state = uiState.value,
                onTitle = { viewModel.setSceneDescription(it) },
                onSummary = { viewModel.generateInitialScene(ctx) },
                onSave = { showScenePreview.value = true }
            )
            TextButton(
                enabled = !isBusy,
                onClick = {
                    if (validationMessage.isEmpty()) {
                        showSaveDialog.value = true
                    } else {
                        showValidationDialog.value = true
                    }
                }
            ) {
                Text(stringResource(android.R.string.ok))
            }
            // Opens the delete confirmation. Like the other two buttons, it is disabled while
            // isBusy is true.
            TextButton(enabled = !isBusy, onClick = { showDeleteDialog.value = true }) {
                Text(stringResource(android.R.string.cut))
            }
        }
    }

    // errorMessage wins and is formatted into resource 2131887518. Without it the errorResId
    // string is used, and with neither an empty string is shown.
    if (hasError) {
        val errorMessage = uiState.value.errorMessage
        var errorText = if (errorMessage == null) null else stringResource(2131887518, errorMessage)
        if (errorText == null) {
            val errorRes = uiState.value.errorResId
            errorText = if (errorRes == null) null else stringResource(errorRes)
            if (errorText == null) {
                errorText = ""
            }
        }
        // onDismissRequest is empty, and back presses and outside taps do not dismiss, so only OK
        // closes the dialog. OK clears the error and then closes the whole screen.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(false, false, false)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(text = errorText, color = AppColors.textPrimary)
                TextButton(onClick = {
                    viewModel.clearError()
                    onClose()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }

    if (showCharacterPicker.value) {
        CharacterPickerSheet(
            uiState.value.userCharacters,
            selectedCharacterIds,
            uiState.value.isLoadingCharacters,
            // A second tap on a chosen character takes it out of the story again.
            { if (it.characterId in selectedCharacterIds) viewModel.removeCharacter(it) else SceneStateUpdater(viewModel, showCharacterCreator, 0).invoke(it) },
            {
                showCharacterPicker.value = false
                showCharacterCreator.value = true
            },
            { showCharacterPicker.value = false }
        )
    }

    if (showCharacterCreator.value) {
        // The creator sheet receives the story context: the view model's storyId, title, summary,
        // raw genre values, parsed tags and the current cast. The last lambda only clears the
        // flag.
        val creatorStoryId = viewModel.storyId
        val genreValues = uiState.value.selectedGenres.map { it.rawValue }
        CharacterCreationSheet(
            null,
            creatorStoryId,
            uiState.value.title,
            uiState.value.summary,
            genreValues,
            tags,
            uiState.value.characters,
            SceneStateUpdater(viewModel, showCharacterCreator, 0),
            null,
            { showCharacterCreator.value = false }
        )
    }

    val character = editingCharacter.value
    // The sheet stays while editingCharacter is non-null. Delete removes the character and then
    // closes; dismiss only closes.
    if (character != null) {
        val editorStoryId = viewModel.storyId
        val genreValues = uiState.value.selectedGenres.map { it.rawValue }
        CharacterEditSheet(
            onDelete = {
                viewModel.removeCharacter(character)
                editingCharacter.value = null
            },
            onDismiss = { editingCharacter.value = null },
            onSave = { updated ->
                // The relationships edited in the sheet are already in the view model's cast.
                val cast = viewModel.uiState.value.characters.firstOrNull { it.characterId == updated.characterId }
                SceneStateUpdater(viewModel, editingCharacter, 1).invoke(updated.copy(relationships = cast?.relationships ?: updated.relationships))
            },
            character = character,
            storyId = editorStoryId,
            title = uiState.value.title,
            summary = uiState.value.summary,
            genres = genreValues,
            tags = tags,
            characters = uiState.value.characters,
            relationships = {
                val index = uiState.value.characters.indexOfFirst { it.characterId == character.characterId }
                val current = uiState.value.characters.getOrNull(index) ?: character
                val selected = remember { mutableStateOf(current.relationships.orEmpty().keys) }
                CharacterListContent(Modifier, current, uiState.value.characters, index, viewModel, selected)
            }
        )
    }

    val scene = uiState.value.initialSceneData
    // Needs both the flag and scene data. usePlatformDefaultWidth = false lets the preview use the
    // full screen width, and the preview's close callback clears the flag.
    if (showScenePreview.value && scene != null) {
        Dialog(
            onDismissRequest = { showScenePreview.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            InitialScenePreview(scene, viewModel) { showScenePreview.value = false }
        }
    }

    if (showSaveDialog.value) {
        // Back and outside taps dismiss only while no save is running, and the OK button is
        // disabled during a save.
        Dialog(
            onDismissRequest = { showSaveDialog.value = false },
            properties = DialogProperties(!uiState.value.isSaving, !uiState.value.isSaving, false)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                TextButton(
                    enabled = !uiState.value.isSaving,
                    onClick = {
                        scope.launch {
                            viewModel.saveStory(ctx)
                            showSaveDialog.value = false
                            showSavedDialog.value = true
                        }
                    }
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }

    if (showDeleteDialog.value) {
        // Back and outside taps are blocked while isDeleting. OK calls deleteStory directly,
        // without a coroutine, and closes the dialog immediately.
        Dialog(
            onDismissRequest = { showDeleteDialog.value = false },
            properties = DialogProperties(!uiState.value.isDeleting, !uiState.value.isDeleting, false)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                TextButton(
                    enabled = !uiState.value.isDeleting,
                    onClick = {
                        viewModel.deleteStory()
                        showDeleteDialog.value = false
                    }
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }

    // A full-width dialog with a single OK that only clears its own flag.
    if (showSavedDialog.value) {
        Dialog(
            onDismissRequest = { showSavedDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                TextButton(onClick = { showSavedDialog.value = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }

    if (showValidationDialog.value) {
        AlertDialog(
            onDismissRequest = { showValidationDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showValidationDialog.value = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Text(buildValidationMessages(uiState.value)) }
        )
    }

    if (showDiscardDialog.value) {
        AlertDialog(
            onDismissRequest = { showDiscardDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showDiscardDialog.value = false
                    viewModel.discardDraft()
                    onClose()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDiscardDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Text(stringResource(android.R.string.dialog_alert_title)) }
        )
    }

    if (showLeaveDialog.value) {
        // Confirming clears the flag and calls deleteStory; cancel and dismiss only clear the
        // flag.
        AlertDialog(
            onDismissRequest = { showLeaveDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showLeaveDialog.value = false
                    viewModel.deleteStory()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Text(stringResource(android.R.string.dialog_alert_title)) }
        )
    }

    if (showPublishedDialog.value) {
        // Copies the cast size whenever the flag or the size changes while the dialog is shown.
        // The first frame shows the previous value, initially 0, until the effect runs.
        LaunchedEffect(showPublishedDialog.value, uiState.value.characters.size) {
            publishedCharacterCount.value = uiState.value.characters.size
        }
        Dialog(
            onDismissRequest = { showPublishedDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(text = stringResource(2131887578, publishedCharacterCount.value))
                // Closing the dialog also clears any error held in the view model.
                TextButton(onClick = {
                    showPublishedDialog.value = false
                    viewModel.clearError()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

/**
 * A white, or caller-colored, rounded card with a soft shadow and 12dp inner padding. The caller's
 * modifier is chained after the background and before the padding, so it applies inside the card
 * surface but outside the content padding. Children are spaced 16dp apart in a ColumnScope.
 */
@Composable
fun SeparatorCard(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    content: @Composable ColumnScope.() -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(16.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
            .background(color, shape)
            .then(modifier)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        content()
    }
}

/**
 * Shows a bold label above a secondary-colored value.
 */
@Composable
fun LabeledValue(label: String, value: String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = label,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(text = value, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Wraps OutlinedTextField with the label used as a placeholder, not a floating label. The outline
 * is transparent while unfocused, but Modifier.border always draws a 1dp border with the
 * borderColor parameter, which shadows the top-level borderColor and defaults to a different grey.
 * A focused field shows both the textPrimary outline and that border.
 */
@Composable
fun TextFieldWithLabel(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    minHeight: Dp,
    singleLine: Boolean,
    shape: Shape = RoundedCornerShape(4.dp),
    color: Color = Color.White,
    borderColor: Color = Color(0xFFDBD8DE),
    horizontalPadding: Dp = 8.dp,
    verticalPadding: Dp = 8.dp,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    val textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.textPrimary, fontSize = 15.sp)
    // maxLines is 1 for single-line fields and Int.MAX_VALUE otherwise, so multi-line fields grow
    // with their content.
    val maxLines = if (singleLine) 1 else Int.MAX_VALUE
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = AppColors.textPrimary,
        unfocusedTextColor = AppColors.textPrimary,
        focusedContainerColor = color,
        unfocusedContainerColor = color,
        focusedBorderColor = AppColors.textPrimary,
        unfocusedBorderColor = Color.Transparent
    )
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .border(1.dp, borderColor, shape)
            ,
        textStyle = textStyle,
        placeholder = { Text(text = label, color = AppColors.textSecondary) },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        shape = shape,
        colors = colors
    )
}

/**
 * Resolves both resource ids and stacks a heading, with an asterisk when required, over a
 * multi-line field. singleLine is always false here, so minHeight is only a lower bound.
 */
@Composable
fun IconButtonRow(
    labelRes: Int,
    value: String,
    onValueChange: (String) -> Unit,
    placeholderRes: Int,
    minHeight: Dp,
    required: Boolean = false,
    shape: Shape = RoundedCornerShape(4.dp),
    color: Color = Color.White,
    borderColor: Color = Color(0xFFDBD8DE)
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        RequiredFieldLabel(stringResource(labelRes), required)
        TextFieldWithLabel(
            value = value,
            onValueChange = onValueChange,
            label = stringResource(placeholderRes),
            minHeight = minHeight,
            singleLine = false,
            shape = shape,
            color = color,
            borderColor = borderColor
        )
    }
}

/**
 * A segmented control with three options in a fixed order: Private, Invitation, Public. The
 * selected segment is filled with secondaryColor and white text. Tapping any segment, even the
 * selected one, calls onVisibilityChange with that option.
 */
@Composable
fun VisibilityPicker(
    visibility: StoryVisibility,
    onVisibilityChange: (StoryVisibility) -> Unit
) {
    val shape = RoundedCornerShape(14.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(16.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
            .background(Color.White, shape)
            .border(1.dp, borderColor, shape)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        listOf(
            StoryVisibility.Private,
            StoryVisibility.Invitation,
            StoryVisibility.Public
        ).forEach { option ->
            val selected = option == visibility
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (selected) secondaryColor else Color.White)
                    .clickable { onVisibilityChange(option) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                val text = when (option) {
                    StoryVisibility.Public -> stringResource(2131886462)
                    StoryVisibility.Private -> stringResource(2131886461)
                    StoryVisibility.Invitation -> stringResource(2131886460)
                    // Draft and Unknown are never offered in the list above; these branches exist
                    // because the when is used as a value. If the current visibility is Draft or
                    // Unknown, no segment is highlighted.
                    StoryVisibility.Draft -> stringResource(2131886393)
                    StoryVisibility.Unknown -> stringResource(2131886393)
                }
                Text(
                    text = text,
                    color = if (selected) Color.White else AppColors.textSecondary,
                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}

@Composable
fun buildValidationMessages(state: CreationUiState): String {
    val messages = mutableListOf<String>()

    if (state.title.isBlank()) {
        messages.add(stringResource(2131887587))
    }
    if (state.summary.isBlank()) {
        messages.add(stringResource(2131887586))
    }
    if (state.initialSceneData == null) {
        messages.add(stringResource(2131887579))
    }
    // The romanceable checks apply only to Public stories, so Private and Invitation stories skip
    // them.
    if (state.visibility == StoryVisibility.Public) {
        val romanceable = state.characters.filter { it.role == CharacterRole.Romanceable }
        if (romanceable.isEmpty()) {
            messages.add(stringResource(2131887585))
        }
        // Public stories need at least one romanceable character with an image
        if (romanceable.none { !it.image.isNullOrBlank() }) {
            messages.add(stringResource(2131887584))
        }
    }

    return if (messages.isEmpty()) "" else {
        stringResource(2131887580, messages.joinToString("\n"))
    }
}

fun setToggle(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Drops the earlier listener and story, then follows the story: the signed-in user's own copy
 * (DreamStoryLoader parses it, or falls back to the public copy), or without a user the public
 * copy. A blank story id follows nothing. The result removes the listener when the screen leaves.
 */
fun followStory(
    firestore: FirebaseFirestore,
    storyId: String?,
    userId: String?,
    listener: MutableState<ListenerRegistration?>,
    currentStory: MutableState<DreamStory?>
): DisposableEffectResult {
    // The old listener is removed and the story cleared before anything else, so a stale story is
    // not shown and the old listener cannot write into currentStory after the keys change.
    listener.value?.remove()
    listener.value = null
    currentStory.value = null
    // A null or blank storyId attaches nothing; only the dispose handle is returned.
    if (storyId.isNullOrBlank()) return DisposeOnForget(0, listener)
    if (!userId.isNullOrBlank()) {
        // The signed-in path listens to users/{userId}/stories/{storyId}. The registration is
        // stored so that the next call or the dispose can remove it, and the loader also receives
        // the listener state.
        listener.value = firestore.collection(CollectionName.USERS).document(userId).collection("stories").document(storyId)
            .addSnapshotListener(DreamStoryLoader(firestore, storyId, listener, currentStory))
    } else {
        // Without a user id the public copy is followed through loadStory, which stores its own
        // registration in the same state.
        loadStory(firestore, storyId, listener, currentStory)
    }
    return DisposeOnForget(1, listener)
}

/**
 * Removes any earlier listener before registering the new one, so at most one snapshot listener
 * per screen writes into currentStory. The error argument is ignored: on a failed event, whatever
 * snapshot the callback receives, which may be null, is parsed (none: null).
 */
fun loadStory(
    firestore: FirebaseFirestore,
    storyId: String,
    listener: MutableState<ListenerRegistration?>,
    currentStory: MutableState<DreamStory?>
) {
    // A missing document gives null data, so currentStory becomes null. An existing document is
    // parsed with DreamStory.fromMap, using the snapshot's id.
    listener.value?.remove()
    listener.value = firestore.collection(CollectionName.PUBLIC_STORIES).document(storyId)
        .addSnapshotListener { snapshot, _ ->
            currentStory.value = snapshot?.data?.let { DreamStory.fromMap(it, snapshot.id) }
        }
}
