/*
 * Pushes the phone's current local date, time and UTC offset to the current camera as IO control
 * 944, and reports progress and outcome through a CloudStatusCallback. The constructor registers
 * the object as the camera's IOTC listener and starts the send at once. The listener methods then
 * turn the camera's reply for type 944 into dismiss or failure callbacks. destroy must be called
 * when the owner goes away, so that the listener is unregistered and later events are dropped.
 */
package com.callatro.module.ipc.ui;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.cloudstorage.CloudStatusCallback;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Calendar;

public class TimeZoneSetter implements IOCtrlListener {

    private boolean finished;

    private CloudStatusCallback callback;

    private Camera camera;

    public TimeZoneSetter(CloudStatusCallback callback) {

        finished = false;

        this.callback = callback;

        this.camera = AppContext.getInstance().getCurrentCamera();

        // Registration comes before setTimezone so the listener is in place before any reply to
        // the send can arrive.
        camera.registerIOTCListener(this);

        setTimezone();

    }

    private void setTimezone() {

        if (callback == null) return;

        boolean connected = NetworkUtils.isNetworkAvailable();

        f.a("TimeZoneImpl--setTimezone connected=" + connected);

        // Without a network the callback gets the disconnect text and the failure icon and nothing
        // is sent; onShow is never called, so there is no progress to clear.
        if (!connected) {
            callback.setItemIcon(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            return;
        }

        callback.onShow();

        Calendar cl = Calendar.getInstance();
        int mIYear = cl.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why mIMonth + 1 is sent below.
        int mIMonth = cl.get(Calendar.MONTH);
        int mIDay = cl.get(Calendar.DAY_OF_MONTH);
        int mHour = cl.get(Calendar.HOUR_OF_DAY);
        int mMinuet = cl.get(Calendar.MINUTE);
        int mSsecond = cl.get(Calendar.SECOND);
        String timeZone = TimeUtils.getTimeZoneOffset();
        // An offset without a colon cannot be split into hours and minutes, so it is reported as
        // set_failed and nothing is sent.
        if (timeZone.contains(":")) {
            String[] splitTimeZoneArray = timeZone.split(":");
            // For "+08:00" this gives iZone 8 and fZone 0; for "-05:30" the minus sign stays, and
            // parseInt gives -5 and 30.
            int iZone = Integer.parseInt(splitTimeZoneArray[0].replace("+", ""));
            int fZone = Integer.parseInt(splitTimeZoneArray[1]);
            f.a("TimeZoneImpl--setTimezone iZone=" + iZone + ",fZone=" + fZone);
            // The year travels as a short; every other field, including both parts of the offset,
            // is narrowed to a byte.
            byte[] byteArray = AVIOCTRLDEFs.parseSMsgAVIoctrlZoneTimeInfoContent((short) 1, (short) 1, (short) mIYear, (byte) (mIMonth + 1), (byte) mIDay, (byte) mHour, (byte) mMinuet, (byte) mSsecond, (byte) iZone, (byte) fZone);
            if (camera != null) {
                // 944: IO control type for sending zone time info
                camera.sendIOCtrl(944, byteArray);
            }
        } else {
            callback.onItemDeleted(R.string.set_failed);
        }

    }

    public void destroy() {
        // The finished flag and the nulled callback make every listener method return early if the
        // camera still delivers an event after this point.
        finished = true;
        callback = null;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }

        f.a("TimeZoneImpl--setDestroy mITimeZoneInter=" + callback + " isFisnish = " + finished);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String deviceId) {

        // Events for other device ids or other IO control types are ignored; only a 944 success
        // for this camera's uid ends the flow, through onDismiss.
        if (finished || callback == null) return;

        if (camera != null && camera.getUid().equals(deviceId)) {
            if (ioCtrlSet.IOCtrlType == 944) {
                callback.onDismiss();
            }
        }

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String deviceId) {

        if (finished || callback == null) return;

        if (camera != null && camera.getUid().equals(deviceId)) {
            // A failed 944 send first clears the progress shown by onShow and then reports
            // set_failed.
            if (ioCtrlSet.IOCtrlType == 944) {
                callback.onRefresh();
                callback.onItemDeleted(R.string.set_failed);
            }
        }

    }

    @Override
    public void onCameraConnectFailed(String uid) {

        if (finished || callback == null) return;

        // A connection failure of this camera clears the progress and reports device_unconnect.
        if (camera != null && camera.getUid().equals(uid)) {
            callback.onRefresh();
            callback.onItemDeleted(R.string.device_unconnect);
        }

    }

}
