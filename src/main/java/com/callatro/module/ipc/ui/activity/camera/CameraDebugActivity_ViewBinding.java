/*
 * Uses ButterKnife to connect a camera debug layout to a CameraDebugActivity. The constructor
 * assigns dozens of the activity's fields from views found under the source view, most of them
 * TextViews and several SwitchViews, and wires ten clickable views to the activity's single
 * onClick method. Because every click goes to that one handler, the activity must tell the views
 * apart by the View it receives. Four of the clickable views also become activity fields, while
 * the other six are held here only for their listeners. unbind undoes all of this once, nulling
 * the fields and detaching every listener, and throws if it is called again.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.functionView.PirAlarmView;

/**
 * Each instance binds one activity to one view tree and cannot be reused after unbind, because
 * target is never assigned again.
 */
public class CameraDebugActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind's guard depends on that.
     */
    private CameraDebugActivity target;

    /**
     * These ten references exist only so unbind can reach the views that were given listeners.
     * Views bound without a listener need no entry here.
     */
    private View toolbarBackView;
    private View setDoorbellCallView;
    private View setDtimView;
    private View setPowerLevelView;
    private View firmwareTestVerBtnView;
    private View setLocalServiceAddressView;
    private View logDownloadBtnView;
    private View logLevelSetBtnView;
    private View debugWebServerView;
    private View debugTestServerView;

    /**
     * Marked UiThread because it reads views and changes them, which Android allows only on the
     * main thread. If a lookup throws partway, the fields and listeners set before it stay on the
     * activity, and no binding object exists to undo them.
     */
    @UiThread
    public CameraDebugActivity_ViewBinding(CameraDebugActivity target, View source) {
        this.target = target;

        View view;
        // The description string becomes part of the exception message, so a missing toolbar_back
        // yields an IllegalStateException naming field 'toolbarBack' and method 'onClick'.
        view = Utils.findRequiredView(source, R2.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R2.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The listener captures the constructor's target parameter, not this.target, so it still
        // reaches the activity after unbind clears this.target; only removing the listener ends
        // that link.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here most bindings are single lookups: findRequiredViewAsType finds the view and
        // casts it, and throws if the id is absent or the view is not of the given class.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R2.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.hardwareVersion = Utils.findRequiredViewAsType(source, R2.id.hardwareVersion, "field 'hardwareVersion'", TextView.class);
        target.cpu = Utils.findRequiredViewAsType(source, R2.id.cpu, "field 'cpu'", TextView.class);
        target.sensor = Utils.findRequiredViewAsType(source, R2.id.sensor, "field 'sensor'", TextView.class);
        target.lens = Utils.findRequiredViewAsType(source, R2.id.lens, "field 'lens'", TextView.class);
        target.ddrForm = Utils.findRequiredViewAsType(source, R2.id.ddrForm, "field 'ddrForm'", TextView.class);
        target.ddrSize = Utils.findRequiredViewAsType(source, R2.id.ddrSize, "field 'ddrSize'", TextView.class);
        target.flashType = Utils.findRequiredViewAsType(source, R2.id.flashType, "field 'flashType'", TextView.class);
        target.flashSize = Utils.findRequiredViewAsType(source, R2.id.flashSize, "field 'flashSize'", TextView.class);
        target.lan = Utils.findRequiredViewAsType(source, R2.id.lan, "field 'lan'", TextView.class);
        target.wireless = Utils.findRequiredViewAsType(source, R2.id.wireless, "field 'wireless'", TextView.class);
        target.ptz = Utils.findRequiredViewAsType(source, R2.id.ptz, "field 'ptz'", TextView.class);
        target.talk = Utils.findRequiredViewAsType(source, R2.id.talk, "field 'talk'", TextView.class);
        target.speaker = Utils.findRequiredViewAsType(source, R2.id.speaker, "field 'speaker'", TextView.class);
        target.microphone = Utils.findRequiredViewAsType(source, R2.id.microphone, "field 'microphone'", TextView.class);
        target.ircut = Utils.findRequiredViewAsType(source, R2.id.ircut, "field 'ircut'", TextView.class);
        target.infrared = Utils.findRequiredViewAsType(source, R2.id.infrared, "field 'infrared'", TextView.class);
        target.photoresistors = Utils.findRequiredViewAsType(source, R2.id.photoresistors, "field 'photoresistors'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R2.id.button, "field 'button'", TextView.class);
        target.light = Utils.findRequiredViewAsType(source, R2.id.light, "field 'light'", TextView.class);
        target.tfcard = Utils.findRequiredViewAsType(source, R2.id.tfcard, "field 'tfcard'", TextView.class);
        target.usbstorage = Utils.findRequiredViewAsType(source, R2.id.usbstorage, "field 'usbstorage'", TextView.class);
        // No text is set here; these views show whatever the layout or the activity puts in them.
        target.softwareVersion = Utils.findRequiredViewAsType(source, R2.id.softwareVersion, "field 'softwareVersion'", TextView.class);
        target.resolution = Utils.findRequiredViewAsType(source, R2.id.resolution, "field 'resolution'", TextView.class);
        target.videoformat = Utils.findRequiredViewAsType(source, R2.id.videoformat, "field 'videoformat'", TextView.class);
        target.audioformat = Utils.findRequiredViewAsType(source, R2.id.audioformat, "field 'audioformat'", TextView.class);
        target.ipaddr = Utils.findRequiredViewAsType(source, R2.id.ipaddr, "field 'ipaddr'", TextView.class);
        target.netmask = Utils.findRequiredViewAsType(source, R2.id.netmask, "field 'netmask'", TextView.class);
        target.gwaddr = Utils.findRequiredViewAsType(source, R2.id.gwaddr, "field 'gwaddr'", TextView.class);
        target.macaddr = Utils.findRequiredViewAsType(source, R2.id.macaddr, "field 'macaddr'", TextView.class);
        target.wifissid = Utils.findRequiredViewAsType(source, R2.id.wifissid, "field 'wifissid'", TextView.class);
        target.protocol = Utils.findRequiredViewAsType(source, R2.id.protocol, "field 'protocol'", TextView.class);
        target.softwareProtocolVersion = Utils.findRequiredViewAsType(source, R2.id.software_protocol_version, "field 'softwareProtocolVersion'", TextView.class);
        target.uuid = Utils.findRequiredViewAsType(source, R2.id.uuid, "field 'uuid'", TextView.class);
        target.connectIpAddr = Utils.findRequiredViewAsType(source, R2.id.connect_ip_addr, "field 'connectIpAddr'", TextView.class);
        target.port = Utils.findRequiredViewAsType(source, R2.id.port, "field 'port'", TextView.class);
        target.connectMode = Utils.findRequiredViewAsType(source, R2.id.connect_mode, "field 'connectMode'", TextView.class);
        // SwitchView fields get no listener in this class, so any toggle handling has to be
        // attached by the activity itself.
        target.pushAddressSet = Utils.findRequiredViewAsType(source, R2.id.push_address_set, "field 'pushAddressSet'", SwitchView.class);
        target.switchViewPtzSound = Utils.findRequiredViewAsType(source, R2.id.trigger_ptz_sound_set, "field 'switchViewPtzSound'", SwitchView.class);
        target.localNatType = Utils.findRequiredViewAsType(source, R2.id.local_nat_type, "field 'localNatType'", TextView.class);
        target.remoteNatType = Utils.findRequiredViewAsType(source, R2.id.remote_nat_type, "field 'remoteNatType'", TextView.class);
        target.relayType = Utils.findRequiredViewAsType(source, R2.id.relay_type, "field 'relayType'", TextView.class);
        target.netState = Utils.findRequiredViewAsType(source, R2.id.net_state, "field 'netState'", TextView.class);
        target.remoteWanIp = Utils.findRequiredViewAsType(source, R2.id.remote_wan_ip, "field 'remoteWanIp'", TextView.class);
        target.remoteWanPort = Utils.findRequiredViewAsType(source, R2.id.remote_wan_port, "field 'remoteWanPort'", TextView.class);
        target.isSecure = Utils.findRequiredViewAsType(source, R2.id.is_secure, "field 'isSecure'", TextView.class);
        target.iotcapisVersionApp = Utils.findRequiredViewAsType(source, R2.id.iotcapis_version_app, "field 'iotcapisVersionApp'", TextView.class);
        target.avapisVersionApp = Utils.findRequiredViewAsType(source, R2.id.avapis_version_app, "field 'avapisVersionApp'", TextView.class);
        target.iotcapisVersionIpc = Utils.findRequiredViewAsType(source, R2.id.iotcapis_version_ipc, "field 'iotcapisVersionIpc'", TextView.class);
        target.avapisVersionIpc = Utils.findRequiredViewAsType(source, R2.id.avapis_version_ipc, "field 'avapisVersionIpc'", TextView.class);
        target.doorbellCallHiddenTxt = Utils.findRequiredViewAsType(source, R2.id.doorbell_call_hidden_txt, "field 'doorbellCallHiddenTxt'", TextView.class);
        // Unlike the TextViews around it, this row is both stored in setDoorbellCall and given a
        // listener. That is why it uses a separate find followed by castView.
        view = Utils.findRequiredView(source, R2.id.set_doorbell_call, "field 'setDoorbellCall' and method 'onClick'");
        target.setDoorbellCall = Utils.castView(view, R2.id.set_doorbell_call, "field 'setDoorbellCall'", RelativeLayout.class);
        setDoorbellCallView = view;
        // Routed to the same onClick as the back arrow, so the activity can tell this row apart
        // only by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.dtimHiddenTxt = Utils.findRequiredViewAsType(source, R2.id.dtim_hidden_txt, "field 'dtimHiddenTxt'", TextView.class);
        view = Utils.findRequiredView(source, R2.id.set_dtim, "field 'setDtim' and method 'onClick'");
        target.setDtim = Utils.castView(view, R2.id.set_dtim, "field 'setDtim'", RelativeLayout.class);
        setDtimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name layoutSetPowerLevel differs from the id set_power_level, and the
        // description follows the field, so an error message cites 'layoutSetPowerLevel'.
        view = Utils.findRequiredView(source, R2.id.set_power_level, "field 'layoutSetPowerLevel' and method 'onClick'");
        target.layoutSetPowerLevel = Utils.castView(view, R2.id.set_power_level, "field 'layoutSetPowerLevel'", RelativeLayout.class);
        setPowerLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound separately from the power-level row and given no listener; only the row itself is
        // clickable.
        target.tvCurPowerLevel = Utils.findRequiredViewAsType(source, R2.id.power_level_txt, "field 'tvCurPowerLevel'", TextView.class);
        target.fullDuplex = Utils.findRequiredViewAsType(source, R2.id.full_duplex, "field 'fullDuplex'", SwitchView.class);
        target.mcu = Utils.findRequiredViewAsType(source, R2.id.mcu, "field 'mcu'", TextView.class);
        target.tvCameraBatteryInfo = Utils.findRequiredViewAsType(source, R2.id.battery_info, "field 'tvCameraBatteryInfo'", TextView.class);
        target.switchBitrateAdapt = Utils.findRequiredViewAsType(source, R2.id.set_bitrate_adapt, "field 'switchBitrateAdapt'", SwitchView.class);
        // The cast is to the module's PirAlarmView, so the view under view_pir_alarm must be that
        // class or a subclass, or construction throws.
        target.mPirAlarmView = Utils.findRequiredViewAsType(source, R2.id.view_pir_alarm, "field 'mPirAlarmView'", PirAlarmView.class);
        target.tvApRssi = Utils.findRequiredViewAsType(source, R2.id.ap_rssi, "field 'tvApRssi'", TextView.class);
        target.switchCameraPlayReconn = Utils.findRequiredViewAsType(source, R2.id.camera_play_reconnect, "field 'switchCameraPlayReconn'", SwitchView.class);
        target.switchCameraPlayCmdDebug = Utils.findRequiredViewAsType(source, R2.id.camera_play_cmd_debug, "field 'switchCameraPlayCmdDebug'", SwitchView.class);
        // From here the description names only the method. These six views get a listener but no
        // activity field, so they are reachable only through the private references above.
        view = Utils.findRequiredView(source, R2.id.firmware_test_ver_btn, "method 'onClick'");
        firmwareTestVerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This repeats the same pattern: look up, keep the reference, and attach a debounced
        // listener that forwards to onClick.
        view = Utils.findRequiredView(source, R2.id.set_local_service_address, "method 'onClick'");
        setLocalServiceAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R2.id.log_download_btn, "method 'onClick'");
        logDownloadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R2.id.log_level_set_btn, "method 'onClick'");
        logLevelSetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R2.id.debug_web_server, "method 'onClick'");
        debugWebServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R2.id.debug_test_server, "method 'onClick'");
        debugTestServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * CallSuper requires any subclass override to call this method, so the fields and listeners
     * below are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        CameraDebugActivity target = this.target;
        // A second unbind throws here before touching any view, because the first call already
        // nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the guard above trips on every later call.
        this.target = null;

        // Nulling the activity's fields stops the activity from keeping the views reachable. After
        // this point, activity code that reads these fields gets null.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.hardwareVersion = null;
        target.cpu = null;
        target.sensor = null;
        target.lens = null;
        target.ddrForm = null;
        target.ddrSize = null;
        target.flashType = null;
        target.flashSize = null;
        target.lan = null;
        target.wireless = null;
        target.ptz = null;
        target.talk = null;
        target.speaker = null;
        target.microphone = null;
        target.ircut = null;
        target.infrared = null;
        target.photoresistors = null;
        target.button = null;
        target.light = null;
        target.tfcard = null;
        target.usbstorage = null;
        target.softwareVersion = null;
        target.resolution = null;
        target.videoformat = null;
        target.audioformat = null;
        target.ipaddr = null;
        target.netmask = null;
        target.gwaddr = null;
        target.macaddr = null;
        target.wifissid = null;
        target.protocol = null;
        target.softwareProtocolVersion = null;
        target.uuid = null;
        target.connectIpAddr = null;
        target.port = null;
        target.connectMode = null;
        target.pushAddressSet = null;
        target.switchViewPtzSound = null;
        target.localNatType = null;
        target.remoteNatType = null;
        target.relayType = null;
        target.netState = null;
        target.remoteWanIp = null;
        target.remoteWanPort = null;
        target.isSecure = null;
        target.iotcapisVersionApp = null;
        target.avapisVersionApp = null;
        target.iotcapisVersionIpc = null;
        target.avapisVersionIpc = null;
        target.doorbellCallHiddenTxt = null;
        target.setDoorbellCall = null;
        target.dtimHiddenTxt = null;
        target.setDtim = null;
        target.layoutSetPowerLevel = null;
        target.tvCurPowerLevel = null;
        target.fullDuplex = null;
        target.mcu = null;
        target.tvCameraBatteryInfo = null;
        target.switchBitrateAdapt = null;
        target.mPirAlarmView = null;
        target.tvApRssi = null;
        target.switchCameraPlayReconn = null;
        target.switchCameraPlayCmdDebug = null;

        // Each listener is detached before its reference is dropped. The constructor either set
        // all ten references or threw, so none can be null here and no null check is needed.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        setDoorbellCallView.setOnClickListener(null);
        setDoorbellCallView = null;
        setDtimView.setOnClickListener(null);
        setDtimView = null;
        setPowerLevelView.setOnClickListener(null);
        setPowerLevelView = null;
        // The six listener-only views are handled the same way; they had no activity field to null
        // above.
        firmwareTestVerBtnView.setOnClickListener(null);
        firmwareTestVerBtnView = null;
        setLocalServiceAddressView.setOnClickListener(null);
        setLocalServiceAddressView = null;
        logDownloadBtnView.setOnClickListener(null);
        logDownloadBtnView = null;
        logLevelSetBtnView.setOnClickListener(null);
        logLevelSetBtnView = null;
        debugWebServerView.setOnClickListener(null);
        debugWebServerView = null;
        debugTestServerView.setOnClickListener(null);
        // After this line the binding holds no reference to any view or to the activity.
        debugTestServerView = null;
    }
}
