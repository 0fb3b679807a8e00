// Stand-in for the Firebase Realtime Database client: the value of one node at one moment.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    /** Whole numbers as Long, other numbers as Double, text as String, Boolean, a node as a Map, or null. */
    public Object getValue() {
        return value;
    }
}
