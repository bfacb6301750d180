// Stand-in for the bellario remote-decoder SDK's RemoteDecoder (com.bellario.cid.sdk, an outside
// SDK whose decoder service can't be had here): the connected service's decoder factory.
package com.bellario.cid.sdk;

import android.os.RemoteException;

import com.bellario.cid.sdk.video.VideoDecoder;

public interface RemoteDecoder {
    VideoDecoder createVideoDecoder() throws RemoteException;
}
