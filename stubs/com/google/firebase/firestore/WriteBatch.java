/*
 * Stand-in for Cloud Firestore's WriteBatch: collects writes and commits them to the in-process
 * store together, all or none (an update of a missing document fails the whole batch).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Map.Entry<String, FirebaseFirestore.Write>> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Map<String, Object> data) {
        return add(documentRef, DocumentReference.setWrite(data, null));
    }

    public WriteBatch set(DocumentReference documentRef, Map<String, Object> data, SetOptions options) {
        return add(documentRef, DocumentReference.setWrite(data, options));
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value) {
        return add(documentRef, documentRef.updateWrite(Collections.singletonMap(field, value)));
    }

    public WriteBatch delete(DocumentReference documentRef) {
        return add(documentRef, current -> null);
    }

    public Task<Void> commit() {
        check();
        committed = true;
        return firestore.commit(writes);
    }

    private WriteBatch add(DocumentReference documentRef, FirebaseFirestore.Write write) {
        check();
        if (documentRef.getFirestore() != firestore) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
        writes.add(new AbstractMap.SimpleEntry<>(documentRef.getPath(), write));
        return this;
    }

    private void check() {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
    }
}
