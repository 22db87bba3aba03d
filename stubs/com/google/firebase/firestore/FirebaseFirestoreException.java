/*
 * Stand-in for Cloud Firestore's FirebaseFirestoreException: the failure of a store operation
 * (an update of a missing document, a read after a write in a transaction).
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
