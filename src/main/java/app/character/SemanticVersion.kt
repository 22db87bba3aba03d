/*
 * Orders versions by comparing integer segments numerically from the left.
 */
package app.character

import kotlin.math.max

data class SemanticVersion(val segments: ArrayList<Int>) : Comparable<SemanticVersion> {
    // Missing segments count as 0.
    fun compareSegments(other: SemanticVersion): Int {
        val maxLength = max(segments.size, other.segments.size)
        for (i in 0..<maxLength) {
            val s0 = segments.getOrElse(i) { 0 }
            val s1 = other.segments.getOrElse(i) { 0 }
            if (s0 != s1) {
                // The first differing segment decides, e.g. [1,10] vs [1,9,5] gives a positive
                // result.
                return s0.compareTo(s1)
            }
        }
        return 0
    }

    override fun compareTo(other: SemanticVersion): Int {
        return compareSegments(other)
    }
}
