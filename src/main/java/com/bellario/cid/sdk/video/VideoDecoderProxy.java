/*
 * Client side of the video decoder binder interface: each method writes the interface token and
 * its arguments into a pooled Parcel, makes a blocking transaction with a fixed code that
 * VideoDecoderStub switches on, rethrows any remote exception, then reads the result. The methods
 * cover configuration, access to the decoder's input memory as a file descriptor or SharedMemory
 * plus its size, fillFrame with size, offset and timestamp, callback registration and release.
 */
package com.bellario.cid.sdk.video;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import com.bellario.cid.sdk.log.Logger;

public class VideoDecoderProxy implements VideoDecoder {

    /**
     * Yields null for a null binder and otherwise a new proxy around it.
     */
    public static VideoDecoder asInterface(IBinder iBinder){
        if(iBinder == null){
            return null;
        }
        return new VideoDecoderProxy(iBinder);
    }

    /**
     * Binder of the decoder service; every call is forwarded to it, and asBinder hands it out
     * unchanged.
     */
    private IBinder remote;

    VideoDecoderProxy(IBinder iBinder){
        remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean configure(Bundle parameter) throws RemoteException {
        Logger.log("VideoDecoderProxy--config");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            // parameter must not be null, since it is serialised directly; the stub reads it back
            // with readBundle.
            parameter.writeToParcel(data, 0);
            // Flag 0 makes this a blocking call that waits for the remote reply.
            remote.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side recorded, before the result int
            // is read.
            reply.readException();
            _result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public ParcelFileDescriptor getInputMemoryFile() throws RemoteException {
        Logger.log("VideoDecoderProxy--getInputMemoryFile");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            remote.transact(2, data, reply, 0);
            reply.readException();
            // A non-zero marker means a descriptor follows; it is unpacked before the finally
            // block recycles reply, because the return value is evaluated first.
            ParcelFileDescriptor memfile = (reply.readInt() != 0) ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
            return memfile;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public SharedMemory getSharedMemory() throws RemoteException {
        Logger.log("VideoDecoderProxy--getSharedMemory");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        SharedMemory sharedMemory = null;

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            // Code 7 must match the stub's getSharedMemory case; the stub writes 2 as its marker,
            // which the non-zero check below accepts.
            remote.transact(7, data, reply, 0);
            reply.readException();
            if(reply.readInt() != 0) {
                // shared memory is read only on Android O_MR1 (27) or above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    sharedMemory = SharedMemory.CREATOR.createFromParcel(reply);
                }
            }
        }finally {
            reply.recycle();
            data.recycle();
        }

        return sharedMemory;
    }

    @Override
    public int getInputMemoryFileSize() throws RemoteException {
        Logger.log("VideoDecoderProxy--getInputMemoryFileSize");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            remote.transact(3, data, reply, 0);
            reply.readException();
            int memsize = reply.readInt();
            return memsize;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean fillFrame(int size, int offset, long timestamp) throws RemoteException {
        Logger.log("VideoDecoderProxy--fillFrame");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            // The order size, offset, timestamp must match the order in which the stub reads them
            // for code 4.
            data.writeInt(size);
            data.writeInt(offset);
            data.writeLong(timestamp);
            remote.transact(4, data, reply, 0);
            reply.readException();
            // The stub writes 1 for success and 0 otherwise, so only 1 counts as true.
            _result = reply.readInt() == 1;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public void setCallback(VideoDecoderCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            // callback must not be null, as its binder is fetched unconditionally; the stub wraps
            // the received binder in a VideoDecoderCallbackProxy.
            data.writeStrongBinder(callback.asBinder());
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void release() throws RemoteException {
        Logger.log("VideoDecoderProxy--release");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bellario.cid.sdk.video.IVideoDecoder");
            // Code 6 maps to release in the stub; a failure on the remote side surfaces here as an
            // exception from readException.
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
