/*
 * Pairs each gender with a stored raw string and a label resource, and parses raw strings back.
 */
package com.obneren.mimel.core.models

import com.obneren.mimel.R

/**
 * 用户的身份性别
 */
enum class UserGender(val rawValue: String, val labelRes: Int) {
    Male("male", R.string.common_male),
    Female("female", R.string.common_female),
    Other("other", R.string.common_other),
    Unspecified("unspecified", R.string.gender_unspecified);

    companion object {
        /**
         * The selectable genders, with Unspecified left out.
         */
        val genders: List<UserGender> = listOf(Male, Female, Other)

        fun fromRaw(raw: String?): UserGender {
            // Null or any unmatched string, such as "MALE", yields Unspecified.
            return entries.firstOrNull { it.rawValue == raw } ?: Unspecified
        }
    }
}
