/*
 * Routes WebView navigation and page callbacks by kind: for kind 0 it casts target to
 * OfferwallActivity, keeps "mimel" links and main-frame links with non-web schemes out of the web
 * view, shows the activity's progress view while a page loads, keeps its back callback in step
 * with the web history, and logs errors and scale changes. Every overridden callback falls back to
 * WebViewClient's own behaviour for other kinds. Each kind-0 branch casts target, so a target of
 * another type throws ClassCastException.
 */
package app.profile

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obneren.mimel.features.profile.OfferwallActivity

/**
 * Kind 0 serves the offerwall screen. Any other kind was an ad SDK's own web-view host (gmsg://
 * messages); the app never builds one, so other kinds keep WebViewClient's plain behaviour.
 */
class DualWebViewClient(
    val target: Any,
    val kind: Int,
) : WebViewClient() {
  override fun shouldOverrideUrlLoading(
      view: WebView,
      request: WebResourceRequest,
  ): Boolean = when (kind) {
      0 -> {
    val activity = target as OfferwallActivity
    LogHolder.logger.tag("Offerwall")
    AppLog.log(
            request.url,
            request.isForMainFrame,
            request.hasGesture(),
            request.isRedirect,
        )
    val url = request.url

    // A url with no scheme gives a null scheme, so both checks fail and the url loads in the web
    // view.
    when {
      url.scheme == "mimel" -> {
        OfferwallActivity.handleDeepLink(activity, url)
        true
      }

      // Only main-frame navigations to non-web schemes leave the web view
      request.isForMainFrame && url.scheme?.lowercase()?.let { it !in listOf(
          "http",
          "https",
      ) } == true -> {
        LogHolder.logger.tag("Offerwall")
        AppLog.log(url)
        OfferwallActivity.openExternalUrl(activity, url.toString())
        true
      }

      else -> false
    }
  }
      else -> super.shouldOverrideUrlLoading(view, request)
  }
  /**
   * This is the String overload that WebView calls on platforms lacking the request-based
   * callback. With no main-frame flag, a non-web scheme from any frame is opened externally.
   */
  override fun shouldOverrideUrlLoading(
      view: WebView,
      url: String,
  ): Boolean = when (kind) {
      0 -> {
    val activity = target as OfferwallActivity
    LogHolder.logger.tag("Offerwall")
    AppLog.log(url)
    // Uri.parse does not validate the string. A bare path yields a null scheme, so the url ends in
    // the false branch.
    val parsedUrl = Uri.parse(url)

    when {
      parsedUrl.scheme == "mimel" -> {
        OfferwallActivity.handleDeepLink(activity, parsedUrl)
        true
      }

      parsedUrl.scheme?.lowercase()?.let { it !in listOf(
          "http",
          "https",
      ) } == true -> {
        LogHolder.logger.tag("Offerwall")
        AppLog.log(parsedUrl)
        OfferwallActivity.openExternalUrl(activity, parsedUrl.toString())
        true
      }

      else -> false
    }
  }
      else -> super.shouldOverrideUrlLoading(view, url)
  }

  override fun onPageStarted(
      view: WebView,
      url: String?,
      favicon: Bitmap?,
  ) = when (kind) {
      // Progress is shown here and hidden again by onPageFinished or onReceivedError.
      0 -> {
    (target as OfferwallActivity).progress.visibility = View.VISIBLE
    LogHolder.logger.tag("Offerwall")
    AppLog.log(url, view.scale)
  }
      else -> super.onPageStarted(view, url, favicon)
  }


  override fun onPageFinished(view: WebView, url: String?) = when (kind) {
      0 -> {
    (target as OfferwallActivity).progress.visibility = View.GONE
    LogHolder.logger.tag("Offerwall")
    AppLog.log(url, view.scale)
  }
      else -> super.onPageFinished(view, url)
  }



  override fun onPageCommitVisible(
      view: WebView,
      url: String?,
  ) = when (kind) {
      0 -> {
    LogHolder.logger.tag("Offerwall")
    AppLog.log(
            url,
            view.scale,
        )
  }
      else -> super.onPageCommitVisible(view, url)
  }

  /**
   * Progress is hidden for any resource error, including subresource errors; isForMainFrame is
   * only logged.
   */
  override fun onReceivedError(
      view: WebView,
      request: WebResourceRequest,
      error: WebResourceError,
  ) {
    when (kind) {
      0 -> {
    (target as OfferwallActivity).progress.visibility = View.GONE
    LogHolder.logger.tag("Offerwall")
    AppLog.log(
            request.url,
            request.isForMainFrame,
            error.errorCode,
            error.description,
        )
  }
      else -> super.onReceivedError(view, request, error)
    }
  }

  /**
   * HTTP error statuses are only logged, so the progress view keeps whatever state the other
   * callbacks gave it.
   */
  override fun onReceivedHttpError(
      view: WebView,
      request: WebResourceRequest,
      errorResponse: WebResourceResponse,
  ) = when (kind) {
      0 -> {
    LogHolder.logger.tag("Offerwall")
    AppLog.log(
            request.url,
            request.isForMainFrame,
            errorResponse.statusCode,
            errorResponse.reasonPhrase,
        )
  }
      else -> super.onReceivedHttpError(view, request, errorResponse)
  }




  override fun doUpdateVisitedHistory(
      view: WebView,
      url: String?,
      isReload: Boolean,
  ) {
    when (kind) {
      0 -> {
    // Super runs first so that canGoBack reflects the entry just recorded. The back callback is
    // enabled only while the web view has a page to go back to.
    super.doUpdateVisitedHistory(view, url, isReload)
    (target as OfferwallActivity).backCallback.isEnabled = view.canGoBack()
  }
      else -> super.doUpdateVisitedHistory(view, url, isReload)
    }
  }



  /**
   * Scale changes are only logged, together with the current url.
   */
  override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) = when (kind) {
      0 -> {
    LogHolder.logger.tag("Offerwall")
    AppLog.log(
            oldScale, newScale,
            view.url,
        )
  }
      else -> super.onScaleChanged(view, oldScale, newScale)
  }
}
