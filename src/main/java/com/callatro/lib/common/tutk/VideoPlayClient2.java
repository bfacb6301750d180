/*
 * Extends VideoPlayClient with a second play flag, playing2, that controls its own receive thread,
 * and reports frame timestamps to a VideoFrameListener. startPlay sets up buffers, where H.264
 * support is required, and sends IO control 255; it starts a thread running runPlayLoop only if
 * playing2 is already true. Each received frame goes to hasSessionId. That method either hands the
 * frame to the hardware decoder or decodes it to YUV in software, then copies the planes into
 * VideoData and keeps the newest two in videoQueue, which the loop passes to onFrames.
 * handleDisconnect stops the stream and the connection and reports onConnectFail.
 */
package com.callatro.lib.common.tutk;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.FrameData;
import com.callatro.lib.common.bean.cam.VideoData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Packet;

import java.nio.Buffer;

public class VideoPlayClient2 extends VideoPlayClient {

    /**
     * Volatile so the loop thread sees setPlaying2(false). It must already be true when startPlay
     * runs, or no thread is started.
     */
    private volatile boolean playing2 = false;

    private VideoFrameListener frameListener;
    /**
     * Starts at -1, so the first frame's timestamp counts as a change and is reported.
     */
    private int lastTimestamp = -1;

    public void setFrameListener(VideoFrameListener l) {
        frameListener = l;
    }

    public boolean isPlaying2() {
        return playing2;
    }

    public void setPlaying2(boolean playing) {
        this.playing2 = playing;
    }

    @Override
    public boolean initBuffers() {
        // Without H.264 support, the superclass buffers are never set up, and the listener is told
        // before false is returned.
        if (!H264DecodeUtil.isSupported()) {
            if (frameListener != null) {
                frameListener.onHardwareUnsupported();
            }
            return false;
        }
        return super.initBuffers();
    }

