/*
 * Switches audio between the speaker and a headset or Bluetooth device in response to broadcasts.
 * A wired unplug or a Bluetooth ACL disconnect turns the speaker on, and a wired plug-in or an ACL
 * connect turns it off. The two Bluetooth cases also post their connection status on RxBus. A null
 * or empty action is ignored, and so are headset connection-state changes.
 */
package com.callatro.lib.common.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.DeviceUtil;
import com.f.a.f;

public class HeadsetPlugReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // The action is read again here, but the empty check above already guarantees it is
            // non-null.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing "state" extra defaults to 0, so it counts as an unplug and turns the
                // speaker on; values other than 0 and 1 change nothing.
                int state = intent.getIntExtra("state", 0);
                f.a((Object) ("HeadsetPlugReceiver onReceive state = " + state));
                if (state == 0) {
                    // 耳机拔出
                    DeviceUtil.setSpeakerOn(true, false);
                } else if (state == 1) {

                    // 耳机插入
                    DeviceUtil.setSpeakerOn(false, false);
                }
            }
            else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                //蓝牙连接状态改变，不处理
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                //蓝牙连接广播
                f.c("HeadsetPlugReceiver onReceive ACTION_ACL_CONNECTED");
                // Only this call passes true as the second argument; the other three pass false,
                // and what the flag does is up to DeviceUtil.
                DeviceUtil.setSpeakerOn(false, true);
                // The disconnect branch posts false under the same key string, so subscribers see
                // both values only while the two strings stay identical.
                RxBus.getInstance().post("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", true);

            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                //蓝牙断开广播
                f.b("HeadsetPlugReceiver onReceive bluetooth ACTION_ACL_DISCONNECTED");

                DeviceUtil.setSpeakerOn(true, false);

                RxBus.getInstance().post("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", false);
            }

        }
    }
}
