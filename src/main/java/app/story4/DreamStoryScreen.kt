/*
 * Renders a story-game chat screen from StoryGameViewModel's uiState and the shared UserSession
 * profile. It shows a character bar, a scene card, the message list and an input bar, and local
 * flags open the sheets and dialogs on top. Several LaunchedEffects handle scrolling. One jumps to
 * new messages and another animates to the latest narration once streaming ends. A third keeps the
 * list at the bottom when the keyboard opens, and a bottom spacer is sized from heights measured
 * with onSizeChanged. The story loads whenever title or subtitle changes, and the view model is
 * told when the screen leaves composition.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story2.UserSession
import app.ui.theme.AccentGold
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameCharacterLocation
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import java.util.Date

/**
 * Screen for one story, identified by the title and subtitle pair; navigation is delegated to the
 * three callbacks, and the view model defaults to the one scoped by viewModel().
 */
@Composable
fun DreamStoryScreen(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    onOpenStore: () -> Unit,
    onOpenHistory: () -> Unit,
    viewModel: StoryGameViewModel = viewModel()
) {
    // Every new uiState emission recomposes the screen, so the effects below are keyed on fields
    // of it.
    val uiState by viewModel.uiState.collectAsState()
    // The profile comes from a process-wide flow rather than the view model and drives only the
    // age gate below.
    val userProfile: UserProfile? by UserSession.userProfile.collectAsState()
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Height in pixels of the list viewport, written by onSizeChanged; it stays 0 until the first
    // layout, and the spacer math treats 0 as not yet measured.
    var containerHeight by remember { mutableStateOf(0) }
    // Measured pixel heights of the anchor message, one for a streaming reply and one for a
    // finished narration; both are reset to 0 when streaming stops.
    var streamingMessageHeight by remember { mutableStateOf(0) }
    var narrationMessageHeight by remember { mutableStateOf(0) }
    // When keepBottomSpace is true, the bottom spacer draws this stored height instead of the live
    // targetBottomSpace.
    var bottomSpacerHeight by remember { mutableStateOf(0f) }
    var keepBottomSpace by remember { mutableStateOf(false) }
    var followStreaming by remember { mutableStateOf(false) }
    // Mirrors !listState.canScrollForward, so it is true when the last item is fully in view.
    var isAtBottom by remember { mutableStateOf(true) }

    // Saveable values survive configuration changes, while the remember-only dialog flags reset to
    // closed.
    var inputText by rememberSaveable { mutableStateOf("") }
    var showSuggestions by rememberSaveable { mutableStateOf(false) }
    var showDropInfo by rememberSaveable { mutableStateOf(false) }
    var detailCharacter by remember { mutableStateOf<StoryCharacter?>(null) }
    var showAgeDialog by remember { mutableStateOf(false) }
    var isConfirmingAge by remember { mutableStateOf(false) }
    // Initial picker year, overwritten by the profile's birthYear when the age gate opens.
    var selectedBirthYear by rememberSaveable { mutableStateOf(2000) }
    var showExitDialog by remember { mutableStateOf(false) }

    // Reset per story/session pair
    var autoScroll by rememberSaveable(title, subtitle) { mutableStateOf(true) }
    // Id of the narration already scrolled to, so that recompositions or rotation do not animate
    // to it again.
    var lastScrolledMessageId by rememberSaveable(title, subtitle) { mutableStateOf<String?>(null) }

    // Runs once per title and subtitle pair and again whenever either one changes.
    LaunchedEffect(title, subtitle) {
        viewModel.loadStory(title, subtitle)
    }

    // Runs onScreenDisposed exactly once, when this composable leaves composition.
    DisposableEffect(Unit) {
        onDispose { viewModel.onScreenDisposed() }
    }

    // Clears focus on ON_PAUSE; the observer is re-registered if the lifecycle owner changes and
    // removed on dispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                focusManager.clearFocus()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val ageConfirmedAt: Date? = userProfile?.ageConfirmedAt
    val birthYear: Int? = userProfile?.birthYear
    // Re-runs when the profile's confirmation date or birth year changes; the dialog opens only if
    // a profile is loaded and its ageConfirmedAt is null, and a null profile opens nothing.
    LaunchedEffect(ageConfirmedAt, birthYear) {
        if (userProfile != null && userProfile?.ageConfirmedAt == null) {
            userProfile?.birthYear?.let { selectedBirthYear = it }
            showAgeDialog = true
        }
    }

    val session: GameSession? = uiState.session
    val story = session?.story
    val selectedCharacterId = uiState.selectedCharacterId
    val lastInteractedCharacterId = session?.lastInteractedCharacterId

    // Precedence is explicit selection, then last interacted, then first character. If the
    // selected id matches no character the result is null with no fallthrough, so the label shows
    // the narrator string and the background gets no image.
    val currentCharacter: StoryCharacter? = when {
        selectedCharacterId != null ->
            story?.characters?.firstOrNull { it.characterId == selectedCharacterId }
        lastInteractedCharacterId != null ->
            story?.characters?.firstOrNull { it.characterId == lastInteractedCharacterId }
        else -> story?.characters?.firstOrNull()
    }

    // Falls back to 5 when the view model reports no quota.
    val suggestionQuota = uiState.suggestionQuota ?: 5

    // Finished messages plus the one still streaming
    val displayMessages = remember(uiState.messages, uiState.streamingMessage) {
        // Builds a new list when either key changes; the streaming message is appended last, so
        // its index equals messages.size.
        uiState.messages.toMutableList().apply {
            uiState.streamingMessage?.let { add(it) }
        }
    }

    // Keyed only on finished messages, so a streaming reply is never the narration anchor.
    val lastNarrationMessage: GameMessage? = remember(uiState.messages) {
        uiState.messages.lastOrNull { isNarration(it) }
    }

    // The message whose height is measured for the spacer: the streaming reply while one exists,
    // otherwise the latest narration.
    val anchorMessageId = uiState.streamingMessage?.id ?: lastNarrationMessage?.id

    // Space left under the anchored message so it can be scrolled to the top while streaming
    val targetBottomSpace = if (uiState.isStreaming && containerHeight > 0) {
        val available = containerHeight - with(density) { 16.dp.toPx() }
        val spacing = with(density) { 12.dp.toPx() }
        val fallbackHeight = with(density) { 60.dp.toPx() }
        val messageHeight = if (uiState.streamingMessage != null) {
            streamingMessageHeight.toFloat().takeIf { it > 0f }
        } else {
            narrationMessageHeight.toFloat().takeIf { it > 0f }
        }
        (available - (messageHeight ?: fallbackHeight) - spacing).coerceAtLeast(0f)
    } else {
        0f
    }

    // Also runs on the first composition; when streaming ends, the measured heights and spacer
    // state are cleared so the next stream starts from scratch.
    LaunchedEffect(uiState.isStreaming) {
        if (uiState.isStreaming) {
            followStreaming = true
        } else {
            streamingMessageHeight = 0
            narrationMessageHeight = 0
            bottomSpacerHeight = 0f
            keepBottomSpace = false
            followStreaming = false
        }
    }

    // The scene card takes index 0 when present, so it is counted in lastIndex, but the trailing
    // spacer item is not. With a scene and 3 messages lastIndex is 3, the last message; with no
    // scene and no messages it is -1 and nothing scrolls.
    LaunchedEffect(displayMessages.size, session?.currentScene) {
        if (autoScroll) {
            val lastIndex = displayMessages.size + (if (session?.currentScene != null) 1 else 0) - 1
            if (lastIndex >= 0) {
                listState.scrollToItem(lastIndex)
            }
        }
    }

    // Restarts the collector whenever autoScroll changes; the flow only emits when
    // canScrollForward flips.
    LaunchedEffect(autoScroll) {
        snapshotFlow { !listState.canScrollForward }.collect { isAtBottom = it }
    }

    // After streaming ends, animates once to the newest narration, shifted by one for the scene
    // card. The id is stored only after a successful lookup, so a narration not yet in
    // displayMessages is retried on a later run.
    LaunchedEffect(uiState.isStreaming, lastNarrationMessage?.id, session?.currentScene) {
        val message = lastNarrationMessage ?: return@LaunchedEffect
        if (uiState.isStreaming || message.id == lastScrolledMessageId) return@LaunchedEffect
        val index = displayMessages.indexOfFirst { it.id == message.id }
        if (index >= 0) {
            val offset = if (session?.currentScene != null) 1 else 0
            listState.animateScrollToItem(index + offset)
            lastScrolledMessageId = message.id
            followStreaming = false
        }
    }

    // A scroll gesture during streaming, while the list is not at the bottom, drops follow mode
    // and releases the held spacer height.
    LaunchedEffect(uiState.isStreaming, listState) {
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (scrolling && uiState.isStreaming && !isAtBottom) {
                followStreaming = false
                keepBottomSpace = false
            }
        }
    }

    val imeInsets = WindowInsets.ime
    val navigationInsets = WindowInsets.navigationBars
    // rememberUpdatedState lets the long-lived keyboard collector, keyed only on listState and
    // density, read current values without restarting.
    val itemCount by rememberUpdatedState(displayMessages.size + if (session?.currentScene != null) 1 else 0)
    val latestIsAtBottom by rememberUpdatedState(isAtBottom)
    val latestAutoScroll by rememberUpdatedState(autoScroll)

    // Keep the list pinned to the bottom when the keyboard opens
    LaunchedEffect(listState, density) {
        // Subtracting the navigation bar inset makes the value positive only while the keyboard
        // rises above it. For example, an 800px keyboard over a 48px bar gives 752, which triggers
        // a jump to itemCount - 1, the last message and not the spacer.
        snapshotFlow { imeInsets.getBottom(density) - navigationInsets.getBottom(density) }
            .collect { imeHeight ->
                if (imeHeight > 0 && (latestAutoScroll || latestIsAtBottom) && itemCount > 0) {
                    listState.scrollToItem(itemCount - 1)
                }
            }
    }

    // While streaming, or when no height is held, the spacer follows the target; when the height
    // is held outside streaming, the stored value stays frozen.
    LaunchedEffect(targetBottomSpace, uiState.isStreaming, keepBottomSpace) {
        if (uiState.isStreaming || !keepBottomSpace) {
            bottomSpacerHeight = targetBottomSpace
        }
    }

    // The full-screen loader appears only on the first load, before any session exists. The early
    // return also skips the dialogs declared after the Box.
    if (uiState.isLoading && session == null) {
        LoadingScreen(null)
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The background follows currentCharacter, so it changes with selection and interaction.
        StoryBackground(currentCharacter?.image, null)

        // Only the bottom system-bar inset is applied here; StatusBar pads for the top inset
        // itself.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom))
        ) {
            // The back arrow calls onBack, the drop pill opens the drop info sheet, and the menu
            // item opens the exit confirmation.
            StatusBar(
                label = currentCharacter?.name ?: stringResource(R.string.story_narrator),
                count = uiState.dropBalance,
                onClick = onBack,
                onDismiss = { showDropInfo = true },
                onUpdate = { showExitDialog = true },
            )

            // Without a session, romance levels are computed from the story's characters, or an
            // empty list if there is no story.
            val romanceLevels = session?.allRomanceLevels
                ?: GameSession.createInitialRomanceLevels(story?.characters ?: emptyList())
            val characterLocations: List<GameCharacterLocation> = session?.characterLocations ?: emptyList()
            // A refresh indicator is shown only for a reload of a session that already has
            // messages, as opposed to the initial full-screen load.
            val isRefreshing = uiState.isLoading && session != null && !session.messages.isNullOrEmpty()

            CharacterMapBar(
                story,
                session?.player?.userId,
                selectedCharacterId,
                lastInteractedCharacterId,
                romanceLevels,
                characterLocations,
                isRefreshing,
                { viewModel.selectCharacter(it) },
                { detailCharacter = it },
                Modifier.padding(top = 0.dp),
            )

            // Bottom arrangement keeps a short conversation against the input bar. A tap anywhere
            // in the list hides the keyboard, and the measured height feeds targetBottomSpace.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        })
                    }
                    .onSizeChanged { containerHeight = it.height },
                state = listState,
                contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
            ) {
                // Fixed key "scene" keeps the card at index 0, which is why the scroll effects add
                // 1 to message indexes when a scene exists.
                session?.currentScene?.let { scene ->
                    item(key = "scene") { SceneCard(scene) }
                }
                // Items are keyed by message id, so ids must be unique within displayMessages;
                // LazyColumn rejects duplicate keys.
                items(displayMessages, key = { it.id }) { message ->
                    GameMessageItem(
                        message = message,
                        story = session?.story,
                        onCharacterClick = { detailCharacter = it },
                        modifier = Modifier.onSizeChanged { size ->
                            if (message.id == anchorMessageId) {
                                // The same streaming-or-not test as targetBottomSpace decides
                                // which height variable receives the measurement.
                                if (uiState.streamingMessage != null) {
                                    streamingMessageHeight = size.height
                                } else {
                                    narrationMessageHeight = size.height
                                }
                            }
                        },
                    )
                }
                // Always the last item; its pixel height is converted to dp with the current
                // density.
                item(key = "bottom_space") {
                    val height = if (keepBottomSpace) bottomSpacerHeight else targetBottomSpace
                    Spacer(Modifier.height(with(density) { height.toDp() }))
                }
            }

            // Sending builds a MessageSender around the view model and calls it with the text and
            // null; the suggestion action opens the sheet and starts loading in the same click.
            StoryInputBar(
                inputText,
                { inputText = it },
                { MessageSender(viewModel).invoke(it, null) },
                {
                    showSuggestions = true
                    viewModel.loadSuggestions()
                },
                uiState.isStreaming,
                uiState.isStreaming,
                uiState.messages.none { isNarration(it) },
                Modifier.fillMaxWidth(),
            )
        }

        // Floats over the input bar, lifted 72dp above the bottom system-bar inset, only while a
        // reply streams.
        if (uiState.isStreaming) {
            ProgressPanel(
                Modifier
                    .align(Alignment.BottomCenter)
                    .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom))
                    .padding(bottom = 72.dp)
            )
        }

        // Retry is offered only when there is no session; otherwise the banner can only be
        // dismissed.
        uiState.errorMessage?.let { message ->
            ErrorBanner(
                message = message,
                onDismiss = { viewModel.clearError() },
                modifier = Modifier.align(Alignment.TopCenter),
                // A load that failed has no session to show: Retry loads it again.
                onRetry = if (session == null) ({ viewModel.reload(true) }) else null,
            )
        }

        // Refreshing is enabled only when the view model allows it and no load is running;
        // choosing a suggestion copies it into the input and closes the sheet without sending.
        if (showSuggestions) {
            SuggestionSheet(
                uiState.suggestions,
                uiState.isLoadingSuggestions,
                suggestionQuota,
                uiState.canRequestSuggestions && !uiState.isLoadingSuggestions,
                { viewModel.refreshSuggestions() },
                { suggestion ->
                    inputText = suggestion
                    showSuggestions = false
                },
                { showSuggestions = false },
                uiState.showSuggestionPaymentConfirmation,
                uiState.suggestionsErrorResId,
                { viewModel.retry() },
            )
        }

        // The history action closes the sheet before navigating.
        if (showDropInfo) {
            DropInfoSheet(
                { showDropInfo = false },
                {
                    showDropInfo = false
                    onOpenHistory()
                },
                uiState.dropBalance,
            )
        }

        // Uses the session's level for this character when present, else the character's initial
        // level as a Double.
        detailCharacter?.let { character ->
            val romanceLevel = session?.allRomanceLevels?.get(character.characterId)
                ?: character.initialRomanceLevel.toDouble()
            CharacterDetailSheet(
                character,
                romanceLevel,
                currentLanguageTag(),
                { detailCharacter = null },
            )
        }

        // Confirming passes the selected year to confirmAge and closes the dialog immediately,
        // without waiting for a result; leaving navigates back.
        if (showAgeDialog) {
            BirthYearDialog(
                stringResource(R.string.age_gate_title),
                stringResource(R.string.age_gate_message),
                selectedBirthYear,
                { selectedBirthYear = it },
                null,
                stringResource(R.string.age_gate_confirm),
                {
                    if (!isConfirmingAge) {
                        isConfirmingAge = true
                        viewModel.confirmAge(selectedBirthYear)
                        showAgeDialog = false
                        isConfirmingAge = false
                    }
                },
                stringResource(R.string.age_gate_leave),
                { onBack() },
            )
        }
    }

    // Declared outside the Box so it shows over everything; the empty onDismissRequest plus
    // dismissOnClickOutside = false mean only the two buttons close it, and both clear the view
    // model state first.
    uiState.dropInsufficientInfo?.let { info ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = {
                    viewModel.dismissDropInsufficient()
                    onOpenStore()
                }) {
                    Text(stringResource(R.string.drop_insufficient_go_store))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissDropInsufficient() }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
            title = { Text(stringResource(R.string.drop_insufficient_title)) },
            text = { DropInsufficientContent(info) },
            properties = DialogProperties(dismissOnClickOutside = false),
        )
    }

    // Confirming calls exitStory before navigating back; cancel and outside taps only close the
    // dialog.
    if (showExitDialog) {
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showExitDialog = false
                    viewModel.exitStory()
                    onBack()
                }) {
                    Text(stringResource(R.string.exit_story_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showExitDialog = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
            title = { Text(stringResource(R.string.exit_story_title)) },
            text = { Text(stringResource(R.string.exit_story_message)) },
        )
    }
}

