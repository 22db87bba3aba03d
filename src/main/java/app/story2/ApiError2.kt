package app.story2

data class ApiError2(
    val messageDetail: String
) : ServiceException(messageDetail) {
    /**
     * Prints only messageDetail, labelled as ApiError.
     */
    override fun toString(): String = "ApiError(messageDetail=$messageDetail)"
}
