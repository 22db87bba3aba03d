/*
 * Stand-in for Cloud Storage for Firebase's FirebaseStorage: objects are files under
 * <app files dir>/firebase-storage/, the app context coming from the default FirebaseApp.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private File root;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized File root() {
        if (root == null) {
            root = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
        }
        return root;
    }
}
