/*
 * A no-argument callback whose action code picks what it does. Code 0 opens the update link from
 * AppUiState in an external viewer. Code 1 and every other code first set a Boolean state to
 * false, then open the privacy policy or the terms page.
 */
package app.dream

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.legal.LegalPages

/** 外部リンクを既定ブラウザで開くアクション。 */
class OpenLinkAction(private val context: Context, private val state: State<*>, private val action: Int) : () -> Unit {
    /**
     * Needed because actions other than 0 cast state to a MutableState<Boolean>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.action) {
            0 -> {
                val link = (state.value as AppUiState).updateUrl
                // A null link does nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                // context that is not an activity. A device with no matching handler throws
                // ActivityNotFoundException, which is swallowed.
                if (link != null) {
                    val starter = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(starter)
                    } catch (reject: ActivityNotFoundException) {
                        // ブラウザなし端末では開かない
                    }
                }
            }
            // For these codes, state must really be a MutableState<Boolean>, because the unchecked
            // cast fails only at the write.
            1 -> {
                (state as MutableState<Boolean>).value = false
                LegalPages.openPrivacyPolicy(context)
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                LegalPages.openTerms(context)
            }
        }
    }
}
