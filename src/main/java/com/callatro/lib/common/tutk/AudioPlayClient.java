/*
 * Receives audio from the AV channel of a VideoPlayClient and decodes it through AudioDecodeUtil's
 * G711a routines into PCM chunks. The newest chunks are kept in the shared AppContext audio list,
 * and PCM also goes to Mp4VideoRecorder while the video client is recording. setClient must come
 * before startAudio, because its loop reads client.avCid on every pass and reports session loss
 * through client.handleDisconnect. The loop runs until the static running flag or
 * AppContext.debugFlag goes false, or a fatal receive code arrives. It then releases the decoder
 * and empties the list.
 */
package com.callatro.lib.common.tutk;

import b.e_2;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.cn.dq.ipc.api.ipc.Mp4VideoRecorder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.AudioData;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioPlayClient {
    /**
     * Static, so it is shared by every AudioPlayClient: setRunning on any instance stops every
     * running loop, and a loop that ends sets it false for all of them.
     */
    protected static volatile boolean running = true;
    /**
     * Must be set before startAudio's loop runs; a null client throws NullPointerException at the
     * first receive.
     */
    VideoPlayClient client = null;
    /**
     * Optional; onTick is called once per loop pass, before each receive attempt.
     */
    AudioTickListener listener;

    public void setClient(VideoPlayClient client) {
        this.client = client;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        AudioPlayClient.running = running;
    }

    public void setListener(AudioTickListener listener) {
        this.listener = listener;
    }

    public e_2<Integer> startAudio() {
        // Reset here, before the worker starts, so that an earlier stop does not end this loop at
        // once and a stop that comes before the worker runs is not overwritten.
        running = true;
        // The loop body is the call handed to d: it returns -1 when decoder setup fails and 1
        // after the loop ends for any other reason, interrupts included.
        return e_2.a("startAudioThread")
                .a(b.g.a_2.d())
                .d(new b.c.e<String, Integer>() {
                    @Override
                    public Integer call(String tag) {
                        com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread curThreadName="
                                + Thread.currentThread().getName());
                        int readSize;
                        ByteBuffer buffer;
                        byte[] uBuf;
                        // Decoded PCM is read out of this 4096-byte buffer, which
                        // AudioDecodeUtil.init receives; uBuf matches its capacity, so after
                        // clear() one get copies the whole buffer.
                        buffer = ByteBuffer.allocateDirect(4096);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        uBuf = new byte[buffer.capacity()];
                        //初始化声音播放单元
                        int initRet = AudioDecodeUtil.init(buffer);
                        int findRet = AudioDecodeUtil.findG711aDecoder();//1-成功
                        int initSpeex = AudioDecodeUtil.speexInit();
                        com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread  initRet=" + initRet
                                + ",findRet=" + findRet + ", initSpeex=" + initSpeex);
                        // Only init and the G711a decoder lookup gate startup; the speexInit
                        // result is logged but not checked. On failure the shared audio list is
                        // emptied too.
                        if (initRet != 1 || findRet != 1) {
                            buffer.clear();
                            AppContext.getInstance().getAudioList().clear();
                            AudioDecodeUtil.release();
                            return -1;
                        }

                        // The 1024-byte receive buffer is reused on every pass; frameInfo is
                        // passed with a length of 16.
                        byte[] writeBuff = new byte[1024];
                        byte[] frameInfo = AVIOCTRLDEFs.parseDFrameInfoContent(
                                (short) 0, (byte) 0, (byte) 0,
                                (byte) 0, 0, 0);

                        // setRunning(false) from another thread is what ends it.
                        while (AppContext.debugFlag
                                && running) {
                            if (listener != null) {
                                listener.onTick();
                            }
                            // A fresh one-element array is used on each pass; avRecvAudioData
                            // fills it with the frame number, which is then stored on the
                            // AudioData.
                            int[] frameNumber = new int[1];

                            readSize = AVAPIs.avRecvAudioData(client.avCid, writeBuff,
                                    writeBuff.length, frameInfo,
                                    16, frameNumber);

                            // Only a positive count is decoded; zero and negative results fall to
                            // the error branch.
                            if (readSize > 0) {
                                if (client.isRecording()) {
                                    // G711a2PCM is given two bytes per received byte plus one, one
                                    // 16-bit PCM sample per A-law byte: 320 bytes received gives a
                                    // 641-byte buffer. Only introSize bytes go to the recorder.
                                    int pcmSize = readSize * 2 + 1;
                                    byte[] byteTmp = new byte[pcmSize];
                                    int introSize = AudioDecodeUtil.G711a2PCM(writeBuff, byteTmp,
                                            readSize);
                                    Mp4VideoRecorder.getInstance().writeListenData(byteTmp, introSize);
                                }
                                // A second decode into the direct buffer produces the PCM that is
                                // queued; -1 drops the packet, and any other result becomes the
                                // AudioData size.
                                int decodeSize = AudioDecodeUtil.g711aDecode(writeBuff, readSize);
                                if (decodeSize != -1) {
                                    buffer.clear();
                                    buffer.get(uBuf, 0, uBuf.length);
                                    AudioData audioData = new AudioData();
                                    // Cloned because uBuf is overwritten on the next pass while
                                    // the list still holds this frame.
                                    audioData.setAudioData(uBuf.clone());
                                    audioData.setFrameNumber(frameNumber[0]);
                                    audioData.setSize(decodeSize);
                                    if (audioData.getAudioData() != null) {
                                        // The list is capped at 10. When it holds 10 or more,
                                        // entries at index 0 are removed until fewer than 10
                                        // remain, then the new frame is appended. For example, 10
                                        // entries become 9 and then 10 again, with the newest
                                        // last.
                                        if (AppContext.getInstance().getAudioList().size() < 10) {
                                            AppContext.getInstance().getAudioList().add(audioData);
                                        } else {
                                            do {
                                                AppContext.getInstance().getAudioList().remove(0);
                                            } while (AppContext.getInstance().getAudioList()
                                                    .size() >= 10);
                                            AppContext.getInstance().getAudioList().add(audioData);
                                        }

                                    }
                                }

                            } else {
                                // Codes -20015, -20016 and -20010 end the session: the video
                                // client is told to disconnect and the loop stops. Any other
                                // non-positive value is retried.
                                if (readSize == -20015) {
                                    com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread av_er_session_close_by_remote");
                                    client.handleDisconnect(readSize);
                                    break;
                                }

                                if (readSize == -20016) {
                                    com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread av_er_remote_timeout_disconnect");
                                    client.handleDisconnect(readSize);
                                    break;
                                }

                                if (readSize == -20010) {
                                    com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread Session cant be used anymore");
                                    client.handleDisconnect(readSize);
                                    break;
                                }
                                if (readSize == -20014) {
                                    // must not break here
                                } else if (readSize == -20012) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        com.f.a.f.b(e.getMessage(), new Object[0]);
                                        break;
                                    }
                                }
                            }
                        }
                        // Reached after any break or when a flag goes false; clearing running here
                        // also stops every other instance's loop, since the flag is static.
                        com.f.a.f.c("CameraPlayAudioTuTkClient--startAudioThread finish");
                        running = false;
                        buffer.clear();
                        // The shared list is emptied so no queued audio outlives the loop, and the
                        // decoder set up at the start is released.
                        AppContext.getInstance().getAudioList().clear();
                        AudioDecodeUtil.release();
                        // The channel's audio buffer is cleaned only while debugFlag is set; a
                        // negative result is logged, not acted on.
                        if (AppContext.debugFlag) {
                            int avClientCleanAudioBuf = AVAPIs.avClientCleanAudioBuf(client.avCid);
                            if (avClientCleanAudioBuf < 0) {
                                com.f.a.f.b(
                                        "CameraPlayAudioTuTkClient--startAudioThread avClientCleanAudioBuf Error !!!!!!!  "
                                                + avClientCleanAudioBuf
                                        , new Object[0]);
                            }
                        }
                        return 1;
                    }
                });
    }
}
