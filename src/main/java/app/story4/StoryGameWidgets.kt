/*
 * The parts the story game screen (DreamStoryScreen) draws, under the names it calls: the message
 * rows, the scene card, the character strip, the sheets (suggestions, drops, character detail), the
 * birth-year dialog, the input bar, and the loading, background and error pieces.
 */
package app.story4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.story2.UserSession
import app.character.ParsedTextSegment
import app.character.SegmentType
import app.character.TextUtils2
import app.ui.theme.AccentGold
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.IntimacyRecord
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.enums.RelationshipStage
import com.obneren.mimel.core.models.game.GameCharacterLocation
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.Scene
import images.FaceCroppedImage
import java.util.Locale

private val narratorNames = setOf("narrator", "narration", "n", "system")

/** A narrator or system name (trimmed, any case): its text is narration, not a character's line. */
internal fun isNarratorName(name: String?): Boolean = name?.trim()?.lowercase(Locale.US).orEmpty() in narratorNames

/** A message told by the narration rather than said by the player or a character. */
fun isNarration(message: GameMessage): Boolean = message.isUser != true && isNarratorName(message.character)

fun currentLanguageTag(): String = Locale.getDefault().toLanguageTag()

private val panel = Color.Black.copy(alpha = 0.55f)

@Composable
fun LoadingScreen(message: String?) {
    Box(Modifier.fillMaxSize().background(Color(0xFF1B1A1F)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = AccentGold)
            message?.let { Text(it, color = Color.White, modifier = Modifier.padding(top = 12.dp)) }
        }
    }
}

/** The current character's picture behind the screen, darkened; a plain dark fill without one. */
@Composable
fun StoryBackground(imageUrl: String?, modifier: Modifier?) {
    Box((modifier ?: Modifier).fillMaxSize().background(Color(0xFF1B1A1F))) {
        if (!imageUrl.isNullOrBlank()) {
            AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)))
        }
    }
}

@Composable
fun ErrorBanner(message: String, onDismiss: () -> Unit, modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    Row(
        modifier = modifier.padding(16.dp).clip(RoundedCornerShape(10.dp)).background(Color(0xFFB3261E))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, color = Color.White, fontSize = 13.sp, modifier = Modifier.weight(1f, fill = false))
        onRetry?.let { TextButton(onClick = it) { Text(stringResource(R.string.character_section_retry), color = Color.White) } }
        IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White) }
    }
}

/** The scene: where it happens, what is seen and what is going on. */
@Composable
fun SceneCard(scene: Scene) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(panel).padding(14.dp).testTag("scene"),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(scene.location, color = AccentGold, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        if (scene.description.isNotBlank()) Text(scene.description, color = Color.White, fontSize = 14.sp)
        if (scene.plotline.isNotBlank()) Text(scene.plotline, color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
    }
}

/** Who says a chat line, which colours its avatar; narration has none. */
enum class SpeakerRole { Character, User, Narration }

/**
 * The speaker's avatar beside a chat line: the character's photo in a 32 dp circle, or a circle in
 * the role's gradient holding the first two letters of title ("?" for a blank one).
 */
