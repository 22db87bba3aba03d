/* Stand-in for Google Mobile Ads' error (com.google.android.gms.ads.AdError). */
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String)
