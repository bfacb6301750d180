/*
 * Server side of the video decoder binder interface: onTransact checks the interface token of each
 * incoming call, reads the arguments in the order VideoDecoderProxy wrote them, calls the matching
 * abstract method a subclass implements, and writes a no-exception header followed by any result.
 * Codes 1 to 7 map to configure, getInputMemoryFile, getInputMemoryFileSize, fillFrame,
 * setCallback, release and getSharedMemory.
 */
package com.bellario.cid.sdk.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import com.bellario.cid.sdk.log.Logger;

public abstract class VideoDecoderStub extends Binder implements VideoDecoder {

    public VideoDecoderStub() {
        // Attaching this object under the descriptor lets queryLocalInterface hand same-process
        // callers this instance directly.
        this.attachInterface(this, "com.bellario.cid.sdk.video.IVideoDecoder");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
        Logger.log("VideoDecoderStub--onTransact code=" + code);
        switch (code) {
            case 1:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                // readBundle restores the Bundle that the proxy wrote with writeToParcel; the
                // boolean result travels as 1 or 0.
                boolean _result = this.configure(data.readBundle());
                reply.writeNoException();
                reply.writeInt((_result) ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                ParcelFileDescriptor memfile = this.getInputMemoryFile();
                // A 1 marker tells the proxy a descriptor follows; writeToParcel with flags 0
                // leaves the descriptor open on this side.
                if (memfile != null) {
                    reply.writeNoException();
                    reply.writeInt(1);
                    memfile.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 3:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                int result = this.getInputMemoryFileSize();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case 4:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                // Java evaluates the arguments left to right, so the reads take size, offset and
                // timestamp in the order the proxy wrote them.
                boolean _result2 = this.fillFrame(data.readInt(), data.readInt(),data.readLong());
                reply.writeNoException();
                reply.writeInt(_result2 ? 1 : 0);
                return true;
            case 5:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                // A null binder becomes a null callback; any other binder is wrapped in a new
                // VideoDecoderCallbackProxy, even when it lives in this process.
                this.setCallback(VideoDecoderCallbackProxy.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                this.release();
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoder");
                SharedMemory sharedMemory = this.getSharedMemory();

                if (sharedMemory != null) {
                    reply.writeNoException();
                    reply.writeInt(2);
                    sharedMemory.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString("com.bellario.cid.sdk.video.IVideoDecoder");
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flag);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