@Composable
fun SpeakerAvatar(character: StoryCharacter?, title: String, role: SpeakerRole, modifier: Modifier = Modifier) {
    if (role == SpeakerRole.Narration) {
        Box(Modifier.size(0.dp))
        return
    }
    val colors = when (role) {
        SpeakerRole.Character -> listOf(Color(0xFFF9C6EF), Color(0xFFED7FD1))
        SpeakerRole.User -> listOf(Color(0xFFA3CCFF), Color(0xFF5489F9))
        SpeakerRole.Narration -> listOf(Color(0xFFF2D1FF), Color(0xFFC49EFC))
    }
    val avatar = modifier.size(32.dp).clip(CircleShape)
    if (!character?.image.isNullOrBlank()) {
        FaceCroppedImage(character?.image, character?.faceDetection, avatar)
    } else {
        Box(avatar.background(Brush.linearGradient(colors)), contentAlignment = Alignment.Center) {
            Text(title.trim().take(2).ifEmpty { "?" }, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

private val bubbleStyle = TextStyle(
    fontSize = 14.sp, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
)

/** A dark rounded bubble: the player's lighter, every other one black at 60 %. */
private fun Modifier.bubble(isUser: Boolean) =
    background(if (isUser) Color(0xFF5B5463) else Color.Black.copy(alpha = 0.6f), RoundedCornerShape(14.dp)).padding(12.dp)

/** One bubble of parsed segments: dialogue upright in full white, the rest in italics at 90 %. */
@Composable
fun DialogueBubble(segments: List<ParsedTextSegment>, isUser: Boolean = false) {
    Column(Modifier.bubble(isUser), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        segments.forEach { s ->
            val dialogue = s.type == SegmentType.DIALOGUE
            Text(
                s.text,
                color = Color.White.copy(alpha = if (dialogue) 1f else 0.9f),
                style = bubbleStyle.copy(fontStyle = if (dialogue) FontStyle.Normal else FontStyle.Italic),
            )
        }
    }
}

/**
 * One message beside its speaker's avatar: the player's bubble on the right; narration as its
 * parsed segments in one bubble, or without them as full-width italic text; a character's line in a
 * bubble under its name (tapping the name opens the character).
 */
@Composable
fun GameMessageItem(
    message: GameMessage,
    story: DreamStory?,
    onCharacterClick: (StoryCharacter) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isUser = message.isUser == true
    Box(modifier.fillMaxWidth(), contentAlignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart) {
        when {
            isUser -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(message.text.ifBlank { message.action.orEmpty() }, Modifier.weight(1f, fill = false).bubble(true), color = Color.White, style = bubbleStyle)
                SpeakerAvatar(null, UserSession.userProfile.value?.displayName.orEmpty(), SpeakerRole.User)
            }
            isNarration(message) -> message.parsedSegments.let { segments ->
                if (segments.isNullOrEmpty()) {
                    Text(
                        TextUtils2.normalizeText(message.text),
                        Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        color = Color.White,
                        style = bubbleStyle.copy(fontStyle = FontStyle.Italic, lineHeight = 18.sp),
                    )
                } else {
                    DialogueBubble(segments)
                }
            }
            else -> {
                val character = story?.characters?.firstOrNull { it.characterId == message.characterId }
                    ?: story?.characters?.firstOrNull { it.name == message.character || it.displayName == message.character }
                val name = character?.name ?: message.characterName ?: message.character
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SpeakerAvatar(character, name, SpeakerRole.Character)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            name,
                            color = AccentGold,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.clickable(enabled = character != null) { character?.let(onCharacterClick) },
                        )
                        Text(message.text, Modifier.bubble(false), color = Color.White, style = bubbleStyle)
                    }
                }
            }
        }
    }
}

/**
 * The characters strip over the messages (renderRomanceSection): the intimacy card of the current
 * character and the character panel; present ones (characterLocations) are marked.
 */
@Composable
fun CharacterMapBar(
    story: DreamStory?,
    userId: String?,
    selectedId: String?,
    lastId: String?,
    romanceLevels: Map<String, Double>,
    characterLocations: List<GameCharacterLocation>,
    isRefreshing: Boolean,
    onSelect: (String) -> Unit,
    onDetail: (StoryCharacter) -> Unit,
    modifier: Modifier = Modifier,
) {
    renderRomanceSection(
        story,
        userId,
        selectedId,
        lastId,
        romanceLevels,
        characterLocations,
        isRefreshing,
        onSelect,
        { id -> story?.characters?.firstOrNull { it.characterId == id }?.let(onDetail) },
        modifier,
    )
}

/** Present unless the non-empty locations mark the character absent (no entry counts as present). */
fun isCharacterPresent(character: StoryCharacter, presentCharacters: List<GameCharacterLocation>): Boolean =
    presentCharacters.find { it.characterId == character.characterId }?.isPresent ?: true

private val locationPink = Color(0xFFFF8DA0)

/**
 * The character panel: closed, a row of the first four characters (a dot on the present ones) with
 * "+N" for the rest and the count; open, the header with how many are here, then the present and
 * the absent characters as progress cards (CharacterListContent).
 */
