/*
 * Stand-in for ML Kit's face detector (com.google.mlkit.vision.face.FaceDetector). No face model is
 * available here, so it does not look at the pixels: for every picture it reports one face whose
 * box is the centred square with the side of the picture's shorter side (in the upright picture,
 * after the image's rotation), and no face for an empty picture.
 */
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor() {
    fun process(image: InputImage): Task<List<Face>> {
        val sideways = image.rotationDegrees % 180 != 0
        val width = if (sideways) image.bitmap.height else image.bitmap.width
        val height = if (sideways) image.bitmap.width else image.bitmap.height
        val side = minOf(width, height)
        if (side <= 0) return Tasks.forResult(emptyList())
        val left = (width - side) / 2
        val top = (height - side) / 2
        return Tasks.forResult(listOf(Face(Rect(left, top, left + side, top + side))))
    }
}
