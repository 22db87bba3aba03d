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
import android.os.RemoteException
import android.util.Log
import app.dream.RewardEarnedListener
import com.google.android.gms.internal.ads.zzbcl
import com.google.android.gms.internal.ads.zzbej
import com.google.android.gms.internal.ads.zzbpa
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
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val isLoading = MutableStateFlow(false)
    val isLoadingState: StateFlow<Boolean> = isLoading.asStateFlow()

    val isReady = MutableStateFlow(false)
    val isReadyState: StateFlow<Boolean> = isReady.asStateFlow()

    val isShowing = MutableStateFlow(false)
    val isShowingState: StateFlow<Boolean> = isShowing.asStateFlow()

    /**
     * RewardAdLoadCallback sets this after a successful load; showAd shows it only while isReady
     * is true.
     */
    var rewardedAd: v4.c_2? = null
    var adCallback: ((Boolean, String) -> Unit)? = null
    var rewardGranted = false

    // Calls the reward function once; on UNAUTHENTICATED refreshes the ID token and retries a single time
    suspend fun awardRewardDrops(user: v6.l): Map<*, *>? {
        val functions = FirestoreProvider.storageLazy.value
        val callable = functions.b("awardAdRewardDropsV2")
        val payload = mapOf("amount" to 1, "type" to "free")
        try {
            val result = callable.a(payload).await()
            return result.a as? Map<*, *>
        } catch (e: Exception) {
            // Only an UNAUTHENTICATED failure falls through to the retry; any other exception,
            // including one that carries no code, is rethrown.
            val code = (e as? S6.f_2)?.a
            if (code != S6.e_2.UNAUTHENTICATED) throw e
        }
        Log.w("AdMobRewardService", "Functions UNAUTHENTICATED。IDトークンを更新し1回だけ再試行します。")
        user.i(true).await()
        delay(800L)
        // The single retry is not wrapped in try, so if it fails the exception reaches the caller.
        val retried = callable.a(payload).await()
        return retried.a as? Map<*, *>
    }

    // Registers the completion listener and starts the Mobile Ads SDK initialization once
    fun initialize(application: MimelApplication) {
        val listener = AdMobInitListener()
        val settingManager = i4.W0.e()
        // If flag c is already set, the listener is only added to b and the method returns; if
        // flag d is set, it only logs. Otherwise c is set so that later calls take the first
        // branch.
        synchronized(settingManager.a) {
            if (settingManager.c) {
                settingManager.b.add(listener)
                return
            }
            if (settingManager.d) {
                Log.i("AdMobRewardService", "AdMob SDK初期化完了: ${settingManager.d()}")
                return
            }
            settingManager.c = true
            settingManager.b.add(listener)
        }
        // A RemoteException from these setup calls is only logged, and initialization still goes
        // on to the thread choice below.
        synchronized(settingManager.e) {
            try {
                settingManager.c(application)
                settingManager.f.zzs(i4.V0_2(settingManager))
                settingManager.f.zzo(zzbpa())
            } catch (e: RemoteException) {
                m4.i_2.h("MobileAdsSettingManager initialization failed", e)
            }
            zzbcl.zza(application)
            // Two flags, each paired with the same zzkZ check, choose one of two executors; when
            // neither holds, initialization runs on the calling thread.
            if (zzbej.zza.zze() as Boolean && i4.t_2.d.c.zza(zzbcl.zzkZ) as Boolean) {
                m4.i_2.b("Initializing on bg thread")
                m4.b_2.a.execute(i4.U0_2(settingManager, application, 0))
            } else if (zzbej.zzb.zze() as Boolean && i4.t_2.d.c.zza(zzbcl.zzkZ) as Boolean) {
                m4.b_2.b.execute(i4.U0_2(settingManager, application, 1))
            } else {
                m4.i_2.b("Initializing on calling thread")
                settingManager.b(application)
            }
        }
    }

    fun loadAd(context: Context) {
        // isLoading is set before the load starts, so a second call made while it runs returns at
        // once.
        if (isLoading.value) return
        isLoading.value = true
        isReady.value = false

        val rewardId = "YOUR_REWARDED_AD_UNIT_ID"
        val builder = H4.i_2(15)
        val request = a4.g_2(builder)

        c_2Load(context, rewardId, request)
    }

    private fun c_2Load(context: Context, rewardId: String, request: a4.g_2) {
        v4.c_2.load(context, rewardId, request, PreloadAdLoadCallback())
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
        return WatchLimitState(remainingWatches = remainingWatches, remainingMinutes = remainingMinutes)
    }

    fun showAd(activity: Activity, callback: (Boolean, String) -> Unit) {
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
            val builder = H4.i_2(15)
            val request = a4.g_2(builder)

            v4.c_2.load(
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
            RewardEarnedListener(activity, 5)
        )
    }
}
