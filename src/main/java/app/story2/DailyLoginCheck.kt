/*
 * Records daily-login mission progress through MissionRepository, swallowing any thrown error.
 */
package app.story2

import com.obneren.mimel.core.models.economy.MissionType

/**
 * 毎日ログインを追跡する
 */
suspend fun GetDailyLoginCheck() {
    try {
        val missionType = MissionType.DAILY_LOGIN.key
        MissionRepository.trackProgress(missionType)
    } catch (e: Throwable) {
        Result.failure<Unit>(e)
    }
}
