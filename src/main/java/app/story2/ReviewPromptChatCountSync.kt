/*
 * Reconciles the review-prompt chat count between local preferences and the user's Firestore
 * settings document, then hands the result to ReviewPromptManager and rechecks prompts.
 */
package app.story2

import android.content.SharedPreferences
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

suspend fun syncChatCount(prefs: SharedPreferences, uid: String) {
    val localValue = prefs.getInt("review_prompt_chat_count", 0)
    val resolvedValue = try {
        val snapshot = ReviewPromptManager.userSettingsRef(uid).get().await()
        val remoteSnapshot = snapshot.get("reviewPromptChatCount", Number::class.java)?.toLong()?.toInt()
        when {
            remoteSnapshot != null -> remoteSnapshot
            // With no remote value but a positive local count, the local count seeds the remote
            // document; merge keeps the document's other fields.
            localValue > 0 -> {
                ReviewPromptManager.userSettingsRef(uid).set(
                    mapOf("reviewPromptChatCount" to localValue),
                    SetOptions.merge()
                ).await()
                localValue
            }
            else -> localValue
        }
    } catch (e: Throwable) {
        // Any failure falls back to the locally stored count
        localValue
    }
    synchronized(ReviewPromptManager) {
        // The count is applied only when no uid is recorded yet or it matches, so a sync for a
        // user other than the last one is dropped.
        if (ReviewPromptManager.lastUid == null || ReviewPromptManager.lastUid == uid) {
            ReviewPromptManager.chatCount = resolvedValue.coerceAtLeast(0)
            ReviewPromptManager.lastUid = uid
            ReviewPromptManager.maybePromptReview()
        }
    }
}
