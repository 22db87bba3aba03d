/*
 * Stand-in for Cloud Storage for Firebase's StorageException: a failed storage operation with its
 * error code (ERROR_OBJECT_NOT_FOUND when no file is at the path).
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    static final int ERROR_UNKNOWN = -13000;

    private final int errorCode;

    StorageException(int errorCode, Throwable cause) {
        super(errorCode == ERROR_OBJECT_NOT_FOUND ? "Object does not exist at location." : "An unknown error occurred.", cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
