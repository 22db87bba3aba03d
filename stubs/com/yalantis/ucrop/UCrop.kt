/*
 * Stand-in for uCrop (com.yalantis.ucrop.UCrop): builds the Intent for UCropActivity (this
 * stand-in's activity, which has no crop UI; see there) and reads its result. The extra keys the
 * app's code reads itself (OutputUri, OffsetX/Y, ImageWidth/Height, AspectRatioX/Y) are kept.
 */
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {
    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withAspectRatio(x: Float, y: Float): UCrop = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withMaxResultSize(width: Int, height: Int): UCrop = apply {
        extras.putInt(EXTRA_MAX_WIDTH, width)
        extras.putInt(EXTRA_MAX_HEIGHT, height)
    }

    @Suppress("UNUSED_PARAMETER")
    fun withOptions(options: Options): UCrop = this

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(extras)

    /** The stand-in shows no crop UI, so these UI options change nothing. */
    class Options {
        @Suppress("UNUSED_PARAMETER")
        fun setHideBottomControls(hide: Boolean) {}

        @Suppress("UNUSED_PARAMETER")
        fun setFreeStyleCropEnabled(enabled: Boolean) {}
    }

    companion object {
        const val RESULT_ERROR = android.app.Activity.RESULT_FIRST_USER
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        const val EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxWidth"
        const val EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxHeight"
        const val EXTRA_OFFSET_X = "com.yalantis.ucrop.OffsetX"
        const val EXTRA_OFFSET_Y = "com.yalantis.ucrop.OffsetY"
        const val EXTRA_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth"
        const val EXTRA_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
