/*
 * Maps each romantic preference to a stored raw string and a label resource, and parses stored
 * strings back.
 */
package com.obneren.mimel.core.models

import com.obneren.mimel.R

/**
 * 用户的恋爱偏好
 */
enum class RomanticPreference(val rawValue: String, val labelRes: Int) {
    Men("men", R.string.onboarding_pref_men),
    Women("women", R.string.onboarding_pref_women),
    Both("both", R.string.onboarding_pref_both),
    Unspecified("unspecified", R.string.pref_unspecified);

    /** [preferences] excludes Unspecified */
    companion object {
        val preferences: List<RomanticPreference> = listOf(Men, Women, Both)

        fun fromRaw(raw: String?): RomanticPreference {
            // Matching is exact and case-sensitive, so null, "Men" or any unknown string all yield
            // Unspecified.
            return entries.firstOrNull { it.rawValue == raw } ?: Unspecified
        }
    }
}
