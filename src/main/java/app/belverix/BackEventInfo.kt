/*
 * Snapshot of a navigation event's touch position, progress, swipe edge and frame time, copied
 * into read-only values at construction; toString reports them under the BackEventCompat label.
 */
package app.belverix

import navigation.NavigationEvent

class BackEventInfo(
    navigationEvent: NavigationEvent
) {
    val touchX: Float = navigationEvent.touchX
    val touchY: Float = navigationEvent.touchY
    val progress: Float = navigationEvent.progress
    val swipeEdge: Int = navigationEvent.swipeEdge
    val frameTimeMillis: Long = navigationEvent.frameTimeMillis

    override fun toString(): String {
        return "BackEventCompat(touchX=$touchX, touchY=$touchY, progress=$progress, " +
                "swipeEdge=$swipeEdge, frameTimeMillis=$frameTimeMillis)"
    }
}
