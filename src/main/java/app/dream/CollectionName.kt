/*
 * Names of the top-level Firestore collections. USERS and USER_SETTINGS are the names the code
 * spells out elsewhere ("users", and "userSettings/{uid}" in DropBalance.pathFor); the others
 * follow the same camel case.
 */
package app.dream

object CollectionName {
    const val USERS = "users"
    const val USER_SETTINGS = "userSettings"
    const val PUBLIC_STORIES = "publicStories"
    const val INVITATION_STORIES = "invitationStories"
    const val CHARACTERS = "characters"
    const val REPORTS = "reports"
    const val OFFERWALLS = "offerwalls"
    const val GAME_SESSIONS = "gameSessions"
    const val RESPONSE_STREAMS = "responseStreams"
}
