package app.story2

data class ApiError2(
    override val messageDetail: String
) : ApiError(messageDetail) {
    /**
     * Prints only messageDetail, labelled as ApiError.
     */
    override fun toString(): String = "ApiError(messageDetail=$messageDetail)"
}
