/* Stand-in for Cloud Functions' callable result (com.google.firebase.functions.HttpsCallableResult). */
package com.google.firebase.functions

class HttpsCallableResult internal constructor(val data: Any?)
