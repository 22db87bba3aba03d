package app.legal

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

/** Opens the privacy policy and the terms of use in the browser, in Japanese for a "ja" locale. */
object LegalPages {
    fun openPrivacyPolicy(context: Context) = open(context, "privacy-policy")

    fun openTerms(context: Context) = open(context, "terms-of-use")

    private fun open(context: Context, page: String) {
        // A blank language tag falls back to "en". A tag starting with "ja", such as "ja-JP",
        // picks the Japanese page.
        val langKey = Locale.getDefault().toLanguageTag().ifBlank { "en" }.lowercase(Locale.US)
        val slug = if (langKey.startsWith("ja")) "ja/$page" else page
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$slug")))
    }
}
