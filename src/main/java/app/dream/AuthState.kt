package app.dream

/** Unknown until the first user emission says whether someone is signed in. */
enum class AuthState { Unknown, SignedIn, SignedOut }
