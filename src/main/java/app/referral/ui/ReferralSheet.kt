package app.referral.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.obneren.mimel.core.models.referral.ReferralResultKind
import dialog.AppDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Dialog that asks for a referral code. Dismissing it counts as skipping.
 */
@Composable
fun ReferralSheet(
    onApply: suspend (String) -> ReferralResultKind,
    onSkip: () -> Unit,
    scope: CoroutineScope,
) {
    val context = LocalContext.current
    // The typed text survives configuration changes, but the loading and error flags reset when
    // the composable is recreated.
    val emailState = rememberSaveable { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }

    // onSkip is both the dismiss handler and the form's skip action, so dismissing counts as
    // skipping.
    AppDialog(onSkip, v1.t_2(false, 3)) {
        LoginFormContent(
            owner = scope,
            emailState = emailState,
            context = context,
            onAction = onApply,
            onSkip = onSkip,
            isLoading = isLoading,
            errorState = errorState,
        )
    }
}
