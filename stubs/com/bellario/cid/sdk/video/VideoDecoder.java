// Stand-in for the bellario remote-decoder SDK's VideoDecoder interface (com.bellario.cid.sdk,
// an outside SDK not available here): what VideoDecoderProxy and VideoDecoderStub in the tree
// marshal.
package com.bellario.cid.sdk.video;

import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

public interface VideoDecoder extends IInterface {
    boolean configure(Bundle parameter) throws RemoteException;

    ParcelFileDescriptor getInputMemoryFile() throws RemoteException;

    SharedMemory getSharedMemory() throws RemoteException;

    int getInputMemoryFileSize() throws RemoteException;

    boolean fillFrame(int size, int offset, long timestamp) throws RemoteException;

    void setCallback(VideoDecoderCallback callback) throws RemoteException;

    void release() throws RemoteException;
}
