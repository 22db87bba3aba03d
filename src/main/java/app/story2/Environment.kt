package app.story2

/** The server environment MimelApiClient was built for. */
enum class Environment {
    DEVELOPMENT,
}
