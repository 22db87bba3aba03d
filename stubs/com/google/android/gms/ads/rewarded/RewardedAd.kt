/*
 * Stand-in for Google Mobile Ads' rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd).
 * No ad is fetched or played: load reports a loaded ad on the main thread, and show plays it "to
 * the end" at once: showed, then a reward of 1 "free" (the reward the app's code asks the server
 * for), then dismissed, each on the main thread. An ad shows once; a second show fails to show.
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor() {
    private var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        fullScreenContentCallback = callback
    }

    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        val alreadyShown = shown
        shown = true
        mainThread.post {
            val callback = fullScreenContentCallback
            if (alreadyShown) {
                callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", DOMAIN))
                return@post
            }
            callback?.onAdShowedFullScreenContent()
            listener.onUserEarnedReward(object : RewardItem {
                override val amount = 1
                override val type = "free"
            })
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        private const val DOMAIN = "com.google.android.gms.ads"
        private val mainThread = Handler(Looper.getMainLooper())

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            mainThread.post { loadCallback.onAdLoaded(RewardedAd()) }
        }
    }
}