@Composable
fun CharacterList(
    characters: List<StoryCharacter>,
    presentCharacters: List<GameCharacterLocation>,
    currentCharacterId: String?,
    fallbackCharacterId: String?,
    initialRomanceLevels: Map<String, Double>,
    onSelectCharacter: (String) -> Unit,
    onOpenCharacterImage: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    val (present, absent) = characters.partition { isCharacterPresent(it, presentCharacters) }
    val dim = Color.White.copy(alpha = 0.7f)
    Column(modifier.background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = if (expanded) 12.dp else 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!expanded) {
                characters.take(4).forEach { c ->
                    Box(Modifier.padding(end = 8.dp)) {
                        StoryCharacterCard(
                            c, isCharacterPresent(c, presentCharacters), c.characterId == fallbackCharacterId,
                            c.characterId == currentCharacterId, 24.dp,
                        ) { onSelectCharacter(c.characterId) }
                    }
                }
                if (characters.size > 4) Text("+${characters.size - 4}", color = dim, fontSize = 10.sp)
            } else {
                Text(stringResource(R.string.story_characters_header), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    stringResource(R.string.story_characters_present, present.size), Modifier.padding(start = 6.dp),
                    color = Color.Green, fontSize = 8.sp, fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.weight(1f))
            Row(Modifier.clickable { expanded = !expanded }.testTag("characters_toggle"), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.story_characters_count, characters.size), color = dim, fontSize = 10.sp)
                Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, Modifier.size(16.dp), tint = dim)
            }
        }
        AnimatedVisibility(expanded, enter = fadeIn() + expandVertically(), exit = fadeOut() + shrinkVertically()) {
            CharacterListContent(
                present, absent, currentCharacterId.orEmpty(), fallbackCharacterId.orEmpty(), initialRomanceLevels,
                { onSelectCharacter(it.characterId) }, { onOpenCharacterImage(it.characterId) },
            )
        }
    }
}

/** The picture, or the initial on a fill by state, of the closed panel; a dot marks a present character. */
@Composable
fun StoryCharacterCard(
    character: StoryCharacter,
    isPresent: Boolean,
    isLocation: Boolean,
    isFirst: Boolean,
    width: Dp,
    onClick: () -> Unit,
) {
    val stateColor = if (isFirst) Color.Blue else if (isLocation) locationPink else Color.Green
    val fill = when {
        !isPresent -> Color.Gray.copy(alpha = 0.3f)
        isFirst -> Color.Blue.copy(alpha = 0.3f)
        isLocation -> locationPink.copy(alpha = 0.4f)
        else -> Color.Green.copy(alpha = 0.3f)
    }
    Box(Modifier.size(width).clip(CircleShape).clickable(onClick = onClick).testTag("select_${character.characterId}")) {
        if (!character.image.isNullOrBlank()) {
            FaceCroppedImage(character.image, character.faceDetection, Modifier.fillMaxSize().clip(CircleShape))
        } else {
            Box(Modifier.fillMaxSize().background(fill)) {
                Text(character.name.take(1), Modifier.align(Alignment.Center), color = Color.White, fontSize = (width.value * 0.4f).sp)
            }
        }
        if (isPresent) Box(Modifier.align(Alignment.BottomEnd).size(6.dp).background(stateColor, CircleShape).testTag("present_${character.characterId}"))
    }
}

/**
 * A character of the open panel: picture or initial in a circle tinted by its state, the name and
 * the romance level in percent. showLabel is the presence: an absent character is faded and grey.
 * A tap selects the character (onCardTapped) and opens it (onInfoTapped).
 */
@Composable
fun StoryCharacterProgressCard(
    character: StoryCharacter,
    isSelected: Boolean,
    isActive: Boolean,
    showLabel: Boolean,
    customLevel: Double,
    onCardTapped: () -> Unit,
    onInfoTapped: () -> Unit,
) {
    val color = when {
        !showLabel -> Color.Gray.copy(alpha = 0.4f)
        isSelected -> Color.Blue.copy(alpha = 0.6f)
        isActive -> locationPink.copy(alpha = 0.6f)
        else -> Color.Green.copy(alpha = 0.6f)
    }
    Column(Modifier.alpha(if (showLabel) 1f else 0.7f), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(32.dp).clip(CircleShape).clickable { onCardTapped(); onInfoTapped() }
                .background(color.copy(alpha = 0.2f)).testTag("open_${character.characterId}"),
        ) {
            if (!character.image.isNullOrBlank()) {
                FaceCroppedImage(character.image, character.faceDetection, Modifier.fillMaxSize())
            } else {
                Text(character.name.take(1), Modifier.align(Alignment.Center), color = Color.White, fontSize = 12.sp)
            }
        }
        Spacer(Modifier.size(4.dp))
        Text(
            character.name, Modifier.width(36.dp), color = Color.White.copy(alpha = if (showLabel) 1f else 0.7f),
            fontSize = 8.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        // Truncated: 67.9 shows 67%.
        Text("${customLevel.toInt()}%", color = Color.White.copy(alpha = if (showLabel) 0.7f else 0.5f), fontSize = 7.sp)
    }
}

