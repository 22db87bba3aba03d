package app.ui.story

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dream.RoutePlaceholder
import com.obneren.mimel.core.models.economy.DropTransaction

/** Composables that several screens share. */
object StoryUiHelpers {
    /** A full-screen image ("image?url="; a placeholder until its issue writes it). */
    @Composable
    fun showDismissibleCard(url: String, onClose: () -> Unit) {
        RoutePlaceholder("image")
    }

    /** One drop history row (a placeholder until its issue writes it). */
    @Composable
    fun showTransactionRow(transaction: DropTransaction, modifier: Modifier = Modifier) {
        Text(transaction.amount.toString(), modifier)
    }
}
