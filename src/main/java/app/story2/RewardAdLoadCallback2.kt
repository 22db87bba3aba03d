/*
 * Records each rewarded-ad load result in AdRewardService, keeping isReady true only while an ad
 * is stored. Loading always ends false.
 */
package app.story2

import a4.m
import android.util.Log
import v4.c_2
import v4.d_2

class RewardAdLoadCallback2 : d_2() {
    override fun onAdFailedToLoad(error: m) {
        Log.e("AdMobRewardService", "広告読み込み失敗: " + error.b)
        AdRewardService.rewardedAd = null
        AdRewardService.isLoading.value = false
        AdRewardService.isReady.value = false
    }

    override fun onAdLoaded(ad: c_2) {
        Log.i("AdMobRewardService", "広告読み込み成功")
        AdRewardService.rewardedAd = ad
        AdRewardService.isLoading.value = false
        AdRewardService.isReady.value = true
        // The full-screen callback is attached only after the ad is stored.
        AdRewardService.rewardedAd?.setFullScreenContentCallback(RewardedAdCallback())
    }
}
