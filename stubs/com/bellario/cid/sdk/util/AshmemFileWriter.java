// Stand-in for the bellario remote-decoder SDK's AshmemFileWriter (com.bellario.cid.sdk.util,
// part of an outside SDK not available here): writes into the decoder's shared input file.
package com.bellario.cid.sdk.util;

import android.os.ParcelFileDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AshmemFileWriter {
    private final FileChannel channel;
    private final int size;

    public AshmemFileWriter(ParcelFileDescriptor fd, int size, int protection) throws IOException {
        if (fd == null) {
            throw new IOException("no shared memory file");
        }
        this.channel = new FileOutputStream(fd.getFileDescriptor()).getChannel();
        this.size = size;
    }

    /** Writes count bytes of buffer from srcOffset at destOffset of the shared file. */
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (destOffset + count > size) {
            throw new IOException("write past the end of the shared memory");
        }
        channel.write(ByteBuffer.wrap(buffer, srcOffset, count), destOffset);
    }
}
