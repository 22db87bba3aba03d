package app.story2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.android.gms.appset.AppSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import kotlinx.coroutines.tasks.await
import java.util.Calendar

/**
 * ### 사용자 콘솔 분석: 사용자 정의 이벤트 가이드
 *
 * 1. **스토리 시작** (story_start)
 *    - 추가 매개변수:
 *      - source: 시작 경로
 *      - story_title: 입력된 스토리 제목 (없으면 제외)
 *      - character_name: 선택된 등장인물 (없으면 제외)
 */
object AnalyticsTracker {

    // 테스트/내부 배포 버전 및 특정 빌드 타입인지 판단
    internal inline val isTestBuild: Boolean
        get() {
            val buildVersion = "1.0.1".lowercase()
            val isInternalVersion = buildVersion.contains("internal") ||
                buildVersion.contains("test") ||
                buildVersion.contains("alpha")

            val isInternalBuildType = "com.example.mimel".let { pkg ->
                pkg.endsWith(".debug") ||
                    pkg.endsWith(".staging") ||
                    pkg.endsWith(".dev")
            }

            return isInternalVersion || isInternalBuildType
        }

    /**
     * Returns the cached id if there is one. Otherwise it awaits the AppSet task and stores the
     * result, and an exception from the task reaches the caller.
     */
    internal suspend inline fun Application.getAppSetId(): String = appSetId
        ?: AppSet.getClient(applicationContext).appSetIdInfo.await().id
            .also { appSetId = it }

    /**
     * ### AppSet ID (앱 세트 간 사용자 식별)
     * 한번 가져온 ID는 앱이 재시작되기 전까지 변하지 않습니다.
     */
    @Volatile
    internal var appSetId: String? = null

    internal inline val Context.passwordPrefs: SharedPreferences
        get() {
            // The application context is used so the cached prefs never hold on to an Activity.
            val appContext = applicationContext
            // The volatile cache is read without the lock, then read again inside it, so only one
            // thread builds the prefs and later calls skip locking.
            return passwordPrefsCache ?: synchronized(this@AnalyticsTracker) {
                passwordPrefsCache ?: runCatching {
                    EncryptedSharedPreferences.create(
                        appContext,
                        "story_passwords",
                        MasterKey.Builder(appContext)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                    )
                }.getOrElse {
                    // 보안 불가 환경(에뮬레이터 등)에서 일반 prefs 사용 (데이터 손실 방지 우선)
                    appContext.getSharedPreferences("story_passwords", Context.MODE_PRIVATE)
                }.also {
                    // The plain fallback is cached too, so a failed encrypted create is not
                    // retried on every access.
                    passwordPrefsCache = it
                }
            }
        }

    @Volatile
    internal var passwordPrefsCache: SharedPreferences? = null

    internal var firebaseAnalytics: FirebaseAnalytics? = null

    internal var analyticsEnabled: Boolean = false

    fun logStoryStart(
        source: StoryStartSource,
        title: String?,
        characterName: String?
    ) {
        val bundle = Bundle().apply {
            putString("source", source.value)
            // Values are trimmed, and blank ones are omitted, so "  " sends no story_title.
            title?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("story_title", it) }
            characterName?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("character_name", it) }
        }
        logEvent(bundle, "story_start")
    }

    /** Logs [event] for a story, with the story's id and its author's uid. */
    fun trackStoryEvent(storyId: String, authorUid: String, event: AnalyticsEvent) {
        logEvent(Bundle().apply {
            putString("story_id", storyId)
            putString("author_uid", authorUid)
        }, event.value)
    }

    fun logEvent(bundle: Bundle?, eventName: String) {
        // In test builds events only go to Logcat and never reach Firebase.
        if (isTestBuild) {
            @Suppress("DEPRECATION")
            val params = bundle?.let { b -> b.keySet()?.associateWith { b.get(it) } }
            Log.d("AnalyticsService", "[LOG][event] $eventName : $params")
        } else {
            // While firebaseAnalytics is null, events are dropped.
            firebaseAnalytics?.let {
                it.logEvent(eventName, bundle)
            }
        }
    }

    fun filterAdultContent(list: List<DreamStory>, profile: UserProfile?): List<DreamStory> =
        when {
            // 1. 프로필 자체가 없거나 (Null), 동의 기록이 없으면 미성년자로 간주하고 모두 필터링
            profile?.ageConfirmedAt == null -> list.filter { !it.isAdultContent }

            // 2. 동의 기록이 있어도, 성인이 아니면 필터링
            !profile.isAdult -> list.filter { !it.isAdultContent }

            // 3. 성인으로 확인된 경우에만 전체 목록 반환
            else -> list
        }

    /**
     * 입력된 연도로부터 현재 성인 여부를 판단합니다.
     */
    fun isAdultAge(age: Int): Boolean =
        Calendar.getInstance().get(Calendar.YEAR) - age >= 18

    /**
     * For current year Y the range is Y-120..Y inclusive, 121 years.
     */
    fun getAgeRange(): IntProgression = Calendar.getInstance().get(Calendar.YEAR).let {
        IntProgression.fromClosedRange(it - 120, it, 1)
    }
}
