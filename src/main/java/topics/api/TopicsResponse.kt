/*
 * Holds plain and encrypted topics and compares them by content without regard to order.
 */
package topics.api

import java.util.Objects

class TopicsResponse(
    val topics: List<TopicInfo>,
    val encryptedTopics: List<ByteArray> = emptyList(),
) {
    // Both lists are compared without regard to order.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsResponse) return false

        // The sizes are checked first because the sets collapse duplicates, yet [a,a,b] and
        // [a,b,b] still compare equal.
        if (topics.size != other.topics.size) return false
        if (encryptedTopics.size != other.encryptedTopics.size) return false

        val thisSet = topics.toHashSet();
        val otherSet = other.topics.toHashSet();

        if (thisSet != otherSet) return false

        // ByteArray equality is by identity, so each array becomes a List to compare its bytes.
        val thisEncryptedSet = encryptedTopics.map { it.toList() }.toHashSet()
        val otherEncryptedSet = other.encryptedTopics.map { it.toList() }.toHashSet()

        if (thisEncryptedSet != otherEncryptedSet) return false

        return true
    }

    override fun hashCode():Int {
        // The hash uses the same sets as equals, so equal responses hash alike.
        return Objects.hash(topics.toHashSet(), encryptedTopics.map { it.toList() }.toHashSet())
    }

    override fun toString(): String {
        return "GetTopicsResponse: Topics=$topics, EncryptedTopics=$encryptedTopics"
    }
}
