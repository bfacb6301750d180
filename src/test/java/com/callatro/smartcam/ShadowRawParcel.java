package com.callatro.smartcam;

import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Robolectric host: on a device a Parcel unmarshalls any bytes and reads them back as they lie
 * (the app parses the camera's little-endian reply structs so). Robolectric's Parcel unmarshalls
 * only its own format; other bytes go in here as the little-endian ints they hold, so that int reads
 * at 4-byte positions give what a device gives.
 */
@Implements(Parcel.class)
public class ShadowRawParcel extends ShadowParcel {

    @Implementation
    protected static void nativeUnmarshall(long nativePtr, byte[] data, int offset, int length) {
        try {
            ShadowParcel.nativeUnmarshall(nativePtr, data, offset, length);
        } catch (AssertionError notItsFormat) {
            ByteBuffer raw = ByteBuffer.allocate((length + 3) / 4 * 4).order(ByteOrder.LITTLE_ENDIAN);
            raw.put(data, offset, length).rewind();
            while (raw.hasRemaining()) {
                nativeWriteInt(nativePtr, raw.getInt());
            }
            nativeSetDataPosition(nativePtr, 0);
        }
    }
}
