/*
 * Stands in for ReferralSheet while ReferralSheet.kt is in README's Left out list. Delete this
 * file when that file compiles.
 */
package app.referral.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.dream.RoutePlaceholder
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.CoroutineScope

/** Dismissing it counts as skipping. */
@Composable
fun ReferralSheet(
    onApply: suspend (String) -> ReferralResultKind,
    onSkip: () -> Unit,
    scope: CoroutineScope,
) {
    Dialog(onDismissRequest = onSkip) { RoutePlaceholder("referral") }
}
