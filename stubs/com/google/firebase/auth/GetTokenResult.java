/*
 * Stand-in for Firebase Authentication's GetTokenResult: the ID token, "stub." + uid.
 */
package com.google.firebase.auth;

public interface GetTokenResult {
    String getToken();
}