/** The character's card (showCharacterDetail) with the player's name for the intimacy sheet. */
@Composable
fun CharacterDetailSheet(character: StoryCharacter, romanceLevel: Double, languageTag: String, onDismiss: () -> Unit) {
    val userName = UserSession.userProfile.value?.displayName?.takeIf { it.isNotBlank() } ?: "You"
    showCharacterDetail(character, romanceLevel, userName, onDismiss)
}

/** A plain dialog whose whole content is dialogContent (StoryOverlays). */
@Composable
fun AlertDialog(onDismiss: () -> Unit, properties: DialogProperties, dialogContent: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = properties, content = dialogContent)
}

/** The character card in the detail dialog: name, role and personality, with the intimacy (labelled with the stage of romanceLevel) and profile buttons. */
@Composable
fun SceneContent(
    character: StoryCharacter,
    onDismiss: () -> Unit,
    onClick: MutableState<Boolean>,
    intimacyDialogVisible: MutableState<Boolean>,
    romanceLevel: Double,
) {
    Column(
        Modifier.padding(24.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xFF28252C)).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(character.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White) }
        }
        if (!character.image.isNullOrBlank()) {
            AsyncImage(model = character.image, contentDescription = character.name, modifier = Modifier.size(120.dp).clip(RoundedCornerShape(12.dp)))
        }
        Text(character.personality, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            showTitleCard({ intimacyDialogVisible.value = true }, Icons.Filled.AutoAwesome, stageTitle(RelationshipStage.fromPoints(romanceLevel.toInt())))
            showTitleCard({ onClick.value = true }, Icons.Filled.AutoAwesome, character.displayName.ifBlank { character.name })
        }
    }
}

/** The character's profile in the sheet: the filled fields, each under its label. */
@Composable
fun CharacterSheet(character: StoryCharacter) {
    Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(character.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        listOf(character.age, character.occupation, character.appearance, character.personality, character.speakingStyle, character.backstory)
            .filterNot { it.isNullOrBlank() }
            .forEach { Text(it!!, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp) }
    }
}

/**
 * The intimacy sheet: the character and its stage, the points to the next stage (not at Dating or
 * Marriage), the points against the next threshold with the bar, then every stage but Marriage.
 */
@Composable
fun IntimacyDialogContent(record: IntimacyRecord, onDismiss: () -> Unit, characterName: String) {
    val points = record.totalPoints
    val stage = RelationshipStage.fromPoints(points)
    val stages = RelationshipStage.entries
    // The last stage has no next one: its own threshold stands in.
    val next = stages.getOrElse(stage.ordinal + 1) { stage }
    val stageColor = Color(0xFFDA84D1)
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            Icon(Icons.Filled.Close, null, Modifier.clickable(onClick = onDismiss).padding(4.dp), tint = Color.Gray)
        }
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(characterName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(stageTitle(stage), color = stageColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        if (stage != RelationshipStage.Dating && stage != RelationshipStage.Marriage) {
            Text(
                stringResource(R.string.intimacy_points_to_next, (next.minPoints - points).coerceAtLeast(0), stageTitle(next)),
                Modifier.padding(top = 12.dp, bottom = 8.dp), color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp,
            )
        }
        Text(
            stringResource(R.string.intimacy_points_progress, points, next.minPoints),
            Modifier.padding(bottom = 12.dp), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp,
        )
        Box(Modifier.fillMaxWidth().height(12.dp).background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(8.dp))) {
            Box(
                Modifier.fillMaxWidth(progressFor(points)).height(12.dp)
                    .background(Brush.horizontalGradient(listOf(Color(0xFFA0C1E9), Color(0xFFD0A7F6))), RoundedCornerShape(8.dp)),
            )
        }
        Spacer(Modifier.size(16.dp))
        stages.filter { it != RelationshipStage.Marriage }.forEach {
            StageItem(it, points, stageColor)
            Spacer(Modifier.size(10.dp))
        }
    }
}

