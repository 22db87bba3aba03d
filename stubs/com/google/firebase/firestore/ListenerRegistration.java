/*
 * Stand-in for Cloud Firestore's ListenerRegistration: remove() stops a snapshot listener.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
