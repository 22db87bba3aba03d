/*
 * Receives the outcome of the ad load that showAd starts, and reports a failed load through the
 * same callback the caller passed to showAd.
 */
package app.story2

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardAdLoadCallback(
    val activity: Activity,
    val callback: (Boolean, String?) -> Unit
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdRewardService.isLoading.value = false
        val msg = "広告の読み込みに失敗しました: ${loadAdError.message}"
        callback.invoke(false, msg)
    }

    // Stores the loaded ad and immediately tries to show it
    override fun onAdLoaded(ad: RewardedAd) {
        Log.i("AdMobRewardService", "広告ロード成功、即座に表示")
        AdRewardService.rewardedAd = ad
        AdRewardService.isLoading.value = false
        AdRewardService.isReady.value = true
        ad.setFullScreenContentCallback(RewardedAdCallback())
        // Now isReady is true and isLoading is false, so showAd passes its state checks and shows
        // the stored ad.
        AdRewardService.showAd(activity, callback)
    }
}