/** What the insufficient-drops dialog says: the action, and the drops needed, held and missing. */
@Composable
fun DropInsufficientContent(info: DropInsufficientInfo) {
    val label = when (val type = info.actionType) {
        DropInsufficientInfo.ActionType.Message -> stringResource(R.string.drop_action_message)
        DropInsufficientInfo.ActionType.Suggestion -> stringResource(R.string.drop_action_suggestion)
        DropInsufficientInfo.ActionType.ImageGeneration -> stringResource(R.string.drop_action_image)
        DropInsufficientInfo.ActionType.StoryStart -> stringResource(R.string.drop_action_story_start)
        is DropInsufficientInfo.ActionType.Custom -> type.name
    }
    Text(stringResource(R.string.drop_insufficient_message, label, info.requiredDrops, info.currentDrops, info.insufficientDrops))
}

/**
 * The reply suggestions (CharacterPickerSheet): the free uses left, loading, the error with Retry,
 * the empty state or the list (a tap puts one in the input); under it refresh, which costs drops
 * once the payment is asked (paymentNeeded).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuggestionSheet(
    items: List<String>,
    loading: Boolean,
    quota: Int,
    canRefresh: Boolean,
    onRefresh: () -> Unit,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
    paymentNeeded: Boolean = false,
    errorResId: Int? = null,
    onRetry: () -> Unit = onRefresh,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color(0xFF28252C)) {
        with(CharacterPickerSheet(loading, onDismiss, quota, errorResId != null, items, onRetry, onPick)) { invoke() }
        Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (paymentNeeded) stringResource(R.string.drops_insufficient_message, StoryGameViewModel.DEFAULT_USAGE_LIMIT) else "",
                color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onRefresh, enabled = canRefresh, modifier = Modifier.testTag("suggestion_refresh")) {
                Icon(Icons.Filled.Refresh, contentDescription = null, tint = Color.White)
            }
        }
    }
}

/** The drops sheet from the balance chip: what drops are, with the way to their history. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropInfoSheet(onDismiss: () -> Unit, onHistory: () -> Unit, balance: Int?) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color(0xFF28252C)) {
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.drops_stats_title), color = Color.White, fontWeight = FontWeight.Bold)
            balance?.let { Text("$it", color = AccentGold) }
            TextButton(onClick = onHistory) { Text(stringResource(R.string.drops_history_chip)) }
        }
    }
}

/**
 * The in-chat age check: the birth year (picked with - and +), then confirm, or leave the story.
 * Outside taps do nothing.
 */
@Composable
fun BirthYearDialog(
    title: String,
    message: String,
    year: Int,
    onYearChange: (Int) -> Unit,
    modifier: Modifier?,
    confirmLabel: String,
    onConfirm: () -> Unit,
    leaveLabel: String,
    onLeave: () -> Unit,
) {
    val years = app.story2.AnalyticsTracker.getAgeRange()
    AlertDialog(
        onDismissRequest = {},
        modifier = modifier ?: Modifier,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(message)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { onYearChange((year - 1).coerceAtLeast(years.first)) }) { Text("-") }
                    Text(stringResource(R.string.birth_year_caption, year), modifier = Modifier.testTag("birth_year"))
                    TextButton(onClick = { onYearChange((year + 1).coerceAtMost(years.last)) }) { Text("+") }
                }
            }
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onLeave) { Text(leaveLabel) } },
        properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false),
    )
}

/**
 * The input row: the text, the suggestions button and send. Send passes the text on and empties
 * the field; sendDisabled and suggestDisabled turn the two buttons off, noScene hides suggestions.
 */
@Composable
fun StoryInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    onSend: (String) -> Unit,
    onSuggest: () -> Unit,
    sendDisabled: Boolean,
    suggestDisabled: Boolean,
    noScene: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(modifier.background(panel).padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (!noScene) {
            IconButton(onClick = onSuggest, enabled = !suggestDisabled, modifier = Modifier.testTag("suggest")) {
                Icon(Icons.Filled.AutoAwesome, contentDescription = stringResource(R.string.transaction_reply_suggestion), tint = AccentGold)
            }
        }
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            placeholder = { Text(stringResource(R.string.chat_input_hint)) },
            modifier = Modifier.weight(1f).testTag("input"),
            maxLines = 4,
        )
        IconButton(
            onClick = {
                if (text.isNotBlank()) {
                    onSend(text)
                    onTextChange("")
                }
            },
            enabled = !sendDisabled && text.isNotBlank(),
            modifier = Modifier.testTag("send"),
        ) {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = Color.White)
        }
    }
}
