/*
 * Receives video frames from the inherited AV channel (avCid) on its own thread. It either hands
 * them to a HardWareVideoDecoder bound to a SurfaceView or decodes them with H264DecodeUtil into
 * Y, U and V planes queued for the callback. setHardwareDecoder and setCallback come first;
 * startPlay then runs initBuffers and, if the inherited running flag is set, starts runPlayLoop.
 * That loop passes frames to hasSessionId and stops on a fatal code from handleRecvError or when
 * running is cleared, as stopAvStream does. The loop then calls destroyPlay, which frees buffers
 * once refCount reaches zero.
 */
package com.callatro.lib.common.tutk;

import android.content.Context;
import android.view.SurfaceView;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.FrameData;
import com.callatro.lib.common.bean.cam.VideoData;
import com.callatro.lib.common.video.HardWareVideoDecoder;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.WakeupConnectManager;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlayClient extends CameraConnectTuTkClient {

    /**
     * Set only by setHardwareDecoder; the hardware path runs only when this, hwDecoder and
     * useHardware are all set.
     */
    protected SurfaceView surfaceView;
    public File recordFile;
    /**
     * One-element out-parameters that H264DecodeUtil.decode fills with the decoded picture size.
     */
    protected int[] frameWidth;
    protected int[] frameHeight;
    protected byte[] yBuffer;
    protected byte[] uBuffer;
    protected byte[] vBuffer;
    protected byte[] frameBuffer;
    /**
     * Frame header filled on each receive; its byte 2 is tested in hasSessionId and
     * handleRecvError.
     */
    protected byte[] frameInfo;
    /**
     * frameNumber, outBufSize, outFrameSize and outInfo are one-element out-parameters for
     * avRecvFrameData2, zeroed before every receive.
     */
    protected int[] frameNumber;
    protected int[] outBufSize;
    protected int[] outFrameSize;
    protected int[] outInfo;
    /**
     * Holds decoded software frames: the receive thread appends them and the whole list is passed
     * to callback.onFrames. It is a synchronized list trimmed to the newest two.
     */
    protected List<VideoData> videoQueue;
    /**
     * Becomes true once two frames are queued, which starts the onFrames calls; resetStatus and
     * handleDisconnect clear it.
     */
    protected boolean playing;
    private FrameEventListener callback;
    private Camera camera;
    public boolean unused;
    /**
     * Stays true until the first frame whose header byte 2 is 1. The hardware decoder is not fed
     * until then, and resetStatus sets it back.
     */
    protected boolean firstFrame;
    protected boolean rawMode;
    /**
     * Counts consecutive -20012 receive results. Any frame that reaches the hardware path or
     * decodes in software resets it. It drives the 20000 and 32000 thresholds in handleRecvError.
     */
    protected int noDataCount;
    /**
     * Counts the -20012 results that came with header byte 2 set to 1; it is added into frameCount
     * on every frame.
     */
    private int noDataRawCount;
    /**
     * frameCount and lastStatsTime form the stats window reported through onAudioStats;
     * lastStatsTime starts at 0, so the first frame always triggers a report.
     */
    private int frameCount;
    private long lastStatsTime;
    protected boolean recording;
    boolean useHardware;
    /**
     * Fair lock held while onFrames reads videoQueue and while initBuffers clears it.
     */
    private Lock frameLock;
    protected HardWareVideoDecoder hwDecoder;
    /**
     * Counts successful software initBuffers calls not yet matched by destroyPlay. Teardown
     * happens only when it drops to zero or below. The hardware path does not raise it.
     */
    private int refCount;
    /**
     * Last decoded dimensions; a change fires onVideoSize. They are zeroed on teardown so the next
     * session reports its size again.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Set by startPlay after a successful initBuffers and cleared by destroyPlay; while it is set,
     * startPlay returns at once.
     */
    public boolean started = false;

    /**
     * Direct buffer the software decoder writes planes into; the receive loop also holds its
     * monitor while decoding. It is null outside a software session.
     */
    ByteBuffer decodeBuffer;
    /**
     * yBuffer holds this many bytes and U and V a quarter each, so frames whose width times height
     * exceeds it are not queued.
     */
    protected static int FRAME_BUFFER_SIZE = 2073600;
    /**
     * 2073600 * 3 / 2 = 3110400 bytes: room for a full Y plane plus two quarter-size chroma
     * planes.
     */
    protected static int yuvBufferSize = FRAME_BUFFER_SIZE * 3 / 2;
    /**
     * onAudioStats fires at most once per 10000 ms window.
     */
    protected static int statsIntervalMs = 10000;

    public VideoPlayClient() {
        videoQueue = Collections.synchronizedList(new LinkedList<VideoData>());
        playing = false;
        camera = null;
        unused = false;
        firstFrame = true;
        rawMode = false;
        noDataCount = 0;
        noDataRawCount = 0;
        frameCount = 0;
        lastStatsTime = 0;
        recording = false;
        useHardware = false;
        frameLock = new ReentrantLock(true);
        refCount = 0;
        lastWidth = 0;
        lastHeight = 0;
    }

    public void setCallback(FrameEventListener callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void getLoginUser(Camera camera) {
        this.camera = camera;
    }

    public void resetCounters() {
        noDataCount = 0;
        noDataRawCount = 0;
        frameCount = 0;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    public void setHardwareDecoder(SurfaceView surfaceView, Context context) {
        com.f.a.f.c("CameraPlayVideoTuTkClient--setHardWareDecoder");
        useHardware = true;
        this.surfaceView = surfaceView;
        hwDecoder = new HardWareVideoDecoder(context);
        hwDecoder.setSurfaceView(surfaceView);
    }

    public void initRecordFile() {
        if (recordFile == null) {
            recordFile = FormatUtil.FileLogger.getRecordFile(AppContext.getInstance().getConfig().getVideoDirectory(),
                    AppContext.getAppContext());
        }
    }


    /**
     * Returns false when software decoding is unsupported or decodeInit fails. A call while
     * started only raises refCount and returns true, without reallocating.
     */
    public boolean initBuffers() {
        if (started) {
            refCount++;
            return Boolean.TRUE;
        }
        // Software decoding is chosen below when hwDecoder or surfaceView is missing or
        // useHardware is false; only that path allocates decode buffers, checks H264 support and
        // raises refCount.
        com.f.a.f.c("CameraPlayVideoTuTkClient--startPlayVideoThread");
        //软解码
        if (hwDecoder == null || surfaceView == null || !useHardware) {
            /**
             * start初始化需要的buffer
             */
            decodeBuffer = ByteBuffer.allocateDirect(yuvBufferSize);
            decodeBuffer.order(ByteOrder.LITTLE_ENDIAN);
            yBuffer = new byte[FRAME_BUFFER_SIZE];
            uBuffer = new byte[FRAME_BUFFER_SIZE / 4];
            vBuffer = new byte[FRAME_BUFFER_SIZE / 4];
            // Returns false before decodeInit, after telling the callback through
            // onHardwareUnsupported; the buffers stay allocated and refCount is unchanged.
            if (!H264DecodeUtil.isSupported()) {
                if (callback != null) {
                    callback.onHardwareUnsupported();
                }
                return Boolean.FALSE;
            }

            int initRet = H264DecodeUtil.decodeInit(decodeBuffer);
            com.f.a.f.c(
                    "CameraPlayVideoTuTkClient--initCameraTuTkPlayVideo initRet=" + initRet
                            + ",cameraIsOpenAVStream=" + running);
            try {
                frameLock.lock();
                videoQueue.clear();
            } finally {
                frameLock.unlock();
            }

            // decodeInit must return 0; anything else closes the decoder and reports failure, and
            // the queue has been emptied either way.
            if (initRet != 0) {
                H264DecodeUtil.decodeClose();
                decodeBuffer.clear();
                return Boolean.FALSE;
            }
            refCount++;
        }

        /**
         * start相关mode的buf
         */
        com.f.a.f.c(
                "CameraPlayVideoTuTkClient--startPlayVideoThread videoDataSize=" + videoQueue
                        .size());
        // Both decode paths reach here; frameBuffer's 131072 bytes matches the limit passed to
        // avRecvFrameData2 in runPlayLoop.
        frameWidth = new int[1];
        frameHeight = new int[1];
        frameBuffer = new byte[131072];
        frameInfo = AVIOCTRLDEFs.parseDFrameInfoContent(
                (short) 0,
                (byte) 0, (byte) 0,
                (byte) 0, 0, 0);
        frameNumber = new int[1];
        outBufSize = new int[1];
        outFrameSize = new int[1];
        outInfo = new int[1];

        return Boolean.TRUE;
    }

    public void runPlayLoop() {
        com.f.a.f.c("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");
        int connectResult;
        // Each pass renders queued frames, receives one frame and routes it to hasSessionId or
        // handleRecvError. It stops when running or debugFlag goes false, or when an error is
        // fatal.
        while (AppContext.debugFlag
                && running
                ) {
            // Rendering happens on this receive thread, only in software mode and once playing is
            // set; a NullPointerException from the callback is logged and the loop carries on.
            if (playing && !useHardware && callback != null) {
                try {
                    frameLock.lock();
                    callback.onFrames(videoQueue);
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    com.f.a.f.a(e2, "CameraPlayVideoTuTkClient--cameraTuTkPlayVideo.renderVideo");
                } finally {
                    frameLock.unlock();
                }
            }
            // Zeroed so values from the previous frame cannot carry into this one.
            frameNumber[0] = 0;
            outBufSize[0] = 0;
            outFrameSize[0] = 0;
            outInfo[0] = 0;

            connectResult = AVAPIs.avRecvFrameData2(avCid, this.frameBuffer,
                    131072,
                    this.outBufSize, this.outFrameSize, this.frameInfo,
                    16, this.outInfo, this.frameNumber);
            // A non-negative result is the frame size. In software mode the frame is decoded while
            // holding decodeBuffer's monitor; if decodeBuffer is null the frame is dropped.
            if (connectResult >= 0) {
                if (useHardware) {
                    hasSessionId(connectResult);
                } else if (decodeBuffer != null) {
                    synchronized (decodeBuffer) {
                        hasSessionId(connectResult);
                    }
                }
            } else {
                // True from handleRecvError means the session is over or the wait was interrupted.
                if (handleRecvError(connectResult)) {
                    break;
                }
            }
        }

        // Teardown runs on this thread once the loop ends, whatever the reason.
        destroyPlay();
    }


    /**
     * Handles one received frame of readSize bytes: header callbacks, recording and stats first,
     * then either hardware decoding or software decoding into videoQueue.
     */
    public void hasSessionId(int readSize) {

        // A frame whose header byte 2 is 1 fires onDisconnect(0) once per session, clearing
        // firstFrame, and fires onSessionError with outBufSize on every such frame.
        if (frameInfo[2] == 1) {
            if (firstFrame) {
                if (hwDecoder != null && surfaceView != null && useHardware) {

                }
                if (callback != null) {
                    callback.onDisconnect(0);
                }
                firstFrame = false;
            }

            if (callback != null) {
                callback.onSessionError(outBufSize[0]);
            }
        }
        // The raw received frame, not the decoded picture, goes to the recorder.
        if (readSize > 0 && recording) {
            Mp4VideoRecorder.getInstance().writeFrameData(frameBuffer, readSize);
        }

        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastStatsTime;
        // frameCount grows by noDataRawCount on each frame. Once 10000 ms have passed, fps is
        // frameCount*1000/delta, so 50 over 10000 ms gives 5, and the window restarts.
        frameCount += noDataRawCount;
        if (delta >= statsIntervalMs) {
            long fps = frameCount * 1000 / delta;
            if (callback != null) {
                callback.onAudioStats(fps, delta);
            }
            frameCount = 0;
            lastStatsTime = currentTime;
        }
        // Hardware path: frames are passed on only after firstFrame is cleared, the counters reset
        // on every frame, and the software decode below is skipped.
        if (useHardware && hwDecoder != null && surfaceView != null) {
            if (!firstFrame) {

                hwDecoder.decodeFrame(new FrameData(frameBuffer, readSize));
            }
            noDataCount = 0;
            noDataRawCount = 0;
            if (rawMode && callback != null) {
                callback.onFrameDecoded(readSize);
            }
            return;
        }

        // decode also writes the picture size into frameWidth and frameHeight, and that size is
        // checked below even when decode returns -1.
        int decodeSize = H264DecodeUtil.decode(frameBuffer, readSize, frameWidth, frameHeight);

        if (frameWidth[0] != lastWidth || frameHeight[0] != lastHeight) {

            lastWidth = frameWidth[0];
            lastHeight = frameHeight[0];
            if (callback != null) {
                callback.onVideoSize(lastWidth, lastHeight);
            }

        }
        if (decodeSize != -1) {
            Mp4VideoRecorder.getInstance().setVideoWith(frameWidth[0], frameHeight[0]);
            noDataCount = 0;
            noDataRawCount = 0;
            if (rawMode && callback != null) {
                callback.onFrameDecoded(readSize);
            }
            // Recorder size and counters are updated before this check, so they still apply if
            // teardown has nulled the buffer.
            if (decodeBuffer == null) {
                return;
            }
            // clear() sets the position to 0 and the limit to capacity, so the planes are read
            // from the start of the buffer.
            decodeBuffer.clear();
            // For 640x480, Y is 307200 bytes and U and V 76800 each, 460800 bytes in all. A
            // negative product from int overflow, or one larger than yBuffer, skips the frame.
            int ysize = frameWidth[0] * frameHeight[0];
            if (ysize >= 0 && ysize <= yBuffer.length) {
                int size = ysize / 4;
                if (size <= uBuffer.length && size <= vBuffer.length) {
                    // Skips the frame if the buffer holds fewer bytes than the three planes need.
                    if (decodeBuffer.remaining() < ysize * 3 / 2) {
                        return;
                    }
                    decodeBuffer.get(yBuffer, 0, ysize);
                    decodeBuffer.get(uBuffer, 0, size);
                    decodeBuffer.get(vBuffer, 0, size);
                    VideoData videoData = new VideoData();
                    // Copies are queued because the plane buffers are reused for the next frame.
                    videoData.setYVideoData(yBuffer.clone());
                    videoData.setUVideoData(uBuffer.clone());
                    videoData.setVVideoData(vBuffer.clone());
                    videoData.setFrameNumber(frameNumber[0]);
                    videoData.setWidth(frameWidth[0]);
                    videoData.setHeight(frameHeight[0]);
                    videoData.setSize((frameWidth[0] * frameHeight[0]) * 3);
                    if (videoData.getYVideoData() != null) {
                        videoQueue.add(videoData);
                        // playing turns on at two queued frames, which starts the onFrames calls
                        // in runPlayLoop.
                        if (videoQueue.size() >= 2) {
                            playing = true;
                        }
                        // Each frame is a copy, and none is taken while the view is stopped, so
                        // only the newest two are kept.
                        while (videoQueue.size() > 2) {
                            videoQueue.remove(0);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true when runPlayLoop must stop. Codes not named here, including -20014 and -20013,
     * return false, and the loop retries without waiting.
     */
    public boolean handleRecvError(int connectResult) {
        if (connectResult == -20012) {
            this.noDataCount++;
            if (this.frameInfo[2] == 1) {
                this.noDataRawCount++;
            }
            // At exactly 20000 empty receives in a row, onDecodeError fires once. At 32000 the
            // loop ends, after a disconnect unless isGid1001To2000OrGid3001To3500 holds for the
            // current camera. With a 1 ms sleep each time, that takes at least 32000 such sleeps.
            if (this.noDataCount == 20000) {
                if (this.callback != null) {
                    this.callback.onDecodeError(connectResult);
                }
            } else if (this.noDataCount == 32000) {
                if (!CameraUtils
                        .isGid1001To2000OrGid3001To3500(AppContext.getInstance().getCurrentCamera())) {
                    handleDisconnect(connectResult);
                    com.f.a.f.b(
                            "CameraPlayVideoTuTkClient--cameraTuTkPlayVideo VIDEO_DATA_TIME_OUT",
                            new Object[0]);
                }
                // Returns true even without a disconnect, so the loop ends and destroyPlay runs
                // either way.
                return true;
            }
            // A 1 ms pause between empty receives; an interrupt ends the loop.
            try {
                Thread.sleep(1);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                return true;
            }
        } else if (connectResult != -20014) {
            if (connectResult == -20013) {
                com.f.a.f.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo Some parts of a frame are lost during receiving[" + this.frameNumber[0] + "]", new Object[0]);
            } else {
                // -20015, -20016, -20010, -23, -22 and -50 all disconnect and end the loop.
                if (connectResult == -20015) {
                    com.f.a.f.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The remote site already closes this IOTC session", new Object[0]);
                    handleDisconnect(connectResult);
                    return true;
                } else if (connectResult == -20016) {
                    com.f.a.f.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The timeout expires because remote site has no response", new Object[0]);
                    handleDisconnect(connectResult);
                    return true;
                } else {
                    if (connectResult == -20010) {
                        com.f.a.f.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo The IOTC session of this AV channel is not valid", new Object[0]);
                        handleDisconnect(connectResult);
                        return true;
                    }
                    else if (connectResult == -23 || connectResult == -22 || connectResult == -50) {
                        com.f.a.f.b("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo disconnnect" + connectResult, new Object[0]);
                        handleDisconnect(connectResult);
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Each call undoes one initBuffers: after two counted initBuffers calls, the first destroyPlay
     * leaves refCount at 1 and returns, and the second tears down.
     */
    public void destroyPlay() {
        refCount--;
        com.f.a.f.c("CameraPlayVideoTuTkClient--destoryCameraTuTkPlayVideo " + refCount);
        if (refCount > 0) {
            return;
        }
        resetStatus();
        // Only the software path owns a decoder and buffers to release; frameInfo and the
        // out-parameter arrays are kept.
        if (!(hwDecoder != null && surfaceView != null && useHardware)) {
            H264DecodeUtil.decodeClose();
            lastWidth = 0;
            lastHeight = 0;

            this.decodeBuffer = null;
            this.yBuffer = null;
            this.uBuffer = null;
            this.vBuffer = null;
            this.frameBuffer = null;
            System.gc();
        }
        // Clearing started lets a later startPlay initialise again.
        started = false;
    }

    /**
     * Returns playback to its starting state: playing off, and firstFrame on so the hardware path
     * waits again for a frame with header byte 2 set.
     */
    public void resetStatus() {
        com.f.a.f.c("CameraPlayVideoTuTkClient--initCameraPlayTuTkStatus");
        playing = false;
        firstFrame = true;
        if (!(hwDecoder != null && surfaceView != null && useHardware)) {
            if (decodeBuffer != null) {
                decodeBuffer.clear();
            }
        }
        // The channel's local video buffer is cleaned only while debugFlag is set; a negative
        // result is only logged.
        if (AppContext.debugFlag) {
            int avClientCleanLocalVideoBuf = AVAPIs.avClientCleanLocalVideoBuf(avCid);
            if (avClientCleanLocalVideoBuf < 0) {
                com.f.a.f.b("CameraPlayVideoTuTkClient--initCameraPlayTuTkStatus avClientCleanLocalVideoBuf Error !!!!!!!  " + avClientCleanLocalVideoBuf, new Object[0]);
            }
        }
    }

    /**
     * Synchronized so concurrent calls run initBuffers one at a time. It returns early once
     * started or playing; playing is set after two frames are queued.
     */
    public synchronized void startPlay() {
        com.f.a.f.c("CameraPlayVideoTuTkClient--startPlayVideoThread isPlayVideo=" + playing);
        com.f.a.f.a("Liteos").d("CameraPlayVideoTuTkClient--startPlayVideoThread IOTC_SID = " + iotcSid + "  ; AV_CID = " + avCid + "  ; 时间：" + (System.currentTimeMillis() / 1000));
        if (playing || started) {
            return;
        }
        boolean initCameraTuTkPlayVideoResult = initBuffers();
        com.f.a.f.c("CameraPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult=" + initCameraTuTkPlayVideoResult);
        if (initCameraTuTkPlayVideoResult) {
            started = true;
            // Without running no loop thread starts, yet started stays true, so later startPlay
            // calls return early until destroyPlay runs.
            if (running) {
                AppContext.getInstance().getCurrentCamera().sendIOCtrl(
                        255,
                        Packet.intToByteArray_Little(0));
                // The receive loop runs on a new thread and calls destroyPlay itself when it ends.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runPlayLoop();
                    }
                }).start();
            }
        }
    }


    /**
     * Called from handleRecvError and from AudioPlayClient's loop; each caller then breaks out of
     * its own loop.
     */
    public void handleDisconnect(int res) {
        com.f.a.f.c("CameraPlayVideoTuTkClient--handleDisConnect");
        playing = false;
        // stopAvStream only acts while avCid and iotcSid are both non-negative.
        stopAvStream();
        stopConnect();
        AppContext.getInstance().getCurrentCamera().setConnectFailMsg(getCurrentErrorMessage(res));
        if (callback != null) {
            callback.onConnectFail(res);
        }
        if (CameraUtils
                .isGid1001To2000OrGid3001To3500(AppContext.getInstance().getCurrentCamera())) {
            WakeupConnectManager.getInstance().setState(1);
            WakeupConnectManager.getInstance().setHeartBeatOpen(false);
            WakeupConnectManager.getInstance().resetState();
        }
    }

    public void stopAvStream() {
        // With either id negative nothing happens, and running is left as it is.
        if (this.avCid < 0 || this.iotcSid < 0) return;
        // The stop request 767 is sent only when a Camera was given through getLoginUser.
        if (this.camera != null) {
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(this.avCid);
            camera.sendIOCtrl(
                    767, data
            );
        }
        // Clearing the inherited running flag ends runPlayLoop at its next check.
        this.running = false;
    }
}
