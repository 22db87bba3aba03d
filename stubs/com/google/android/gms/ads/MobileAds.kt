/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds). There is no ad network
 * here: initialize reports completion on the main thread, and every rewarded ad loads and plays at
 * once (see rewarded/RewardedAd).
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(object : InitializationStatus {}) }
    }
}
