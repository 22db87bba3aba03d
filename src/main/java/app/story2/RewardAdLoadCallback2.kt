/*
 * Records each rewarded-ad load result in AdRewardService, keeping isReady true only while an ad
 * is stored. Loading always ends false.
 */
package app.story2

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardAdLoadCallback2 : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("AdMobRewardService", "広告読み込み失敗: " + error.message)
        AdRewardService.rewardedAd = null
        AdRewardService.isLoading.value = false
        AdRewardService.isReady.value = false
    }

    override fun onAdLoaded(ad: RewardedAd) {
        Log.i("AdMobRewardService", "広告読み込み成功")
        AdRewardService.rewardedAd = ad
        AdRewardService.isLoading.value = false
        AdRewardService.isReady.value = true
        // The full-screen callback is attached only after the ad is stored.
        AdRewardService.rewardedAd?.setFullScreenContentCallback(RewardedAdCallback())
    }
}
