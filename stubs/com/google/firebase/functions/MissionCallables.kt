/*
 * The stand-in's mission functions (see ServerFunctions): getMissionStatusFunction {} ->
 * {missions: [...]}, trackMissionProgressFunction {missionKey, timestamp, timeZone} -> {success},
 * claimMissionRewardFunction {missionKey, timestamp} -> {success}. The server's mission list is
 * the table below (each with its English placeholder title). Progress lives in users/{uid}/missionProgress/{key} and starts over each period
 * (day, week from Monday, month; one_time never), by the server's clock in the payload's timeZone
 * (else the one last tracked, else the default zone). A streak mission counts once a day and
 * starts over after a missed day. A completed mission's reward drops are credited once to
 * userSettings/{uid} (free drops).
 */
package com.google.firebase.functions

import com.google.firebase.Timestamp
import com.google.firebase.functions.ServerFunctions.done
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

internal object MissionCallables {
    private class Mission(
        val key: String, val title: String, val periodType: String, val requiredCount: Long, val rewardDrops: Long, val streak: Boolean = false,
    )

    private val missions = listOf(
        Mission("daily_login", "Daily login", "daily", 1, 1),
        Mission("conversation", "Have a conversation", "daily", 1, 1),
        Mission("conversation_daily_5", "Have 5 conversations today", "daily", 5, 2),
        Mission("conversation_streak_7", "Talk 7 days in a row", "one_time", 7, 10, streak = true),
        Mission("story_creation", "Create a story", "one_time", 1, 3),
        Mission("story_publish", "Publish a story", "one_time", 1, 3),
        Mission("comment_story", "Comment on a story", "daily", 1, 1),
        Mission("view_story", "View a story", "daily", 1, 1),
        Mission("share_story", "Share a story", "daily", 1, 1),
    ).associateBy { it.key }

    /** A mission's progress in the current period (fresh when the stored one is of another period). */
    private class Progress(mission: Mission, snapshot: DocumentSnapshot, payload: Map<*, *>) {
        /**
         * With no zone in the payload or the stored progress, this falls back to the process's
         * default zone. Here that is the device's zone, not the one a server-side function would
         * run in.
         */
        val zone = zoneOf(payload["timeZone"]) ?: zoneOf(snapshot.get("timeZone")) ?: ZoneId.systemDefault()
        /**
         * Today comes from the process's own clock rather than a server's, as it would for a Cloud
         * Functions callable. Changing the device clock therefore moves the period and the streak
         * day.
         */
        val today: LocalDate = LocalDate.now(zone)
        val start = when (mission.periodType) {
            "daily" -> today
            "weekly" -> today.with(DayOfWeek.MONDAY)
            "monthly" -> today.withDayOfMonth(1)
            else -> null
        }
        val period = start?.toString() ?: "once"
        val expiresAt = when (mission.periodType) {
            "daily" -> start?.plusDays(1)
            "weekly" -> start?.plusWeeks(1)
            "monthly" -> start?.plusMonths(1)
            else -> null
        }?.let { Timestamp(Date.from(it.atStartOfDay(zone).toInstant())) }
        val data: MutableMap<String, Any?> =
            snapshot.data?.takeIf { it["period"] == period }?.toMutableMap() ?: mutableMapOf("period" to period)
        val count get() = ServerFunctions.count(data, "currentCount")
        val completed get() = data["isCompleted"] == true
        val claimed get() = data["isRewardClaimed"] == true
    }

    private fun zoneOf(id: Any?): ZoneId? = (id as? String)?.let { runCatching { ZoneId.of(it) }.getOrNull() }

    private fun progressRef(uid: String, key: String): DocumentReference =
        ServerFunctions.db.collection("users").document(uid).collection("missionProgress").document(key)

    private fun mission(data: Map<*, *>): Mission =
        missions[data["missionKey"] as? String] ?: ServerFunctions.invalid("unknown missionKey: ${data["missionKey"]}")

    fun getMissionStatus(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        val list = missions.values.map { mission ->
            val progress = Progress(mission, progressRef(uid, mission.key).get().done(), data)
            mapOf(
                "key" to mission.key, "missionId" to mission.key, "type" to mission.key, "title" to mission.title, "periodType" to mission.periodType,
                "requiredCount" to mission.requiredCount, "rewardDrops" to mission.rewardDrops,
                "currentCount" to progress.count, "isCompleted" to progress.completed, "isRewardClaimed" to progress.claimed,
                "createdAt" to progress.data["createdAt"], "updatedAt" to progress.data["updatedAt"], "expiresAt" to progress.expiresAt,
            ).filterValues { it != null }
        }
        return mapOf("missions" to list)
    }

    fun trackMissionProgress(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        val mission = mission(data)
        return ServerFunctions.transaction { tx ->
            val ref = progressRef(uid, mission.key)
            val progress = Progress(mission, tx.get(ref), data)
            val day = progress.today.toString()
            if (progress.completed || (mission.streak && progress.data["lastDay"] == day)) {
                return@transaction mapOf("success" to true, "currentCount" to progress.count, "isCompleted" to progress.completed)
            }
            val kept = !mission.streak || progress.data["lastDay"] == progress.today.minusDays(1).toString()
            val count = (if (kept) progress.count else 0L) + 1
            // These timestamps also come from the process clock, not from server time.
            val now = Timestamp.now()
            progress.data.putAll(
                mapOf(
                    "userId" to uid, "missionId" to mission.key, "currentCount" to count, "lastDay" to day, "timeZone" to progress.zone.id,
                    "isCompleted" to (count >= mission.requiredCount), "isRewardClaimed" to false, "updatedAt" to now,
                )
            )
            progress.data.putIfAbsent("createdAt", now)
            tx.set(ref, progress.data)
            mapOf("success" to true, "currentCount" to count, "isCompleted" to (count >= mission.requiredCount))
        }
    }

    fun claimMissionReward(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        val mission = mission(data)
        return ServerFunctions.transaction { tx ->
            val ref = progressRef(uid, mission.key)
            val progress = Progress(mission, tx.get(ref), data)
            val settings = tx.get(ServerFunctions.settingsRef(uid)).data.orEmpty().toMutableMap<String, Any?>()
            when {
                !progress.completed -> mapOf("success" to false, "error" to "mission not completed")
                progress.claimed -> mapOf("success" to false, "error" to "reward already claimed")
                else -> {
                    progress.data["isRewardClaimed"] = true
                    progress.data["updatedAt"] = Timestamp.now()
                    tx.set(ref, progress.data)
                    val balance = ServerFunctions.credit(
                        tx, uid, settings, "free", mission.rewardDrops, "mission",
                        ServerFunctions.db.collection(ServerFunctions.DROP_TRANSACTIONS).document(), mission.key, null,
                    )
                    mapOf("success" to true, "rewardDrops" to mission.rewardDrops, "currentBalance" to balance)
                }
            }
        }
    }
}
