/* Stand-in for Google Mobile Ads' initialization status (com.google.android.gms.ads.initialization): no adapters here. */
package com.google.android.gms.ads.initialization

interface InitializationStatus
