/*
 * Shows the user's game sessions from SessionViewModel.state and sorts them by a locally
 * remembered SortOrder through GameSessionComparator. Depending on state, it shows a spinner, an
 * empty message with any load error, or a lazy list of SessionRow. Row actions go back through the
 * view model: resuming calls openSession, which marks the last message read and passes the storyId
 * and characterId to onOpenSession. A delete first stores the session in local state, and
 * deleteSession runs only after the dialog confirms. SessionRow itself holds no state and works
 * out unread status from the session's messages.
 */
package app.ui.session

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story5.GameSessionComparator
import app.story5.SessionViewModel
import app.story5.SortOrder
import app.ui.theme.AccentGold
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.game.GameSession

/**
 * The stories tab: the user's play sessions, last played first or in the order picked from the sort
 * menu; resume, or delete after a confirmation.
 */
object SessionScreens {
    /** onOpenSession takes (storyId, characterId). */
    @Composable
    fun SessionScreen(
        onOpenSession: (String, String?) -> Unit,
        onGoHome: () -> Unit,
        onOpenStory: (String) -> Unit,
        viewModel: SessionViewModel = viewModel(),
    ) {
        // Recomposes on every state emission from the view model's loads and deletes.
        val state by viewModel.state.collectAsState()
        // The session waiting for delete confirmation; null means no dialog.
        var deleting by remember { mutableStateOf<GameSession?>(null) }
        // Local to the composition, so every new entry into this screen starts at Recent.
        var sortOrder by remember { mutableStateOf(SortOrder.Recent) }
        var showSortMenu by remember { mutableStateOf(false) }
        // The view model loads once when built; the list is ordered by the chosen sort.
        val sessions = remember(state.sessions, sortOrder) {
            // GameSessionComparator takes an Int kind, not the enum. Picking Title passes 0,
            // Recent 1 and Intimacy 2. A new SortOrder needs a branch here, because this when is
            // used as a value and must cover every constant.
            val kind = when (sortOrder) { SortOrder.Recent -> 1; SortOrder.Title -> 0; SortOrder.Intimacy -> 2 }
            // sortedWith returns a new list and leaves state.sessions untouched. The remember keys
            // re-sort only when the list or the order changes.
            state.sessions.sortedWith(GameSessionComparator(kind) as Comparator<GameSession>)
        }

        // The screen paints its own dark background with white text instead of using the light
        // AppColors palette.
        Box(Modifier.fillMaxSize().background(Color(0xFF1B1A1F))) {
            when {
                // The spinner shows only while loading with nothing to show. A reload while
                // sessions are listed keeps the list on screen.
                state.isLoading && sessions.isEmpty() ->
                    CircularProgressIndicator(color = AccentGold, modifier = Modifier.align(Alignment.Center))
                // Reached when not loading and empty. The error line appears only when errorResId
                // is set.
                sessions.isEmpty() -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(stringResource(R.string.story_empty_title_general), color = Color.White, fontWeight = FontWeight.Bold)
                    state.errorResId?.let { Text(stringResource(it), color = Color.White.copy(alpha = 0.7f)) }
                    // The way out of an empty list is the home tab.
                    TextButton(onClick = onGoHome) { Text(stringResource(R.string.tab_home)) }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // sessionId keys keep each row's identity across re-sorting and deletion.
                    // LazyColumn requires keys to be unique, so duplicate ids would fail at
                    // runtime.
                    items(sessions, key = { it.sessionId }) { session ->
                        SessionRow(
                            session = session,
                            onResume = { viewModel.openSession(session) { storyId, characterId -> onOpenSession(storyId, characterId) } },
                            onOpenStory = { onOpenStory(session.story.storyId) },
                            onDelete = { deleting = session },
                        )
                    }
                }
            }
            // Menu labels are the enum constant names.
            if (sessions.isNotEmpty()) Box(Modifier.align(Alignment.TopEnd).padding(4.dp)) {
                // The test tag lets UI tests find the sort button.
                IconButton(onClick = { showSortMenu = true }, modifier = Modifier.testTag("session_sort")) {
                    Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null, tint = Color.White)
                }
                // Anchored in the top-end Box. The list's 56 dp top padding keeps the first row
                // clear of this button.
                DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                    // Menu order follows the enum's declaration order: Recent, Title, Intimacy.
                    SortOrder.entries.forEach { order ->
                        DropdownMenuItem(text = { Text(order.name) }, onClick = {
                            sortOrder = order
                            showSortMenu = false
                        })
                    }
                }
            }
        }

        // Confirm clears the pending session before deleting it. The row stays until the view
        // model's state drops it.
        deleting?.let { session ->
            AlertDialog(
                onDismissRequest = { deleting = null },
                title = { Text(stringResource(R.string.t_story_delete_title)) },
                text = { Text(stringResource(R.string.t_story_delete_message, session.story.title)) },
                confirmButton = {
                    TextButton(onClick = {
                        deleting = null
                        viewModel.deleteSession(session.sessionId)
                    }) { Text(stringResource(R.string.delete)) }
                },
                dismissButton = { TextButton(onClick = { deleting = null }) { Text(stringResource(R.string.common_cancel)) } },
            )
        }
    }

    /**
     * One session: the cover, the title, the last message, and a dot while that message is unread
     * (lastReadMessageId behind it). Tapping the row resumes, tapping the cover opens the story.
     */
    @Composable
    fun SessionRow(session: GameSession, onResume: () -> Unit, onOpenStory: () -> Unit, onDelete: () -> Unit) {
        val last = session.messages.lastOrNull()
        // A row with messages counts as unread when the last message's id differs from
        // lastReadMessageId; a null lastReadMessageId also counts as unread. A session with no
        // messages is never unread.
        val unread = last != null && last.id != session.lastReadMessageId
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White.copy(alpha = 0.08f))
                .clickable(onClick = onResume).padding(12.dp).testTag("session_${session.sessionId}"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The cover has its own clickable, so a tap on it opens the story instead of resuming
            // the session.
            Box(Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(Color.White.copy(alpha = 0.15f)).clickable(onClick = onOpenStory)) {
                // A null or blank cover URL leaves only the translucent square.
                session.story.coverImageUrl?.takeIf { it.isNotBlank() }?.let {
                    AsyncImage(model = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                }
            }
            // weight(1f) takes the width left over, so the dot and the delete button keep their
            // size at the end of the row.
            Column(Modifier.weight(1f)) {
                Text(session.story.title, color = Color.White, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Shows the sender and text of the last message, for example "Ann: Hello", cut to
                // two lines. Without messages it shows the empty-messages string.
                Text(
                    last?.let { "${it.character}: ${it.text}" } ?: stringResource(R.string.story_messages_empty),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // A gold 8 dp dot tagged "unread" for tests, shown only while unread is true.
            if (unread) Box(Modifier.size(8.dp).clip(CircleShape).background(AccentGold).testTag("unread"))
            // The button takes its own taps, so deleting never triggers the row's resume.
            IconButton(onClick = onDelete, modifier = Modifier.testTag("delete_${session.sessionId}")) {
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete), tint = Color.White)
            }
        }
    }
}
