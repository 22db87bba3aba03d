/* Stand-in for ML Kit's face detection entry point (com.google.mlkit.vision.face.FaceDetection). */
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector()
}
