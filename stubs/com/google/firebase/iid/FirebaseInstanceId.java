// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId). A token is handed out by Google's
// servers through Play services, neither of which can be reached here, so there is no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The registration token, or null while none has been handed out. */
    public String getToken() {
        return null;
    }
}
