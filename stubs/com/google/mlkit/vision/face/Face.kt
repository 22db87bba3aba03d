/* Stand-in for ML Kit's detected face (com.google.mlkit.vision.face.Face): its bounding box only. */
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face internal constructor(val boundingBox: Rect)