    @Override
    public void startPlay() {
        com.f.a.f.c("CameraRecordPlayVideoTuTkClient--startPlayVideoThread ");
        boolean initRet = initBuffers();
        com.f.a.f.c("CameraRecordPlayVideoTuTkClient--startPlayVideoThread initCameraTuTkPlayVideoResult=" + initRet);
        if (initRet) {
            started = true;
            AppContext.getInstance().getCurrentCamera().sendIOCtrl(
                    255,
                    Packet.intToByteArray_Little(0)
            );
            // Checked only at this moment: with playing2 false, startPlay sends the control and
            // returns without a receive thread.
            if (playing2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runPlayLoop();
                    }
                }).start();
            }
        }
    }

    @Override
    public void runPlayLoop() {
        com.f.a.f.c("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo");
        while (AppContext.debugFlag && playing2) {
            // onFrames starts only after two frames are queued, which sets playing. The listener
            // gets the videoQueue list object itself on every pass, not a copy.
            if (playing && !useHardware && frameListener != null) {
                frameListener.onFrames(videoQueue);
            }
            // Resets the output values, so a failed receive cannot leave the previous frame's
            // numbers behind.
            frameNumber[0] = 0;
            outBufSize[0] = 0;
            outFrameSize[0] = 0;
            outInfo[0] = 0;
            // Reads one frame into frameBuffer, with 131072 as the buffer limit. A status of 0 or
            // more is the frame length, passed on to hasSessionId.
            int status = AVAPIs.avRecvFrameData2(
                    avCid,
                    frameBuffer,
                    131072,
                    outBufSize,
                    outFrameSize,
                    frameInfo,
                    16,
                    outInfo,
                    frameNumber
            );
            if (status >= 0) {
                if (useHardware) {
                    this.hasSessionId(status);
                } else {
                    // On the software path, a frame is dropped when decodeBuffer is null.
                    // Otherwise decoding holds the lock on decodeBuffer while it writes and reads
                    // that buffer.
                    if (decodeBuffer != null) {
                        synchronized (decodeBuffer) {
                            this.hasSessionId(status);
                        }
                    }
                }
            } else {
                // Negative statuses go to the superclass handler; a true result ends the loop, and
                // destroyPlay then runs, as it does when playing2 turns false.
                boolean jumpOut = handleRecvError(status);
                if (jumpOut) break;
            }
        }
        destroyPlay();
    }

    @Override
    public void hasSessionId(int sessionId) {
        // 首帧回调其时间戳
        if ((frameInfo[2] == 1) && (firstFrame)) {
            if (hwDecoder != null && surfaceView != null && useHardware) {
            }
            byte[] time_sec = new byte[4];
            System.arraycopy(frameInfo, 8, time_sec, 0, 4);
            int timestamp_sec = Packet.byteArrayToInt_Little(time_sec);
            if (frameListener != null) {
                frameListener.onDisconnect(timestamp_sec);
            }
            firstFrame = false;
        }

        byte[] time_sec = new byte[4];
        System.arraycopy(frameInfo, 8, time_sec, 0, 4);
        int timestamp_sec = Packet.byteArrayToInt_Little(time_sec);
        // Reported only on change, so frames stamped 100, 100, 101 give onTimestamp(100) and then
        // onTimestamp(101).
        if (frameListener != null && lastTimestamp != timestamp_sec) {
            com.f.a.f.a("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo  timestamp_sec = " + timestamp_sec);
            lastTimestamp = timestamp_sec;
            frameListener.onTimestamp(lastTimestamp);
        }
        // The hardware path needs a decoder, a surface and useHardware all at once; otherwise the
        // frame is decoded in software.
        if (hwDecoder != null && surfaceView != null && useHardware) {
            com.f.a.f.c("CameraPlayVideoTuTkClient--cameraTuTkPlayVideo isHardWareDecoder");
            hwDecoder.decodeFrame(new FrameData(frameBuffer, sessionId));
            noDataCount = 0;
            //解码原始数据回调
            if (rawMode && frameListener != null) {
                frameListener.onFrameDecoded(sessionId);
            }
        } else {
            // The software decoder writes the frame size into frameWidth[0] and frameHeight[0]; -1
            // means the frame failed and is dropped.
            int yuvResult = H264DecodeUtil.decode(frameBuffer, sessionId, frameWidth, frameHeight);
            if (yuvResult != -1) {
                noDataCount = 0;
                //解码原始数据回调
                if (rawMode && frameListener != null) {
                    frameListener.onFrameDecoded(sessionId);
                }
                if (decodeBuffer == null) {
                    return;
                }
                ((Buffer) decodeBuffer).clear();
                // 防止越界
                int yLen = frameWidth[0] * frameHeight[0];
                // The Y size must fit yBuffer; a negative product rules out negative or
                // overflowing dimensions.
                if (yLen < 0 || yLen > yBuffer.length) {
                    return;
                }
                int uvLen = yLen / 4;
                if (uvLen > uBuffer.length || uvLen > vBuffer.length) {
                    return;
                }
                // The buffer holds Y, then U, then V, with each chroma plane a quarter of Y. For
                // 640x480, Y is 307200 bytes and U and V are 76800 each, so 460800 bytes must
                // remain.
                if (decodeBuffer.remaining() < (yLen * 3 / 2)) {
                    return;
                }
                decodeBuffer.get(yBuffer, 0, yLen);
                decodeBuffer.get(uBuffer, 0, uvLen);
                decodeBuffer.get(vBuffer, 0, uvLen);
                final VideoData videoData = new VideoData();
                // The Y/U/V arrays are reused for every frame, so each queued frame gets a copy.
                videoData.setYVideoData(yBuffer.clone());
                videoData.setUVideoData(uBuffer.clone());
                videoData.setVVideoData(vBuffer.clone());
                videoData.setFrameNumber(frameNumber[0]);
                videoData.setWidth(frameWidth[0]);
                videoData.setHeight(frameHeight[0]);
                videoData.setSize(frameWidth[0] * frameHeight[0] * 3);
                if (videoData.getYVideoData() != null) {
                    videoQueue.add(videoData);
                    // Once two frames have been queued, playing stays true, which lets runPlayLoop
                    // call onFrames; handleDisconnect is the place that clears it.
                    if (videoQueue.size() >= 2) {
                        playing = true;
                    }
                    // Only the newest two copies are kept, as in VideoPlayClient.
                    while (videoQueue.size() > 2) {
                        videoQueue.remove(0);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleRecvError(int errorCode) {
        return super.handleRecvError(errorCode);
    }

    @Override
    public void destroyPlay() {
        super.destroyPlay();
    }

    @Override
    public void resetStatus() {
        super.resetStatus();
    }

    /**
     * 处理网络连接断开事件
     *
     * @param errorCode 连接断开的错误码
     */
    @Override
    public void handleDisconnect(int errorCode) {
        com.f.a.f.c("CameraRecordPlayVideoTuTkClient--handleDisConnect");
        // Clearing playing stops onFrames calls. playing2 is not changed here, so runPlayLoop goes
        // on until its own exit condition is met.
        playing = false;

        // 停止AV流传输
        stopAvStream();

        // 关闭AV客户端连接
        stopConnect();

        // 更新当前摄像头的连接失败信息
        AppContext.getInstance().getCurrentCamera().setConnectFailMsg(getCurrentErrorMessage(errorCode));

        // 通知监听器连接已失败
        if (frameListener != null) {
            frameListener.onConnectFail(errorCode);
        }
    }

}
