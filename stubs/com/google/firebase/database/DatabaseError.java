// Stand-in for the Firebase Realtime Database client's error type; the in-memory database never cancels.
package com.google.firebase.database;

public class DatabaseError {
}
