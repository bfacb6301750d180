/*
 * Sets up a talk-back channel from the phone to the camera and streams microphone audio over it.
 * startSpeakerInit takes a free IOTC channel on owner's session and asks the camera to start its
 * speaker. It then waits until speakerResult leaves -99, starts an AV server on that channel and
 * creates the AudioRecord. The chain must finish with 1 before startRecordingSend, which reads the
 * microphone, encodes PCM to G.711a and sends it until stopRecording clears the shared flag.
 * releaseSpeaker undoes the setup. setOwner and setCamera must be called before init, since owner
 * and camera are dereferenced without checks.
 */
package com.callatro.lib.common.tutk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import b.e_2;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.AecHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;

public class AudioSpeakClient {

    /**
     * startSpeakerInit resets this to -10. The avServStart retry loop runs only while it stays
     * -10, so other code can end the retries by setting any other value.
     */
    public static int retryStopCode = -10;
    public static int initStatus = -10;
    public static int sendStatus = -10;
    public static int speakerErrorCode = -10;
    /**
     * Static and volatile: one flag for all instances, written by stopRecording and read by the
     * send loop on another thread, so stopRecording on any instance ends every send loop.
     */
    private static volatile boolean recording;
    private AudioRecord audioRecord = null;
    /**
     * releaseSpeaker does nothing while this is false. This class only ever clears it, so callers
     * set it to true through setSpeakerActive.
     */
    private boolean speakerActive = false;
    private VideoPlayClient owner = null;
    /**
     * -1 means no AV server or channel is held; releaseSpeaker tears down only when avSpeakerId is
     * at least 0, and then sets both back to -1.
     */
    private int avSpeakerId = -1;
    private int channelId_speaker = -1;
    private Camera camera;

    public boolean isSpeakerActive() {
        return speakerActive;
    }

    public void setSpeakerActive(boolean speakerActive) {
        this.speakerActive = speakerActive;
    }

    /**
     * Public and volatile because the init loop polls it while other code writes it; -99 means no
     * reply has come yet.
     */
    public volatile int speakerResult = -99;// 默认请求数据值为-99

