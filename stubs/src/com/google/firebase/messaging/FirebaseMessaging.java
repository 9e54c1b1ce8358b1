package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's client (a push service; see README): subscribing to a
 * topic reaches no push server.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
