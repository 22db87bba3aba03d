/*
 * Stand-in for Firebase Authentication's FirebaseUserMetadata: when the user was first signed in
 * (in this process), in epoch milliseconds.
 */
package com.google.firebase.auth;

public interface FirebaseUserMetadata {
    long getCreationTimestamp();
}
