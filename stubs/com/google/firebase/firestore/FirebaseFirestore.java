/*
 * Stand-in for Cloud Firestore's FirebaseFirestore: an in-process document store whose data lives
 * as long as the process. Documents are kept by full path ("users/u1/stories/s1") as plain value
 * maps; every write goes through commit(), which applies a group of writes under one lock, all or
 * none, and then tells the snapshot listeners of the documents that changed. Results come back as
 * gms Tasks that are already complete.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Object lock = new Object();
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final Map<String, List<DocListener>> listeners = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    /** One write: turns the current data (a copy, null when missing) into the new data (null deletes). */
    interface Write {
        Map<String, Object> apply(Map<String, Object> current) throws FirebaseFirestoreException;
    }

    private static final class DocListener {
        final EventListener<DocumentSnapshot> listener;
        volatile boolean removed;

        DocListener(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }
    }

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The settings are only stored and never read, so they change nothing here; Firestore applies
     * them and throws IllegalStateException if they are changed after the instance has been used.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, true));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * The function runs once, on the calling thread, while holding the store lock; Firestore runs
     * transaction functions on a background thread and may run them again when the documents they
     * read change.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        List<Runnable> notices;
        TResult result;
        try {
            synchronized (lock) {
                Transaction transaction = new Transaction(this);
                result = updateFunction.apply(transaction);
                notices = commitLocked(transaction.writes);
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        notices.forEach(Runnable::run);
        return Tasks.forResult(result);
    }

    // --- store

    /** Applies the writes (document path, write) in order, all or none. */
    Task<Void> commit(List<Map.Entry<String, Write>> writes) {
        List<Runnable> notices;
        try {
            synchronized (lock) {
                notices = commitLocked(writes);
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        notices.forEach(Runnable::run);
        return Tasks.forResult(null);
    }

    private List<Runnable> commitLocked(List<Map.Entry<String, Write>> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> staged = new HashMap<>();
        for (Map.Entry<String, Write> write : writes) {
            String path = write.getKey();
            Map<String, Object> current = staged.containsKey(path) ? staged.get(path) : documents.get(path);
            staged.put(path, write.getValue().apply(current == null ? null : copyMap(current)));
        }
        List<Runnable> notices = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
            String path = entry.getKey();
            Map<String, Object> data = entry.getValue();
            Map<String, Object> old = data == null ? documents.remove(path) : documents.put(path, data);
            if (!Objects.equals(old, data)) {
                notices.addAll(noticesLocked(path));
            }
        }
        return notices;
    }

    private List<Runnable> noticesLocked(String path) {
        List<Runnable> notices = new ArrayList<>();
        List<DocListener> list = listeners.get(path);
        if (list != null) {
            for (DocListener entry : list) {
                DocumentSnapshot snapshot = snapshotLocked(path);
                notices.add(() -> {
                    if (!entry.removed) entry.listener.onEvent(snapshot, null);
                });
            }
        }
        return notices;
    }

    DocumentSnapshot snapshot(String path) {
        synchronized (lock) {
            return snapshotLocked(path);
        }
    }

    private DocumentSnapshot snapshotLocked(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(new DocumentReference(this, path), data == null ? null : copyMap(data));
    }

    /** Snapshots of the documents directly inside the collection, by id. */
    List<DocumentSnapshot> snapshots(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        synchronized (lock) {
            for (String path : documents.subMap(prefix, prefix + Character.MAX_VALUE).keySet()) {
                if (path.indexOf('/', prefix.length()) < 0) {
                    result.add(snapshotLocked(path));
                }
            }
        }
        return result;
    }

    ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        DocListener entry = new DocListener(listener);
        DocumentSnapshot first;
        synchronized (lock) {
            listeners.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(entry);
            first = snapshotLocked(path);
        }
        // The first snapshot reaches the listener before this returns, and later ones come from
        // commit() on the writing thread; Firestore delivers snapshot events asynchronously on the
        // main thread.
        listener.onEvent(first, null);
        return () -> {
            entry.removed = true;
            synchronized (lock) {
                List<DocListener> list = listeners.get(path);
                if (list != null) list.remove(entry);
            }
        };
    }

    String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    // --- paths and values

    /** Checks a slash-separated path: non-empty segments, odd count for a collection, even for a document. */
    static String checkPath(String path, boolean collection) {
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) throw new IllegalArgumentException("Invalid path: \"" + path + "\"");
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference, it has " + segments.length + " segments: " + path);
        }
        return path;
    }

    /**
     * Turns a written value into the form the store hands back: Long for integers, Double for
     * floats, Timestamp for Date and server timestamps, enum names, HashMap and ArrayList for
     * nested maps and lists. FieldValue.delete() stays as it is where deletes are allowed.
     */
    static Object normalize(Object value, boolean deleteAllowed, boolean nestedDeleteAllowed) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof FieldValue) {
            // The client clock at the moment the write is built stands in for server time, so
            // snapshots show the value at once; Firestore's local snapshots read a pending server
            // timestamp as null by default.
            if (value == FieldValue.SERVER_TIMESTAMP) return Timestamp.now();
            if (!deleteAllowed) {
                throw new IllegalArgumentException(
                        "FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
            }
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
                }
                map.put((String) entry.getKey(), normalize(entry.getValue(), nestedDeleteAllowed, nestedDeleteAllowed));
            }
            return map;
        }
        // Object arrays are taken as lists here; Firestore rejects arrays and asks for Lists
        // instead.
        if (value instanceof List || value instanceof Object[]) {
            List<?> items = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                // Lists may hold lists and server timestamps here; Firestore rejects arrays nested
                // directly in arrays and FieldValue sentinels inside arrays.
                list.add(normalize(item, false, false));
            }
            return list;
        }
        // Types Firestore does accept, such as GeoPoint, Blob, DocumentReference and custom
        // objects, end here with an exception.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeMap(Map<String, ?> data, boolean deleteAllowed) {
        return (Map<String, Object>) normalize(data, deleteAllowed, deleteAllowed);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) return copyMap((Map<String, Object>) value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(copy(item));
            return list;
        }
        return value;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    /** set() with merge: nested maps are merged, FieldValue.delete() removes the field. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> target, Map<String, Object> changes) {
        for (Map.Entry<String, Object> entry : changes.entrySet()) {
            Object value = entry.getValue();
            if (value == FieldValue.DELETE) {
                target.remove(entry.getKey());
            } else if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                Object existing = target.get(entry.getKey());
                Map<String, Object> base = existing instanceof Map ? (Map<String, Object>) existing : new HashMap<>();
                target.put(entry.getKey(), merge(base, (Map<String, Object>) value));
            } else {
                target.put(entry.getKey(), value);
            }
        }
        return target;
    }

    /** update(): each key is a dotted field path; FieldValue.delete() removes the field. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> update(Map<String, Object> target, Map<String, Object> changes) {
        for (Map.Entry<String, Object> entry : changes.entrySet()) {
            String[] parts = entry.getKey().split("\\.", -1);
            Map<String, Object> parent = target;
            for (int i = 0; i < parts.length - 1 && parent != null; i++) {
                Object child = parent.get(parts[i]);
                if (!(child instanceof Map)) {
                    if (entry.getValue() == FieldValue.DELETE) {
                        child = null;
                    } else {
                        child = new HashMap<String, Object>();
                        parent.put(parts[i], child);
                    }
                }
                parent = (Map<String, Object>) child;
            }
            if (parent == null) continue;
            String last = parts[parts.length - 1];
            if (entry.getValue() == FieldValue.DELETE) {
                parent.remove(last);
            } else {
                parent.put(last, entry.getValue());
            }
        }
        return target;
    }

    static Map<String, Object> checkedUpdates(Map<String, Object> updates) {
        for (String field : updates.keySet()) {
            for (String part : field.split("\\.", -1)) {
                if (part.isEmpty()) throw new IllegalArgumentException("Invalid field path: " + field);
            }
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : updates.entrySet()) {
            result.put(entry.getKey(), normalize(entry.getValue(), true, false));
        }
        return result;
    }
}
