package app.profile

import android.net.Uri
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebChromeClient
import com.obneren.mimel.features.profile.OfferwallActivity

/**
 * The offerwall page opens its offers in new windows (the activity allows them). Such a window is
 * never shown: its first link is routed like one of the page's own links, "mimel" links to the
 * activity's deep-link handler and any other link out to the browser.
 */
class OfferwallChromeClient(val activity: OfferwallActivity) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val window = WebView(activity)
        window.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                open(request.url)
                window.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = window
        resultMsg.sendToTarget()
        return true
    }

    private fun open(url: Uri) {
        LogHolder.logger.tag("Offerwall")
        AppLog.log(url)
        if (url.scheme == "mimel") {
            OfferwallActivity.handleDeepLink(activity, url)
        } else {
            OfferwallActivity.openExternalUrl(activity, url.toString())
        }
    }
}
