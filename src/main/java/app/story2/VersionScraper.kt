package app.story2

import app.ui.screens.findMatch
import okhttp3.OkHttpClient

object VersionScraper {

  private val httpClient:
      OkHttpClient =
    OkHttpClient
      .Builder()
      .callTimeout(
        10L,
        java.util
          .concurrent
          .TimeUnit
          .SECONDS
      )
      .readTimeout(
        10L,
        java.util
          .concurrent
          .TimeUnit
          .SECONDS
      )
      .build()

  fun extractSoftwareVersion(
    html: String
  ): String? {
    // Tried in order, and the first capture found wins. They cover element text, a content
    // attribute, plain JSON and backslash-escaped JSON.
    val patterns =
      listOf(
        Regex(
          "itemprop=\"softwareVersion\"[^>]*>([^<]+)<"
        ),
        Regex(
          "itemprop=\"softwareVersion\" content=\"([^\"]+)\""
        ),
        Regex(
          "\"softwareVersion\":\"([^\"]+)\""
        ),
        Regex(
          "softwareVersion\\\\\":\\\\\"([^\\\\\"]+)\\\\\""
        )
      )
    for (
    pattern in
    patterns
    ) {
      val nextOrNull =
        pattern
          .toPattern()
          .matcher(
            html
          )
          .findMatch(
            0,
            html
          )
          ?.groupValues
          ?.getOrNull(
            1
          )
      if (nextOrNull !=
        null
      ) {
        return nextOrNull
          .trim()
      }
    }
    // Returns null when no pattern matches.
    return null
  }
}
