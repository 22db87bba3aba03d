/*
 * Stand-in for Cloud Firestore's Transaction. FirebaseFirestore.runTransaction holds the store's
 * lock while the function runs, so reads see no other writer, and the buffered writes are applied
 * together after the function returns (none if it throws or a write fails).
 */
package com.google.firebase.firestore;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Transaction {
    private final FirebaseFirestore firestore;
    final List<Map.Entry<String, FirebaseFirestore.Write>> writes = new ArrayList<>();

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.");
        }
        return firestore.snapshot(documentRef.getPath());
    }

    public Transaction set(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new AbstractMap.SimpleEntry<>(documentRef.getPath(), DocumentReference.setWrite(data, null)));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        writes.add(new AbstractMap.SimpleEntry<>(documentRef.getPath(),
                documentRef.updateWrite(Collections.singletonMap(field, value))));
        return this;
    }
}
