/*
 * Stand-in for Cloud Firestore's DocumentReference: a path into the in-process store of
 * FirebaseFirestore. Writes here commit alone; WriteBatch and Transaction reuse the same writes.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(path + "/" + collectionPath, true));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    public Task<Void> set(Map<String, Object> data) {
        return commit(setWrite(data, null));
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return commit(setWrite(data, options));
    }

    public Task<Void> update(Map<String, Object> data) {
        return commit(updateWrite(data));
    }

    public Task<Void> update(String field, Object value) {
        return commit(updateWrite(Collections.singletonMap(field, value)));
    }

    public Task<Void> delete() {
        return commit(current -> null);
    }

    /**
     * Unlike Firestore, which calls snapshot listeners asynchronously on the main thread, the
     * first snapshot arrives here before this returns.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }

    private Task<Void> commit(FirebaseFirestore.Write write) {
        return firestore.commit(Collections.singletonList(new AbstractMap.SimpleEntry<>(path, write)));
    }

    FirebaseFirestore getFirestore() {
        return firestore;
    }

    static FirebaseFirestore.Write setWrite(Map<String, Object> data, SetOptions options) {
        // Any SetOptions, mergeFields included, counts as a full merge here; Firestore's
        // mergeFields options write only the named fields.
        boolean merge = options != null;
        Map<String, Object> values = FirebaseFirestore.normalizeMap(data, merge);
        if (!merge) {
            return current -> FirebaseFirestore.copyMap(values);
        }
        return current -> FirebaseFirestore.merge(current == null ? new HashMap<>() : current,
                FirebaseFirestore.copyMap(values));
    }

    FirebaseFirestore.Write updateWrite(Map<String, Object> data) {
        Map<String, Object> updates = FirebaseFirestore.checkedUpdates(data);
        return current -> {
            if (current == null) {
                throw new FirebaseFirestoreException("No document to update: " + path);
            }
            return FirebaseFirestore.update(current, FirebaseFirestore.copyMap(updates));
        };
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path)
                && ((DocumentReference) other).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