    public void setOwner(VideoPlayClient ob) {
        owner = ob;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * The chain yields 1 on success, the negative channel code when no channel is free, -2 when
     * the speaker request fails or the wait ends, -3 when avServStart fails, -5 when the buffer
     * size is invalid and -4 when the recorder cannot be set up.
     */
    public e_2<Integer> startSpeakerInit() {
        retryStopCode = -10;
        return e_2.a(1)
                .a(b.g.a_2.d())
                .d(new b.c.e<Integer, Integer>() {
                    @Override
                    public Integer call(Integer id) {
                        channelId_speaker = IOTCAPIs.IOTC_Session_Get_Free_Channel(owner.iotcSid);
                        com.f.a.f.c("CameraSpeakerTuTkClient-- IOTC_Session_Get_Free_Channel channelId_speaker--->" + channelId_speaker);
                        // Every negative value is returned unchanged. Only -14 and -22 are also
                        // treated as a lost session and passed to owner.handleDisconnect.
                        if (channelId_speaker < 0) {
                            if (channelId_speaker == -14
                                    || channelId_speaker == -22) {
                                owner.handleDisconnect(channelId_speaker);
                            }
                            return channelId_speaker;
                        }
                        // The request carries the channel id just taken, so the speaker start
                        // refers to this channel.
                        byte[] ioCtrlBuf = AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(channelId_speaker);
                        camera.sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART, ioCtrlBuf);
                        // Polls every 50 ms for at most 10 s, the avServStart timeout below. A
                        // timeout or an interrupt ends the wait and returns -2.
                        int waits = 0;
                        while (speakerResult == -99) {
                            if (++waits > 200) {
                                return -2;
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                return -2;
                            }
                        }
                        com.f.a.f.c("CameraSpeakerTuTkClient-- IOTYPE_USER_IPCAM_SPEAKERSTART ret--->" + speakerResult);
                        // Any negative reply yields -2. Only -20010 and a remote close also
                        // trigger handleDisconnect.
                        if (speakerResult < 0) {
                            if (speakerResult == -20010
                                    || speakerResult == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                owner.handleDisconnect(speakerResult);
                            }
                            return -2;
                        }
                        com.f.a.f.a("CameraSpeakerTuTkClient--################## Create Speaker Thread ########################");
                        // Retries immediately, with no pause, for as long as avServStart returns
                        // -20011 and retryStopCode stays -10.
                        do {
                            avSpeakerId = AVAPIs.avServStart(owner.iotcSid, null, null, 10, 1, channelId_speaker);
                            com.f.a.f.c("CameraSpeakerTuTkClient-- avServStart avCID_speaker--->" + avSpeakerId);
                        } while (avSpeakerId == -20011 && retryStopCode == -10);
                        // A failure here leaves channelId_speaker set and avSpeakerId negative, so
                        // releaseSpeaker will not call avServExit for this channel.
                        if (avSpeakerId < 0) {
                            com.f.a.f.b("CameraSpeakerTuTkClient-- avServStart222 avCID_speaker--->" + avSpeakerId);
                            if (avSpeakerId == -20010
                                    || avSpeakerId == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                owner.handleDisconnect(avSpeakerId);
                            }
                            com.f.a.f.b("CameraSpeakerTuTkClient--################## Speaker init Failed ########################");
                            return -3;
                        }
                        // IO control 851 is sent only when getLastSyncTime is neither -1 nor 5 or
                        // more; releaseSpeaker sends 852 when the value is below 5.
                        if ((AppHelper.getLastSyncTime() != -1) && (AppHelper.getLastSyncTime() < 5)) {
                            camera.sendIOCtrl(851, null);
                        }

                        // The recorder is built only once and reused by later inits until
                        // releaseSpeaker releases it and sets it to null.
                        if (audioRecord == null) {
                            // 获取buffer大小
                            final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
                                    8000,
                                    AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT
                            );
                            com.f.a.f.d("CameraSpeakerTuTkClient-- speakerSendData BUFFER_SIZE = " + BUFFER_SIZE);
                            // AudioRecord.getMinBufferSize returns a negative error code when the
                            // rate, channel or format is not supported, so zero or less ends init
                            // with -5.
                            if (BUFFER_SIZE <= 0) {
                                return -5;
                            }
                            // 支持回声消除且设备匹配时使用通话录音源
                            if (AecHelper.isAvailable() && CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                        8000,
                                        AudioFormat.CHANNEL_IN_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        BUFFER_SIZE);
                                com.f.a.f.a("AcousticEchoCanceler isEnabled  = " + AecHelper.enable(audioRecord.getAudioSessionId()));
                                com.f.a.f.a("AcousticEchoCanceler CameraSpeakerTuTkClient sessionId = " + audioRecord.getAudioSessionId());
                            } else {
                                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                        8000,
                                        AudioFormat.CHANNEL_IN_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        BUFFER_SIZE);
                            }
                            // A recorder that failed to initialise is released and cleared, so the
                            // next init builds a new one instead of reusing it.
                            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                                audioRecord.release();
                                audioRecord = null;
                                return -4;
                            }
                        }
                        com.f.a.f.a("CameraSpeakerTuTkClient--################## Speaker init Success ########################");
                        return 1;
                    }
                })
                .a(b.a.b.a_2.a());

    }

    public b.l startRecordingSend() {
        // Computed with the same parameters as in init, so each read asks for one minimum-size
        // buffer.
        final int bufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // Set before the chain is started, so the send loop runs; a stopRecording that comes later
        // clears it.
        recording = true;

        return e_2.a(1)
                .a(b.g.a_2.d())
                .a(new b.c.b_2<Integer>() {
                    @Override
                    public void call(Integer id) {
                        // 检查初始化状态，audioRecord可能为空，否则可能抛出异常：java.lang.IllegalStateException
                        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            // Without an initialised recorder the step returns at once and nothing
                            // is sent.
                            audioRecord.startRecording();
                            // A stopRecording that ran before this point stops the record here.
                            if (!recording) {
                                audioRecord.stop();
                                return;
                            }
                            //创建PCM数据存放数组
                            byte[] pcm_buffer = new byte[bufferSize];
                            // 发送音频数据
                            while (recording) {
                                //读取AudioRecord音频数据到pcm_buffer中
                                int pcmReadedBytes = audioRecord.read(pcm_buffer, 0, pcm_buffer.length);
                                // read returns the number of bytes read, or a negative error code;
                                // zero or less skips this pass, and the loop reads again.
                                if (pcmReadedBytes > 0) {
                                    // 先将录音数据从PCM压缩到g711a
                                    byte[] g711a_buffer = new byte[pcmReadedBytes / 2];
                                    // Each 16-bit PCM sample (two bytes) becomes one G.711a byte,
                                    // so 640 bytes read give a 320-byte buffer; the full buffer
                                    // length is sent.
                                    int g711aOutLen = AudioDecodeUtil.PCM2G711a(pcm_buffer, g711a_buffer, pcmReadedBytes);
                                    if (g711aOutLen > 0) {
                                        byte[] AVFrameInfo = AVIOCTRLDEFs.parseDFrameInfoContent((short) 138, (byte) 2, (byte) 0, (byte) 0, 0, 0);
                                        // 发送音频数据
                                        int avSendAudioData = AVAPIs.avSendAudioData(avSpeakerId, g711a_buffer,
                                                g711a_buffer.length,
                                                AVFrameInfo, 16);
                                        // A lost session is passed to owner.handleDisconnect and
                                        // ends this task; the recording flag is left as it is.
                                        if (avSendAudioData == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                                            com.f.a.f.c("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                                    + "] AV_ER_SESSION_CLOSE_BY_REMOTE");
                                            owner.handleDisconnect(avSendAudioData);
                                            return;
                                        } else if (avSendAudioData == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                                            com.f.a.f.c("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                                    + "] AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                                            owner.handleDisconnect(avSendAudioData);
                                            return;
                                        } else if (avSendAudioData == -20010) {
                                            com.f.a.f.c("CameraSpeakerTuTkClient--[" + Thread.currentThread().getName()
                                                    + "] Session cant be used anymore");
                                            owner.handleDisconnect(avSendAudioData);
                                            return;
                                        } else if (avSendAudioData == AVAPIs.AV_ER_DATA_NOREADY) {
                                            com.f.a.f.b("CameraSpeakerTuTkClient--数据还没有准备好" + avSendAudioData);
                                            try {
                                                Thread.sleep(30);
                                            } catch (InterruptedException e) {
                                                com.f.a.f.b(e.getMessage());
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new b.c.b_2<Throwable>() {
                    // Any error raised in the send task is logged and ends recording through
                    // stopRecording.
                    @Override
                    public void call(Throwable err) {
                        com.f.a.f.b(err.getMessage(), "CameraSpeakerTuTkClient--  error ");
                        stopRecording();
                    }
                });
    }

    /**
     * Clears the flag first, so the send loop ends after its current read. stop is called only on
     * an initialised recorder, because AudioRecord.stop throws IllegalStateException otherwise.
     * The recorder stays for reuse until releaseSpeaker.
     */
    public void stopRecording() {
        recording = false;
        if (audioRecord != null) {
            // 停止录音
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
        }
    }

    /**
     * The recorder and echo canceller are released on the calling thread. The camera requests and
     * AV teardown run in the chain, and speakerActive is cleared only once that step runs.
     */
    public void releaseSpeaker() {
        if (!speakerActive) {
            return;
        }
        com.f.a.f.b("CameraSpeakerTuTkClient--isAECReleaseSuccess = " + AecHelper.release());
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                // 把对象释放的同时，必须将audioRecord的引用指向null,
                // 否则 audioRecord 非空就会调用报错
                audioRecord = null;
            }
        }
        e_2.a(1)
                .a(b.g.a_2.d())
                .b(new b.c.b_2<Integer>() {
                    @Override
                    public void call(Integer id) {
                        // Unlike the 851 check in init, this has no -1 exclusion, so a value of -1
                        // also sends 852.
                        if (AppHelper.getLastSyncTime() < 5) {
                            if (camera != null) {
                                camera.sendIOCtrl(852, null);
                            }
                        }
                        if (camera != null) {
                            camera.sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP, null);
                        }
                        // avServStop is followed by avServExit on owner's session and the saved
                        // channel, and both ids are then reset, so a second release skips this
                        // block.
                        if (avSpeakerId >= 0) {
                            AVAPIs.avServStop(avSpeakerId);
                            com.f.a.f.a("CameraSpeakerTuTkClient--avServStop");
                            AVAPIs.avServExit(owner.iotcSid, channelId_speaker);
                            com.f.a.f.a("CameraSpeakerTuTkClient--avServExit");
                            avSpeakerId = -1;
                            channelId_speaker = -1;
                        }
                        speakerActive = false;
                    }
                });
    }

    /**
     * Returns null before init succeeds and after releaseSpeaker has freed the recorder.
     */
    public AudioRecord getAudioRecord() {
        return audioRecord;
    }
}
