/*
 * Shows a dialog card where the user types a referral code and then submits it or skips.
 * ReferralSheet owns three pieces of state: the typed code, a loading flag and an error text. It
 * hands them to ReferralForm, which renders from them and passes them to applyReferralCode when
 * the submit box is tapped. applyReferralCode sets the loading flag around the onApply call and
 * writes the error text, so the field, submit box and close button disable themselves while a
 * request runs. The request is launched in the caller-supplied scope, not in one created by this
 * composition.
 */
package app.referral.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.AppColors
import com.obneren.mimel.R
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dialog that asks for a referral code. Dismissing it counts as skipping.
 */
@Composable
fun ReferralSheet(
    onApply: suspend (String) -> ReferralResultKind,
    onSkip: () -> Unit,
    scope: CoroutineScope,
) {
    // rememberSaveable keeps the typed code across activity recreation. The loading flag and error
    // use plain remember, so they start again at false and null.
    val codeState = rememberSaveable { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }

    Dialog(onDismissRequest = onSkip) {
        ReferralForm(scope, codeState, onApply, onSkip, isLoading, errorState)
    }
}

/** The card: two title lines, four lines of explanation, the code field, its error, submit, skip. */
@Composable
private fun ReferralForm(
    scope: CoroutineScope,
    codeState: MutableState<String>,
    onApply: suspend (String) -> ReferralResultKind,
    onSkip: () -> Unit,
    isLoading: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    // Read during composition so the click lambda can pass it to applyReferralCode, which runs
    // later in a coroutine and needs it to look up error strings.
    val context = LocalContext.current
    Column(
        Modifier.fillMaxWidth().background(AppColors.card, RoundedCornerShape(24.dp)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        for (title in listOf(R.string.referral_title_line_1, R.string.referral_title_line_2)) {
            Text(stringResource(title), color = AppColors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
        }
        // The four explanation lines are fixed resource ids, drawn in list order at 14sp under the
        // two 24sp titles.
        for (line in listOf(R.string.referral_body_1, R.string.referral_body_2, R.string.referral_body_3, R.string.referral_body_4)) {
            Text(stringResource(line), color = AppColors.textPrimary, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
        // Input is locked while a request is in flight, and the outline turns to its error style
        // whenever errorState holds text.
        OutlinedTextField(
            value = codeState.value,
            onValueChange = { codeState.value = it },
            label = { Text(stringResource(R.string.referral_code_label)) },
            singleLine = true,
            enabled = !isLoading.value,
            isError = errorState.value != null,
            modifier = Modifier.fillMaxWidth().testTag("referralCode"),
        )
        // Shows either a local validation message or the message mapped from the server outcome,
        // since applyReferralCode writes both into the same state.
        errorState.value?.let { Text(it, color = AppColors.error, fontSize = 12.sp, textAlign = TextAlign.Center) }
        // Submit needs a non-blank code and no request in flight; it is dimmed otherwise.
        val canSubmit = !isLoading.value && codeState.value.isNotBlank()
        Box(
            Modifier.fillMaxWidth().height(56.dp)
                .background(Brush.horizontalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)), RoundedCornerShape(28.dp))
                .alpha(if (canSubmit) 1f else 0.6f)
                .clickable(enabled = canSubmit) {
                    // For input " ab12cd34 ", applyReferralCode trims and uppercases it to
                    // "AB12CD34" (8 letters or digits), which passes. It then sets isLoading,
                    // which turns canSubmit false and blocks further taps until onApply returns. A
                    // code that fails validation returns before isLoading is set, so the user can
                    // edit it and tap again.
                    scope.launch { applyReferralCode(context, onApply, codeState, errorState, isLoading) }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the label only between submission and the return of onApply.
            if (isLoading.value) {
                CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.referral_apply), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        // Disabled while loading. Otherwise it calls the same onSkip that dismissing the dialog
        // calls.
        TextButton(onClick = onSkip, enabled = !isLoading.value) { Text(stringResource(R.string.close_button)) }
    }
}
