package app.story2

import okhttp3.OkHttpClient
import okhttp3.Request

object VersionScraper {

  /** The store page of a package (%s); a test points it at a page of its own. */
  @JvmField
  var storePageUrl =
    "https://play.google.com/store/apps/details?id=%s&hl=en&gl=US"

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
          .find(
            html
          )
          ?.groupValues
          ?.getOrNull(
            1
          )
      if (nextOrNull !=
        null && nextOrNull.isNotBlank()
      ) {
        return nextOrNull
          .trim()
      }
    }
    // Returns null when no pattern matches.
    return null
  }

  /**
   * The version the store page of [packageName] shows (English page, US region), or null when the
   * request fails, the answer is not a success or no pattern matches.
   */
  fun fetchLatestVersion(
    packageName: String
  ): String? {
    val request =
      Request.Builder()
        .url(
          storePageUrl.format(packageName)
        )
        .header(
          "User-Agent",
          "Mozilla/5.0"
        )
        .get()
        .build()
    val response =
      runCatching {
        httpClient
          .newCall(
            request
          )
          .execute()
      }.getOrNull()
        ?: return null
    return runCatching {
      response.use {
        if (!it.isSuccessful) null
        else extractSoftwareVersion(it.body?.string() ?: "")
      }
    }.getOrNull()
  }
}
