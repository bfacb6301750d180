/*
 * Sends decoder notifications across a binder: asInterface wraps a remote IBinder, and each notify
 * method writes the interface token and one argument into a pooled Parcel and issues a one-way
 * transaction whose code (1 code, 2 flag, 3 timestamp) and argument layout must match what
 * VideoDecoderCallbackStub reads.
 */
package com.bellario.cid.sdk.video;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class VideoDecoderCallbackProxy implements VideoDecoderCallback {
    /**
     * Returns null for a null binder; any other binder is wrapped in a new proxy, without checking
     * for a local implementation.
     */
    public static VideoDecoderCallback asInterface(IBinder iBinder){
        if(iBinder == null){
            return null;
        }
        return new VideoDecoderCallbackProxy(iBinder);
    }

    private IBinder remote;

    VideoDecoderCallbackProxy(IBinder iBinder){
        remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }


    @Override
    public void notifyCode(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoderCallback");
            data.writeInt(code);
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting for the receiver
            // to run notifyCode.
            remote.transact(1, data, reply, 1);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void notifyFlag(boolean isLast) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoderCallback");
            // The stub reads any non-zero int back as true.
            data.writeInt(isLast ? 1 : 0);
            remote.transact(2, data, reply, 1);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void notifyTimestamp(long timestamp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoderCallback");
            data.writeLong(timestamp);
            remote.transact(3, data, reply, 1);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