/**
 * Top row with a back arrow, a label that takes the free width, a drop-count pill and an overflow
 * menu; it pads itself for the status-bar inset.
 */
@Composable
fun StatusBar(
    label: String,
    count: Int?,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Menu open state is local to this bar, so it is lost when the bar leaves composition.
    var menuExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clickable(onClick = onClick),
            tint = Color.White,
        )
        Spacer(Modifier.size(4.dp))
        // weight(1f) gives the label all leftover width, pushing the pill and menu to the end.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 15.sp,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(17.dp))
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(onClick = onDismiss)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_drop),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AccentGold,
                )
                Spacer(Modifier.size(6.dp))
                Text(
                    text = count?.toString() ?: "-",
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Spacer(Modifier.size(8.dp))
            Box {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(17.dp))
                        .background(Color.Black.copy(alpha = 0.4f))
                        .clickable { menuExpanded = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
                // The only menu item closes the menu before calling onUpdate.
                DropdownMenu(
                    expanded = menuExpanded,
                    onDismissRequest = { menuExpanded = false },
                ) {
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.chat_menu_option_4)) },
                        onClick = {
                            menuExpanded = false
                            onUpdate()
                        },
                    )
                }
            }
        }
    }
}

/**
 * Pill with an icon, the thinking text and a small spinner; placement comes entirely from the
 * caller's modifier.
 */
@Composable
fun ProgressPanel(modifier: Modifier) {
    // The caller's modifier is applied first, so its alignment and padding act outside the clip
    // and background.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color.Black.copy(alpha = 0.8f))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.AutoAwesome,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AccentGold,
        )
        Text(
            text = stringResource(R.string.story_thinking),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium,
        )
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp),
            color = AccentGold,
            strokeWidth = 2.dp,
        )
    }
}
