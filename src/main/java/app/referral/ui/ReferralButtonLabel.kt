package app.referral.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.obneren.mimel.R
import theme.AppColors

/**
 * Labels for the referral sheet's text buttons, drawn at 14sp in the shared
 * button colour.
 */
internal enum class ReferralButtonLabel {
    Primary,
    Secondary,
    ;

    @Composable
    fun Label() {
        // Any value other than Primary, including any constant added later, gets the founder
        // button text.
        val resId = if (this == Primary) {
            R.string.referral_button_have_code
        } else {
            R.string.entry_manual_founder_button
        }
        Text(text = stringResource(resId), fontSize = 14.sp, color = AppColors.ButtonText)
    }
}
