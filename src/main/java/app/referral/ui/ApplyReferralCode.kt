package app.referral.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obneren.mimel.R
import com.obneren.mimel.core.models.referral.ReferralResultKind
import java.util.Locale

private const val CODE_LENGTH = 8

/**
 * Normalises the typed code and checks its length and characters. A code that
 * passes is submitted through [applyAction] while [busy] is set, and the
 * outcome's message is shown. A blank code is not rejected here.
 */
internal suspend fun applyReferralCode(
    context: Context,
    applyAction: suspend (String) -> ReferralResultKind,
    rawInput: MutableState<String>,
    errorState: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // Locale.US keeps uppercasing the same whatever the device locale is.
    val code = rawInput.value.trim().uppercase(Locale.US)
    val validationError = when {
        // A blank code passes validation and reaches applyAction as an empty string.
        code.isBlank() -> null
        // Length is checked before characters, so an 8-character limit is reported even when
        // symbols are present.
        code.length != CODE_LENGTH ->
            context.getString(R.string.referral_code_invalid_length)
        // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
        code.all { it.isLetterOrDigit() } -> null
        else -> context.getString(R.string.referral_code_invalid)
    }
    if (validationError != null) {
        errorState.value = validationError
        return
    }

    busy.value = true
    errorState.value = null
    val kind = applyAction(code)
    busy.value = false
    // Any outcome not listed here clears the error.
    errorState.value = when (kind) {
        is ReferralResultKind.Failure ->
            kind.message ?: context.getString(R.string.referral_code_generic_error)
        ReferralResultKind.NeedsLogin ->
            context.getString(R.string.referral_code_needs_login)
        ReferralResultKind.SelfLink ->
            context.getString(R.string.referral_code_self_link)
        ReferralResultKind.DeviceAlreadyUsed ->
            context.getString(R.string.referral_code_device_already_used)
        else -> null
    }
}
