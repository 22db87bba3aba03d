/*
 * Holds one user's profile as mutable properties with defaults, then compares and hashes it and
 * flattens it into a map keyed by the property names. equals and hashCode cover the same 21
 * properties, so two equal profiles always hash alike. Because every property is a var, changing a
 * profile after it is stored in a hash-based set or map changes its hash, and lookups can then
 * miss it. pathFor builds the "users/<id>" key string from a user id.
 */
package com.obneren.mimel.core.models

import java.util.Date
import java.util.TimeZone

/**
 * createdAt, lastLoginAt and timeZone take their values when the object is built: the current time
 * and the device's default zone id.
 */
data class UserProfile(
    var id: String? = null,
    var displayName: String = "",
    var profileImageUrl: String? = null,
    var isAdult: Boolean = false,
    var ageConfirmedAt: Date? = null,
    var birthYear: Int? = null,
    var createdAt: Date = Date(),
    var lastLoginAt: Date = Date(),
    
    var gender: String? = null,
    var attractedTo: String? = null,
    var favoriteGenres: List<String> = emptyList(),
    
    // Referral fields
    var referralInputPromptedAt: Date? = null,
    var referralBannerDismissedAt: Date? = null,
    
    // Offerwall fields
    var offerwallSuid: String? = null,
    var timeZone: String? = TimeZone.getDefault().id,

    // Written by the onboarding and edit-profile saves
    var updatedAt: Date? = null,
    var username: String? = null,
    var bio: String? = null,
    var avatarUrl: String? = null,
    var isPublic: Boolean? = null,
    var birthDate: Date? = null
) {
    /**
     * Checks the properties one at a time and returns false at the first difference. Dates compare
     * by their millisecond value. favoriteGenres compares element by element in order, so
     * ["a","b"] and ["b","a"] are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfile) return false

        if (id != other.id) return false
        if (displayName != other.displayName) return false
        if (profileImageUrl != other.profileImageUrl) return false
        if (isAdult != other.isAdult) return false
        if (ageConfirmedAt != other.ageConfirmedAt) return false
        if (birthYear != other.birthYear) return false
        if (createdAt != other.createdAt) return false
        if (lastLoginAt != other.lastLoginAt) return false
        if (gender != other.gender) return false
        if (attractedTo != other.attractedTo) return false
        if (favoriteGenres != other.favoriteGenres) return false
        if (referralInputPromptedAt != other.referralInputPromptedAt) return false
        if (referralBannerDismissedAt != other.referralBannerDismissedAt) return false
        if (offerwallSuid != other.offerwallSuid) return false
        if (timeZone != other.timeZone) return false
        if (updatedAt != other.updatedAt) return false
        if (username != other.username) return false
        if (bio != other.bio) return false
        if (avatarUrl != other.avatarUrl) return false
        if (isPublic != other.isPublic) return false
        if (birthDate != other.birthDate) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next property's hash, and a null
     * property adds 0. With a null id and an empty displayName, the result is still 0 after two
     * steps. birthYear adds its own Int value.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
        result = 31 * result + isAdult.hashCode()
        result = 31 * result + (ageConfirmedAt?.hashCode() ?: 0)
        result = 31 * result + (birthYear ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + lastLoginAt.hashCode()
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (attractedTo?.hashCode() ?: 0)
        result = 31 * result + favoriteGenres.hashCode()
        result = 31 * result + (referralInputPromptedAt?.hashCode() ?: 0)
        result = 31 * result + (referralBannerDismissedAt?.hashCode() ?: 0)
        result = 31 * result + (offerwallSuid?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (bio?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (isPublic?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        return result
    }

    // Null entries are left out; blank offerwallSuid and timeZone count as null
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any?>()
        map["id"] = id
        map["displayName"] = displayName
        map["profileImageUrl"] = profileImageUrl
        map["isAdult"] = isAdult
        map["createdAt"] = createdAt
        map["lastLoginAt"] = lastLoginAt
        map["favoriteGenres"] = favoriteGenres
        map["ageConfirmedAt"] = ageConfirmedAt
        map["birthYear"] = birthYear
        map["gender"] = gender
        map["attractedTo"] = attractedTo
        map["referralInputPromptedAt"] = referralInputPromptedAt
        map["referralBannerDismissedAt"] = referralBannerDismissedAt
        // A value such as "  " becomes null here, so the filter at the end drops it.
        map["offerwallSuid"] = offerwallSuid?.takeIf { it.isNotBlank() }
        map["timeZone"] = timeZone?.takeIf { it.isNotBlank() }
        map["updatedAt"] = updatedAt
        map["username"] = username
        map["bio"] = bio
        map["avatarUrl"] = avatarUrl
        map["isPublic"] = isPublic
        map["birthDate"] = birthDate
        
        // After filterValues only non-null values remain, so the !! cannot throw. It only turns
        // the map type from Any? values into Any values. Values that are false or empty are kept:
        // isPublic = false and an empty favoriteGenres list both stay in the map.
        return map.filterValues { it != null }.mapValues { it.value!! }
    }

    companion object {
        /**
         * The given id is inserted as it is, with no check.
         */
        fun pathFor(userId: String) = "users/$userId"
    }
}
