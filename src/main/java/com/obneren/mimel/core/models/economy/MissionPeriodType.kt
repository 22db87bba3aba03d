/*
 * Maps stored period strings to period kinds; fromRaw returns DAILY for null or unmatched strings.
 */
package com.obneren.mimel.core.models.economy

enum class MissionPeriodType(val rawValue: String) {
    DAILY("daily"),
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    ONE_TIME("one_time"),
    EVENT("event");

    companion object {
        fun fromRaw(value: String?): MissionPeriodType =
            entries.find { it.rawValue == value } ?: DAILY
    }
}
