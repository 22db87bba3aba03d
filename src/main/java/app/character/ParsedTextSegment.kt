/*
 * Holds one piece of parsed text, its type and optional character.
 */
package app.character

data class ParsedTextSegment(
    val type: SegmentType,
    val text: String,
    val character: String?,
)
