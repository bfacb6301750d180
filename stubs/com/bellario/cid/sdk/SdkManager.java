// Stand-in for the bellario remote-decoder SDK's SdkManager (com.bellario.cid.sdk, an outside SDK
// that binds to a hardware-decoder service on certain devices). No such service exists here, so
// it never connects and the app's hardware decoding path stays idle, as on a phone without it.
package com.bellario.cid.sdk;

import android.content.Context;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public interface SdkConnectionCallback {
        void onConnected(RemoteDecoder remoteDecoder);
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** Never called back: no decoder service to connect to. */
    public void setConnectionCallback(SdkConnectionCallback callback) {
    }

    public void release() {
    }
}
