// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry here serves and whose server can't be had: one in-process tree of values, with the
// members that the app calls.
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree: a Map holds the children of a node, any other value is a leaf. */
    private final Map<String, Object> root = new HashMap<>();
    /** The value listeners, each with the path it listens on ("" is the root, "a/b" a child of a). */
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    DataSnapshot snapshot(String path) {
        DataSnapshot whole = new DataSnapshot(root);
        return path.isEmpty() ? whole : whole.child(path);
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        listener.onDataChange(snapshot(path));
    }

    void unlisten(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    /** Stores value at path (null removes it) and calls the listeners on that path, above and below it. */
    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Map<String, Object> parent = root;
        String[] keys = keys(path);
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof Map)) {
                parent.put(keys[i], new HashMap<String, Object>());
            }
            parent = (Map<String, Object>) parent.get(keys[i]);
        }
        Object stored = value instanceof Map ? new HashMap<>((Map<String, Object>) value) : value;
        if (keys.length == 0) {
            root.clear();
            if (stored != null) root.putAll((Map<String, Object>) stored);
        } else if (stored == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], stored);
        }
        for (Map.Entry<String, ValueEventListener> entry : new ArrayList<>(listeners)) {
            if (within(entry.getKey(), path) || within(path, entry.getKey())) {
                entry.getValue().onDataChange(snapshot(entry.getKey()));
            }
        }
    }

    /** Whether path is outer itself or lies under it. */
    private static boolean within(String outer, String path) {
        return outer.isEmpty() || (path + "/").startsWith(outer + "/");
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
