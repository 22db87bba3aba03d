package app.profile

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.internal.ads.zzavb
import com.google.android.gms.internal.ads.zzfdk
import com.obneren.mimel.features.profile.OfferwallActivity
import H4.AppLog
import a9.LogHolder
import h4.AdWebViewHost
import m4.DensityUtil
import m4.ErrorLog

/** Kind 0 serves the offerwall screen, any other kind an ad web view host. */
class DualWebViewClient(
    val target: Any,
    val kind: Int,
) : WebViewClient() {
  /**
   * For kind 0, returning true keeps the web view from loading the url. "mimel" links go to the
   * activity's deep-link handler, main-frame links with any non-web scheme open outside, and
   * everything else loads in place.
   */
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
   * Same routing as the request overload but with no main-frame check, so any link with a non-web
   * scheme leaves the web view.
   */
  override fun shouldOverrideUrlLoading(
      view: WebView,
      url: String,
  ): Boolean = when (kind) {
      0 -> {
    val activity = target as OfferwallActivity
    LogHolder.logger.tag("Offerwall")
    AppLog.log(url)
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
      else -> {
    val host = target as AdWebViewHost
    val context = host.context
    // Stays false only for urls under the host's base url, which the web view then loads itself.
    var handled = false
    // Urls under the host's own base url stay in the web view
    if (!url.startsWith(host.baseUrl())) {
      // Each failure is reported twice, once with an error object and once with a plain code, and
      // then the ad collapses to height 0.
      if (url.startsWith("gmsg://noAdLoaded")) {
        host.adListener?.let { callRemote { it.onFailedToLoadWithError(zzfdk.zzd(3, null, null)) } }
        host.adListener?.let { callRemote { it.onFailedToLoad(3) } }
        host.updateAdHeight(0)
      } else if (url.startsWith("gmsg://scriptLoadFailed")) {
        host.adListener?.let { callRemote { it.onFailedToLoadWithError(zzfdk.zzd(1, null, null)) } }
        host.adListener?.let { callRemote { it.onFailedToLoad(0) } }
        host.updateAdHeight(0)
      } else if (url.startsWith("gmsg://adResized")) {
        host.adListener?.let { callRemote { it.onAdResized() } }
        // The height is in dp, so "height=50" becomes 50 dp in pixels. A missing or empty height
        // collapses the ad to 0.
        val height = Uri.parse(url).getQueryParameter("height")
        var adHeight = 0
        if (!TextUtils.isEmpty(height)) {
          try {
            adHeight = DensityUtil.dpToPx(context, height.toInt())
          } catch (e: NumberFormatException) {
            // an unreadable height keeps 0
          }
        }
        host.updateAdHeight(adHeight)
      } else if (!url.startsWith("gmsg://")) {
        host.adListener?.let {
          // Both calls share one guard, so a RemoteException from onAdClicked skips
          // onAdLeftApplication.
          callRemote {
            it.onAdClicked()
            it.onAdLeftApplication()
          }
        }
        var targetUrl = url
        val processor = host.adDataProcessor
        if (processor != null) {
          var uri = Uri.parse(url)
          try {
            // If processing throws, the unprocessed url is opened.
            uri = processor.process(uri, context, null, null)
          } catch (e: zzavb) {
            ErrorLog.warning("Unable to process ad data", e)
          }
          targetUrl = uri.toString()
        }
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(targetUrl)
        context.startActivity(intent)
      }
      // Every url outside the base url is consumed, including gmsg messages not matched above,
      // which are dropped.
      handled = true
    }
    handled
  }
  }

  override fun onPageStarted(
      view: WebView,
      url: String?,
      favicon: Bitmap?,
  ) = when (kind) {
      // The progress bar shows here and hides on finish or on error.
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
      else -> {
    val host = target as AdWebViewHost
    // For ad hosts, any resource error, not only a main-frame one, reports a load failure.
    host.adListener?.let { callRemote { it.onFailedToLoadWithError(zzfdk.zzd(1, null, null)) } }
    host.adListener?.let { callRemote { it.onFailedToLoad(0) } }
  }
    }
  }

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
    // The back callback stays enabled only while the web view can go back, so system back steps
    // through its history.
    super.doUpdateVisitedHistory(view, url, isReload)
    (target as OfferwallActivity).backCallback.isEnabled = view.canGoBack()
  }
      else -> super.doUpdateVisitedHistory(view, url, isReload)
    }
  }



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

  /**
   * A RemoteException from the listener is logged, not thrown.
   */
  private inline fun callRemote(call: () -> Unit) {
    try {
      call()
    } catch (e: RemoteException) {
      ErrorLog.error("#007 Could not call remote method.", e)
    }
  }
}
