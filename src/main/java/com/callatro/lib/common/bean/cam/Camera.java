/*
 * Represents one paired camera: its account and connection fields, a Parcelable form for passing
 * it between Android components, and a command channel made of a send thread and a receive thread.
 * Callers set the session and channel ids once connected and call startChannel. sendIOCtrl queues
 * commands that ThreadSendIOCtrl drains with AVAPIs.avSendIOCtrl, reporting each outcome to
 * registered IOCtrlListeners on the main thread. ThreadRecvIOCtrl polls AVAPIs.avRecvIOCtrl,
 * decodes each reply by its numeric type and posts the result on RxBus under a string event key.
 * Both threads idle until iotc_sid and av_cid are non-negative, and stopIOCtrlThread tears the
 * channel down and drops every listener.
 */
package com.callatro.lib.common.bean.cam;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.AbsDevice;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.tutk.AudioSpeakClient;
import com.callatro.lib.common.utils.IpUtils;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.numberformat.UsDecimalFormat;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlQueue;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.TwsThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The setDevice_mark, getCatalog_id, setChanged and notifyObservers calls in this class resolve
 * through AbsDevice. MultiItemEntity lets a multi-type list adapter pick a row layout through
 * getItemType. Parcelable support covers only the fields written in writeToParcel, not the worker
 * threads or listeners.
 */
public class Camera extends AbsDevice implements Parcelable, MultiItemEntity {
    /**
     * Identity of the camera: equals and hashCode compare and hash only this field, and setUid and
     * the long constructor also copy it into the device mark. The receive thread overwrites an
     * empty value with the text NULL before decoding replies, so that text can appear here at
     * runtime.
     */
    private String uid;         //设备唯一值
    private String name;                //设备名称
    private String password;            //设备密码
    private int isMaster;
    private int masterId;
    private String masterName;
    private String version;
    private int isPush;
    private int modelId;
    /**
     * writeToParcel does not write this flag, so a copy rebuilt through CREATOR always starts with
     * false.
     */
    private boolean smartHomeAlarm = false;

    private int alarm_cloud_switch;
    private String status;

    private int alarmStatus;

    /**
     * Not parcelled, so a copy rebuilt through CREATOR starts with false whatever the source held.
     */
    private boolean isNeedNewSocketServer;

    /**
     * Starts as the string -1 and is parcelled, so copies keep whatever value was set. isLiteOs
     * and isYL19 pass this whole object to CameraUtils for their tests.
     */
    private String gid = "-1";

    /**
     * video channel id
     */
    private volatile int av_cid = -1;

    /**
     * IOTC Session ID
     */
    private volatile int iotc_sid = -1;

    /**
     * 	iotc 设备是否链接成功
     */
    private volatile boolean iotc_connect_success = false;

    /**
     * 用户连接的可能状态
     */
    private int connectState;

    /**
     * 协议版本号
     */
    private long protocolVersion = -100;

    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean mIsNeedUpdate = false;

    /**
     * Defaults to true and is not parcelled, so a rebuilt copy is always true here regardless of
     * the source.
     */
    private boolean mIsLiteOSOffline = true;

    /**
     * 设备端界面连接失败原因
     */
    private String connectFailMsg;

    private String playPath;
    private String playTime;

    /**
     * Defaults to an empty string, with the port at 0; both are parcelled and printed by toString.
     */
    private String login_server_ip = "";

    private int login_server_port = 0;

    /**
     * Returns 2 for cameras that isYL19 accepts and 1 for every other camera, so a list adapter
     * shows two row types.
     */
    @Override
    public int getItemType() {
        if (isYL19()) {
            return 2;
        }
        return 1;
    }

    public boolean isNeedNewSocketServer() {
        return isNeedNewSocketServer;
    }

    public void setNeedNewSocketServer(boolean needNewSocketServer) {
        isNeedNewSocketServer = needNewSocketServer;
    }

    /**
     * Not parcelled and never written by the 33957 reply handler, which posts its CameraApInfo
     * instead; only setCameraApInfo changes it.
     */
    private CameraApInfo cameraApInfo;

    public String getUid() {
        return uid;
    }

    /**
     * Keeps the device mark in step with uid. Writing the field directly, as the Parcel
     * constructor does, skips this, so only setUid and the long constructor set the mark.
     */
    public void setUid(String uid) {
        this.uid = uid;
        setDevice_mark(uid);//设置Devicemark
    }

    public String getName() {
        return name;
    }

