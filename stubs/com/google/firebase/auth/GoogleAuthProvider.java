/*
 * Stand-in for Firebase Authentication's GoogleAuthProvider: wraps a Google ID token (from the
 * Google Sign-In stand-in) as a credential for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
