// Stand-in for the Firebase Realtime Database client: one node of the in-memory database (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path; // "" at the root, else each name followed by "/"

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + name + "/");
    }

    /** A child under a new key; the keys sort in the order they were made. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
