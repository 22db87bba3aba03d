/*
 * Stand-in for Cloud Firestore's FieldValue sentinels: delete() removes a field in update() and
 * merging set(); serverTimestamp() is stored as the Timestamp of the write.
 */
package com.google.firebase.firestore;

public abstract class FieldValue {
    static final FieldValue DELETE = new FieldValue() {
    };
    static final FieldValue SERVER_TIMESTAMP = new FieldValue() {
    };

    FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
