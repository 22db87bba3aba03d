/*
 * Reacts to a rewarded ad's display events by updating the shared isShowing and isReady flags on
 * AdRewardService and reporting the outcome through its adCallback.
 */
package app.story2;

import android.util.Log;

import app.ads.AdContentCallback;
import app.ads.AdFailure;
import app.dispatch.CoroutineLauncher;
import app.dispatch.DispatcherProvider;
import app.helpers.HashCombiner;
import app.scheduling.DefaultScheduler;
import app.scheduling.DispatcherPool;
import app.scope.AppScope;
import app.story3.StoryScreenLambda;

public final class RewardedAdCallback extends AdContentCallback {
    @Override
    public final void onAdClosed() {
        Log.i("AdMobRewardService", "広告が閉じられました");
        Boolean bool = Boolean.FALSE;
        AdRewardService.isShowing.update(null, bool);
        AdRewardService.isReady.update(null, bool);
        // When rewardGranted is set, closing launches AdRewardTask(2, null) on
        // AdRewardService.scope with DispatcherPool.shared and returns before adCallback is
        // cleared, so on this path the callback stays set.
        if (AdRewardService.rewardGranted) {
            AppScope appScope = AdRewardService.scope;
            DefaultScheduler defaultScheduler = DispatcherProvider.defaultScheduler;
            CoroutineLauncher.launch(appScope, DispatcherPool.shared, new AdRewardTask(2, null), 2);
            return;
        } else {
            Log.w("AdMobRewardService", "広告が途中で閉じられたため報酬は付与されません");
            StoryScreenLambda storyScreenLambda = AdRewardService.adCallback;
            if (storyScreenLambda != null) {
                // Reports false with a message saying the ad was not watched to the end.
                storyScreenLambda.invoke(bool, "広告の視聴が完了しませんでした");
            }
        }
        AdRewardService.adCallback = null;
    }

    @Override
    public final void onAdFailedToShow(AdFailure adFailure) {
        HashCombiner.logWithPrefix("広告の表示に失敗: ", adFailure.message, "AdMobRewardService");
        Boolean bool = Boolean.FALSE;
        AdRewardService.isShowing.update(null, bool);
        // A failed show resets both flags the same way a close does, then reports false with a
        // display-error message and drops adCallback so it is not invoked again from here.
        AdRewardService.isReady.update(null, bool);
        StoryScreenLambda storyScreenLambda = AdRewardService.adCallback;
        if (storyScreenLambda != null) {
            storyScreenLambda.invoke(bool, "広告表示エラー");
        }
        AdRewardService.adCallback = null;
    }

    @Override
    public final void onAdShown() {
        Log.i("AdMobRewardService", "広告が表示されました");
        // Only isShowing is raised; isReady keeps its current value.
        AdRewardService.isShowing.update(null, Boolean.TRUE);
    }
}
