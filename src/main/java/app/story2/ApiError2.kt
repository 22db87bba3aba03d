package app.story2

/** A refusal with the server's own message, as StoryApi throws it; callers catch it as either name. */
typealias ApiError = ApiError2

data class ApiError2(
    val messageDetail: String
) : ServiceException(messageDetail) {
    /**
     * Prints only messageDetail, labelled as ApiError.
     */
    override fun toString(): String = "ApiError(messageDetail=$messageDetail)"
}
