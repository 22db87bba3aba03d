/*
 * Stand-in for Cloud Firestore's EventListener: gets a snapshot at once, then one per change.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
