/*
 * Holds a user's uid, provider id list and anonymous flag.
 */
package app.story2

data class AuthProviderDetails(
    val uid: String,
    val providerIds: ArrayList<String>,
    val isAnonymous: Boolean
)
