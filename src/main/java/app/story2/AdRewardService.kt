/*
 * Runs rewarded ads: loadAd preloads an ad, and showAd checks the network, the hourly quota and
 * the load state before it either shows the stored ad or loads one and shows it. awardRewardDrops
 * calls the server function that grants the reward. The loading, ready and showing flows and the
 * rewardedAd, adCallback and rewardGranted fields are shared with the load callbacks, which write
 * results back here. Callers observe only the read-only StateFlow views.
 */
package app.story2

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.functions.FirebaseFunctionsException
import com.obneren.mimel.app.MimelApplication
import com.obneren.mimel.core.models.domain.UserSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await

object AdRewardService {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and the work runs
     * on the main thread.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val isLoading = MutableStateFlow(false)
    val isLoadingState: StateFlow<Boolean> = isLoading.asStateFlow()

    @JvmField
    val isReady = MutableStateFlow(false)
    val isReadyState: StateFlow<Boolean> = isReady.asStateFlow()

    @JvmField
    val isShowing = MutableStateFlow(false)
    val isShowingState: StateFlow<Boolean> = isShowing.asStateFlow()

    /**
     * RewardAdLoadCallback sets this after a successful load; showAd shows it only while isReady
     * is true.
     */
    var rewardedAd: RewardedAd? = null
    @JvmField
    var adCallback: ((Boolean, String?) -> Unit)? = null
    @JvmField
    var rewardGranted = false

    // Calls the reward function once; on UNAUTHENTICATED refreshes the ID token and retries a single time
    suspend fun awardRewardDrops(user: FirebaseUser): Map<*, *>? {
        val functions = FirebaseAuthProvider.functions.value
        val callable = functions.getHttpsCallable("awardAdRewardDropsV2")
        val payload = mapOf("amount" to 1, "type" to "free")
        try {
            val result = callable.call(payload).await()
            return result.data as? Map<*, *>
        } catch (e: Exception) {
            // Only an UNAUTHENTICATED failure falls through to the retry; any other exception,
            // including one that carries no code, is rethrown.
            val code = (e as? FirebaseFunctionsException)?.code
            if (code != FirebaseFunctionsException.Code.UNAUTHENTICATED) throw e
        }
        Log.w("AdMobRewardService", "Functions UNAUTHENTICATED。IDトークンを更新し1回だけ再試行します。")
        user.getIdToken(true).await()
        delay(800L)
        // The single retry is not wrapped in try, so if it fails the exception reaches the caller.
        val retried = callable.call(payload).await()
        return retried.data as? Map<*, *>
    }

    // Starts the Mobile Ads SDK initialization and logs when it completes
    fun initialize(application: MimelApplication) {
        MobileAds.initialize(application) { status ->
            Log.i("AdMobRewardService", "AdMob SDK初期化完了: $status")
        }
    }

    fun loadAd(context: Context) {
        // isLoading is set before the load starts, so a second call made while it runs returns at
        // once.
        if (isLoading.value) return
        isLoading.value = true
        isReady.value = false

        val rewardId = "YOUR_REWARDED_AD_UNIT_ID"
        val request = AdRequest.Builder().build()

        RewardedAd.load(context, rewardId, request, RewardAdLoadCallback2())
    }

    // Up to 5 rewarded ads per hour window; returns the remaining watches and the minutes until the window resets
    fun rewardQuota(settings: UserSettings?): WatchLimitState {
        val now = System.currentTimeMillis()
        val windowStart = settings?.adRewardWindowStartAt?.time
        val used = settings?.adRewardCount ?: 0
        // The window counts as expired when no start time is stored or when at least one hour
        // (3,600,000 ms) has passed. A negative count is treated as zero.
        val expired = windowStart == null || now - windowStart >= 3_600_000L
        val effectiveUsed = if (expired || used < 0) 0 else used
        // For example, a count of 3 inside the window leaves 2 watches, and a count of 7 is
        // clamped to 0.
        val remainingWatches = (5 - effectiveUsed).coerceAtLeast(0)
        // Minutes are reported only when no watches remain, and they are rounded down: a window
        // started 45.5 minutes ago gives (3,600,000 − 2,730,000) / 60,000 = 14.
        val remainingMinutes = if (remainingWatches == 0 && windowStart != null) {
            val elapsed = now - windowStart
            ((3_600_000L - elapsed) / 60_000L).toInt().coerceAtLeast(0)
        } else 0
        return WatchLimitState(remainingWatches, remainingMinutes)
    }

    fun showAd(activity: Activity, callback: (Boolean, String?) -> Unit) {
        if (!NetworkStatus.isFlagEnabled()) {
            Log.w("AdMobRewardService", "広告視聴エラー: ネットワーク接続がありません。インターネット接続を確認してください。")
            callback.invoke(false, "ネットワーク接続がありません。インターネット接続を確認してください。")
            return
        }
        val quota = rewardQuota(AppConfig.userSettings.value as UserSettings?)
        if (quota.remainingWatches <= 0) {
            val msg =
                "1時間の視聴上限（5回）に達しました。あと${quota.remainingMinutes}分後にリセットされます。"
            Log.w("AdMobRewardService", "広告視聴不可: 回数制限")
            callback.invoke(false, msg)
            return
        }

        // When no ad is ready and no load is running, a load starts and this call returns without
        // invoking the callback. RewardAdLoadCallback later reports a failed load, or it calls
        // showAd again once the ad is stored.
        if (!isReady.value && !isLoading.value) {
            if (isLoading.value) {
                callback.invoke(false, "広告を読み込み中です。しばらくお待ちください。")
                return
            }

            Log.i("AdMobRewardService", "広告をロードして表示開始")
            isLoading.value = true
            isReady.value = false

            val rewardId = "YOUR_REWARDED_AD_UNIT_ID"
            val request = AdRequest.Builder().build()

            RewardedAd.load(
                activity, rewardId, request,
                RewardAdLoadCallback(activity, callback)
            )
            return
        }

        // Reached whenever a load is running, even if an older ad is also ready.
        if (isLoading.value) {
            callback.invoke(false, "広告を読み込み中です。しばらくお待ちください。")
            return
        }

        val ad = rewardedAd
        // isReady may be true here while rewardedAd is null; that case is also reported as not
        // ready.
        if (ad == null || !isReady.value) {
            Log.w("AdMobRewardService", "広告準備エラー: 広告が準備できていません。再度お試しください。")
            callback.invoke(false, "広告が準備できていません。再度お試しください。")
            return
        }

        // Replaces any earlier stored callback with this caller's callback and resets
        // rewardGranted for this viewing.
        adCallback = callback
        rewardGranted = false
        isShowing.value = true

        ad.show(
            activity,
            OnUserEarnedRewardListener { rewardGranted = true }
        )
    }
}
