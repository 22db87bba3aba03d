/*
 * Reacts to a rewarded ad's display events by updating the shared isShowing and isReady flags on
 * AdRewardService and reporting the outcome through its adCallback.
 */
package app.story2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RewardedAdCallback extends FullScreenContentCallback {
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.i("AdMobRewardService", "広告が閉じられました");
        Boolean bool = Boolean.FALSE;
        AdRewardService.isShowing.setValue(bool);
        AdRewardService.isReady.setValue(bool);
        // When rewardGranted is set, closing launches AdRewardPayout.pay on AdRewardService.scope
        // with the IO dispatcher and returns before adCallback is cleared, so on this path the
        // callback stays set.
        if (AdRewardService.rewardGranted) {
            BuildersKt.launch(AdRewardService.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> new AdRewardPayout().pay(continuation));
            return;
        } else {
            Log.w("AdMobRewardService", "広告が途中で閉じられたため報酬は付与されません");
            Function2<? super Boolean, ? super String, Unit> storyScreenLambda = AdRewardService.adCallback;
            if (storyScreenLambda != null) {
                // Reports false with a message saying the ad was not watched to the end.
                storyScreenLambda.invoke(bool, "広告の視聴が完了しませんでした");
            }
        }
        AdRewardService.adCallback = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adFailure) {
        Log.e("AdMobRewardService", "広告の表示に失敗: " + adFailure.getMessage());
        Boolean bool = Boolean.FALSE;
        AdRewardService.isShowing.setValue(bool);
        // A failed show resets both flags the same way a close does, then reports false with a
        // display-error message and drops adCallback so it is not invoked again from here.
        AdRewardService.isReady.setValue(bool);
        Function2<? super Boolean, ? super String, Unit> storyScreenLambda = AdRewardService.adCallback;
        if (storyScreenLambda != null) {
            storyScreenLambda.invoke(bool, "広告表示エラー");
        }
        AdRewardService.adCallback = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.i("AdMobRewardService", "広告が表示されました");
        // Only isShowing is raised; isReady keeps its current value.
        AdRewardService.isShowing.setValue(Boolean.TRUE);
    }
}
