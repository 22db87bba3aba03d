package app.ui.story

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obneren.mimel.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.obneren.mimel.core.models.economy.DropTransaction
import com.obneren.mimel.core.models.economy.displayAmount
import com.obneren.mimel.core.models.economy.displayDescription
import com.obneren.mimel.core.models.economy.formattedDate
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.platform.LocalContext

/** Composables that several screens share. */
object StoryUiHelpers {
    /** The image at [url] over the whole screen ("image?url="), with a close button. */
    @Composable
    fun showDismissibleCard(url: String, onClose: () -> Unit) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp)) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close_button), tint = Color.White)
            }
        }
    }

    /**
     * The result of applying a referral code, as a card at the top: [title], the [code] when
     * known, and a close button. [complete] (the bonus is granted) shows the title emphasized.
     */
    @Composable
    fun showReferralBanner(title: String, code: String?, complete: Boolean, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
        Card(modifier.statusBarsPadding().padding(16.dp).fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(title, style = if (complete) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium)
                if (code != null) Text(code, style = MaterialTheme.typography.labelLarge)
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                    Text(stringResource(R.string.close_button))
                }
            }
        }
    }

    /** One drop history row: what it was for, when, and the signed amount (spending negative). */
    @Composable
    fun showTransactionRow(transaction: DropTransaction, modifier: Modifier = Modifier) {
        val context = LocalContext.current
        Row(modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(transaction.displayDescription(context), style = MaterialTheme.typography.bodyMedium)
                Text(transaction.formattedDate(), style = MaterialTheme.typography.bodySmall)
            }
            Text(transaction.displayAmount(), style = MaterialTheme.typography.titleSmall)
        }
    }
}
