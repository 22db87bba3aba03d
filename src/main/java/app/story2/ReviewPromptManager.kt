/*
 * Decides when to show an in-app review prompt from launch and chat counts, recording each
 * milestone in SharedPreferences so it fires once unless reset. Callers set prefs, initialized,
 * isEligible and chatCount, then maybePromptReview publishes one trigger at a time through
 * promptState, which blocks further triggers until cleared. migrateLegacyPrefs copies counters
 * from an older preferences file once.
 */
package app.story2

import android.content.Context
import android.content.SharedPreferences
import app.dream.CollectionName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ReviewPromptManager {
    private const val KEY_LAUNCH_COUNT = "review_prompt_launch_count"
    private const val KEY_CHAT_COUNT = "review_prompt_chat_count"
    private const val KEY_SHOWN_CHAT = "review_prompt_shown_chat_milestone"
    /**
     * Stored as a comma-separated string of sorted milestone numbers, e.g. "10,20".
     */
    private const val KEY_SHOWN_LAUNCH = "review_prompt_shown_launch_milestones"
    private const val KEY_LEGACY_MIGRATED = "review_prompt_legacy_migrated"
    private const val LEGACY_PREFS = "mimel_prefs"

    /**
     * Checked in ascending order, so each call fires only the lowest milestone that is reached and
     * not yet shown.
     */
    private val launchMilestones = listOf(10, 20, 30, 60)

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var prefs: SharedPreferences? = null
    var initialized = false
    var chatCount: Int = 0
    /**
     * Uid whose chat count was last applied; null until the first sync.
     */
    var lastUid: String? = null
    /** Signed in and onboarded: set by the root as the session changes. */
    var isEligible = false

    private val _promptState = MutableStateFlow<ReviewPromptTrigger?>(null)
    /** Mutable so that the root can clear a prompt once it is shown or dismissed. */
    val promptState: MutableStateFlow<ReviewPromptTrigger?> = _promptState

    /**
     * Does nothing until prefs is set and initialized is true, while the user is not eligible, or
     * while a trigger is still pending. The chat milestone is checked before launch milestones.
     */
    @Synchronized
    fun maybePromptReview() {
        val sharedPrefs = prefs ?: return
        if (!initialized || !isEligible) return
        if (_promptState.value != null) return

        val shownChat = sharedPrefs.getBoolean(KEY_SHOWN_CHAT, false)
        // Example: with chatCount 8 and the flag unset, the flag is saved before Chat8 is
        // published, so it does not fire again even if the prompt is dismissed.
        if (chatCount >= 8 && !shownChat) {
            sharedPrefs.edit().putBoolean(KEY_SHOWN_CHAT, true).apply()
            _promptState.value = ReviewPromptTrigger.Chat8
            return
        }

        val launchCount = sharedPrefs.getInt(KEY_LAUNCH_COUNT, 0)
        val shownLaunch = readShownLaunchMilestones(sharedPrefs).toMutableSet()
        // Example: launchCount 25 with shown {10} selects 20; with nothing shown it selects 10,
        // and 20 waits for a later call after promptState is cleared.
        val launchThreshold = launchMilestones.firstOrNull { milestone ->
            !shownLaunch.contains(milestone) && launchCount >= milestone
        } ?: return
        val trigger = when (launchThreshold) {
            10 -> ReviewPromptTrigger.Launch10
            20 -> ReviewPromptTrigger.Launch20
            30 -> ReviewPromptTrigger.Launch30
            60 -> ReviewPromptTrigger.Launch60
            else -> null
        } ?: return
        shownLaunch.add(launchThreshold)
        writeShownLaunchMilestones(sharedPrefs, shownLaunch)
        _promptState.value = trigger
    }

    /**
     * Developer setting: the launch count becomes count (at least 0), the shown launch milestones
     * are forgotten and a pending prompt is dropped. Nothing is written while prefs is null.
     */
    @Synchronized
    fun setLaunchCount(count: Int) {
        val sharedPrefs = prefs ?: return
        sharedPrefs.edit().putInt(KEY_LAUNCH_COUNT, maxOf(0, count)).putString(KEY_SHOWN_LAUNCH, "").apply()
        _promptState.value = null
    }

    /**
     * Document keyed by uid in the user settings collection; syncChatCount reads and writes
     * reviewPromptChatCount there.
     */
    fun userSettingsRef(uid: String) = FirebaseAuthProvider.getFirestore()
        .collection(CollectionName.USER_SETTINGS)
        .document(uid)

    private fun readShownLaunchMilestones(prefs: SharedPreferences): Set<Int> {
        val raw = prefs.getString(KEY_SHOWN_LAUNCH, "") ?: ""
        if (raw.isBlank()) return emptySet()
        // Entries that fail to parse are skipped, e.g. "10, x,20" gives {10, 20}.
        return raw.split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .toSet()
    }

    private fun writeShownLaunchMilestones(prefs: SharedPreferences, values: Set<Int>) {
        val encoded = values.sorted().joinToString(",")
        prefs.edit().putString(KEY_SHOWN_LAUNCH, encoded).apply()
    }

    fun migrateLegacyPrefs(context: Context, prefs: SharedPreferences) {
        // Runs once: the migrated flag is written even when nothing was copied, and keys already
        // present locally are never overwritten.
        if (prefs.getBoolean(KEY_LEGACY_MIGRATED, false)) return
        val legacy = context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        if (!prefs.contains(KEY_LAUNCH_COUNT) && legacy.contains(KEY_LAUNCH_COUNT)) {
            editor.putInt(KEY_LAUNCH_COUNT, legacy.getInt(KEY_LAUNCH_COUNT, 0))
        }
        if (!prefs.contains(KEY_CHAT_COUNT) && legacy.contains(KEY_CHAT_COUNT)) {
            editor.putInt(KEY_CHAT_COUNT, legacy.getInt(KEY_CHAT_COUNT, 0))
        }
        if (!prefs.contains(KEY_SHOWN_LAUNCH) && legacy.contains(KEY_SHOWN_LAUNCH)) {
            editor.putString(KEY_SHOWN_LAUNCH, legacy.getString(KEY_SHOWN_LAUNCH, "") ?: "")
        }
        if (!prefs.contains(KEY_SHOWN_CHAT) && legacy.contains(KEY_SHOWN_CHAT)) {
            editor.putBoolean(KEY_SHOWN_CHAT, legacy.getBoolean(KEY_SHOWN_CHAT, false))
        }
        editor.putBoolean(KEY_LEGACY_MIGRATED, true).apply()
    }
}