    /**
     * setChanged marks the change before notifyObservers, and observers receive the new name as
     * the argument. setUid and the other setters notify no one.
     */
    public void setName(String name) {
        this.name = name;
        setChanged();
        notifyObservers(name);//通知订阅者设备名称变化
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public int getAv_cid() {
        return av_cid;
    }

    /**
     * The worker threads notice a new non-negative value within about one second, since each waits
     * on mWaitObjectForConnected with a 1000 ms timeout before re-checking.
     */
    public void setAv_cid(int av_cid) {
        this.av_cid = av_cid;
    }

    public int getIotc_sid() {
        return iotc_sid;
    }

    public void setIotc_sid(int iotc_sid) {
        this.iotc_sid = iotc_sid;
    }

    public boolean isIotc_connect_success() {
        return iotc_connect_success;
    }

    /**
     * Stored and parcelled only; isConnected does not consult this flag, it checks the ids and
     * connectState instead.
     */
    public void setIotc_connect_success(boolean iotc_connect_success) {
        this.iotc_connect_success = iotc_connect_success;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getConnectFailMsg() {
        return connectFailMsg;
    }

    public void setConnectFailMsg(String connectFailMsg) {
        this.connectFailMsg = connectFailMsg;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modeId) {
        this.modelId = modeId;
    }

    public int getAlarm_cloud_switch() {
        return alarm_cloud_switch;
    }

    public void setAlarm_cloud_switch(int alarm_cloud_switch) {
        this.alarm_cloud_switch = alarm_cloud_switch;
    }


    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public long getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public boolean isNeedUpdate() {
        return mIsNeedUpdate;
    }

    public void setIsNeedUpdate(boolean mIsNeedUpdate) {
        this.mIsNeedUpdate = mIsNeedUpdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public CameraApInfo getCameraApInfo() {
        return cameraApInfo;
    }

    public void setCameraApInfo(CameraApInfo cameraApInfo) {
        this.cameraApInfo = cameraApInfo;
    }

    public boolean isLiteOsOffline() {
        return mIsLiteOSOffline;
    }

    public void setLiteOsOffline(boolean liteOsOffline) {
        this.mIsLiteOSOffline = liteOsOffline;
    }

    public boolean isSmartHomeAlarm() {
        return smartHomeAlarm;
    }

    public void setSmartHomeAlarm(boolean smartHomeAlarm) {
        this.smartHomeAlarm = smartHomeAlarm;
    }

    public String getLoginServerIp() {
        return login_server_ip;
    }

    public void setLogin_server_ip(String login_server_ip) {
        this.login_server_ip = login_server_ip;
    }

    public void setLogin_server_port(int login_server_port) {
        this.login_server_port = login_server_port;
    }

    public int getLogin_server_port() {
        return login_server_port;
    }

    /**
     * Builds one debug string from the identity, connection and playback fields; the LiteOS,
     * smart-home, protocol-version, update and AP-info fields are left out.
     */
    @Override
    public String toString() {
        return "Camera{" +
                ", getCatalog_id=" + getCatalog_id() +
                ", getDevice_mark=" + getDevice_mark() +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", isMaster=" + isMaster +
                ", masterId=" + masterId +
                ", masterName='" + masterName + '\'' +
                ", version='" + version + '\'' +
                ", isPush=" + isPush +
                ", modelId=" + modelId +
                ", login_server_ip=" + login_server_ip +
                ", login_server_port=" + login_server_port +
                ", alarm_cloud_switch=" + alarm_cloud_switch +
                ", status='" + status + '\'' +
                ", gid='" + gid + '\'' +
                ", av_cid=" + av_cid +
                ", iotc_sid=" + iotc_sid +
                ", connectState=" + connectState +
                ", connectFailMsg='" + connectFailMsg + '\'' +
                ", playPath='" + playPath + '\'' +
                ", playTime='" + playTime + '\'' +
                '}';
    }

    /**
     * Leaves the defaults in place: both ids -1, gid -1, protocolVersion -100, mIsLiteOSOffline
     * true, and no device mark until setUid is called.
     */
    public Camera() {
    }

    /**
     * All three conditions must hold. Example: av_cid 0, iotc_sid 3 and connectState 11 gives
     * true; the same ids with connectState 33 give false, which is the case sendIOCtrl reports as
     * a connect failure.
     */
    public boolean isConnected() {
        return getAv_cid() >= 0 && getIotc_sid() >= 0 && getConnectState() == 11;
    }

    /**
     * The test is left entirely to CameraUtils, which receives the whole camera; isYL19 uses a
     * second CameraUtils test and drives getItemType.
     */
    public boolean isLiteOs() {
        return CameraUtils.isGid1001To2000OrGid3001To3500(this);
    }

    public boolean isYL19() {
        return CameraUtils.isGid3001To3500(this);
    }


    /**
     * Two cameras are equal when their uid strings match, whatever the other fields hold; a
     * non-Camera argument falls back to the inherited equals. The argument camera's uid is
     * dereferenced, so it needs to be non-null for the comparison to run.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Camera) {
            Camera camera = (Camera) o;
            return camera.getUid().equals(this.uid);
        }
        return super.equals(o);
    }


    /**
     * Sets the account and connection fields in one step, including the channel and session ids,
     * and copies uid into the device mark as setUid does. gid, protocolVersion, version and the
     * boolean flags keep their field defaults.
     */
    public Camera(String uid, String name, String password, int isMaster, int masterId, String masterName,
                  int av_cid, int iotc_sid, int connectState, int modeId, String status,
                  int alarm_cloud_switch, String login_server_ip,
                  int login_server_port) {
        super();
        this.uid = uid;
        this.name = name;
        this.password = password;
        this.isMaster = isMaster;
        this.masterId = masterId;
        this.masterName = masterName;
        this.av_cid = av_cid;
        this.iotc_sid = iotc_sid;
        this.connectState = connectState;
        this.modelId = modeId;
        this.status = status;
        this.alarm_cloud_switch = alarm_cloud_switch;
        this.login_server_ip = login_server_ip;
        this.login_server_port = login_server_port;
        setDevice_mark(uid);//设置Devicemark
    }


    /**
     * Hashes only uid so it agrees with equals; two Camera objects with the same uid land in the
     * same hash bucket and count as one set member.
     */
    @Override
    public int hashCode() {
        return this.getUid().hashCode();
    }

    /**
     * Adds the listener only if an equal one is not already present, so each listener gets one
     * callback per event even if registered twice.
     */
    public void registerIOTCListener(IOCtrlListener listener) {
        if (!mIOTCListeners.contains(listener)) {
            f.c("register IOCtrl Listener");
            mIOTCListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unregisterIOTCListener(IOCtrlListener listener) {
        if (mIOTCListeners.contains(listener)) {
            f.c("unregister IOCtrl Listener");
            mIOTCListeners.remove(listener);
        }
    }

    /**
     * Monitor that both worker threads wait on in 1000 ms slices while either id is negative; the
     * timeout bounds how late a thread notices the ids were set.
     */
    private final Object mWaitObjectForConnected = new Object();

    /**
     * Queues the command for ThreadSendIOCtrl instead of sending, so the caller never waits on the
     * network. When connected but startChannel has not run, mAVChannel is null and the command is
     * dropped. When not connected, nothing is queued; listeners hear onCameraConnectFailed only if
     * any exist and connectState is 33, otherwise the call does nothing.
     */
    public void sendIOCtrl(int type, byte[] data) {
        f.c("sendIOCtrl  " + isConnected() + " ; type = " + type);
        if (isConnected()) {
            f.c("sendIOCtrl " + mAVChannel);
            if (null != mAVChannel) {
                // Serializes enqueues from different calling threads on the channel instance.
                synchronized (mAVChannel) {
                    if (data != null) {
                        mAVChannel.iOCtrlQueue.Enqueue(type, data);
                    } else {
                        // A null payload becomes an empty array, so the sender can always read
                        // IOCtrlBuf.length when calling avSendIOCtrl.
                        mAVChannel.iOCtrlQueue.Enqueue(type, new byte[0]);
                    }
                }
            }
        } else if (!ListUtils.isEmpty(mIOTCListeners) && getConnectState() == 33) {
            //没有链接成功
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            for (int i = 0; i < mIOTCListeners.size(); i++) {
                                mIOTCListeners.get(i).onCameraConnectFailed(uid);
                            }
                        }
                    });
        }
    }

    /**
     * Holds one camera's sender thread, receiver thread and outgoing command queue. startChannel
     * creates it and stopIOCtrlThread discards it, so a null mAVChannel means no channel is
     * running. Static, so it keeps no reference to the Camera.
     */
    private static class AVChannel {
        //发送IOCTRL的线程
        public ThreadSendIOCtrl threadSendIOCtrl = null;

        //接受IOCTRL的线程
        public ThreadRecvIOCtrl threadRecvIOCtrl = null;

        /**
         * Shared by sendIOCtrl, which enqueues, and ThreadSendIOCtrl, which dequeues;
         * stopIOCtrlThread empties it so queued commands are not sent after a stop.
         */
        public IOCtrlQueue iOCtrlQueue = new IOCtrlQueue();

        public AVChannel() {
        }
    }

    /**
     * Synchronized list so registration from any thread and index reads in main-thread callbacks
     * go through locked calls; stopIOCtrlThread clears it.
     */
    protected List<IOCtrlListener> mIOTCListeners = Collections.synchronizedList(new Vector<IOCtrlListener>());
    /**
     * Null before startChannel and again after stopIOCtrlThread; sendIOCtrl checks it before
     * enqueuing.
     */
    protected AVChannel mAVChannel = null;

    /**
     * A second call while a channel exists does nothing, so repeated calls start no extra threads.
     * Both threads start at once but idle until the ids are set, so this may run before the
     * session is established. The sender gets the AVChannel explicitly; the receiver, as an inner
     * class, reads the Camera fields directly.
     */
    public void startChannel() {
        if (null == mAVChannel) {
            mAVChannel = new AVChannel();


            mAVChannel.threadSendIOCtrl = new ThreadSendIOCtrl(mAVChannel);
            mAVChannel.threadSendIOCtrl.startThread();


            mAVChannel.threadRecvIOCtrl = new ThreadRecvIOCtrl();
            mAVChannel.threadRecvIOCtrl.startThread();

        }
    }

    /**
     * Stops the sender first and clears pending commands, then stops the receiver and drops the
     * channel so the next startChannel builds fresh threads. Listeners are cleared even when no
     * channel existed, so callers must register again after restarting.
     */
    public void stopIOCtrlThread() {
        if (null != mAVChannel) {
            f.c("==========Camera :" + uid + " ThreadSendIOCtrl stop =========");
            if (null != mAVChannel.threadSendIOCtrl) {
                mAVChannel.threadSendIOCtrl.stopThread();
            }
            mAVChannel.threadSendIOCtrl = null;
            mAVChannel.iOCtrlQueue.removeAll();

            if (null != mAVChannel.threadRecvIOCtrl) {
                mAVChannel.threadRecvIOCtrl.stopThread();
            }
            mAVChannel.threadRecvIOCtrl = null;
            mAVChannel = null;
        }
        mIOTCListeners.clear();
    }

    /**
     * Consumer of the command queue. As an inner class it reads the Camera's volatile ids, uid and
     * listener list; the queue comes through its own avChannel reference so it keeps working on
     * the channel it was started with.
     */
    private class ThreadSendIOCtrl extends TwsThread {
        private Camera.AVChannel avChannel;

        public ThreadSendIOCtrl(Camera.AVChannel avChannel) {
            this.avChannel = avChannel;
        }

        @Override
        public void run() {
            // The run has two phases: wait for a connection, then send until isRunning turns
            // false.
            f.c("==========Camera : " + uid + " ThreadSendIOCtrl start =========");

            // Phase one: idles until both ids are non-negative, re-checking after each wait of up
            // to one second, and leaves early if the thread is stopped.
            while (isRunning && (iotc_sid < 0 || av_cid < 0)) {

                try {
                    synchronized (mWaitObjectForConnected) {
                        mWaitObjectForConnected.wait(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Phase two: sends one command per pass while both ids are non-negative and the queue
            // has entries. If the ids return to -1 the loop keeps polling instead of exiting. The
            // loop also requires AppContext.debugFlag to be true.
            while (AppContext.debugFlag && isRunning) {
                if (iotc_sid >= 0 && av_cid >= 0 && !avChannel.iOCtrlQueue.isEmpty()) {
                    int ret = 0;
                    f.a((Object) ("avSendIOCtrl iOCtrlQueue size : " + avChannel.iOCtrlQueue.size()));
                    // The null check that follows skips the send when Dequeue yields nothing.
                    final IOCtrlSet ioCtrlSet = avChannel.iOCtrlQueue.Dequeue();

                    if (isRunning && ioCtrlSet != null) {

                        // Sends on av_cid with the command's type, payload and payload length; a
                        // negative return is treated as failure.
                        ret = AVAPIs.avSendIOCtrl(av_cid, ioCtrlSet.IOCtrlType, ioCtrlSet.IOCtrlBuf, ioCtrlSet.IOCtrlBuf.length);

                        // Stores the return code on the command so listeners can read it in either
                        // callback.
                        ioCtrlSet.setRet(ret);
                        if (ret >= 0) {
                            f.c("Camera : " + uid + " avSendIOCtrl(av_cid = " + av_cid + ",IOCtrlType = " + ioCtrlSet.IOCtrlType +
                                    ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase() + " success = " + ret + ")");
                            if (!ListUtils.isEmpty(mIOTCListeners)) {
                                // Observable.just captures this IOCtrlSet, so the main-thread
                                // callback reports the same command even after the loop has moved
                                // on to the next one.
                                Observable.just(ioCtrlSet).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<IOCtrlSet>() {
                                            @Override
                                            public void call(IOCtrlSet ioCtrlSet) {
                                                for (int i = 0; i < mIOTCListeners.size(); i++) {
                                                    mIOTCListeners.get(i).sendIoCtrlSuccess(ioCtrlSet, uid);
                                                }
                                            }
                                        });
                            }
                        } else {
                            f.b("Camera : " + uid + " avSendIOCtrl(av_cid = " + av_cid + ",IOCtrlType = " + ioCtrlSet.IOCtrlType +
                                    ", 0x" + Integer.toHexString(ioCtrlSet.IOCtrlType).toUpperCase() + " failed : " + ret + ")");
                            if (!ListUtils.isEmpty(mIOTCListeners)) {
                                // Failure is delivered the same way as success, through
                                // sendIoCtrlFailed on the main thread; the command is not
                                // re-queued.
                                Observable.just(ioCtrlSet).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<IOCtrlSet>() {
                                            @Override
                                            public void call(IOCtrlSet ioCtrlSet) {
                                                for (int i = 0; i < mIOTCListeners.size(); i++) {
                                                    mIOTCListeners.get(i).sendIoCtrlFailed(ioCtrlSet, uid);
                                                }
                                            }
                                        });
                            }
                        }
                    }

                } else {
                    // With an empty queue or negative ids the thread pauses 50 ms per pass, so an
                    // idle channel picks up a new command after at most about that delay.
                    sleep(50);
                }
            }

            f.c("==========Camera :" + uid + " ThreadSendIOCtrl exit =========");
        }
    }

    /**
     * Reads device replies, decodes each by type and posts results on RxBus. It keeps
     * playback-listing state across replies: playbackFileNum from the 795 count reply,
     * playbackList filled by 796 batch replies, and a timeout subscription that flushes a partial
     * list.
     */
    private class ThreadRecvIOCtrl extends TwsThread {
        /**
         * Size of the buffer each poll reads into; decoders copy fixed-size prefixes of it, the
         * largest being 1008 bytes.
         */
        private static final int MAX_BUF_SIZE = 1024;
        /**
         * Expected total record count, set by each 795 reply; a 796 batch is accepted only when
         * its own count does not exceed this total.
         */
        private int playbackFileNum = 0;
        /**
         * Accumulates records across 796 batches and is cleared by each 795 reply. The posted
         * event carries this same list instance.
         */
        private List<SMsgAVIoctrlPlayback> playbackList = new ArrayList<SMsgAVIoctrlPlayback>();
        /**
         * Pending five-second flush for a partial playback list; cancelled by every 795 and 796
         * reply.
         */
        private Subscription playbackTimeOutObservable;

        @Override
        public void run() {
            f.a((Object) ("ThreadRecvIOCtrl---start run bIsRunning = " + isRunning));
            // Same connection wait as the sender: up to one second per wait until both ids are
            // non-negative or the thread stops.
            while (isRunning && (iotc_sid < 0 || av_cid < 0)) {
                try {
                    synchronized (mWaitObjectForConnected) {
                        mWaitObjectForConnected.wait(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int ret;
            // Like the sender, this loop also requires AppContext.debugFlag and isRunning to be
            // true.
            while (AppContext.debugFlag && isRunning) {

                if (iotc_sid >= 0 && av_cid >= 0) {

                    // Replaces an empty uid with the text NULL; this changes the Camera's field,
                    // which equals, hashCode and every event carrying uid then see.
                    if (TextUtils.isEmpty(uid)) {
                        uid = "NULL";
                    }

                    // Fresh arrays on every poll, so a buffer posted to subscribers, as the 33889
                    // and 33891 replies do, is not overwritten by the next read.
                    final int[] IOCtrlType = new int[1];
                    final byte[] IOCtrlBuf = new byte[MAX_BUF_SIZE];
                    try {
                        // The final 0 is the timeout argument. The code treats a non-negative ret
                        // as the count of payload bytes, as the 33308 and 33310 handlers show when
                        // they size their copies with it.
                        ret = AVAPIs.avRecvIOCtrl(av_cid, IOCtrlType, IOCtrlBuf, MAX_BUF_SIZE, 0);
                        // A timeout retries after 10 ms and other negative codes back off one
                        // second. The continue sits inside the try, so an interrupted sleep falls
                        // through to the switch with IOCtrlType still 0, which reaches the default
                        // case.
                        if (ret == AVAPIs.AV_ER_TIMEOUT) {
                            try {
                                Thread.sleep(10);
                                continue;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (ret < 0) {
                            try {
                                Thread.sleep(1000);
                                continue;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        int iotcType = IOCtrlType[0];

                        f.c("ThreadRecvIOCtrl--recvIOCtrl IOTYPE=" + Integer.toHexString(iotcType).toUpperCase() + ", ret=" + ret + "    uid = " + uid);

                        byte[] data;

                        // 按IOCTRL类型分发设备响应
                        switch (iotcType) {

                            // Byte 0 picks the meaning: 0 or 1 is posted as a delete result, any
                            // other value makes the first four bytes a little-endian record count.
                            // Example: bytes 05 00 00 00 post 5 as the record count; 01 00 00 00
                            // posts 1 as a delete result. In every branch playbackFileNum takes
                            // the four-byte value, the list is cleared and a pending flush is
                            // cancelled, resetting state for a new listing.
                            case 795: {
                                byte[] deleteRecord = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, deleteRecord, 0, deleteRecord.length);
                                int deleteNum = deleteRecord[0] & 255;
                                f.a((Object) ("playback deleteNum---> " + deleteNum));

                                if (deleteNum != 1 && deleteNum != 0) {
                                    int recordNum = Packet.byteArrayToInt_Little(deleteRecord);
                                    f.a((Object) ("playback total file num ---> " + recordNum));
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", recordNum);
                                } else {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_DELETE_RESULT", deleteNum);
                                }
                                playbackFileNum = Packet.byteArrayToInt_Little(deleteRecord);
                                playbackList.clear();
                                SubscriptionUtils.unsubscribeIfActive(playbackTimeOutObservable);
                                break;
                            }

                            // Batch layout: a four-byte little-endian count, then 768 bytes of
                            // 32-byte records. Count 0 posts 0 as the record count; a count above
                            // playbackFileNum posts -999; otherwise records are parsed and
                            // appended. Cancelling the flush first means only the latest batch can
                            // schedule one.
                            case 796: {
                                SubscriptionUtils.unsubscribeIfActive(playbackTimeOutObservable);
                                byte[] receivedRecordNumBean = new byte[772];
                                System.arraycopy(IOCtrlBuf, 0, receivedRecordNumBean, 0, receivedRecordNumBean.length);
                                byte[] receivedRecordNum = new byte[4];
                                System.arraycopy(receivedRecordNumBean, 0, receivedRecordNum, 0, receivedRecordNum.length);
                                int num1 = Packet.byteArrayToInt_Little(receivedRecordNum);
                                byte[] recordData = new byte[768];
                                System.arraycopy(receivedRecordNumBean, 4, recordData, 0, recordData.length);
                                if (num1 == 0) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", num1);
                                } else if (num1 <= playbackFileNum) {
                                    // 768 / 32 = 24 caps the loop, so a count larger than 24 never
                                    // reads past recordData. Example: count 30 parses 24 records.
                                    int recordCount = Math.min(num1, recordData.length / 32);
                                    for (int i = 0; i < recordCount; i++) {
                                        byte[] record = new byte[32];
                                        System.arraycopy(recordData, 32 * i, record, 0, record.length);
                                        SMsgAVIoctrlPlayback playback = AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(record);
                                        playbackList.add(playback);
                                    }
                                    // Example: playbackFileNum 30 and a first batch of 24 leaves
                                    // the list short, so the timer below starts; a second batch of
                                    // 6 cancels it, the list reaches 30 and is posted at once.
                                    if (playbackList.size() >= playbackFileNum) {
                                        RxBus.getInstance().post("EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM", playbackList);
                                    } else {
                                        //剩余记录未到达时，5秒后发送已收到的列表
                                        playbackTimeOutObservable = Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Long>() {
                                                    @Override
                                                    public void call(Long aLong) {
                                                        RxBus.getInstance().post("EVENT_LIST_SMSGPB_$_CAMERA_PLAYBACK_RECORD_NUM", playbackList);
                                                    }
                                                });
                                    }
                                } else {
                                    // -999 is posted on the record-count key to signal a batch
                                    // whose count exceeds the expected total; the list is left
                                    // unchanged.
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PLAYBACK_GET_RECORD_NUM", -999);
                                }
                                break;
                            }

                            case 819: {
                                // Single-byte status replies like this read byte 0 masked with
                                // 0xFF, giving 0 to 255 instead of -128 to 127, and post the value
                                // unchanged; many cases below follow the same pattern.
                                int setpassword_resp = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl setpassword_resp=" + setpassword_resp);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CHANGE_PWD", setpassword_resp);
                                break;
                            }

                            case 821:
                                // Only logs byte 36 of the reply; no event is posted.
                                f.c("get PWD result -------> " + (IOCtrlBuf[36] & 0xFF));
                                break;

                            // Writes shared static state on AudioSpeakClient instead of posting an
                            // event; the 853, 854 and 855 cases do the same for initStatus,
                            // speakerErrorCode and sendStatus, each from the first four bytes
                            // little-endian.
                            case 850: {
                                byte[] speaker_start_resp = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, speaker_start_resp, 0, speaker_start_resp.length);
                                AudioSpeakClient.retryStopCode = Packet.byteArrayToInt_Little(speaker_start_resp);
                                f.a((Object) ("speaker_start_resp---> " + Packet.byteArrayToInt_Little(speaker_start_resp)));
                                break;
                            }

                            case 853: {
                                byte[] speaker_data = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, speaker_data, 0, speaker_data.length);
                                AudioSpeakClient.initStatus = Packet.byteArrayToInt_Little(speaker_data);
                                f.a((Object) ("speaker_data_recv_start_resp---> " + AudioSpeakClient.initStatus));
                                break;
                            }

                            case 854: {
                                byte[] speaker_stop_resp = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, speaker_stop_resp, 0, speaker_stop_resp.length);
                                AudioSpeakClient.speakerErrorCode = Packet.byteArrayToInt_Little(speaker_stop_resp);
                                f.a((Object) ("speaker_speaker_stop_resp---> " + AudioSpeakClient.speakerErrorCode));
                                break;
                            }

                            case 855: {
                                byte[] speaker_data_recv_stop_resp = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, speaker_data_recv_stop_resp, 0, speaker_data_recv_stop_resp.length);
                                AudioSpeakClient.sendStatus = Packet.byteArrayToInt_Little(speaker_data_recv_stop_resp);
                                f.a((Object) ("speaker_data_recv_stop_resp---> " + AudioSpeakClient.sendStatus));
                                break;
                            }

                            // Eight-byte layout: a four-byte storage value that is only logged,
                            // then a one-byte result at offset 4. The result is posted only when
                            // this camera's uid matches AppContext's current camera, so replies
                            // for other cameras are dropped; a current camera must be set.
                            case 897: {
                                data = new byte[8];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                byte[] storage = new byte[4];
                                System.arraycopy(data, 0, storage, 0, 4);
                                byte[] result = new byte[1];
                                System.arraycopy(data, 4, result, 0, 1);
                                int result_num = result[0] & 0xff;
                                f.a((Object) ("ThreadRecvIOCtrl--formatextstorage storage" + Packet.byteArrayToInt_Little(storage)));
                                f.a((Object) ("ThreadRecvIOCtrl--formatextstorage result ----> " + result_num));
                                if (AppContext.getInstance().getCurrentCamera().getUid().equals(uid)) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_FORMAT_EXTSTORAGE", result_num);
                                }
                                break;
                            }

                            // Byte 0 is the camera's hour offset as a signed byte and byte 1 its
                            // minutes. They are compared to the phone's offset from TimeUtils,
                            // which must contain a colon; an event is posted only on mismatch.
                            // Example: local +08:00 parses to 8 and 0, so a camera reporting -5
                            // and 0 differs and is posted.
                            case 929: {
                                byte[] timezone = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, timezone, 0, timezone.length);
                                byte timezoneHour = timezone[0];
                                byte timezoneMinute = timezone[1];
                                f.a((Object) ("ThreadRecvIOCtrl get_timezone = " + timezoneHour));
                                f.a((Object) ("ThreadRecvIOCtrl get_timezone = " + timezoneMinute));
                                String localTimeZone = TimeUtils.getTimeZoneOffset();
                                if (localTimeZone.contains(":")) {
                                    String[] localParts = localTimeZone.split(":");
                                    int localHour = Integer.parseInt(localParts[0].replace("+", ""));
                                    int localMinute = Integer.parseInt(localParts[1]);
                                    if (timezoneHour != localHour || timezoneMinute != localMinute) {
                                        double cameraTimeZone;
                                        try {
                                            // Builds the decimal from text: hour, a dot, then
                                            // minutes / 60 rounded to two places and times 100.
                                            // Example: hour 5, minute 30 gives 0.50, then 50, then
                                            // 5.50; minute 45 gives 5.75; minute 0 gives 5.0. A
                                            // parse failure posts -999.0 instead.
                                            cameraTimeZone = Double.valueOf(timezoneHour + "."
                                                    + (int) (Double.valueOf(new UsDecimalFormat("#.00").format(timezoneMinute / 60.0)) * 100.0));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            cameraTimeZone = -999.0;
                                        }
                                        RxBus.getInstance().post("EVENT_DOUBLE_$_CAMERA_GET_TIMEZONE", cameraTimeZone);
                                    }
                                }
                                break;
                            }

                            case 945: {
                                int set_timezone_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", set_timezone_result);
                                break;
                            }

                            case 1544: {
                                int flipability = IOCtrlBuf[0] & 0xFF;
                                f.c("flipability-------> " + flipability);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_FLIP_ABILITY", flipability);
                                break;
                            }

                            case 1546: {
                                int set_flip_resp_b = IOCtrlBuf[0] & 0xFF;
                                f.c("set_flip_resp_b-------> " + set_flip_resp_b);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FLIP_ABILITY", set_flip_resp_b);
                                break;
                            }

                            // Twelve-byte reply that is acted on only when byte 0 is 1. Four
                            // little-endian shorts follow at offsets 4, 6, 8 and 10: horizontal,
                            // horizontal step, vertical, vertical step.
                            case 4098: {
                                byte[] ptzPosition = new byte[12];
                                System.arraycopy(IOCtrlBuf, 0, ptzPosition, 0, ptzPosition.length);
                                if ((ptzPosition[0] & 0xff) == 1) {
                                    byte[] horizontal = new byte[2];
                                    byte[] stepH = new byte[2];
                                    byte[] vertical = new byte[2];
                                    byte[] stepV = new byte[2];
                                    System.arraycopy(ptzPosition, 4, horizontal, 0, 2);
                                    System.arraycopy(ptzPosition, 6, stepH, 0, 2);
                                    System.arraycopy(ptzPosition, 8, vertical, 0, 2);
                                    System.arraycopy(ptzPosition, 10, stepV, 0, 2);
                                    final short sdHorizontal = Packet.byteArrayToShort_Little(horizontal, 0);
                                    final short sdStepH = Packet.byteArrayToShort_Little(stepH, 0);
                                    final short sdVertical = Packet.byteArrayToShort_Little(vertical, 0);
                                    final short sdStepV = Packet.byteArrayToShort_Little(stepV, 0);
                                    f.a((Object) ("sdHorizontal------> " + sdHorizontal));
                                    f.a((Object) ("sdStepH------> " + sdStepH));
                                    f.a((Object) ("sdVertical------> " + sdVertical));
                                    f.a((Object) ("sdStepV------> " + sdStepV));
                                    // && binds tighter than ||, so the position is rejected with 0
                                    // when either the horizontal or the vertical value is outside
                                    // 0 and 1; nothing is saved then.
                                    if (sdHorizontal != 0 && sdHorizontal != 1 || sdVertical != 0 && sdVertical != 1) {
                                        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 0);
                                    } else {
                                        // On an io thread, counts the stored positions and saves a
                                        // new PtzPosition numbered count + 1, posting 1 when the
                                        // insert returns a positive id and 0 otherwise. Example:
                                        // three saved points give the new one number 4. The record
                                        // is keyed by AppContext's current camera uid and the
                                        // current username, not by this Camera's uid.
                                        Observable.just(1).observeOn(Schedulers.io())
                                                .map(new Func1<Integer, Integer>() {
                                                    @Override
                                                    public Integer call(Integer integer) {
                                                        return DBHelper.getInstance().getPtzPositionCount(
                                                                AppContext.getInstance().getCurrentCamera().getUid());
                                                    }
                                                }).observeOn(Schedulers.io())
                                                .subscribe(new Action1<Integer>() {
                                                    @Override
                                                    public void call(Integer count) {
                                                        long isSaved = DBHelper.getInstance().savePtzPoint(new PtzPosition(System.currentTimeMillis(),
                                                                AppContext.getInstance().getCurrentCamera().getUid(),
                                                                UserConfig.getCurrentUsername(),
                                                                count + 1, sdHorizontal, sdStepH, sdVertical, sdStepV, false, false));
                                                        f.a((Object) ("#isSaved#------> " + isSaved));
                                                        if (isSaved > 0) {
                                                            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 1);
                                                        } else {
                                                            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", 0);
                                                        }
                                                    }
                                                });
                                    }
                                }
                                break;
                            }

                            // Posted only when the result is 1; any other value is only logged, so
                            // subscribers never see a failure for this reply or the 4104 reply
                            // below.
                            case 4102: {
                                int cruise_horizontal_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("#####cruise_horizontal_result#### ----> " + cruise_horizontal_result));
                                if (cruise_horizontal_result == 1) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CRUISE_HORIZONTAL", cruise_horizontal_result);
                                }
                                break;
                            }

                            case 4104: {
                                int cruise_vertical_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("#####vertical_horizontal_result#### ----> " + cruise_vertical_result));
                                if (cruise_vertical_result == 1) {
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CRUISE_VERTICAL", cruise_vertical_result);
                                }
                                break;
                            }

                            // Reads two ints from an eight-byte parcel and discards them; the case
                            // only consumes the reply and recycles the parcel.
                            case 32513: {
                                byte[] test = new byte[8];
                                System.arraycopy(IOCtrlBuf, 0, test, 0, test.length);

                                Parcel ap = Parcel.obtain();
                                ap.unmarshall(test, 0, test.length);
                                ap.setDataPosition(0);
                                ap.readInt();
                                ap.readInt();
                                ap.recycle();
                                break;
                            }

                            case 32515: {
                                int videoQuality = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", videoQuality);
                                break;
                            }

                            // Only bytes 1 and 2 are used, as the record enable and record type of
                            // the posted RecordSetting; bytes 0 and 3 to 7 are ignored.
                            case 32517: {
                                byte[] recordSetting = new byte[8];
                                System.arraycopy(IOCtrlBuf, 0, recordSetting, 0, recordSetting.length);
                                int get_record_b = recordSetting[1] & 0xff;
                                int get_record_type_b = recordSetting[2] & 0xff;
                                f.a((Object) ("ThreadRecvIOCtrl--recvIOCtrl get_record_b=" + get_record_b + ",get_record_type_b=" + get_record_type_b));
                                RecordSetting setting = new RecordSetting();
                                setting.setRecordEnable(get_record_b);
                                setting.setRecordType(get_record_type_b);
                                RxBus.getInstance().post("EVENT_RECORDSETTING_$_CAMERA_GET_FULL_TIMEREC", setting);
                                break;
                            }

                            case 32519: {
                                int set_record_b = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set_record_b=" + set_record_b);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_TIMEREC", set_record_b);
                                break;
                            }

                            // Byte 0 is the enable flag and byte 1 the sensitivity; the Motion's
                            // third value is 0 because this reply carries none, unlike the 32531
                            // reply.
                            case 32525: {
                                byte[] motion = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, motion, 0, motion.length);
                                int motionEnable = motion[0] & 0xff;
                                int motionSensitivity = motion[1] & 0xff;
                                RxBus.getInstance().post("EVENT_MOTION_$_CAMERA_GET_MOTION", new Motion(motionEnable, motionSensitivity, 0));
                                break;
                            }

                            case 32527: {
                                int set_motion_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION", set_motion_result);
                                break;
                            }

                            // A 744-byte device information block read in sequence through a
                            // Parcel: fixed-width strings via StringUtils.readStringFromParcel and
                            // four-byte ints. The order of reads is the layout, so adding or
                            // removing a read shifts every later field.
                            case 32529: {
                                data = new byte[744];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                Parcel parcel2 = Parcel.obtain();
                                parcel2.unmarshall(data, 0, data.length);
                                parcel2.setDataPosition(0);

                                String MAC = StringUtils.readStringFromParcel(parcel2, 32);
                                String model = StringUtils.readStringFromParcel(parcel2, 32);
                                String installer = StringUtils.readStringFromParcel(parcel2, 32);
                                String ownerID = StringUtils.readStringFromParcel(parcel2, 32);
                                int recMotionRec = parcel2.readInt();
                                int recTimeRec = parcel2.readInt();
                                int maxVideoBitRate = parcel2.readInt();
                                int minVideoBitRate = parcel2.readInt();
                                int maxFrmRate = parcel2.readInt();
                                int minFrmRate = parcel2.readInt();
                                String localIp = StringUtils.readStringFromParcel(parcel2, 32);
                                String localNetMask = StringUtils.readStringFromParcel(parcel2, 32);
                                int maxFrmWidth = parcel2.readInt();
                                int minFrmWidth = parcel2.readInt();
                                int maxFrmHeight = parcel2.readInt();
                                int minFrmHeight = parcel2.readInt();
                                int maxSdcardStorage = parcel2.readInt();
                                int minSdcardStorage = parcel2.readInt();
                                int sdcardStorage = parcel2.readInt();
                                int sdcardStatus = parcel2.readInt();
                                int psk_len = parcel2.readInt();
                                int sdWriteTimeout = parcel2.readInt();
                                int sdWriteErrorCount = parcel2.readInt();
                                int sdWriteSlowCount = parcel2.readInt();
                                int sdFreeSize = parcel2.readInt();
                                int mbVideoQuality = parcel2.readInt();
                                int mbResolution = parcel2.readInt();
                                int videoFrameRate = parcel2.readInt();

                                // Jumps to absolute offset 332 regardless of where the previous
                                // reads stopped, anchoring the second group of fields to a fixed
                                // position.
                                parcel2.setDataPosition(332);
                                String snapBase64 = StringUtils.readStringFromParcel(parcel2, 32);
                                int DDNSService = parcel2.readInt();
                                String String_DDNSUserName = StringUtils.readStringFromParcel(parcel2, 16);
                                String String_DDNSPassword = StringUtils.readStringFromParcel(parcel2, 16);
                                int DDNSStatus = parcel2.readInt();
                                int DDNSResult = parcel2.readInt();
                                int DDNSSystem = parcel2.readInt();
                                int DDNSProvider = parcel2.readInt();
                                int DDNSRetry = parcel2.readInt();
                                int frameCount = parcel2.readInt();
                                int incompleteFrameCount = parcel2.readInt();
                                String part16 = StringUtils.readStringFromParcel(parcel2, 16);
                                String part16_1 = StringUtils.readStringFromParcel(parcel2, 16);
                                String part16_2 = StringUtils.readStringFromParcel(parcel2, 16);
                                String part24 = StringUtils.readStringFromParcel(parcel2, 24);
                                String part64 = StringUtils.readStringFromParcel(parcel2, 64);
                                int wifiStatus = parcel2.readInt();
                                String wifiSSID = StringUtils.readStringFromParcel(parcel2, 16);
                                int wifiLinkQuality = parcel2.readInt();
                                int wifiSignal = parcel2.readInt();
                                int wifi_IP = parcel2.readInt();
                                int wifi_mask = parcel2.readInt();
                                // The raw ints become dotted address strings through
                                // IpUtils.intToIp and StringUtils.formatBytesAsDotted.
                                String wifiIP = StringUtils.formatBytesAsDotted(IpUtils.intToIp(wifi_IP));
                                String wifiMask = StringUtils.formatBytesAsDotted(IpUtils.intToIp(wifi_mask));
                                // Consumes one int between the Wi-Fi mask and p2pVersion without
                                // keeping it.
                                parcel2.readInt();

                                int p2pVersion = parcel2.readInt();
                                f.a((Object) ("ThreadRecvIOCtrl p2pVersion = " + p2pVersion));
                                int rssi = parcel2.readInt();
                                f.a((Object) ("ThreadRecvIOCtrl rssi = " + rssi));

                                parcel2.recycle();

                                // The detail is stored in AppContext only when this camera is the
                                // current one, and the event carries just 1, so subscribers read
                                // the detail back from AppContext.
                                if (AppContext.getInstance().getCurrentCamera().getUid().equals(uid)) {
                                    AppContext.getInstance().setCameraDetail(
                                            new CameraDetail(uid, MAC, model, installer, ownerID, recMotionRec, recTimeRec,
                                                    maxVideoBitRate, minVideoBitRate, maxFrmRate, minFrmRate, localIp, localNetMask,
                                                    maxFrmWidth, minFrmWidth, maxFrmHeight, minFrmHeight,
                                                    maxSdcardStorage, minSdcardStorage, sdcardStorage, sdcardStatus, psk_len,
                                                    sdWriteTimeout, sdWriteErrorCount, sdWriteSlowCount, sdFreeSize,
                                                    snapBase64, DDNSService, String_DDNSUserName,
                                                    String_DDNSPassword, DDNSStatus, DDNSResult, DDNSSystem, DDNSProvider,
                                                    DDNSRetry, frameCount, incompleteFrameCount, part16, part16_1, part16_2,
                                                    part24, part64, wifiStatus, wifiSSID, wifiLinkQuality, wifiSignal,
                                                    wifiIP, wifiMask, videoFrameRate, mbVideoQuality, mbResolution, p2pVersion, rssi));
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", 1);
                                }
                                break;
                            }

                            // Four bytes: enable, sensitivity, a manual value that is only logged,
                            // and the PIR value passed as the Motion's third argument.
                            case 32531: {
                                byte[] pir = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, pir, 0, pir.length);
                                int pirEnabled = pir[0] & 0xff;
                                int pirSensitivity = pir[1] & 0xff;
                                int manualValue = pir[2] & 0xff;
                                int pirValue = pir[3] & 0xff;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl pirEnabled=" + pirEnabled + " pirSensitivity = " + pirSensitivity
                                        + " manualValue = " + manualValue);
                                RxBus.getInstance().post("EVENT_MOTION_$_CAMERA_GET_PIR", new Motion(pirEnabled, pirSensitivity, pirValue));
                                break;
                            }

                            case 32533: {
                                int set_pir_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PIR", set_pir_result);
                                break;
                            }

                            case 32543: {
                                int heartbeat_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PREVIEW_HEARTBEAT_RESP", heartbeat_result);
                                break;
                            }

                            case 32546: {
                                int setshort_video_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl setshort_video_result=" + setshort_video_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_SHORT_VIDEO_ALARM", setshort_video_result);
                                break;
                            }

                            case 32548: {
                                int getshort_video_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl getshort_video_result=" + getshort_video_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_SHORT_VIDEO_ALARM", getshort_video_result);
                                break;
                            }

                            // Twelve bytes: the battery level as a little-endian int at offset 4
                            // and a status byte at offset 8; bytes 0 to 3 are not used.
                            case 32550: {
                                byte[] battery = new byte[12];
                                byte[] batteryValue = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, battery, 0, battery.length);
                                System.arraycopy(battery, 4, batteryValue, 0, batteryValue.length);
                                int get_battery = Packet.byteArrayToInt_Little(batteryValue);
                                int get_battery_status = battery[8] & 0xff;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl get_battery=" + get_battery + ", get_battery_status = " + get_battery_status);
                                RxBus.getInstance().post("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new BatteryInfo(get_battery, get_battery_status));
                                break;
                            }

                            case 32552: {
                                int get_doorbell_call_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_DOORBELL_CALL", get_doorbell_call_result);
                                break;
                            }

                            case 32554: {
                                int set_doorbell_call_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOORBELL_CALL", set_doorbell_call_result);
                                break;
                            }

                            // A two-byte little-endian short; exactly 1 posts start success and
                            // any other value posts failure, both with an empty string payload.
                            case 32769: {
                                byte[] uploadStart = new byte[2];
                                System.arraycopy(IOCtrlBuf, 0, uploadStart, 0, uploadStart.length);
                                short upload_start_value = Packet.byteArrayToShort_Little(uploadStart, 0);
                                f.a((Object) ("upload_start_value ----> " + upload_start_value));
                                f.a((Object) "#######################upload_start#######################");
                                if (upload_start_value == 1) {
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_START_SUCCESS", "");
                                } else {
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_START_FAIL", "");
                                }
                                break;
                            }

                            // The two-byte status picks the event: -2 and 0 both post stop
                            // failure, -1 carries a lost-packet list, 1, 3 and 4 post their own
                            // events, and other values post nothing. The 123 string is a fixed
                            // payload.
                            case 32772: {
                                byte[] uploadStop = new byte[2];
                                System.arraycopy(IOCtrlBuf, 0, uploadStop, 0, uploadStop.length);
                                short upload_stop_value = Packet.byteArrayToShort_Little(uploadStop, 0);
                                f.a((Object) ("#####upload_stop_value#### ----> " + upload_stop_value));
                                switch (upload_stop_value) {
                                    case -2:
                                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_STOP_FAIL", "123");
                                        break;
                                    // Bytes 2 and 3 hold the lost-packet count n, and n
                                    // little-endian shorts follow from offset 4.
                                    case -1: {
                                        byte[] loss_packet_total = new byte[2];
                                        System.arraycopy(IOCtrlBuf, 2, loss_packet_total, 0, loss_packet_total.length);
                                        short pakcet_total = Packet.byteArrayToShort_Little(loss_packet_total, 0);
                                        f.a((Object) ("#####loss_packet_total#### ----> " + pakcet_total));
                                        // The list is posted only when n is positive and 2n fits
                                        // in the 1020 bytes after the header. Example: n 3 with
                                        // bytes 07 00 0A 00 0B 00 posts 7, 10 and 11; n 600 needs
                                        // 1200 bytes and posts nothing.
                                        if (pakcet_total > 0 && pakcet_total * 2 <= IOCtrlBuf.length - 4) {
                                            List<Short> loss_packet_list = new ArrayList<>();
                                            int indexLength = pakcet_total * 2;
                                            byte[] loss_packet_index = new byte[indexLength];
                                            System.arraycopy(IOCtrlBuf, 4, loss_packet_index, 0, indexLength);
                                            for (int i = 0; i < indexLength; i += 2) {
                                                byte[] loss_packet_index_data = new byte[2];
                                                System.arraycopy(loss_packet_index, i, loss_packet_index_data, 0, loss_packet_index_data.length);
                                                loss_packet_list.add(Packet.byteArrayToShort_Little(loss_packet_index_data, 0));
                                            }
                                            RxBus.getInstance().post("EVENT_LIST_SHORT_$_CAMERA_FILE_UPLOAD_LOSS_PACKET", loss_packet_list);
                                        }
                                        break;
                                    }
                                    case 0:
                                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_FILE_UPLOAD_STOP_FAIL", "123");
                                        break;
                                    case 1:
                                        RxBus.getInstance().post("EVENT_CAMERA_FILE_UPLOAD_NOT_LOSS_PACKET", "123");
                                        break;
                                    case 3:
                                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_ING", "123");
                                        break;
                                    case 4:
                                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_SUCCESS", "123");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }

                            // A 364-byte header read as an int count, then count entries of an int
                            // index, a 64-wide name and an int that is skipped. A positive count
                            // posts the list; zero or a negative count is posted as a failure
                            // code. The parcel is recycled on both paths.
                            case 32775: {
                                List<CameraLogFile> cameraLogFileList = new ArrayList<>();
                                byte[] cpCameraLogFileListHeader = new byte[364];
                                System.arraycopy(IOCtrlBuf, 0, cpCameraLogFileListHeader, 0, cpCameraLogFileListHeader.length);
                                Parcel cp = Parcel.obtain();
                                cp.unmarshall(cpCameraLogFileListHeader, 0, cpCameraLogFileListHeader.length);
                                cp.setDataPosition(0);
                                int fileNum = cp.readInt();
                                f.a((Object) ("fileNum ----> " + fileNum));
                                if (fileNum > 0) {
                                    for (int i = 0; i < fileNum; i++) {
                                        int littleindex = cp.readInt();
                                        String log_fileName = StringUtils.readStringFromParcel(cp, 64);
                                        cp.readInt();
                                        CameraLogFile cameraLogFile = new CameraLogFile(littleindex, log_fileName);
                                        cameraLogFileList.add(cameraLogFile);
                                    }
                                    cp.recycle();
                                    RxBus.getInstance().post("EVENT_LIST_CAM_FILELOG_$_CAMERA_LOG_FILE_LIST", cameraLogFileList);
                                } else {
                                    cp.recycle();
                                    RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_LOG_FILE_LIST_FAIL", fileNum);
                                }
                                break;
                            }

                            // An int type, an int index and a 1000-wide file name; type 1 posts
                            // the download-again event and any other type posts download complete,
                            // both with the same FileDownLoadResp.
                            case 32777: {
                                data = new byte[1008];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                Parcel cameraFileDownloadRes = Parcel.obtain();
                                cameraFileDownloadRes.unmarshall(data, 0, data.length);
                                cameraFileDownloadRes.setDataPosition(0);
                                int type = cameraFileDownloadRes.readInt();
                                int index = cameraFileDownloadRes.readInt();
                                String filename = StringUtils.readStringFromParcel(cameraFileDownloadRes, 1000);
                                cameraFileDownloadRes.recycle();
                                if (type == 1) {
                                    RxBus.getInstance().post("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_AGAIN", new FileDownLoadResp(type, index, filename));
                                } else {
                                    RxBus.getInstance().post("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_COMPLETE", new FileDownLoadResp(type, index, filename));
                                }
                                break;
                            }

                            // Only logs byte 0; no event is posted for this reply.
                            case 32779:
                                f.a((Object) ("stop_value ----> " + (IOCtrlBuf[0] & 0xFF)));
                                break;

                            case 33030: {
                                int get_push_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("#####get_push_addr#### ----> " + get_push_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_PUSH_ADDRESS", get_push_result);
                                break;
                            }

                            case 33032: {
                                int set_push_addr_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("#####set_push_addr#### ----> " + set_push_addr_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PUSH_ADDRESS", set_push_addr_result);
                                break;
                            }

                            // Only logs the outcome; values other than 0 and 1 produce no log line
                            // and no event.
                            case 33036: {
                                int set_push_result = IOCtrlBuf[0] & 0xFF;
                                if (set_push_result == 1) {
                                    f.c("set pushlanguage success");
                                } else if (set_push_result == 0) {
                                    f.b("set pushlanguage failed");
                                }
                                break;
                            }

                            // Begin and end times as Parcel ints at offsets 0 and 4, with a result
                            // byte at offset 8, all packed into one MotionTime.
                            case 33282: {
                                byte[] motionTime = new byte[12];
                                System.arraycopy(IOCtrlBuf, 0, motionTime, 0, motionTime.length);
                                Parcel motionTimeParcel = Parcel.obtain();
                                motionTimeParcel.unmarshall(motionTime, 0, motionTime.length);
                                motionTimeParcel.setDataPosition(0);
                                int beginTime = motionTimeParcel.readInt();
                                int endTime = motionTimeParcel.readInt();
                                f.a((Object) ("beginTime------> " + beginTime));
                                f.a((Object) ("endTime------> " + endTime));
                                int get_motion_time_result = motionTime[8] & 0xff;
                                f.a((Object) ("get_motion_time_result------> " + get_motion_time_result));
                                motionTimeParcel.recycle();
                                RxBus.getInstance().post("EVENT_MOTIONTIME_$_CAMERA_GET_MOTION_TIME", new MotionTime(beginTime, endTime, get_motion_time_result));
                                break;
                            }

                            case 33284: {
                                int set_motion_time_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("set_motion_time_result------> " + set_motion_time_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOTION_TIME", set_motion_time_result);
                                break;
                            }

                            case 33290: {
                                byte[] crying = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, crying, 0, crying.length);
                                int cryingEnable = crying[0] & 0xff;
                                int cryingSensitivity = crying[1] & 0xff;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_CRYING", new Motion(cryingEnable, cryingSensitivity, 0));
                                break;
                            }

                            case 33292: {
                                int set_crying_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_CRYING", set_crying_result);
                                break;
                            }

                            case 33298: {
                                int set_antiflicker_resp_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("ThreadRecvIOCtrl--set_antiflicker_resp_result---->" + set_antiflicker_resp_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ANTIFLICKER", set_antiflicker_resp_result);
                                break;
                            }

                            // 512 bytes decoded with the platform default charset and trimmed;
                            // trim also strips trailing zero bytes, since every char up to U+0020
                            // counts as whitespace.
                            case 33300: {
                                byte[] doorBell = new byte[512];
                                System.arraycopy(IOCtrlBuf, 0, doorBell, 0, doorBell.length);
                                String get_doorBell_result = new String(doorBell, 0, doorBell.length).trim();
                                f.a((Object) ("ThreadRecvIOCtrl--get_doorBell_result---->" + get_doorBell_result));
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_DOOR_BELL", get_doorBell_result);
                                break;
                            }

                            case 33302: {
                                int doorbell_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_DOORBELL_RESP---" + doorbell_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DOOR_BELL", doorbell_result);
                                break;
                            }

                            case 33304: {
                                int set_ir_key_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", set_ir_key_result);
                                break;
                            }

                            case 33306: {
                                // Always converts the full 512 bytes, whereas the 33308 and 33310
                                // handlers below size their copy by ret; the text is parsed by
                                // MessageBuilder before posting.
                                byte[] smartLock = new byte[512];
                                System.arraycopy(IOCtrlBuf, 0, smartLock, 0, smartLock.length);
                                String smart_lock_result = new String(smartLock, 0, smartLock.length).trim();
                                f.a((Object) ("ThreadRecvIOCtrl--smart_lock_result---->" + smart_lock_result));
                                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", MessageBuilder.parseSmartLockResult(smart_lock_result));
                                break;
                            }

                            case 33308: {
                                // Copies exactly ret bytes, so only the received payload becomes
                                // text before MessageBuilder parses it.
                                byte[] smartHome = new byte[ret];
                                System.arraycopy(IOCtrlBuf, 0, smartHome, 0, smartHome.length);
                                String smart_home_result = new String(smartHome, 0, smartHome.length).trim();
                                f.a((Object) ("ThreadRecvIOCtrl-ret=" + ret + ",-smart_home_result---->" + smart_home_result));
                                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", MessageBuilder.parseSmartHomeResult(smart_home_result));
                                break;
                            }

                            case 33310: {
                                byte[] smartLockV2 = new byte[ret];
                                System.arraycopy(IOCtrlBuf, 0, smartLockV2, 0, smartLockV2.length);
                                String smart_lock_v2_result = new String(smartLockV2, 0, smartLockV2.length).trim();
                                f.a((Object) ("ThreadRecvIOCtrl-ret=" + ret + ",-smart_lock_v2_result---->" + smart_lock_v2_result));
                                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", MessageBuilder.parseSmartLockResult(smart_lock_v2_result));
                                break;
                            }

                            case 33538: {
                                int setutc_status = IOCtrlBuf[0] & 0xFF;
                                if (setutc_status == 1) {
                                    f.c("set utcTime success");
                                } else if (setutc_status == 0) {
                                    f.b("set utcTime failed");
                                }
                                break;
                            }

                            // The version is byte 0 only, posted with uid so subscribers can tell
                            // which camera replied; this Camera's protocolVersion field is not
                            // updated here.
                            case 33794: {
                                long commProtocol = IOCtrlBuf[0] & 0xff;
                                f.a((Object) ("ThreadRecvIOCtrl--iotype_user_ipcam_get_commprotocol_ver_resp getCommprotocol=" + commProtocol + ", uid=" + uid));
                                CameraCommProtocolVersion protocolVersion = new CameraCommProtocolVersion(commProtocol, uid);
                                RxBus.getInstance().post("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", protocolVersion);
                                break;
                            }

                            case 33800: {
                                int upgrade_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("ThreadRecvIOCtrl--upgrade_result---->" + upgrade_result));
                                // Packs the result and uid into one string joined by &e&. Example:
                                // result 2 from uid ABC gives 2&e&ABC.
                                String upgrade_status = upgrade_result + "&e&" + uid;
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", upgrade_status);
                                break;
                            }

                            case 33809: {
                                int rebootCamera_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl rebootCamera_result=" + rebootCamera_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_REBOOT", rebootCamera_result);
                                break;
                            }

                            case 33813: {
                                int alarm_sound_result = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ALARM_SOUND", alarm_sound_result);
                                break;
                            }

                            case 33815: {
                                int alarm_sound = IOCtrlBuf[0] & 0xFF;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_ALARM_SOUND", alarm_sound);
                                break;
                            }

                            case 33817: {
                                int set_moving_trace_result = IOCtrlBuf[0] & 0xFF;
                                f.a((Object) ("ThreadRecvIOCtrl-----IOTYPE_USER_IPCAM_SET_MOVING_TRACE_RESP---" + set_moving_trace_result));
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_MOVINGTRACE", set_moving_trace_result);
                                break;
                            }

                            case 33825: {
                                int setnvmode_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl setnvmode_result=" + setnvmode_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_MODE", setnvmode_result);
                                break;
                            }

                            case 33827: {
                                int nvMode = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl nvMode=" + nvMode);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_MODE", nvMode);
                                break;
                            }

                            case 33841: {
                                int setnvsensitivity_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl setnvsensitivity_result=" + setnvsensitivity_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_NV_SENSITIVITY", setnvsensitivity_result);
                                break;
                            }

                            case 33843: {
                                int nvsensitivity = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl nvsensitivity=" + nvsensitivity);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_NV_SENSITIVITY", nvsensitivity);
                                break;
                            }

                            // Both types share one handler that posts the entire 1024-byte raw
                            // buffer, and only when this camera is AppContext's current camera.
                            case 33889:
                            case 33891:
                                f.a((Object) "ThreadRecvIOCtrl--children_song_result---->");
                                if (AppContext.getInstance().getCurrentCamera().getUid().equals(uid)) {
                                    RxBus.getInstance().post("EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG", IOCtrlBuf);
                                }
                                break;

                            // The first 128 bytes are trimmed text posted as the address; the byte
                            // at offset 128 is only logged.
                            case 33893: {
                                data = new byte[128];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                String local_ip = new String(data, 0, data.length).trim();
                                f.a((Object) ("ThreadRecvIOCtrl--get_local_ip_result---->" + local_ip));
                                f.c("getLocalServerAddress result -------> " + (IOCtrlBuf[128] & 0xff));
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_LOCAL_SERVER_IP", local_ip);
                                break;
                            }

                            case 33895: {
                                int local_rest = IOCtrlBuf[0] & 0xff;
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOCAL_SERVER_IP", local_rest);
                                break;
                            }

                            // Sixteen bytes: two Parcel ints, active time then total time,
                            // followed by single bytes at 8, 9 and 10 for cycle, enable and set
                            // result. The get reply below has the same layout without the result
                            // byte and passes -1 in its place.
                            case 33905: {
                                data = new byte[16];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                f.a((Object) ("ThreadRecvIOCtrl-----Arrays.toString(set_cloud_storage) = " + Arrays.toString(data)));
                                Parcel set_csp = Parcel.obtain();
                                set_csp.unmarshall(data, 0, data.length);
                                set_csp.setDataPosition(0);
                                int set_activeTime = set_csp.readInt();
                                int set_totalTime = set_csp.readInt();
                                set_csp.recycle();
                                int set_cycleTime = data[8] & 0xff;
                                int set_enable = data[9] & 0xff;
                                int set_setRet = data[10] & 0xff;
                                f.a((Object) ("ThreadRecvIOCtrl-----set_enable = " + set_enable + " set_cycleTime = " + set_cycleTime
                                        + " set_totalTime = " + set_totalTime + " set_activeTime = " + set_activeTime + " set_setRet = " + set_setRet));
                                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_SET_CLOUD_STORAGE",
                                        new CloudStorageSolutions(set_enable, set_cycleTime, set_totalTime, set_activeTime, set_setRet));
                                break;
                            }

                            case 33907: {
                                data = new byte[16];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                f.a((Object) ("ThreadRecvIOCtrl-----Arrays.toString(get_cloud_storage) = " + Arrays.toString(data)));
                                Parcel get_csp = Parcel.obtain();
                                get_csp.unmarshall(data, 0, data.length);
                                get_csp.setDataPosition(0);
                                int activeTime = get_csp.readInt();
                                int totalTime = get_csp.readInt();
                                get_csp.recycle();
                                int cycleTime = data[8] & 0xff;
                                int enable = data[9] & 0xff;
                                f.a((Object) ("ThreadRecvIOCtrl-----enable = " + enable + " cycleTime = " + cycleTime
                                        + " totalTime = " + totalTime + " activeTime = " + activeTime));
                                RxBus.getInstance().post("EVENT_CSSOLUTIONS_$_CAMERA_GET_CLOUD_STORAGE",
                                        new CloudStorageSolutions(enable, cycleTime, totalTime, activeTime, -1));
                                break;
                            }

                            // Only logs the two values; no event is posted. The first four bytes
                            // are read as an int and the next four as a long.
                            case 33909: {
                                data = new byte[8];
                                byte[] testTotalTime = new byte[4];
                                byte[] testActiveTime = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                f.a((Object) ("ThreadRecvIOCtrl-----Arrays.toString(set_test) = " + Arrays.toString(data)));
                                System.arraycopy(IOCtrlBuf, 0, testTotalTime, 0, testTotalTime.length);
                                System.arraycopy(IOCtrlBuf, 4, testActiveTime, 0, testActiveTime.length);
                                f.a((Object) ("ThreadRecvIOCtrl-----testTotalTime = " + Packet.byteArrayToInt_Little(testTotalTime) + " testActiveTime = "
                                        + Packet.byteArrayToLong_Little(testActiveTime, 0)));
                                break;
                            }

                            // The 36-byte block is parsed by AVIOCTRLDEFs and the resulting object
                            // is posted as is.
                            case 33910: {
                                data = new byte[36];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, 36);
                                SMsgAVIoctrlRecfileDownload downloadRecFilesContent = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(data);
                                RxBus.getInstance().post("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", downloadRecFilesContent);
                                break;
                            }

                            case 33913: {
                                int set_low_power_level_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set_low_power_level_result=" + set_low_power_level_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_LOW_POWER_LEVEL", set_low_power_level_result);
                                break;
                            }

                            // Only the first four of the twelve copied bytes are used, as a
                            // little-endian level.
                            case 33915: {
                                byte[] getLowPower = new byte[12];
                                byte[] low_power_level = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, getLowPower, 0, getLowPower.length);
                                System.arraycopy(getLowPower, 0, low_power_level, 0, low_power_level.length);
                                int get_low_power_level_result = Packet.byteArrayToInt_Little(low_power_level);
                                f.c("ThreadRecvIOCtrl--recvIOCtrl get_low_power_level_result=" + get_low_power_level_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_LOW_POWER_LEVEL", get_low_power_level_result);
                                break;
                            }

                            // Only logs byte 0; no event is posted.
                            case 33917: {
                                int manual_standby = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl manual_standby=" + manual_standby);
                                break;
                            }

                            // The first int is a return code; 0 posts -1 for both the SD total and
                            // the amount left, otherwise the next two ints are read. The parcel is
                            // recycled after either branch.
                            case 33919: {
                                byte[] battery_status = new byte[20];
                                System.arraycopy(IOCtrlBuf, 0, battery_status, 0, battery_status.length);
                                Parcel batteryParcel = Parcel.obtain();
                                batteryParcel.unmarshall(battery_status, 0, battery_status.length);
                                batteryParcel.setDataPosition(0);
                                int palyback_no_standby_ret = batteryParcel.readInt();
                                f.c("ThreadRecvIOCtrl--recvIOCtrl palyback_no_standby_ret=" + palyback_no_standby_ret);
                                if (palyback_no_standby_ret == 0) {
                                    RxBus.getInstance().post("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new SMsgAVIoctrlPlaybackAddInfo(palyback_no_standby_ret, -1, -1));
                                } else {
                                    int pns_sdTotal = batteryParcel.readInt();
                                    int pns_sdLeft = batteryParcel.readInt();
                                    f.c("ThreadRecvIOCtrl--recvIOCtrl pns_sdTotal=" + pns_sdTotal);
                                    f.c("ThreadRecvIOCtrl--recvIOCtrl pns_sdLeft=" + pns_sdLeft);
                                    RxBus.getInstance().post("EVENT_SMSGINFO_$_CAMERA_PALYBACK_NO_STANDBY", new SMsgAVIoctrlPlaybackAddInfo(palyback_no_standby_ret, pns_sdTotal, pns_sdLeft));
                                }
                                batteryParcel.recycle();
                                break;
                            }

                            case 33922: {
                                int get_dtim_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl get_dtim_result=" + get_dtim_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_DTIM", get_dtim_result);
                                break;
                            }

                            case 33924: {
                                int set_dtim_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set_dtim_result=" + set_dtim_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_DTIM", set_dtim_result);
                                break;
                            }

                            case 33926: {
                                int set_full_duplex_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set_full_duplex_result=" + set_full_duplex_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_FULL_DUPLEX", set_full_duplex_result);
                                break;
                            }

                            // Thirty-two bytes read as seven Parcel ints; the six address-like
                            // ones are widened to long by sign extension, so an int with its high
                            // bit set stays negative as a long.
                            case 33928: {
                                data = new byte[32];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, data.length);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netInfo = " + Arrays.toString(data));
                                Parcel netInfoParcel = Parcel.obtain();
                                netInfoParcel.unmarshall(data, 0, data.length);
                                netInfoParcel.setDataPosition(0);
                                long dhcp = netInfoParcel.readInt();
                                long ip = netInfoParcel.readInt();
                                long gateWay = netInfoParcel.readInt();
                                long netMask = netInfoParcel.readInt();
                                long dns1 = netInfoParcel.readInt();
                                long dns2 = netInfoParcel.readInt();
                                int linkModeValue = netInfoParcel.readInt();
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dhcp = " + dhcp);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP ip = " + ip);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP gateWay = " + gateWay);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP netMask = " + netMask);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns1 = " + dns1);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP dns2 = " + dns2);
                                long linkMode = linkModeValue;
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_NET_INFO_RESP linkMode = " + linkMode);
                                RxBus.getInstance().post("EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP",
                                        new CameraIpBean(dhcp, ip, gateWay, netMask, dns1, dns2, linkMode));
                                netInfoParcel.recycle();
                                break;
                            }

                            case 33930: {
                                int set_static_ip_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set static ip res= " + set_static_ip_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_STATIC_IP", set_static_ip_result);
                                break;
                            }

                            case 33937: {
                                int set_log_level_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--recvIOCtrl set_log_level_result=" + set_log_level_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IPC_LOG_LEVEL", set_log_level_result);
                                break;
                            }

                            case 33939: {
                                data = new byte[16];
                                System.arraycopy(IOCtrlBuf, 0, data, 0, 16);
                                SMsgAVIoctrlIPCLogDownload ipcLogDownload = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(data);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_START_DOWNLOAD_IPCLOG_RESP ipcLogDownload=" + ipcLogDownload.toString());
                                RxBus.getInstance().post("EVENT_SMSGLOGDOWNLOAD_$_CAMERA_DOWNLOAD_IPC_LOG", ipcLogDownload);
                                break;
                            }

                            case 33941: {
                                int set_one_button_alarm_result = IOCtrlBuf[0] & 0xFF;
                                CameraTutkSetStatus cameraTutkSetStatus = new CameraTutkSetStatus(set_one_button_alarm_result, uid);
                                RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_SET_ONE_BUTTON_ALARM_CALL", cameraTutkSetStatus);
                                break;
                            }

                            case 33943: {
                                int get_one_button_alarm_result = IOCtrlBuf[0] & 0xFF;
                                CameraAlarmStatus cameraAlarmStatus = new CameraAlarmStatus(get_one_button_alarm_result, uid);
                                RxBus.getInstance().post("EVENT_CAMERATUTKSETSTATUS_$_CAMERA_GET_ONE_BUTTON_ALARM_CALL", cameraAlarmStatus);
                                break;
                            }

                            case 33953: {
                                int setBitrateAdapt_b = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_BITRATE_ADAPT_RESP ： " + setBitrateAdapt_b);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_BITRATE_ADAPT", setBitrateAdapt_b);
                                break;
                            }

                            case 33955: {
                                byte[] bitrateAdapt = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, bitrateAdapt, 0, 4);
                                int getBitrateAdapt = Packet.byteArrayToInt_Little(bitrateAdapt);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_BITRATE_ADAPT_RESP getBitrateAdapt = " + getBitrateAdapt);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_BITRATE_ADAPT", getBitrateAdapt);
                                break;
                            }

                            // Seventy-six bytes: an int status, a 36-wide SSID, a 20-wide IP
                            // string and three ints. The CameraApInfo is posted only; this
                            // Camera's cameraApInfo field is left unchanged.
                            case 33957: {
                                byte[] apInfo = new byte[76];
                                System.arraycopy(IOCtrlBuf, 0, apInfo, 0, apInfo.length);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_APINFO_RESP apInfo = " + Arrays.toString(apInfo));
                                Parcel parcel = Parcel.obtain();
                                parcel.unmarshall(apInfo, 0, apInfo.length);
                                parcel.setDataPosition(0);
                                int wifiStatus1 = parcel.readInt();
                                String ssidName = StringUtils.readStringFromParcel(parcel, 36);
                                String ip3 = StringUtils.readStringFromParcel(parcel, 20);
                                int linkQuality = parcel.readInt();
                                int signal = parcel.readInt();
                                int standard = parcel.readInt();
                                RxBus.getInstance().post("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", new CameraApInfo(uid, wifiStatus1, ssidName, ip3, linkQuality, signal, standard));
                                parcel.recycle();
                                break;
                            }

                            case 33959: {
                                int set433Sound_b = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_433_TRIGGER_SOUND_RESP ： " + set433Sound_b);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_433_TRIGGER_SOUND", set433Sound_b);
                                break;
                            }

                            case 33961: {
                                byte[] getSounds = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, getSounds, 0, 4);
                                int get433Sound = Packet.byteArrayToInt_Little(getSounds);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_433_TRIGGER_SOUND_RESP get433Sound = " + get433Sound);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_433_TRIGGER_SOUND", get433Sound);
                                break;
                            }

                            case 33969: {
                                int setPtzSound_b = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_SET_AUDIO_ENABLE_ON_PTZCONTROL_RESP ： " + setPtzSound_b);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_PTZ_SOUND", setPtzSound_b);
                                break;
                            }

                            case 33971: {
                                byte[] getSound = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, getSound, 0, 4);
                                int getPtzSound = Packet.byteArrayToInt_Little(getSound);
                                f.c("ThreadRecvIOCtrl--IOTYPE_USER_IPCAM_GET_AUDIO_ENABLE_ON_PTZCONTROL_RESP getPtzSound = " + getPtzSound);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_GET_PTZ_SOUND", getPtzSound);
                                break;
                            }

                            case 34050: {
                                int set_wifi_result = IOCtrlBuf[0] & 0xFF;
                                f.c("ThreadRecvIOCtrl--set_wifi_result=" + set_wifi_result);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_WIFI", set_wifi_result);
                                break;
                            }

                            // Bytes 0 to 3 give a little-endian size, 880 bytes of entries follow
                            // from offset 4, and a count byte sits at offset 884; a count of 0
                            // posts nothing.
                            case 34052: {
                                f.a((Object) ("ThreadRecvIOCtrl-->run-获取WiFi->" + Arrays.toString(IOCtrlBuf)));
                                byte[] size = new byte[4];
                                System.arraycopy(IOCtrlBuf, 0, size, 0, size.length);
                                int wifiSize = Packet.byteArrayToInt_Little(size);
                                byte[] list = new byte[880];
                                System.arraycopy(IOCtrlBuf, 4, list, 0, list.length);
                                byte[] num = new byte[1];
                                System.arraycopy(IOCtrlBuf, 884, num, 0, 1);
                                int number = num[0] & 0xff;
                                if (number > 0) {
                                    SMsgAVIoctrlWifiList wifiList = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiList(wifiSize, list, number);
                                    RxBus.getInstance().post("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI", wifiList);
                                }
                                break;
                            }

                            // Stores the 36 raw bytes through SettingsStore keyed by uid; the
                            // event carries only uid, so subscribers load the attributes from
                            // SettingsStore.
                            case 34305: {
                                byte[] version = new byte[36];
                                System.arraycopy(IOCtrlBuf, 0, version, 0, version.length);
                                SettingsStore.getInstance().saveV300Attrs(uid, version);
                                f.c("ThreadRecvIOCtrl-getv300 success " + uid);
                                RxBus.getInstance().post("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", uid);
                                break;
                            }

                            default:
                                break;
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException error) {
                            error.printStackTrace();
                        }
                        continue;
                    }

                    // A 10 ms pause after each handled reply limits how fast the loop polls.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            f.c("Camera===ThreadRecvIOCtrl exit===");
        }
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, since each read takes the next
     * value. smartHomeAlarm, isNeedNewSocketServer, mIsLiteOSOffline, cameraApInfo, the listeners,
     * the channel and the AbsDevice fields are not written, so a copy has defaults there and no
     * running threads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeInt(isMaster);
        dest.writeInt(masterId);
        dest.writeString(masterName);
        dest.writeString(version);
        dest.writeInt(isPush);
        dest.writeInt(modelId);
        dest.writeInt(alarm_cloud_switch);
        dest.writeString(status);
        dest.writeInt(alarmStatus);

        dest.writeString(gid);
        dest.writeInt(av_cid);
        dest.writeInt(iotc_sid);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte((byte) (iotc_connect_success ? 1 : 0));
        dest.writeInt(connectState);
        dest.writeString(connectFailMsg);
        dest.writeString(playPath);
        dest.writeString(playTime);
        dest.writeLong(protocolVersion);
        dest.writeByte((byte) (mIsNeedUpdate ? 1 : 0));
        dest.writeString(login_server_ip);
        dest.writeInt(login_server_port);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. It assigns uid directly without
     * setDevice_mark, so the copy's device mark is whatever AbsDevice's own construction leaves.
     */
    protected Camera(Parcel in) {
        uid = in.readString();
        name = in.readString();
        password = in.readString();
        isMaster = in.readInt();
        masterId = in.readInt();
        masterName = in.readString();
        version = in.readString();
        isPush = in.readInt();
        modelId = in.readInt();
        alarm_cloud_switch = in.readInt();
        status = in.readString();
        alarmStatus = in.readInt();

        gid = in.readString();
        av_cid = in.readInt();
        iotc_sid = in.readInt();
        iotc_connect_success = in.readByte() != 0;
        connectState = in.readInt();
        connectFailMsg = in.readString();
        playPath = in.readString();
        playTime = in.readString();
        protocolVersion = in.readLong();
        mIsNeedUpdate = in.readByte() != 0;
        login_server_ip = in.readString();
        login_server_port = in.readInt();
    }

    /**
     * Lets Android rebuild Camera objects and arrays from a parcel; each call to createFromParcel
     * goes through the Parcel constructor.
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };
}
