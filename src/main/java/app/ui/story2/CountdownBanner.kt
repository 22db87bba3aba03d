package app.ui.story2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * A tappable card with [message] and, when [showsRemainingTime], the time left until [deadline]
 * as h:mm:ss, ticking every second and stopping at 0:00:00. [compact] drops the padding to a
 * single slim line.
 */
@Composable
fun CountdownBanner(
    deadline: Date,
    message: String,
    showsRemainingTime: Boolean,
    compact: Boolean,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(deadline, showsRemainingTime) {
        while (showsRemainingTime && now < deadline.time) {
            delay(1000L)
            now = System.currentTimeMillis()
        }
    }
    Card(modifier = modifier.fillMaxWidth().clickable(onClick = onTap)) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = if (compact) 6.dp else 12.dp)) {
            Text(message, style = MaterialTheme.typography.bodyMedium, maxLines = if (compact) 1 else 3)
            if (showsRemainingTime) {
                val seconds = ((deadline.time - now) / 1000L).coerceAtLeast(0L)
                Text(
                    String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
