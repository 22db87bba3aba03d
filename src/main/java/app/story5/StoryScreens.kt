/*
 * Renders a story's detail page in Compose from stateless parts (cover, title and tags,
 * introduction, character cards, top bar, start button, password dialog, age gate, birth-year
 * picker), each of which reports user actions through callbacks. StoryDetailScreen owns all the
 * state. It loads the story once per id, then follows a live document whose snapshots are
 * translated before they replace the shown story. The page passes through loading, not-found and,
 * for other users' invitation stories, a password check before its content shows. Adult stories
 * stay covered by the age gate until the collected profile shows a confirmed adult age, and
 * sharing sends a language-prefixed link to the system chooser.
 */
package app.story5

import android.content.Context
import android.content.Intent
import android.widget.NumberPicker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.StoryVisibility
import app.ui.story2.StoryComposables
import java.security.MessageDigest
import java.util.Locale
import app.story2.AnalyticsEvent
import app.story2.AnalyticsTracker
import app.story2.StoryStartSource
import app.story2.FirebaseAuthProvider
import app.story2.ResultForwarder
import app.story2.StoryTranslator
import app.story2.UserSession
import app.dream.CollectionName
import theme.AppColors

/**
 * Its only member value is the cover size constant; all mutable state lives in the calling
 * composition through remember and rememberSaveable.
 */
object StoryScreens {

    /**
     * Used twice: StoryDetailScreen's cover converts it to pixels as the full scroll height, and
     * it is passed as the size to StoryComposables.showStoryPage.
     */
    val maxCoverWidth = 350.dp

