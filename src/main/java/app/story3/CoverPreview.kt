/*
 * Holds one cover image as both a data URL string and raw bytes.
 */
package app.story3

data class CoverPreview(
    val dataUrl: String,
    val bytes: ByteArray
)
