// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). Topic subscriptions are
// kept by the FCM servers, which cannot be reached from here, so a request is not carried out.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
