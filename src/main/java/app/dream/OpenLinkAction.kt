package app.dream

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.util.Locale

/** 外部リンクを既定ブラウザで開くアクション。 */
class OpenLinkAction(private val context: Context, private val state: MutableState<*>, private val action: Int) : () -> Unit {
    /**
     * Needed because actions other than 0 cast state to a Boolean state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Action 0 opens the update link, 1 the privacy policy, and any other value the terms of
        // use.
        when (this.action) {
            0 -> {
                // Action 0 requires the state to hold AppUiState. A null link opens nothing.
                val link = (state.value as AppUiState).updateUrl
                if (link != null) {
                    val starter = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    // NEW_TASK lets the start succeed from a context that is not an Activity.
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(starter)
                    } catch (reject: ActivityNotFoundException) {
                        // ブラウザなし端末では開かない
                    }
                }
            }
            // The Boolean state is reset to false before the page is opened.
            1 -> {
                (state as MutableState<Boolean>).value = false
                // A blank language tag falls back to "en". A tag starting with "ja", such as
                // "ja-JP", picks the Japanese page.
                val langKey = Locale.getDefault().toLanguageTag().ifBlank { "en" }.lowercase(Locale.US)
                val slug = if (langKey.startsWith("ja")) "ja/privacy-policy" else "privacy-policy"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$slug")))
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                val outcome = Locale.getDefault().toLanguageTag().ifBlank { "en" }.lowercase(Locale.US)
                val leg = if (outcome.startsWith("ja")) "ja/terms-of-use" else "terms-of-use"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$leg")))
            }
        }
    }
}
