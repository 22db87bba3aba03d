/*
 * The parts the story game screen (DreamStoryScreen) draws, under the names it calls: the message
 * rows, the scene card, the character strip, the sheets (suggestions, drops, character detail), the
 * birth-year dialog, the input bar, and the loading, background and error pieces.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.story2.UserSession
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
fun ErrorBanner(message: String, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(16.dp).clip(RoundedCornerShape(10.dp)).background(Color(0xFFB3261E))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, color = Color.White, fontSize = 13.sp, modifier = Modifier.weight(1f, fill = false))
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

/**
 * One message: the player's on the right, narration as plain text (its parsed segments, dialogue
 * lines with their speaker), a character's line under its name (tapping the name opens the
 * character).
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
            isUser -> Text(
                message.text.ifBlank { message.action.orEmpty() },
                color = Color.White,
                modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color(0xFF6D4AA8)).padding(horizontal = 12.dp, vertical = 8.dp),
            )
            isNarration(message) -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val segments = message.parsedSegments
                if (segments.isNullOrEmpty()) {
                    Text(message.text, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
                } else {
                    segments.forEach { s ->
                        Text(
                            if (s.character != null) "${s.character}: ${s.text}" else s.text,
                            color = if (s.character != null) Color.White else Color.White.copy(alpha = 0.85f),
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            else -> {
                val character = story?.characters?.firstOrNull { it.characterId == message.characterId }
                    ?: story?.characters?.firstOrNull { it.name == message.character || it.displayName == message.character }
                Column(Modifier.clip(RoundedCornerShape(14.dp)).background(panel).padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Text(
                        character?.name ?: message.characterName ?: message.character,
                        color = AccentGold,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable(enabled = character != null) { character?.let(onCharacterClick) },
                    )
                    Text(message.text, color = Color.White, fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * The characters strip over the messages (renderRomanceSection): the intimacy card of the current
 * character and the list of the story's characters; present ones (characterLocations) are marked.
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
        characterLocations.filter { it.isPresent }.map { it.characterId },
        isRefreshing,
        onSelect,
        { id -> story?.characters?.firstOrNull { it.characterId == id }?.let(onDetail) },
        modifier,
    )
}

/** The row of characters: picture or initial, name and level; tap selects, long tap on the name opens. */
@Composable
fun CharacterList(
    characters: List<StoryCharacter>,
    selectedCharacterIds: List<String>,
    currentCharacterId: String?,
    fallbackCharacterId: String?,
    initialRomanceLevels: Map<String, Double>,
    onSelectCharacter: (String) -> Unit,
    onOpenCharacterImage: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val current = currentCharacterId ?: fallbackCharacterId
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(characters, key = { it.characterId }) { c ->
            val selected = c.characterId == current
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.testTag("character_${c.characterId}")) {
                Box(
                    Modifier.size(44.dp).clip(CircleShape)
                        .background(if (selected) AccentGold else Color.White.copy(alpha = 0.25f))
                        .clickable { onSelectCharacter(c.characterId) }
                        .testTag("select_${c.characterId}"),
                    contentAlignment = Alignment.Center,
                ) {
                    if (c.image.isNullOrBlank()) {
                        Text(c.name.take(1), color = Color.White, fontWeight = FontWeight.Bold)
                    } else {
                        AsyncImage(model = c.image, contentDescription = c.name, contentScale = ContentScale.Crop, modifier = Modifier.size(40.dp).clip(CircleShape))
                    }
                }
                Text(
                    c.name + if (c.characterId in selectedCharacterIds) " •" else "",
                    color = Color.White,
                    fontSize = 11.sp,
                    modifier = Modifier.clickable { onOpenCharacterImage(c.characterId) }.testTag("open_${c.characterId}"),
                )
                Text("${(initialRomanceLevels[c.characterId] ?: c.initialRomanceLevel.toDouble()).toInt()}", color = AccentGold, fontSize = 10.sp)
            }
        }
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

/** The character card in the detail dialog: name, role and personality, with the intimacy and profile buttons. */
@Composable
fun SceneContent(
    character: StoryCharacter,
    onDismiss: () -> Unit,
    onClick: MutableState<Boolean>,
    intimacyDialogVisible: MutableState<Boolean>,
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
            showTitleCard({ intimacyDialogVisible.value = true }, Icons.Filled.AutoAwesome, stageTitle(RelationshipStage.FirstMeeting))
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

/** The intimacy sheet: progress in the current stage, then every stage with its threshold. */
@Composable
fun IntimacyDialogContent(record: IntimacyRecord, onDismiss: () -> Unit, characterName: String) {
    val stageColors = listOf(0xFF8E8E93, 0xFF7FA7D9, 0xFF6CC4A1, 0xFFE8A65D, 0xFFE57399, 0xFFC36CE0, 0xFFF2C94C)
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(characterName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White) }
        }
        StageProgress(record.totalPoints, RelationshipStage.fromPoints(record.totalPoints), characterName,
            UserSession.userProfile.value?.displayName?.takeIf { it.isNotBlank() } ?: "You")
        RelationshipStage.entries.forEachIndexed { i, stage -> StageItem(stage, record.totalPoints, Color(stageColors[i])) }
        Spacer(Modifier.size(16.dp))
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
 * The reply suggestions: the list (a tap puts one in the input), the free uses left, and refresh,
 * which costs drops once the payment is asked (paymentNeeded).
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
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color(0xFF28252C)) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.transaction_reply_suggestion), color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(
                    if (paymentNeeded) "${StoryGameViewModel.DEFAULT_USAGE_LIMIT}" else "${stringResource(R.string.transaction_type_free)} $quota",
                    color = AccentGold,
                    fontSize = 12.sp,
                    modifier = Modifier.testTag("suggestion_quota"),
                )
                IconButton(onClick = onRefresh, enabled = canRefresh, modifier = Modifier.testTag("suggestion_refresh")) {
                    Icon(Icons.Filled.Refresh, contentDescription = null, tint = Color.White)
                }
            }
            when {
                loading -> CircularProgressIndicator(color = AccentGold, modifier = Modifier.align(Alignment.CenterHorizontally))
                paymentNeeded -> Text(stringResource(R.string.drops_insufficient_message, StoryGameViewModel.DEFAULT_USAGE_LIMIT), color = Color.White)
                errorResId != null -> Text(stringResource(errorResId), color = Color.White)
                else -> items.forEach { s ->
                    Text(
                        s,
                        color = Color.White,
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White.copy(alpha = 0.1f))
                            .clickable { onPick(s) }.padding(12.dp),
                    )
                }
            }
            Spacer(Modifier.size(16.dp))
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
