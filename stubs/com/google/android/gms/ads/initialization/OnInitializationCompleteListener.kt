/* Stand-in for Google Mobile Ads' initialization listener (com.google.android.gms.ads.initialization). */
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
