/*
 * Releases a video decoder when the binder this recipient is linked to through linkToDeath dies.
 */
package com.bellario.cid.sdk.video;

import android.os.IBinder;
import android.os.RemoteException;
import com.bellario.cid.sdk.log.Logger;

public class VideoDecoderClientDeathRecipient implements IBinder.DeathRecipient {

    private VideoDecoder decoder = null;
    private static boolean enabled = true;

    VideoDecoderClientDeathRecipient(VideoDecoder videoDecoder) {
        decoder = videoDecoder;
    }

    @Override
    public void binderDied() {
        Logger.log("VideoDecoderClientDeathRecipient--Video decoder client is died");
        if (decoder != null) {
            try {
                decoder.release();
            } catch (RemoteException e) {
                Logger.log("VideoDecoderClientDeathRecipient--Failed to release video decoder");
            }
            // Clearing the reference makes any later binderDied call a no-op and lets the decoder
            // be collected.
            decoder = null;
        }
    }
}