    /**
     * Full-screen age gate drawn over the story page. StoryDetailScreen passes a handler that
     * opens the birth-year picker as onBack, which is the confirm button, and passes its own back
     * handler as onAction. isEnabled is the caller's saving flag.
     */
    @Composable
    fun storyActionBar(
        modifier: Modifier,
        onBack: () -> Unit,
        onAction: () -> Unit,
        isEnabled: Boolean
    ) {
        // The caller passes fillMaxSize, so this gradient covers the list and the top bar that are
        // drawn before it in the same Box.
        Box(
            modifier = modifier.background(gateBackgroundBrush()),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = getLockIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = AppColors.primary
                )
                Text(
                    stringResource(R.string.adult_gate_title),
                    color = AppColors.text,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(R.string.adult_gate_message),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    color = AppColors.text.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                Column(
                    modifier = Modifier.padding(horizontal = 44.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The first button is disabled while isEnabled is true
                    Button(
                        onClick = onBack,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(primaryButtonBrush(), RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp)),
                        enabled = !isEnabled,
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                    ) {
                        Text(stringResource(R.string.adult_gate_confirm))
                    }
                    // This button is always enabled, so the user can leave even while an age is
                    // being saved.
                    Button(
                        onClick = onAction,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White.copy(alpha = 0.9f),
                            contentColor = AppColors.textSecondary
                        )
                    ) {
                        Text(stringResource(R.string.back))
                    }
                }
            }
        }
    }

    /**
     * Birth-year picker overlay that wraps an Android NumberPicker. index is the year to preselect
     * and characters is the range of allowed years. The picker works in positions, so years are
     * mapped to positions and back. OK hands the chosen year to onChange and Cancel calls
     * onSelect; nothing else changes here.
     */
    @Composable
    fun characterSelector(
        index: Int,
        characters: IntRange,
        onSelect: () -> Unit,
        onChange: (Int) -> Unit
    ) {
        // Puts the newest year first. For example, 1925..2007 becomes [2007, 2006, ..., 1925], so
        // picker position 0 is 2007. The list is recomputed only when the range changes.
        val years = remember(characters) { characters.reversed().toList() }
        // Remembered without a key, so it keeps the user's scrolled choice across recompositions
        // but ignores later changes to index while the overlay stays shown.
        val selected = remember { mutableStateOf(index) }
        // Position of the chosen year in the list. A year outside the range gives -1 from indexOf
        // and falls back to 0, the newest year. With the list above, 2000 gives position 7.
        val selectedIndex = years.indexOf(selected.value).takeIf { it >= 0 } ?: 0

        // Dims everything behind the card with a 25% black scrim.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.25f))) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 44.dp)
                    .shadow(22.dp, RoundedCornerShape(20.dp))
                    .background(Color.White.copy(alpha = 0.95f), RoundedCornerShape(20.dp))
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        getStringResource(R.string.report_label_character),
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        getStringResource(R.string.report_helper_character),
                        color = AppColors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }

                // factory builds the NumberPicker once. update runs on each recomposition and
                // pushes selectedIndex back into the view, so the view and selected stay in step.
                AndroidView(
                    factory = { context ->
                        NumberPicker(context).apply {
                            minValue = 0
                            maxValue = years.size - 1
                            // The picker shows year text while its own value stays a position from
                            // 0 to size - 1.
                            displayedValues = years.map { it.toString() }.toTypedArray()
                            value = selectedIndex
                            // Converts the new position back to a year. Writing selected triggers
                            // recomposition, which runs the update block.
                            setOnValueChangedListener { _, _, newIndex -> selected.value = years[newIndex] }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(160.dp),
                    update = { picker -> picker.value = selectedIndex }
                )

                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Reports the year, not its position. StoryDetailScreen closes the overlay and
                    // starts saving from there.
                    Button(
                        onClick = { onChange(selected.value) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                                RoundedCornerShape(12.dp)
                            )
                            .clip(RoundedCornerShape(12.dp)),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                    ) {
                        Text(getStringResource(R.string.ok))
                    }
                    // Only closes the overlay through onSelect; the year scrolled to is dropped.
                    Button(
                        onClick = onSelect,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White.copy(alpha = 0.9f),
                            contentColor = AppColors.textSecondary
                        )
                    ) {
                        Text(getStringResource(R.string.cancel))
                    }
                }
            }
        }
    }

    /**
     * Thin wrapper over stringResource. Like the lookup it wraps, it can only be called during
     * composition.
     */
    @Composable
    private fun getStringResource(id: Int): String = stringResource(id)

    /**
     * One clickable row per character. It holds a 60dp avatar (or a person icon when there is no
     * image), then the name, an age and gender pill, a sample line and the personality, each text
     * shown only when it is not blank.
     */
    @Composable
    fun characterCard(character: StoryCharacter, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.04f))
                .clickable { onClick() }
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(Modifier.size(60.dp), contentAlignment = Alignment.Center) {
                val image = character.image
                // Null, empty and whitespace-only image values all take the icon branch.
                if (!image.isNullOrBlank()) {
                    ImageAvatar(
                        url = character.image,
                        faceDetection = character.faceDetection,
                        modifier = Modifier.size(60.dp),
                        showBorder = false
                    )
                } else {
                    Icon(
                        imageVector = getPersonIcon(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(28.dp)
                            .background(Color.Gray.copy(alpha = 0.2f), CircleShape)
                            .padding(12.dp),
                        tint = Color.White
                    )
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // A blank displayName falls back to name.
                val displayName = character.displayName.takeIf { it.isNotBlank() } ?: character.name
                Text(displayName, color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)

                // The whole pill is hidden when age is blank, even if the gender is known.
                if (character.age.isNotBlank()) {
                    // The when has no else branch, so a new CharacterGender value will not compile
                    // until it is mapped here. Unknown shares the Other label. For age 24 and
                    // Female, the pill reads 24 and then the female label after the separator.
                    val genderText = when (character.gender) {
                        CharacterGender.Male -> getStringResource(R.string.gender_male)
                        CharacterGender.Female -> getStringResource(R.string.gender_female)
                        CharacterGender.Other -> getStringResource(R.string.gender_other)
                        CharacterGender.Unknown -> getStringResource(R.string.gender_other)
                    }
                    Text(
                        "${character.age}・$genderText",
                        modifier = Modifier
                            .background(Color.Gray.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = AppColors.textSecondary,
                        fontSize = 12.sp
                    )
                }

                // Takes the first example dialogue, or speakingStyle when the list is null or
                // empty. A blank first dialogue does not fall back, so the line is skipped.
                val dialogue = character.exampleDialogues?.firstOrNull() ?: character.speakingStyle
                if (dialogue.isNotBlank()) {
                    // The text is wrapped in corner brackets and cut to two lines with an
                    // ellipsis.
                    Text(
                        "「$dialogue」",
                        color = AppColors.text,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Italic,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                if (character.personality.isNotBlank()) {
                    Text(
                        character.personality,
                        color = AppColors.textSecondary,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4
                    )
                }
            }
        }
    }

    /**
     * Shares "title\nlink" (the link alone for a blank title), the link taking the device
     * language's prefix (ja, ko, zh-CN, zh-TW; none for others), and logs the Share event.
     */
    fun shareStory(context: Context, story: DreamStory) {
        // Lowercasing with Locale.US keeps the prefix checks independent of the device's own case
        // rules. A blank tag falls back to "en".
        val lang = Locale.getDefault().toLanguageTag().takeUnless { it.isBlank() }?.lowercase(Locale.US) ?: "en"
        // Examples: zh-Hant-HK lowercases to zh-hant-hk and gets zh-TW; zh-SG matches no branch
        // and gets no prefix, like en-US; ja-JP gets ja.
        val urlLanguage = when {
            lang.startsWith("ja") -> "ja"
            lang.startsWith("ko") -> "ko"
            lang.startsWith("zh-cn") || lang.startsWith("zh-hans") -> "zh-CN"
            lang.startsWith("zh-tw") || lang.startsWith("zh-hant") -> "zh-TW"
            else -> null
        }
        // The site whose links MainViewModel opens.
        val baseUrl = "https://app-links.example/"
        // With a prefix the path is <lang>/story/<id>, and without one it is story/<id>, both
        // under baseUrl. The story id is appended as it is.
        val url = (urlLanguage?.let { "$baseUrl$it/story/" } ?: "${baseUrl}story/") + story.storyId
        val shareText = if (story.title.isBlank()) url else "${story.title}\n$url"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The chooser wraps the send intent and takes its title from the share action string.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.story_action_share)))
        // Logged as soon as the chooser is launched, whether or not the user then picks a target.
        AnalyticsTracker.trackStoryEvent(story.storyId, story.uid, AnalyticsEvent.Share)
    }

    /**
     * A top bar rather than a dialog: a back button on the left, and a more button that opens a
     * menu with Share and Report. The caller owns the menu's open state through isOpen and
     * onOpenChange. Each item closes the menu before running its callback: onConfirm for Share,
     * onCancel for Report.
     */
    @Composable
    fun storyDialog(
        modifier: Modifier,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        isOpen: Boolean,
        onOpenChange: (Boolean) -> Unit
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // BackButton calls onDismiss, which StoryDetailScreen wires to onBack.
            BackButton(onDismiss)
            Box {
                // This button only opens the menu; it closes through onDismissRequest or an item.
                CircleIconButton(onClick = { onOpenChange(true) }, icon = getMoreIcon())
                DropdownMenu(expanded = isOpen, onDismissRequest = { onOpenChange(false) }) {
                    DropdownMenuItem(
                        text = { Text(getStringResource(R.string.share)) },
                        onClick = {
                            onOpenChange(false)
                            onConfirm()
                        }
                    )
                    DropdownMenuItem(
                        text = { Text(getStringResource(R.string.report)) },
                        onClick = {
                            onOpenChange(false)
                            onCancel()
                        }
                    )
                }
            }
        }
    }

    /**
     * Stateless password prompt: the caller holds the text, the visibility and the error, and
     * decides what submit does. A non-null errorMessage both marks the field as in error and shows
     * the message below it. The Switch in the trailing slot toggles masking. Back press, a tap
     * outside the dialog and the Back button all call onDismiss.
     */
    @Composable
    fun storyPasswordDialog(
        password: String,
        onPasswordChange: (String) -> Unit,
        errorMessage: String?,
        showPassword: Boolean,
        onTogglePassword: () -> Unit,
        onSubmit: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // The dialog takes its own width: in the platform's default width its window never settled
        // once the field had focus (each layout pass had the field ask to be brought on screen, which
        // laid the window out again), so the dialog never showed.
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)) {
            // The 24dp outer padding keeps the white card away from the screen edges.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .background(Color.White, RoundedCornerShape(20.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                OutlinedTextField(
                    value = password,
                    onValueChange = onPasswordChange,
                    singleLine = true,
                    isError = errorMessage != null,
                    visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = { Switch(checked = showPassword, onCheckedChange = { onTogglePassword() }) }
                )
                // Rendered only while there is an error, so the dialog grows by one line after a
                // wrong password is submitted.
                errorMessage?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
                // Back, which calls onDismiss, sits to the left of OK.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text(getStringResource(R.string.back)) }
                    Button(onClick = onSubmit) { Text(getStringResource(R.string.ok)) }
                }
            }
        }
    }

    /**
     * Pill-shaped gradient button with a play icon. When disabled it is drawn at 60% opacity and
     * ignores taps.
     */
    @Composable
    fun startStoryButton(enabled: Boolean, modifier: Modifier, onClick: () -> Unit) {
        val contentAlpha = if (enabled) 1.0f else 0.6f
        Box(
            modifier = modifier
                .graphicsLayer { alpha = contentAlpha }
                .shadow(8.dp, CircleShape)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                .clickable(enabled = enabled) { onClick() }
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_play),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    getStringResource(R.string.start_story),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    /**
     * A heading, then either an empty-state hint or one characterCard per character. Tapping a
     * card reports the story together with that character through onAdd. The list is passed
     * separately from story; StoryDetailScreen passes story.characters.
     */
    @Composable
    fun characterSection(
        story: DreamStory,
        characters: List<StoryCharacter>,
        onAdd: (DreamStory, StoryCharacter) -> Unit
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 12.dp)) {
            Text(
                getStringResource(R.string.home_tab_characters),
                color = AppColors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            if (characters.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = getPersonIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = AppColors.textSecondary
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        getStringResource(R.string.universe_character_register),
                        color = AppColors.textSecondary,
                        fontSize = 14.sp
                    )
                }
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The cards sit in a plain Column inside a single LazyColumn item, so all of
                    // them are composed at once.
                    characters.forEach { character ->
                        characterCard(character) { onAdd(story, character) }
                    }
                }
            }
        }
    }

    @Composable
    fun storyIntroduction(story: DreamStory) {
        // Uses introduction trimmed, or summary when introduction is null or only whitespace;
        // summary is shown untrimmed.
        val introduction = story.introduction?.trim()?.takeIf { it.isNotEmpty() } ?: story.summary
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 20.dp)
                .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            Text(
                getStringResource(R.string.story_introduction),
                color = AppColors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                introduction,
                color = AppColors.text.copy(alpha = 0.9f),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }

    /**
     * Cover image whose collapse is driven by the list's scroll position. Tapping it passes the
     * image URL to onOpenImage.
     */
    @Composable
    fun storyCoverImage(story: DreamStory, listState: LazyListState, onOpenImage: (String) -> Unit) {
        // coverImageUrl wins when set. Otherwise coverOrCharacterImage supplies a value, which is
        // nullable by type; with null, the image gets no model and a tap does nothing.
        val imageUrl = story.coverImageUrl ?: story.coverOrCharacterImage()
        // At a density of 2.0, the 350dp cover gives 700px.
        val maxHeightPx = with(LocalDensity.current) { maxCoverWidth.toPx() }
        // Scroll offset of the cover; once it has scrolled out, the full cover height counts as scrolled
        val scrollOffset = if (listState.firstVisibleItemIndex == 0) {
            listState.firstVisibleItemScrollOffset.toFloat()
        } else {
            // Once another item is first, firstVisibleItemScrollOffset measures that item instead
            // of the cover, so the full cover height is used.
            maxHeightPx
        }

        // showStoryPage receives the offset and the maximum size, and hosts the image as its
        // content.
        StoryComposables.showStoryPage(scrollOffset, maxCoverWidth, Modifier.fillMaxWidth()) {
            AsyncImage(
                model = imageUrl,
                contentDescription = story.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { imageUrl?.let { onOpenImage(it) } }
            )
        }
    }

    /**
     * Entry composable for one story id. It returns early for loading, not-found and the password
     * gate, so state remembered below those returns is created only once that point is reached.
     * remember is positional, so keep this order when adding state. onStartStory always receives
     * null as its character from here; character cards report through onCharacterSelected instead.
     */
    @Composable
    fun StoryDetailScreen(
        storyId: String,
        onBack: () -> Unit,
        onStartStory: (DreamStory, StoryCharacter?) -> Unit,
        onCharacterSelected: (DreamStory, StoryCharacter) -> Unit,
        onOpenImage: (String) -> Unit
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // Collected as state, so the password rule and the age gate recompute whenever the session
        // profile changes.
        val currentUser by UserSession.userProfile.collectAsState()
        // Kept as plain MutableState objects rather than delegates, because loadStoryDetail and
        // the translation effect write to them directly.
        val loadingState = remember { mutableStateOf(true) }
        val storyState = remember { mutableStateOf<DreamStory?>(null) }
        val isLoading by loadingState
        val story by storyState
        // Visibility of the report dialog, set by the menu's Report item.
        var showOptionsDialog by remember { mutableStateOf(false) }
        var menuExpanded by remember { mutableStateOf(false) }
        // Visibility of the birth-year picker, set by the age gate's confirm button.
        var showYearPicker by remember { mutableStateOf(false) }
        // True while confirmAge runs. It disables the age gate's confirm button.
        var isSavingAge by remember { mutableStateOf(false) }
        // Message from confirmAge's callback. A non-null value shows the alert at the end of the
        // screen.
        var ageError by remember { mutableStateOf<String?>(null) }
        // Preselected year for the picker, updated to the last chosen year. A value outside
        // birthYearRange would preselect the newest year.
        var birthYear by remember { mutableStateOf(2000) }

        // Also completes the view_story mission and logs story_detail_view.
        LaunchedEffect(storyId) {
            loadStoryDetail(storyId, storyState, loadingState)
        }
        // Once loaded, the story follows its document live: the signed-in user's copy of their own
        // story, or the shared one. Each change is translated like the first load; a missing
        // document keeps the story shown.
        val liveStory = remember { mutableStateOf<DreamStory?>(null) }
        // Null until the first load finishes, which keeps the listener below from registering
        // before the owner is known.
        val ownerId = story?.uid
        DisposableEffect(storyId, ownerId) {
            // Read once per run of the effect, which reruns only when storyId or ownerId changes.
            val me = UserSession.getCurrentUserId()
            // The user's own story is read from their stories subcollection. Every other story,
            // including one viewed with no signed-in user, is read from the public collection.
            val document = if (me != null && ownerId == me) {
                FirebaseAuthProvider.getFirestore().collection(CollectionName.USERS).document(me).collection("stories").document(storyId)
            } else {
                FirebaseAuthProvider.getFirestore().collection(CollectionName.PUBLIC_STORIES).document(storyId)
            }
            // onDispose removes the listener when the keys change or the screen leaves
            // composition, so at most one listener is active per screen.
            val registration = if (ownerId != null) document.addSnapshotListener(ResultForwarder(liveStory, 1)) else null
            onDispose { registration?.remove() }
        }
        // Keyed on the snapshot value, so each new snapshot restarts the effect and cancels any
        // translation still running for the previous one.
        LaunchedEffect(liveStory.value) {
            // If translation throws, the untranslated snapshot is shown instead.
            liveStory.value?.let { s -> storyState.value = runCatching { StoryTranslator.translateStory(s, s.storyId) }.getOrDefault(s) }
        }

        // Shows a spinner until loadStoryDetail clears the flag; nothing below is composed in the
        // meantime.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.primary)
            }
            return
        }

        // Local copy so the delegated value can be smart-cast to non-null.
        val currentStory = story
        if (currentStory == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    getStringResource(R.string.story_not_found),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            return
        }

        val accessPasswordHash = currentStory.accessPasswordHash
        // A local with an explicit type, so user can be smart-cast after the null check in
        // needsAgeCheck.
        val user: UserProfile? = currentUser
        // Invitation-only stories of other users are locked behind their password
        val requiresPassword = user?.id != currentStory.uid &&
            currentStory.visibility == StoryVisibility.Invitation &&
            !accessPasswordHash.isNullOrBlank()
        // rememberSaveable keeps the unlock across configuration changes and process recreation. A
        // different story, password hash or signed-in user starts locked again.
        var isUnlocked by rememberSaveable(currentStory.storyId, accessPasswordHash, currentUser?.id) {
            mutableStateOf(false)
        }
        // The field state resets when the story or its hash changes, but not when the user
        // changes.
        var password by remember(currentStory.storyId, accessPasswordHash) { mutableStateOf("") }
        var passwordError by remember(currentStory.storyId, accessPasswordHash) { mutableStateOf<String?>(null) }
        var showUnlockedDialog by remember(currentStory.storyId, accessPasswordHash) { mutableStateOf(false) }
        var showPassword by remember(currentStory.storyId, accessPasswordHash) { mutableStateOf(false) }
        // Resolved here because the submit and confirm callbacks run outside composition, where
        // stringResource cannot be called.
        val invalidPasswordMessage = getStringResource(R.string.invalid_password)
        val noUserMessage = getStringResource(R.string.story_details_missing_user)

        // The page content is not composed at all until the story is unlocked.
        if (requiresPassword && !isUnlocked) {
            Box(modifier = Modifier.fillMaxSize()) {
                storyPasswordDialog(
                    password = password,
                    onPasswordChange = {
                        password = it
                        passwordError = null
                    },
                    errorMessage = passwordError,
                    showPassword = showPassword,
                    onTogglePassword = { showPassword = !showPassword },
                    onSubmit = {
                        val hash = MessageDigest.getInstance("SHA-256")
                            .digest(password.trim().toByteArray())
                            .joinToString("") { "%02x".format(it) }
                        if (hash == currentStory.accessPasswordHash) {
                            // The hash is the SHA-256 of the trimmed text's UTF-8 bytes, with each
                            // of its 32 bytes written as two lowercase hex digits (64 characters
                            // in all; a byte of -1 becomes ff). A match only opens the
                            // confirmation; unlocking waits for its OK.
                            showUnlockedDialog = true
                        } else {
                            // The message stays until the text changes, because onPasswordChange
                            // clears it.
                            passwordError = invalidPasswordMessage
                        }
                    },
                    onDismiss = onBack
                )
                // Shown over the still-open password dialog. Its onDismissRequest does nothing, so
                // only OK closes it.
                if (showUnlockedDialog) {
                    AlertDialog(
                        onDismissRequest = {},
                        confirmButton = {
                            TextButton(onClick = {
                                isUnlocked = true
                                showUnlockedDialog = false
                                password = ""
                                passwordError = null
                            }) {
                                Text(getStringResource(R.string.ok))
                            }
                        },
                        icon = { Icon(imageVector = getLockIcon(), contentDescription = null) },
                        title = { Text(getStringResource(R.string.password_unlocked)) }
                    )
                }
            }
            // This return keeps the page hidden while the password dialog or the confirmation is
            // up.
            return
        }

        // The gate shows when there is no profile, the profile has no ageConfirmedAt, or the
        // profile is marked not adult; it never shows for stories that are not adult content. The
        // null test short-circuits, so user is non-null in the second test.
        val needsAgeCheck = currentStory.isAdultContent &&
            (user?.ageConfirmedAt == null || !user.isAdult)
        // Without characters, the start button still shows but is disabled.
        val hasCharacters = currentStory.characters.isNotEmpty()

        Box(modifier = Modifier.fillMaxSize()) {
            // The 200dp bottom padding lets the last card scroll above the floating start button.
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(AppColors.background),
                state = listState,
                contentPadding = PaddingValues(bottom = 200.dp)
            ) {
                // Items are composed in the order cover, title, introduction, characters. The
                // cover's collapse depends on the cover being item 0.
                item { storyCoverImage(currentStory, listState, onOpenImage) }
                item { storyTitleAndTags(currentStory) }
                item { storyIntroduction(currentStory) }
                item { characterSection(currentStory, currentStory.characters, onCharacterSelected) }
            }

            // Drawn after the list, so it floats over the cover, padded below the status bar.
            storyDialog(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                onDismiss = onBack,
                onConfirm = { shareStory(context, currentStory) },
                onCancel = { showOptionsDialog = true },
                isOpen = menuExpanded,
                onOpenChange = { menuExpanded = it }
            )

            // The start button and the age gate are never shown together; while the gate is up
            // there is no way to start.
            if (!needsAgeCheck) {
                startStoryButton(
                    enabled = hasCharacters,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = 20.dp),
                    onClick = {
                        // The story_start event names the story's first character.
                        currentStory.characters.firstOrNull()?.let { first ->
                            AnalyticsTracker.logStoryStart(StoryStartSource.STORY_DETAIL, currentStory.title, first.displayName.ifBlank { first.name })
                        }
                        onStartStory(currentStory, null)
                    }
                )
            }

            // Drawn after the top bar and filling the Box, so it covers the whole page and
            // provides its own way back.
            if (needsAgeCheck) {
                storyActionBar(
                    Modifier.fillMaxSize(),
                    onBack = { showYearPicker = true },
                    onAction = onBack,
                    isEnabled = isSavingAge
                )
            }

            // Drawn last inside the Box, so the picker sits above the age gate.
            if (showYearPicker) {
                characterSelector(
                    index = birthYear,
                    characters = birthYearRange(),
                    onSelect = { showYearPicker = false },
                    onChange = { year ->
                        birthYear = year
                        showYearPicker = false
                        isSavingAge = true
                        confirmAge(user, year, noUserMessage) { error ->
                            isSavingAge = false
                            // The callback ends the saving state either way, and a null error
                            // shows no alert. The gate itself clears only when the collected
                            // profile changes.
                            ageError = error
                        }
                    }
                )
            }
        }

        // Report dialog for this story; its close callback resets the flag.
        if (showOptionsDialog) {
            StoryOptionsDialog(currentStory.storyId, currentStory.title) { showOptionsDialog = false }
        }

        // Alert for a failed age save. A tap outside it or on OK both clear the message, which
        // closes it.
        ageError?.let { message ->
            AlertDialog(
                onDismissRequest = { ageError = null },
                confirmButton = {
                    TextButton(onClick = { ageError = null }) { Text(getStringResource(R.string.ok)) }
                },
                icon = { Icon(imageVector = getLockIcon(), contentDescription = null) },
                title = { Text(message) }
            )
        }
    }

    /**
     * Shows the title, cut to two lines, and a wrapping row of tag chips; the chip row is left out
     * when there are no tags. FlowRow needs the ExperimentalLayoutApi opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun storyTitleAndTags(story: DreamStory) {
        val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
        // Shifted up 20dp onto the bottom edge of the cover, with top-rounded corners in the page
        // color. offset moves only drawing and touch, so the next item keeps its unshifted
        // position.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = 0.dp, y = (-20).dp)
                .background(AppColors.background, shape)
                .padding(16.dp)
        ) {
            Text(
                text = story.title,
                color = AppColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            if (story.tags.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tags are shown in list order, duplicates included.
                    story.tags.forEach { tag ->
                        Text(
                            tag,
                            modifier = Modifier
                                .background(AppColors.gradientStart.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = AppColors.text,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
