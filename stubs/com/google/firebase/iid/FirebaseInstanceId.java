// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId). A token is handed out by Google's
// servers through Play services, neither of which can be reached here: the token is the one the last token event
// (FirebaseInstanceIdService's ACTION_TOKEN_REFRESH intent, extra "token") brought, or null before any.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The registration token, or null while none has been handed out. */
    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
