/* Stand-in for ML Kit's face detector options (com.google.mlkit.vision.face.FaceDetectorOptions): none are used. */
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor() {
    class Builder {
        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }
}
