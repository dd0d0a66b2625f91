// Stand-in for the Firebase Realtime Database client's snapshot: the value of one node of the
// in-process tree of FirebaseDatabase when it was read.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** The value as valueType; whole numbers are read as Long, as the real client stores them. */
    public <T> T getValue(Class<T> valueType) {
        if (valueType == Long.class && value instanceof Number) {
            return valueType.cast(((Number) value).longValue());
        }
        return valueType.cast(value);
    }
}
