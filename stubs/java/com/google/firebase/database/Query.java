/*
 * Each listener is served once from the tree read from the file, through a callback posted to the
 * main looper, and is never called again because nothing changes the data; the real client calls
 * an attached value or child listener again after each change. A failed file read reaches the
 * listener's onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the Firebase Realtime Database stand-in (see FirebaseDatabase). A node, optionally
 * ordered by one of its children's values and cut to a range of them. Listeners are called back
 * on the main thread after the call that adds them returns, as the real client does.
 */
public class Query {

    /** Keys that are 32-bit integers first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy, start, end;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String start, String end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, start, end);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(database.valueListeners, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(database.valueListeners, listener, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(database.childListeners, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.valueListeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.childListeners.remove(listener);
    }

    private <L> void listen(final Set<L> attached, final L listener, final boolean stays) {
        attached.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!attached.contains(listener)) {
                    return;
                }
                if (!stays) {
                    attached.remove(listener);
                }
                DataSnapshot snapshot;
                try {
                    snapshot = new DataSnapshot(getRef(), select());
                } catch (DatabaseException e) {
                    DatabaseError error = new DatabaseError(e.getMessage());
                    if (attached == database.valueListeners) {
                        ((ValueEventListener) listener).onCancelled(error);
                    } else {
                        ((ChildEventListener) listener).onCancelled(error);
                    }
                    return;
                }
                if (attached == database.valueListeners) {
                    ((ValueEventListener) listener).onDataChange(snapshot);
                } else {
                    String previous = null;
                    for (DataSnapshot child : snapshot.getChildren()) {
                        ((ChildEventListener) listener).onChildAdded(child, previous);
                        previous = child.getKey();
                    }
                }
            }
        });
    }

    /** The node, its children in this query's order and range. */
    private Object select() {
        Object node = database.node(path);
        if (orderBy == null || !(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Map<String, Object> selected = new LinkedHashMap<>();
        // A stable sort, so children with equal values stay in key order.
        children.sort(new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                return compareValues(orderValue(a), orderValue(b));
            }
        });
        for (Map.Entry<String, Object> child : children) {
            Object value = orderValue(child);
            if ((start == null || compareValues(value, start) >= 0) && (end == null || compareValues(value, end) <= 0)) {
                selected.put(child.getKey(), child.getValue());
            }
        }
        return selected;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }

    /** Firebase's order of values: none, false, true, numbers, strings, then nodes. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : 4;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }
}
