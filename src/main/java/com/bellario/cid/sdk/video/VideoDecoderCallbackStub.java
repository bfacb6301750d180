/*
 * Receives the three decoder notifications: onTransact checks the interface token, reads the
 * single argument in the layout VideoDecoderCallbackProxy wrote, and hands it to the subclass's
 * notifyCode, notifyFlag or notifyTimestamp.
 */
package com.bellario.cid.sdk.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class VideoDecoderCallbackStub extends Binder implements VideoDecoderCallback {

    public VideoDecoderCallbackStub(){
        // Registering this object under the descriptor lets queryLocalInterface return it to
        // same-process callers and lets the binder report its descriptor.
        this.attachInterface(this,"com.bellario.cid.sdk.video.IVideoDecoderCallback");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
        switch (code){
            case 1:
                // enforceInterface throws SecurityException when the caller's token differs from
                // this descriptor, so a call for another interface never reaches notifyCode.
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoderCallback");
                this.notifyCode(data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoderCallback");
                this.notifyFlag(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.bellario.cid.sdk.video.IVideoDecoderCallback");
                this.notifyTimestamp(data.readLong());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.bellario.cid.sdk.video.IVideoDecoderCallback");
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
