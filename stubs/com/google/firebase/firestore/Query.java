/*
 * Stand-in for Cloud Firestore's Query over the in-process store: equality and array-contains
 * filters, ascending or descending order on fields (documents without the field drop out, ties go
 * by document id), and a limit. Values compare as Firestore orders them: null, booleans, numbers, timestamps,
 * strings, lists, maps.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final List<String> orderBy;
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<Predicate<DocumentSnapshot>> filters,
                  List<String> orderBy, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        Object wanted = FirebaseFirestore.normalize(value, false, false);
        return where(doc -> doc.has(field) && compare(doc.get(field), wanted) == 0);
    }

    public Query whereArrayContains(String field, Object value) {
        Object wanted = FirebaseFirestore.normalize(value, false, false);
        return where(doc -> {
            Object array = doc.get(field);
            if (!(array instanceof List)) return false;
            for (Object item : (List<?>) array) {
                if (compare(item, wanted) == 0) return true;
            }
            return false;
        });
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    /** A descending field is kept with a leading '-'. */
    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderBy);
        fields.add(direction == Direction.DESCENDING ? "-" + field : field);
        return new Query(firestore, path, filters, fields, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid.");
        return new Query(firestore, path, filters, orderBy, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (DocumentSnapshot doc : firestore.snapshots(path)) {
            if (filters.stream().allMatch(f -> f.test(doc)) && orderBy.stream().allMatch(f -> doc.has(f.replaceFirst("^-", "")))) {
                docs.add(doc);
            }
        }
        // snapshots() come by id, and the sort is stable, so ties keep id order.
        docs.sort((a, b) -> {
            for (String field : orderBy) {
                String name = field.replaceFirst("^-", "");
                int c = compare(a.get(name), b.get(name));
                if (c != 0) return field.startsWith("-") ? -c : c;
            }
            return 0;
        });
        if (limit >= 0 && docs.size() > limit) {
            docs = new ArrayList<>(docs.subList(0, (int) limit));
        }
        // Cloud Firestore's get() returns a Task that completes later, once the cache or server
        // answers. Tasks.forResult here returns a Task that is already complete, so the results
        // are there before get() returns.
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    private Query where(Predicate<DocumentSnapshot> filter) {
        List<Predicate<DocumentSnapshot>> list = new ArrayList<>(filters);
        list.add(filter);
        return new Query(firestore, path, list, orderBy, limit);
    }

    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        return 6;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Cloud Firestore sorts NaN before every other number. Double.compare puts NaN
                // after all numbers, positive infinity included, so NaN values sort last here.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                // Cloud Firestore orders strings by their UTF-8 bytes. String.compareTo goes by
                // UTF-16 code units, which gives a different order when a character above U+FFFF
                // meets one from U+E000 to U+FFFF.
                return ((String) a).compareTo((String) b);
            case 5: {
                List<Object> la = (List<Object>) a;
                List<Object> lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Iterator<Map.Entry<String, Object>> ia = new TreeMap<>((Map<String, Object>) a).entrySet().iterator();
                Iterator<Map.Entry<String, Object>> ib = new TreeMap<>((Map<String, Object>) b).entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<String, Object> ea = ia.next();
                    Map.Entry<String, Object> eb = ib.next();
                    int c = ea.getKey().compareTo(eb.getKey());
                    if (c == 0) c = compare(ea.getValue(), eb.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
        }
    }
}
