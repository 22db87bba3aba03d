package app.story

suspend fun OffsetFlingCoroutine(
    view: ScrollHost,
    velocityX: Float,
    velocityY: Float
) {
    // The y bits are masked to 32 so their sign extension cannot overwrite the x half.
    val scrollLogic = view.scrollLogic
    // Both components packed into one Long: x in the high 32 bits, y in the low 32 bits
    val velocity = (velocityX.toRawBits().toLong() shl 32) or (velocityY.toRawBits().toLong() and 0xffffffffL)
    settleFling(scrollLogic, velocity)
}
