/*
 * Opens one of five fixed web pages, chosen by kind, from a Context. Four of the pages switch to a
 * Japanese path when the default locale's language tag starts with "ja". Kinds 0 and 1 start a
 * plain ACTION_VIEW intent, while kinds 2 and 3 go through StoryComposeUtils.openUrl. Every other
 * kind opens a form address, unlocalized.
 */
package app.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.story.compose.StoryComposeUtils
import java.util.Locale

class LegalLinkOpener(
    private val context: Context,
    private val kind: Int
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val url = localizedUrl("https://app.example/act-on-specified-commercial-transactions")
                context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
            }
            1 -> {
                val url = localizedUrl("https://app.example/payment-services-act")
                context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
            }
            2 -> StoryComposeUtils.openUrl(context, localizedUrl("https://app.example/terms-of-use"))
            3 -> StoryComposeUtils.openUrl(context, localizedUrl("https://app.example/privacy-policy"))
            else -> StoryComposeUtils.openUrl(
                context,
                "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform"
            )
        }
    }

    /**
     * For example, locale ja-JP gives the tag "ja-jp", so "/ja/" is inserted after the host, while
     * en-US leaves base as it is. A blank tag becomes "en", which never matches.
     */
    private fun localizedUrl(base: String): String {
        val language = Locale.getDefault().toLanguageTag().let { tag ->
            if (tag.isBlank()) "en" else tag.lowercase(Locale.US)
        }
        return if (language.startsWith("ja")) {
            base.replace("https://app.example/", "https://app.example/ja/")
        } else {
            base
        }
    }
}
