/*
 * Hosts a web offer wall for a user id passed in the launch intent, finishing at once when that id
 * is missing or blank. It builds the wall address from the id and an optional entry point, enables
 * JavaScript, DOM storage and popup windows, and hands page events to a custom chrome client and
 * web view client. The companion handles custom links from the page: a close link finishes the
 * activity and an open-browser link sends its target to an external viewer.
 */
package com.obneren.mimel.features.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.obneren.mimel.R
import app.profile.AppLog
import app.profile.DualWebViewClient
import app.profile.OfferwallChromeClient
import app.profile.LogHolder

class OfferwallActivity : ComponentActivity() {
    lateinit var webView: WebView
    lateinit var progress: ProgressBar
    lateinit var backCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offerwall)
        webView = requireViewById<WebView>(R.id.webView)
        progress = requireViewById<ProgressBar>(R.id.progressBar)
        // Enabled by the web view client while the page can go back, so system back steps through
        // the page's history before it closes the screen.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = webView.goBack()
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
        // Blank extras count as missing, so an empty suid finishes the activity.
        val suid = intent.getStringExtra("extra_suid")?.takeIf { !it.isBlank() }
        val entryPoint = intent.getStringExtra("extra_entry_point")?.takeIf { !it.isBlank() }
        if (suid == null) {
            finish()
            return
        }
        LogHolder.logger.tag("Offerwall")
        val adUrl = Uri.parse("https://ow.skyflag.jp/ad/p/ow/index").buildUpon()
            .appendQueryParameter("_owp", "YOUR_OFFERWALL_ID")
            .appendQueryParameter("suid", suid)
            .apply {
                // The entry point is added as spram1 only when present; for example, suid abc with
                // entry point home appends suid=abc&spram1=home after the _owp parameter.
                if (entryPoint != null) {
                    appendQueryParameter("spram1", entryPoint)
                }
            }
            .build()
        AppLog.log(adUrl.toString())
        webView.settings.apply {
            @SuppressLint("SetJavaScriptEnabled") run { javaScriptEnabled = true }
            domStorageEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = false
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        webView.webChromeClient = OfferwallChromeClient(this)
        webView.webViewClient = DualWebViewClient(this, 0)
        progress.visibility = View.VISIBLE
        webView.loadUrl(adUrl.toString())
    }

    /**
     * The web view is stopped and destroyed before the superclass teardown, so no page work
     * continues past the activity's life.
     */
    override fun onDestroy() {
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        fun openExternalUrl(context: Context, url: String) {
            // Any failure to start the viewer, such as no app handling the link, is swallowed by
            // runCatching.
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // A context that is not an activity has no task of its own, so NEW_TASK is needed
                // to start an activity from it.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        fun handleDeepLink(activity: OfferwallActivity, uri: Uri) {
            // Host and path are lowercased and the path's slashes trimmed, so a path of
            // /WebView_Close/ still closes the screen; links matching neither form are ignored.
            val host = uri.host.orEmpty().lowercase()
            val path = uri.path.orEmpty().trim('/').lowercase()
            if (host == "webview_close" || path == "webview_close") {
                LogHolder.logger.tag("Offerwall")
                AppLog.log(uri)
                activity.finish()
            } else if ((host == "open" && path == "browser") || path == "open/browser") {
                // Falls back to the raw query text when "url" is not a regular parameter
                val targetUrl = uri.getQueryParameter("url") ?: uri.query?.let { it.substringAfter("url=", it) }
                // A blank target is only logged and nothing is opened.
                if (targetUrl.isNullOrBlank()) {
                    LogHolder.logger.tag("Offerwall")
                    AppLog.log(uri)
                } else {
                    LogHolder.logger.tag("Offerwall")
                    AppLog.log(targetUrl)
                    openExternalUrl(activity, targetUrl)
                }
            }
        }

        const val DEFAULT_VALUE = 0
    }
}
