// Stand-in for the Firebase Realtime Database client and its server: one in-memory database per process,
// filled at first use from database.json (stubs/, on the class path). Listeners hear on the main thread,
// after the call that registers them, and again after every write at, below or above their node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long keys;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /**
     * Reads its data from database.json on the class path and needs no FirebaseApp, unlike the
     * Firebase client, which fails without an initialized default app.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
                instance = new FirebaseDatabase(normalize(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("database.json", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        post(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized String newKey() {
        // Keys are a counter, with "-000000000001" first, unlike Firebase push keys, which are 20
        // characters built from the time and random bits.
        return String.format("-%012d", ++keys);
    }

    synchronized void set(String path, Object value) {
        root = with(root, names(path), 0, normalize(value));
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            if (listener.getValue().startsWith(path) || path.startsWith(listener.getValue())) {
                post(listener.getValue(), listener.getKey());
            }
        }
    }

    private void post(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(root);
        for (String name : names(path)) {
            snapshot = snapshot.child(name);
        }
        DataSnapshot value = snapshot;
        main.post(() -> listener.onDataChange(value));
    }

    private static String[] names(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A copy of node with value at names[i..], making the nodes above it; the old nodes stay as snapshots hold them. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] names, int i, Object value) {
        if (i == names.length) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<>();
        copy.put(names[i], with(copy.get(names[i]), names, i + 1, value));
        return copy;
    }

    private static Object normalize(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, normalize(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) (long) number : (Object) number;
        }
        return value;
    }
}
