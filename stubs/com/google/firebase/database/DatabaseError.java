// Stand-in for the Firebase Realtime Database client's error; the in-process tree of
// FirebaseDatabase never fails, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
}
