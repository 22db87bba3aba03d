/*
 * Holds one notice's message text together with a flag marking it as an error.
 */
package app.profile

data class AdNoticeState(
    val message: String,
    val isError: Boolean,
)
