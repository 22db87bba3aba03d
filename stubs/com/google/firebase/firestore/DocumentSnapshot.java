/*
 * Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document of the in-process store
 * as it was when read (no data when the document does not exist). Field names given to get() and
 * the typed getters may be dotted paths into nested maps.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    /** A fresh copy each call; null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyMap(data);
    }

    public Object get(String field) {
        return FirebaseFirestore.copy(lookup(field));
    }

    public <T> T get(String field, Class<T> valueType) {
        Object value = get(field);
        if (value != null && !valueType.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + valueType.getName());
        }
        return valueType.cast(value);
    }

    public String getString(String field) {
        return get(field, String.class);
    }

    public Timestamp getTimestamp(String field) {
        return get(field, Timestamp.class);
    }

    boolean has(String field) {
        return lookupHolder(field) != null;
    }

    private Object lookup(String field) {
        Map<?, ?> holder = lookupHolder(field);
        return holder == null ? null : holder.get(field.substring(field.lastIndexOf('.') + 1));
    }

    /** The map holding the field's last segment, or null when the field is absent. */
    private Map<?, ?> lookupHolder(String field) {
        if (data == null) return null;
        String[] parts = field.split("\\.", -1);
        Map<?, ?> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = map.get(parts[i]);
            if (!(child instanceof Map)) return null;
            map = (Map<?, ?>) child;
        }
        return map.containsKey(parts[parts.length - 1]) ? map : null;
    }
}
