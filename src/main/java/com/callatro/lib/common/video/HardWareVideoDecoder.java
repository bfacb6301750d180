/*
 * Decodes H.264 frames through a decoder hosted by a remote service reached via SdkManager,
 * rendering onto a SurfaceView's surface. setSurfaceView must be called first: surfaceCreated
 * builds the wrapper, whose SDK connection callback creates the decoder proxy and then configures
 * it with the surface and an input memory region. Only after that does decodeFrame pass frames
 * through DecodeState.readFrame to queueFrame, which copies them into shared memory and signals
 * fillFrame. Frames arriving earlier are dropped. surfaceDestroyed stops decoding and releases the
 * SDK manager.
 */
package com.callatro.lib.common.video;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellario.cid.sdk.RemoteDecoder;
import com.bellario.cid.sdk.SdkManager;
import com.bellario.cid.sdk.util.AshmemFileWriter;
import com.bellario.cid.sdk.util.Logger;
import com.bellario.cid.sdk.video.VideoDecoder;
import com.bellario.cid.sdk.video.VideoDecoderCallbackStub;
import com.callatro.lib.common.bean.cam.FrameData;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HardWareVideoDecoder {

    private Context context;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Default size passed to the decoder's configure call; nothing shown here changes it.
     */
    private int width = 1280;
    private int height = 720;
    private HardwareDecoderWrapper wrapper = null;
    /**
     * Set inside the wrapper constructor and released when the surface is destroyed.
     */
    private SdkManager sdkManager = null;

    public HardWareVideoDecoder(Context context) {
        this.context = context;
    }


    public void stop() {
        Logger.debug("HardWareVideoDecoder--hardwareDecoderStop");
        if (wrapper != null) {
            wrapper.stop();
            wrapper = null;
        }
    }

    public void decodeFrame(FrameData frameData) {
        // Frames are dropped silently while there is no wrapper, and empty frames are skipped.
        // Exceptions from queueing, such as a buffer overflow, are printed rather than propagated.
        if (wrapper != null && wrapper.state != null) {
            try {
                if (frameData.getSize() > 0) {
                    wrapper.state.readFrame(wrapper, frameData.getVideoData(), frameData.getSize());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        Logger.debug("HardWareVideoDecoder--setSurfaceView");
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.debug("HardWareVideoDecoder--setSurfaceView  surfaceCreated ");
                // surfaceDestroyed resets the holder to null, so a second create without an
                // intervening destroy throws.
                if (surfaceHolder != null) {
                    throw new RuntimeException(
                            "mSurfaceHolder is already set");
                }

                surfaceHolder = holder;
                if (wrapper == null) {
                    wrapper = new HardwareDecoderWrapper(context, surfaceHolder, width, height);
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.debug("HardWareVideoDecoder--surfaceChanged ");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                Logger.debug("HardWareVideoDecoder--setSurfaceView surfaceDestroyed ");
                // stop() releases the decoder proxy before the SDK manager is released.
                stop();
                if (sdkManager != null) {
                    sdkManager.release();
                }
            }
        });
    }


    /**
     * Owns the remote decoder proxy and the input memory for one surface. The shared memory is
     * used from Android 8.1 on, and an ashmem file on older releases.
     */
    private class HardwareDecoderWrapper {
        SurfaceHolder holder;
        public DecodeState state;
        private VideoDecoder decoderProxy = null;
        private VideoDecoderCallback callback;

        private SharedMemory sharedMemory;
        private int memorySize;
        private AshmemFileWriter ashmemWriter;
        private ByteBuffer inputBuffer = null;

        public HardwareDecoderWrapper(Context context, SurfaceHolder surfaceHolder, int width, int height) {
            Logger.debug("HardwareDecoderWrapper--HardwareDecoderWrapper");
            holder = surfaceHolder;
            state = new DecodeState(surfaceHolder, this, width, height);

            // Writes the outer sdkManager field, so that surfaceDestroyed can release the same
            // instance.
            sdkManager = SdkManager.getInstance();
            sdkManager.init(context);
            sdkManager.setConnectionCallback(new SdkManager.SdkConnectionCallback() {

                @Override
                public void onConnected(RemoteDecoder remoteVideoChannel) {
                    try {
                        decoderProxy = remoteVideoChannel.createVideoDecoder();
                    } catch (RemoteException e) {
                        Logger.debug("Failed to create remote hardware videoDecoderProxy");
                        // If the proxy cannot be created, start() is never reached and every frame
                        // keeps being dropped.
                        return;
                    }
                    try {
                        callback = new VideoDecoderCallback();
                        decoderProxy.setCallback(callback);
                    } catch (RemoteException e) {
                        Logger.debug("Failed to set callback for remote hardware videoDecoderProxy");
                    }

                    // Still runs when setting the callback failed; only decoder errors would then
                    // go unlogged.
                    start();
                }

            });
        }

        public void start() {
            Logger.debug("HardWareVideoDecoder--start ");
            state.startDecoding(this);
        }

        public void stop() {
            Logger.debug("HardWareVideoDecoder--stop handler.starting=" + state.started);
            // A wrapper that never finished configuring returns here without touching
            // decoderProxy.
            if (!state.started) {
                return;
            }
            state.stopDecoding();
            try {
                decoderProxy.release();
            } catch (RemoteException e) {
                Logger.debug("Failed to release videoDecoderProxy");
            }
            decoderProxy = null;
        }

        /**
         * Returns false only when the proxy rejects the configuration or the remote call fails.
         * Failures while setting up input memory are logged, and true is still returned.
         */
        public boolean configure(int width, int height, Surface surface) {
            try {
                Logger.debug("HardWareVideoDecoder--config");
                final Bundle config = new Bundle();
                config.putInt("", width);
                config.putInt("", height);
                config.putParcelable("", surface);
                final boolean create = decoderProxy.configure(config);
                if (!create) {
                    Logger.debug("HardWareVideoDecoder--config Failed to config videoDecoderProxy");
                    return false;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        Logger.debug("HardWareVideoDecoder--config create sharedMemory");
                        sharedMemory = decoderProxy.getSharedMemory();
                        // Read and write protection is set before mapping, so that mapReadWrite
                        // can succeed.
                        sharedMemory.setProtect(OsConstants.PROT_READ | OsConstants.PROT_WRITE);
                        try {
                            inputBuffer = sharedMemory.mapReadWrite();
                            inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        } catch (ErrnoException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.debug("HardWareVideoDecoder--config create AshmemFile");
                        ParcelFileDescriptor fd = decoderProxy.getInputMemoryFile();
                        memorySize = decoderProxy.getInputMemoryFileSize();
                        ashmemWriter = new AshmemFileWriter(fd, memorySize, OsConstants.PROT_WRITE);
                    }
                } catch (IOException e) {
                    Logger.debug("HardWareVideoDecoder--config Failed to create videoDecoderProxy's input memory file");
                }

            } catch (RemoteException e) {
                Logger.debug("HardWareVideoDecoder--config  Failed to create x264 encoder");
                return false;
            }
            return true;
        }

        /**
         * Every frame is written at the start of the input memory, so fillFrame is given offset 0
         * and the frame size. Returns false when a write or remote call fails.
         */
        public boolean queueFrame(byte[] buffer, int offset, int size, long presentationTimeUs) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    ((Buffer) inputBuffer).clear();
                    // A frame larger than the mapped region throws BufferOverflowException, which
                    // is not caught here.
                    inputBuffer.put(buffer, offset, size);
                    return decoderProxy.fillFrame(size, 0, presentationTimeUs);
                } else {
                    ashmemWriter.writeBytes(buffer, offset, 0, size);
                    return decoderProxy.fillFrame(size, 0, presentationTimeUs);
                }
            } catch (IOException e) {
                Logger.debug("HardWareVideoDecoder--Failed to write bytes");
            } catch (RemoteException e) {
                Logger.debug("HardWareVideoDecoder--Failed to fill frame exception : " + e.toString());
            }
            return false;
        }


        /**
         * Tracks whether configuration succeeded. The started flag gates frame delivery and keeps
         * configuration from running twice.
         */
        private class DecodeState {
            private int width = 0;
            private int height = 0;
            public boolean started = false;
            SurfaceHolder holder;

            public DecodeState(SurfaceHolder surfaceHolder, HardwareDecoderWrapper wrapper, int width, int height) {
                this.holder = surfaceHolder;
                this.width = width;
                this.height = height;
            }

            private void stopDecoding() {
                Logger.debug("HardWareVideoDecoder--stopdecoding ");
                if (started) {
                    started = false;
                }
            }

            private void readFrame(HardwareDecoderWrapper wrapper, byte[] buffer, int size) {
                Logger.debug("HardWareVideoDecoder--readFrame starting=" + started + ",wrapper=" + wrapper + ".buffer=" + buffer);
                // Timestamps are always passed as 0.
                if (started) {
                    wrapper.queueFrame(buffer, 0, size, 0);
                }
            }

            private void startDecoding(HardwareDecoderWrapper wrapper) {
                Logger.debug("HardWareVideoDecoder--decodeStart");
                if (!started) {
                    boolean config = wrapper.configure(width, height, holder.getSurface());
                    Logger.debug("HardWareVideoDecoder--decodeStart config=" + config);
                    // A failed configure leaves started false, so a later startDecoding tries
                    // again.
                    if (config) {
                        started = true;
                    } else {
                        Logger.debug("HardWareVideoDecoder--Failed to config videoDecoderProxy");
                    }
                }
            }
        }

    }


    /**
     * Timestamp and flag notifications are ignored; error codes from the decoder are only logged.
     */
    private static class VideoDecoderCallback extends VideoDecoderCallbackStub {

        public VideoDecoderCallback() {
        }

        @Override
        public void notifyTimestamp(long writable) {
        }

        @Override
        public void notifyFlag(boolean playing) {
        }

        @Override
        public void notifyCode(int error) throws RemoteException {
            Logger.error("HardWareVideoDecoder VideoDecoderCallback onError code= " + error);
        }
    }
}
