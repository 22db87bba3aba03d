/*
 * Pays the rewarded-ad drop reward to the signed-in Firebase user and reports the outcome to
 * AdRewardService.adCallback (then cleared) on the main dispatcher of AdRewardService.scope. The checks run in order:
 * network flag, then current user, then the awardRewardDrops call, whose map result decides
 * success or failure. Each failed check returns early, so only one report goes out per call. User
 * settings are re-fetched after both outcomes, and any thrown exception is reported with its message.
 */
package app.story2

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdRewardPayout {
    suspend fun pay() {
        try {
            // The network check comes first, so offline calls never read auth state or reach the
            // reward call.
            if (!NetworkStatus.isFlagEnabled()) {
                Log.e("AdMobRewardService", "ネットワーク接続エラー")
                // Reports are launched rather than awaited, so pay returns without waiting for
                // UI work.
                AdRewardService.scope.launch(Dispatchers.Main) {
                    AdRewardService.adCallback?.invoke(false, "ネットワーク接続エラー")
                    AdRewardService.adCallback = null
                }
                return
            }

            // Firebase認証チェック
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            if (firebaseUser == null) {
                Log.e("AdMobRewardService", "Firebase認証エラー: ユーザーが認証されていません")
                AdRewardService.scope.launch(Dispatchers.Main) {
                    AdRewardService.adCallback?.invoke(false, "認証エラー")
                    AdRewardService.adCallback = null
                }
                return
            }

            Log.i("AdMobRewardService", "広告報酬付与開始 - UserID: ${firebaseUser.uid}")

            val result = AdRewardService.awardRewardDrops(
                firebaseUser
            )

            // Success needs a Boolean true under "success"; a null result, a missing key or a
            // non-Boolean value all take the failure branch.
            val success = result?.get("success") as? Boolean

            if (success == true) {
                // The balance is only logged, and a missing or non-Int value prints as 0.
                val currentBalance = result?.get("currentBalance") as? Int
                // ユーザー設定を再取得（失敗は無視）
                runCatching {
                    UserSession.getCurrentUserId()?.let { AppConfig.fetchSettings(it) }
                }
                Log.i("AdMobRewardService", "広告視聴報酬の付与に成功しました - 現在の残高: ${currentBalance ?: 0}")

                AdRewardService.scope.launch(Dispatchers.Main) {
                    AdRewardService.adCallback?.invoke(true, null)
                    AdRewardService.adCallback = null
                }
            } else {
                // 結果がない場合も失敗として扱う
                runCatching {
                    UserSession.getCurrentUserId()?.let { AppConfig.fetchSettings(it) }
                }

                // Fallback order is "message", then "error", then fixed text, so {"success":
                // false, "error": "x"} reports "x".
                val message = result?.get("message") as? String ?: result?.get("error") as? String ?: "不明なエラー"
                Log.e("AdMobRewardService", "広告視聴報酬の付与に失敗: $message")

                AdRewardService.scope.launch(Dispatchers.Main) {
                    AdRewardService.adCallback?.invoke(false, message)
                    AdRewardService.adCallback = null
                }
            }
        } catch (e: Exception) {
            // The catch covers the auth lookup and the reward call, and e.message may be null.
            Log.e("AdMobRewardService", "広告視聴報酬の付与中にエラーが発生しました: ${e.message}")
            AdRewardService.scope.launch(Dispatchers.Main) {
                AdRewardService.adCallback?.invoke(false, e.message)
                AdRewardService.adCallback = null
            }
        }
    }
}
