/*
 * Holds two factories that return composable lambdas. storyInfoCardContent fills a column with a
 * synopsis field and a details section, passing state fields and callbacks straight through.
 * notificationListContent fills a padded slot with a gradient background and then shows a loading
 * view, an empty view or a lazy list, checked in that order.
 */
package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.notification.ui.NotificationUiState
import app.notification.ui.NotificationViewModel
import app.theme.AppColors
import app.ui.components.EmptyState
import app.ui.components.LoadingState

/**
 * The lambda keeps the CreationUiState object it was given, so a replaced state object needs a new
 * lambda, and only the field values are read again on each composition.
 */
fun storyInfoCardContent(
    state: CreationUiState,
    onImageClick: (String) -> Unit,
    onRename: () -> Unit,
    onRoleChange: () -> Unit,
    onPersonalityChange: () -> Unit,
    onRemove: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    StoryTextField(
        2131886467,
        state.synopsis,
        onImageClick,
        2131886468,
        140,
        shape = RoundedCornerShape(12.dp),
        labelStyle = StoryTextFieldLabelStyle,
        textStyle = StoryTextFieldTextStyle,
    )
    StoryDetailsSection(
        state.genre,
        state.tone,
        state.setting,
        state.era,
        state.length,
        state.perspective,
        state.rating,
        state.language,
        onRename,
        onRoleChange,
        onPersonalityChange,
        onRemove,
    )
}

/**
 * notifications decides whether the list is empty, while visibleNotifications, filter and query
 * are what the list renders.
 */
fun notificationListContent(
    notifications: List<*>,
    visibleNotifications: List<*>,
    filter: String,
    query: String,
    viewModel: NotificationViewModel,
    uiState: State<NotificationUiState>,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(AppColors.BackgroundGradientTop, AppColors.BackgroundGradientBottom)
                )
            )
            .padding(padding)
    ) {
        // Reading uiState.value inside the composable triggers recomposition when it changes, and
        // because loading is checked first, existing items are hidden while loading.
        if (uiState.value.isLoading) {
            LoadingState(Modifier.fillMaxSize())
        } else if (notifications.isEmpty()) {
            // Emptiness is judged on notifications, not on visibleNotifications, so when the
            // filter matches nothing the list branch still runs with zero items.
            EmptyState(Modifier.fillMaxSize())
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Item building is handed to notificationItems along with the view model.
                notificationItems(visibleNotifications, filter, query, viewModel)
            }
        }
    }
}
