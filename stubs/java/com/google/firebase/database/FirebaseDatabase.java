package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database client, which no registry here serves, with only
 * what the app and FirebaseUI call. The database is a tree read from a JSON file, the system
 * property "database.file" (stubs/database.json by default), on the first read: nodes are maps
 * in Firebase's key order, leaves String, Long, Double or Boolean. Nothing writes to it.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Listeners that are attached, so that a removed one is no longer called back. */
    final Set<ValueEventListener> valueListeners = new HashSet<>();
    final Set<ChildEventListener> childListeners = new HashSet<>();
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** The node at path, or null where there is none. */
    synchronized Object node(List<String> path) {
        if (root == null) {
            String file = System.getProperty("database.file", "stubs/database.json");
            try {
                root = toTree(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new DatabaseException("Can't read the database file " + file + ": " + e.getMessage());
            }
        }
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** JSON as the client holds it: a null is no child, a whole number a Long. */
    private static Object toTree(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> node = new TreeMap<>(Query.KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    node.put(key, toTree(object.get(key)));
                }
            }
            return node;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
