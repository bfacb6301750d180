// Stand-in for an obfuscated class of Firebase messaging (com.google.firebase.messaging.a_2): the switch for
// automatic token creation, which the app turns off. No token is made here in any case (see FirebaseInstanceId).
package com.google.firebase.messaging;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private boolean autoInitEnabled = true;

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** setAutoInitEnabled */
    public void a(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
