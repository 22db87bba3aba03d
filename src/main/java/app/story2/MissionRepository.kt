/*
 * Talks to three server callable functions through CallableInvoker to report mission progress,
 * claim a reward and fetch mission status. Each call casts its result to a map. The two write
 * calls return true only when that map's success entry is the boolean true. fetchMissions turns
 * the missions list into Mission objects, filling optional fields with defaults.
 */
package app.story2

import app.ui.helpers.UiHelpers
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.MissionPeriodType
import com.obneren.mimel.core.models.economy.MissionType
import java.util.Date
import java.util.TimeZone

object MissionRepository {

    suspend fun trackProgress(missionKey: String): Boolean =
        reportMissionProgress(missionKey, System.currentTimeMillis())

    suspend fun claimReward(missionKey: String): Boolean {
        val result = CallableInvoker.callFunction(
            "claimMissionRewardFunction",
            mapOf(
                "missionKey" to missionKey,
                "timestamp" to System.currentTimeMillis()
            )
        ) as Map<*, *>
        return result["success"] as? Boolean ?: false
    }

    suspend fun fetchMissions(): List<Mission> {
        val result = CallableInvoker.callFunction(
            "getMissionStatusFunction",
            emptyMap<String, Any?>()
        ) as Map<*, *>
        // A missing or non-list missions entry yields an empty list rather than an error.
        val missions = result["missions"] as? List<*> ?: return emptyList()

        val parsed = ArrayList<Mission>()
        missions.forEach { raw ->
            val map = raw as? Map<String, Any?> ?: return@forEach
            // key is preferred over missionId, and the chosen value serves as both id and key of
            // the Mission.
            val key = map["key"] as? String ?: map["missionId"] as? String ?: return@forEach
            val typeRaw = map["type"] as? String
            val periodRaw = map["periodType"] as? String
            // Any numeric type is accepted and truncated by toInt, so 3.0 or 3L both give 3.
            val requiredCount = (map["requiredCount"] as? Number)?.toInt() ?: return@forEach
            val rewardDrops = (map["rewardDrops"] as? Number)?.toInt() ?: return@forEach
            val isCompleted = map["isCompleted"] as? Boolean ?: false
            val isRewardClaimed = map["isRewardClaimed"] as? Boolean ?: false
            // With no count, progress is inferred: a completed mission with requiredCount 5
            // reports 5, and an unfinished one reports 0.
            val currentCount = (map["currentCount"] as? Number)?.toInt()
                ?: if (isCompleted) requiredCount else 0
            val title = map["title"] as? String
            val description = map["description"] as? String
            // An absent or unparseable createdAt falls back to the time of parsing.
            val createdAt = UiHelpers.toDateOrNull(map["createdAt"]) ?: Date()
            // Tries updatedAt, then completedTimestamp, then progressTimestamp, and finally
            // createdAt, so this value is never null.
            val progressTimestamp = UiHelpers.toDateOrNull(map["updatedAt"])
                ?: UiHelpers.toDateOrNull(map["completedTimestamp"])
                ?: UiHelpers.toDateOrNull(map["progressTimestamp"])
                ?: createdAt
            // Unlike the other dates, expiresAt stays null when absent.
            val expiresAt = UiHelpers.toDateOrNull(map["expiresAt"])

            parsed.add(
                Mission(
                    id = key,
                    key = key,
                    type = MissionType.fromRaw(typeRaw),
                    periodType = MissionPeriodType.fromRaw(periodRaw),
                    title = title,
                    description = description,
                    requiredCount = requiredCount,
                    currentCount = currentCount,
                    rewardDrops = rewardDrops,
                    isCompleted = isCompleted,
                    isRewardClaimed = isRewardClaimed,
                    expiresAt = expiresAt,
                    createdAt = createdAt,
                    updatedAt = progressTimestamp
                )
            )
        }

        return parsed
    }

    private suspend fun reportMissionProgress(missionKey: String, timestamp: Long): Boolean {
        // Sent as a zone id such as "Asia/Tokyo", read from the device default at call time.
        val timeZone = TimeZone.getDefault().id
        val result = CallableInvoker.callFunction(
            "trackMissionProgressFunction",
            mapOf(
                "missionKey" to missionKey,
                "timestamp" to timestamp,
                "timeZone" to timeZone
            )
        ) as Map<*, *>
        return result["success"] as? Boolean ?: false
    }
}
