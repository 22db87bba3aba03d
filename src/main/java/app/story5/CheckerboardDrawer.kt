package app.story5

/**
 * Fills the canvas with squares of [cellSize] in two alternating tinted colors.
 */
class CheckerboardDrawer(
    val cellSize: Float,
    val alpha: Float
) : Function1<E0.d_2, Unit> {
    override fun invoke(drawScope: E0.d_2) {
        val cellSizePx = drawScope.f0(cellSize)
        val startColor = C0.q_2.c(C0.q_2.d, 0.6f * alpha)
        val endColor = C0.q_2.c(C0.q_2.b, alpha * 0.3f)

        // The canvas size packs the width into the high and the height into the low 32 bits.
        val columns = (Float.fromBits((drawScope.d() shr 32).toInt()) / cellSizePx).toInt() + 1
        val rows = (Float.fromBits((drawScope.d() and 4294967295L).toInt()) / cellSizePx).toInt() + 1

        for (row in 0 until rows) {
            for (column in 0 until columns) {
                // Cell (0,0) is even, so the top-left square gets startColor at 0.6 × alpha. Odd
                // cells get endColor at 0.3 × alpha.
                val isEvenBlock = (row + column) % 2 == 0
                E0.d_2.i0(
                    drawScope,
                    if (isEvenBlock) startColor else endColor,
                    ((column.toFloat() * cellSizePx).toRawBits().toLong() shl 32) or ((row.toFloat() * cellSizePx).toRawBits().toLong() and 4294967295L),
                    (cellSizePx.toRawBits().toLong() shl 32) or (cellSizePx.toRawBits().toLong() and 4294967295L),
                    0.0f,
                    120
                )
            }
        }
    }
}
