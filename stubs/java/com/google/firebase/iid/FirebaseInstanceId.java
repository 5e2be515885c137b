/*
 * Stand-in for Firebase's instance id. The served firebase-iid (21.1.0) has this class, but its
 * getInstance() needs a FirebaseApp set up with a Firebase project's keys, and getToken() answers
 * null until a registration with Firebase's servers, started in the background, is done. This
 * one gives one random token for this install (this process) and calls no server.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
