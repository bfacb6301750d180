// Stand-in for the bellario remote-decoder SDK's VideoDecoderCallback interface
// (com.bellario.cid.sdk, an outside SDK not available here): what VideoDecoderCallbackProxy and
// VideoDecoderCallbackStub in the tree marshal.
package com.bellario.cid.sdk.video;

import android.os.IInterface;
import android.os.RemoteException;

public interface VideoDecoderCallback extends IInterface {
    void notifyCode(int code) throws RemoteException;

    void notifyFlag(boolean isLast) throws RemoteException;

    void notifyTimestamp(long timestamp) throws RemoteException;
}
