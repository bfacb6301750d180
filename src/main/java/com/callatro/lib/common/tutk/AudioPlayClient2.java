/*
 * Receives G.711a audio from the camera session held by a VideoPlayClient2, decodes it to PCM and
 * keeps a short queue of decoded frames in the shared AppContext audio list. startAudio returns an
 * e_2 chain whose step does all the work, so nothing happens until that chain is run.
 * setVideoClient must be called first, because the step reads videoClient.avCid and loops while
 * videoClient.isPlaying2() and AppContext.debugFlag are both true. Lost-session codes are passed
 * to videoClient.handleDisconnect. On exit the audio list is cleared and the decoder released. The
 * step yields 1 after the loop ends, or -1 when the decoder could not be set up.
 */
package com.callatro.lib.common.tutk;

import b.e_2;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.AudioData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioPlayClient2 {

    /**
     * Static, so setRunning on any instance changes the one value shared by every instance.
     */
    protected static boolean running = true;
    VideoPlayClient2 videoClient = null;
    /**
     * Called once per pass of the receive loop, before each receive attempt, including passes that
     * get no data.
     */
    AudioTickListener tickListener;

    public void setVideoClient(VideoPlayClient2 vc) {
        this.videoClient = vc;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    public void setTickListener(AudioTickListener listener) {
        tickListener = listener;
    }

    public e_2<Integer> startAudio() {
        com.f.a.f.c("CameraRecordPlayAudioTuTkClient--startAudioThread ");
        return e_2.a("startAudioThread")
                .a(b.g.a_2.d())
                .d(new b.c.e<String, Integer>() {
                    @Override
                    public Integer call(String curThreadName) {
                        // The string passed in is the constant given to e_2.a and is only named
                        // here; the log shows the thread that actually runs the step.
                        com.f.a.f.c("CameraRecordPlayAudioTuTkClient--startAudioThread curThreadName=" + Thread.currentThread().getName());
                        // The decoder writes its PCM output into this 4096-byte direct buffer;
                        // pcmByteBuffer has the same capacity, so a whole buffer can be copied
                        // out.
                        final ByteBuffer pcmData = ByteBuffer.allocateDirect(4096);
                        byte[] pcmByteBuffer = new byte[pcmData.capacity()];

                        int initRet = AudioDecodeUtil.init(pcmData);
                        int findRet = AudioDecodeUtil.findG711aDecoder();
                        com.f.a.f.c(
                                "CameraRecordPlayAudioTuTkClient--startAudioThread  initRet=" + initRet +
                                ",findRet=" + findRet
                        );
                        // Both calls must return 1; any other result skips the loop and ends in
                        // the clean-up at the bottom, which returns -1.
                        if (initRet == 1 && findRet == 1) {
                            byte[] g711Buffer = new byte[1024];
                            // 接收音频数据
                            byte[] AVFrameInfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0);
                            // Sends IO control type 255 with a little-endian int 0 before any
                            // audio is read; startPlay in VideoPlayClient2 sends the same request.
                            AppContext.getInstance().getCurrentCamera().sendIOCtrl(
                                    255,
                                    Packet.intToByteArray_Little(0)
                            );
                            while (AppContext.debugFlag && videoClient.isPlaying2()) {
                                if ( tickListener != null) {
                                    tickListener.onTick();
                                }
                                int[] outFrmNo = new int[1];
                                // A positive ret is the number of G.711a bytes received into
                                // g711Buffer, at most 1024. The negative codes handled below end
                                // the loop or wait; any other negative code is ignored, and the
                                // loop tries again at once.
                                int ret = AVAPIs.avRecvAudioData(videoClient.avCid, g711Buffer, 1024, AVFrameInfo, 16, outFrmNo);
                                if (ret > 0) {
                                    // A result of -1 drops this frame; any other result is stored
                                    // as the frame's size.
                                    int pcmRet = AudioDecodeUtil.g711aDecode(g711Buffer, ret);
                                    if (pcmRet != -1) {
                                        ((Buffer) pcmData).clear();
                                        // The clear before this rewinds the buffer to position 0,
                                        // so the get copies all 4096 bytes each time; only the
                                        // first pcmRet bytes are stored as the size.
                                        pcmData.get(pcmByteBuffer, 0, pcmByteBuffer.length);
                                        AudioData audioData = new AudioData();
                                        // Every AudioData holds its own copy of the array, so the
                                        // next decoded frame does not overwrite its contents.
                                        audioData.setAudioData(pcmByteBuffer.clone());
                                        audioData.setFrameNumber(outFrmNo[0]);
                                        audioData.setSize(pcmRet);
                                        if (audioData.getAudioData() != null) {
                                            // Keeps at most 10 frames, oldest first. With 10
                                            // queued, the loop removes index 0 until 9 remain, and
                                            // the add brings the count back to 10.
                                            if (AppContext.getInstance().getAudioList().size() < 10) {
                                                AppContext.getInstance().getAudioList().add(audioData);
                                            } else {
                                                do {
                                                    AppContext.getInstance().getAudioList().remove(0);
                                                } while (AppContext.getInstance().getAudioList().size() >= 10);
                                                AppContext.getInstance().getAudioList().add(audioData);
                                            }
                                        }
                                    }
                                } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                    com.f.a.f.c("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");
                                    videoClient.handleDisconnect(ret);
                                    break;
                                } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                                    com.f.a.f.c("CameraRecordPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");
                                    videoClient.handleDisconnect(ret);
                                    break;
                                } else if (ret == -20010) {
                                    com.f.a.f.c("CameraRecordPlayAudioTuTkClient--startAudioThread Session cant be used anymore");
                                    videoClient.handleDisconnect(ret);
                                    break;
                                } else if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        com.f.a.f.b(e.getMessage());
                                        break;
                                    }
                                }
                            }
                            com.f.a.f.b("CameraRecordPlayAudioTuTkClient--startAudioThread finish");
                            ((Buffer) pcmData).clear();
                            // Queued frames are dropped on every exit path, so a later start never
                            // plays stale audio.
                            AppContext.getInstance().getAudioList().clear();
                            AudioDecodeUtil.release();
                            // The SDK audio buffer is cleaned only while debugFlag is still true,
                            // that is, when the loop ended through isPlaying2 or a break.
                            if (AppContext.debugFlag) {
                                int test = AVAPIs.avClientCleanAudioBuf(videoClient.avCid);
                                if (test < 0) {
                                    com.f.a.f.b("CameraRecordPlayAudioTuTkClient--startAudioThread avClientCleanAudioBuf Error !!!!!!!  " + test);
                                }
                            }
                            return 1;
                        }
                        AppContext.getInstance().getAudioList().clear();
                        AudioDecodeUtil.release();
                        return -1;
                    }
                });
    }

}
