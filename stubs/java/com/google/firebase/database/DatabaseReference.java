package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): a path in the tree.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, null);
    }

    /** pathString may hold several keys parted by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** The whole file is held in memory, so every node is always synced. */
    public void keepSynced(boolean keepSynced) {
    }
}
