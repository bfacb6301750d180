/*
 * Builds the text of outgoing requests and reads single fields or filled beans out of incoming
 * message text, all through static methods that keep no state of their own. The methods do read
 * settings from UserConfig, PreferenceUtils, AppContext and PlayClientBase.active. Control
 * requests carry action 0, from 0 and a numeric control code, and several codes move to a
 * 1000-range value while PlayClientBase.active is true. Smart-home requests instead carry an act
 * string, and a few device requests carry neither. Readers return a default such as 0, -1, "" or a
 * fixed word when a key is absent; some catch failures while others let them reach the caller.
 * buildSecureRequest wraps an already built request text in an encrypted envelope.
 */
package com.callatro.lib.common.device;

import android.text.TextUtils;

import com.alibaba.a.a_2;
import com.alibaba.a.b_2;
import com.alibaba.a.d_2;
import com.alibaba.a.e;
import com.callatro.lib.common.R;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.OssConfigBean;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraReset;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bean.cam.LiteOsState;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.crypto.AesCipher;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.utils.push.PushAlarmInfo;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageBuilder {

    /**
     * Returns deviceType, or 0 when the key is missing or when a d_2 is thrown and printed. Only
     * d_2 is caught here, so any other exception reaches the caller.
     */
    public static int getDeviceType(String data) {
        try {
            e cp = a_2.b(data);
            if (cp.containsKey("deviceType")) {
                return cp.f("deviceType").intValue();
            }
        } catch (d_2 ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Login request with control 1. The cp value comes from the app config and version from
     * DeviceUtil. A unionid is added only for login_way 3 or 4, read from the qq_unionid or
     * wx_unionid preference respectively; for example, login_way 4 adds the stored wx_unionid. Any
     * other login_way leaves the key out.
     */
    public static String buildLoginRequest(String username, String password, String loginToken, String regId) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 1);
        message.a("UserName", username);
        message.a("Password", password);
        message.a("cp", AppContext.getInstance().getConfig().getKeyCp());
        message.a("loginToken", loginToken);
        message.a("regId", regId);
        message.a("version", DeviceUtil.getVersionCode());
        message.a("type", UrlConfig.appType);
        int loginWay = PreferenceUtils.getInt(AppContext.getAppContext(), "login_way");
        if (loginWay == 3) {
            message.a("unionid", PreferenceUtils.getString2(AppContext.getAppContext(), "qq_unionid"));
        } else if (loginWay == 4) {
            message.a("unionid", PreferenceUtils.getString2(AppContext.getAppContext(), "wx_unionid"));
        }
        return message.toString();
    }

    /**
     * Same login request as buildLoginRequest, with control 1 and the same unionid rule, but an
     * iid_token field takes the place of regId. Keep the two in step when changing either.
     */
    public static String buildLoginIidRequest(String username, String password, String loginToken, String iidToken) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 1);
        message.a("UserName", username);
        message.a("Password", password);
        message.a("cp", AppContext.getInstance().getConfig().getKeyCp());
        message.a("loginToken", loginToken);
        message.a("iid_token", iidToken);
        message.a("version", DeviceUtil.getVersionCode());
        message.a("type", UrlConfig.appType);
        int loginWay = PreferenceUtils.getInt(AppContext.getAppContext(), "login_way");
        if (loginWay == 3) {
            message.a("unionid", PreferenceUtils.getString2(AppContext.getAppContext(), "qq_unionid"));
        } else if (loginWay == 4) {
            message.a("unionid", PreferenceUtils.getString2(AppContext.getAppContext(), "wx_unionid"));
        }
        return message.toString();
    }

    /**
     * Control 2, carrying only the envelope and the username.
     */
    public static String buildLogoutRequest(String username) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 2);
        message.a("UserName", username);
        return message.toString();
    }

    /**
     * Control 3, with token and numeric id.
     */
    public static String buildDeleteRequest(String username, String loginToken, int id) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 3);
        message.a("UserName", username);
        message.a("loginToken", loginToken);
        message.a("id", id);
        return message.toString();
    }

    /**
     * Control 4. home_id, taken from UserConfig.getLastErrorCode(), is added only while
     * PlayClientBase.active is true, so the same arguments yield two different field sets.
     */
    public static String buildBindRequest(String username, String loginToken, int id, String uid) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 4);
        message.a("UserName", username);
        message.a("loginToken", loginToken);
        message.a("id", id);
        message.a("uid", uid);
        if (PlayClientBase.active) {
            message.a("home_id", UserConfig.getLastErrorCode());
        }
        return message.toString();
    }

    /**
     * Control 115. The userName argument is sent as device_mark, while UserName, loginToken, id
     * and user_id all come from UserConfig, not from the arguments; id and user_id carry the same
     * user id. home_id and room_id come from UserConfig.getLastErrorCode() and
     * getLastStatusCode().
     */
    public static String buildDeviceMarkRequest(String userName, int deviceType) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 115);
        message.a("UserName", UserConfig.getCurrentUsername());
        message.a("loginToken", UserConfig.getLoginToken());
        message.a("id", UserConfig.getUserId());
        message.a("user_id", UserConfig.getUserId());
        message.a("device_mark", userName);
        message.a("deviceType", deviceType);
        message.a("home_id", UserConfig.getLastErrorCode());
        message.a("room_id", UserConfig.getLastStatusCode());
        return message.toString();
    }

    /**
     * Control 114. userName goes out as device_name and deviceUuid as device_mark. push_time is
     * taken from TimeUtils at build time, while the other push builders take the time as an
     * argument.
     */
    public static String buildDevicePushRequest(String userName, String deviceUuid, int deviceType, String title, String message) {
        e mess = new e();
        mess.a("action", 0);
        mess.a("from", 0);
        mess.a("control", 114);
        mess.a("UserName", UserConfig.getCurrentUsername());
        mess.a("loginToken", UserConfig.getLoginToken());
        mess.a("id", UserConfig.getUserId());
        mess.a("device_name", userName);
        mess.a("device_mark", deviceUuid);
        mess.a("deviceType", deviceType);
        mess.a("push_title", title);
        mess.a("push_desc", message);
        mess.a("push_time", TimeUtils.getTimestamp());
        return mess.toString();
    }

    /**
     * Control 5, or 1008 while PlayClientBase.active is true, in which case home_id is also added.
     * For example, active true gives control 1008 plus home_id, and false gives control 5 without
     * it.
     */
    public static String buildPushRequest(String userName, String loginToken, String uid, String title, String message, String time) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", PlayClientBase.active ? 1008 : 5);
        m.a("UserName", userName);
        m.a("loginToken", loginToken);
        m.a("uid", uid);
        m.a("push_title", title);
        m.a("push_desc", message);
        m.a("push_time", time);
        if (PlayClientBase.active) {
            m.a("home_id", UserConfig.getLastErrorCode());
        }
        return m.toString();
    }

    /**
     * Camera push, control 6 in both modes. It is the only builder here that adds camera_name,
     * which getCameraName checks first when reading.
     */
    public static String buildCameraPushRequest(String userName, String loginToken, String uid, String camera_name, String title, String message, String time) {
        e cp = new e();
        cp.a("action", 0);
        cp.a("from", 0);
        cp.a("control", 6);
        cp.a("UserName", userName);
        cp.a("loginToken", loginToken);
        cp.a("uid", uid);
        cp.a("camera_name", camera_name);
        cp.a("push_title", title);
        cp.a("push_desc", message);
        cp.a("push_time", time);
        return cp.toString();
    }

    /**
     * Share push: control 7, or 1009 when active. Unlike buildPushRequest, no home_id is added in
     * either mode.
     */
    public static String buildSharePushRequest(String userName, String loginToken, String uid, String shareUsername, String title, String message, String time) {
        e cp = new e();
        cp.a("action", 0);
        cp.a("from", 0);
        cp.a("control", PlayClientBase.active ? 1009 : 7);
        cp.a("UserName", userName);
        cp.a("loginToken", loginToken);
        cp.a("uid", uid);
        cp.a("shareUserName", shareUsername);
        cp.a("push_title", title);
        cp.a("push_desc", message);
        cp.a("push_time", time);
        return cp.toString();
    }

    /**
     * Share-cancel push: control 8, or 1010 when active. It has the same fields as
     * buildSharePushRequest, so only the control code tells the two apart.
     */
    public static String buildShareCancelPushRequest(String userName, String loginToken, String uid, String shareUsername, String title, String message, String time) {
        e cp = new e();
        cp.a("action", 0);
        cp.a("from", 0);
        cp.a("control", PlayClientBase.active ? 1010 : 8);
        cp.a("UserName", userName);
        cp.a("loginToken", loginToken);
        cp.a("uid", uid);
        cp.a("shareUserName", shareUsername);
        cp.a("push_title", title);
        cp.a("push_desc", message);
        cp.a("push_time", time);
        return cp.toString();
    }


    /**
     * Alarm push: control 9, or 1011 when active, with no home_id.
     */
    public static String buildAlarmPushRequest(String userName, String loginToken, String uid, String title, String message, String time) {
        e cp = new e();
        cp.a("action", 0);
        cp.a("from", 0);
        cp.a("control", PlayClientBase.active ? 1011 : 9);
        cp.a("UserName", userName);
        cp.a("loginToken", loginToken);
        cp.a("uid", uid);
        cp.a("push_title", title);
        cp.a("push_desc", message);
        cp.a("push_time", time);
        return cp.toString();
    }


    /**
     * Control 10, carrying username and loginToken only.
     */
    public static String buildTokenRequest(String username, String loginToken) {
        e message = new e();
        message.a("action", 0);
        message.a("from", 0);
        message.a("control", 10);
        message.a("UserName", username);
        message.a("loginToken", loginToken);
        return message.toString();
    }


    /**
     * Control 16, or 1001 when active. version here is the ver argument, not DeviceUtil's version
     * code as in the login requests.
     */
    public static String buildVersionRequest(String userName, String loginToken, String uid, String ver) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", PlayClientBase.active ? 1001 : 16);
        m.a("UserName", userName);
        m.a("loginToken", loginToken);
        m.a("uid", uid);
        m.a("version", ver);

        return m.toString();
    }

    /**
     * Turns the data array of an alarm-list reply into ICameraAlarm items. The whole loop sits in
     * one try, so an exception at element k is printed and the k items already added are returned.
     * A failure before the first element, such as while reading data, returns an empty list.
     */
    public static List<ICameraAlarm> parseAlarmList(String message) {
        List<ICameraAlarm> iCameraAlarmList = new ArrayList<ICameraAlarm>();
        try {
            e objectData = e.b(message);
            b_2 jsonArray = objectData.e("data");

            int size = jsonArray.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    e j = jsonArray.a(i);

                    String imgUrl = j.h("picPath");
                    // Stays the literal string "null" rather than a null reference when picPath
                    // has no video part, so every constructor below gets a non-null image path.
                    String imgPath = "null";
                    // a video alarm carries "<video>$e$<picture>" in picPath
                    if (imgUrl.contains(".avi$e$")) {
                        // Example: picPath "a.avi$e$b.jpg" splits into ["a.avi", "b.jpg"], so
                        // imgPath becomes "a.avi" and imgUrl "b.jpg". The dollar signs are escaped
                        // because split takes a regular expression, and only the first two parts
                        // are used.
                        String[] pics = imgUrl.split("\\$e\\$");
                        com.f.a.f.a((Object) ("split ----> " + Arrays.toString(pics)));
                        imgPath = pics[0];
                        imgUrl = pics[1];
                    }
                    ICameraAlarm iCameraAlarm;
                    // Records without a type key take the plain constructor, the same one the
                    // default case uses.
                    if (j.containsKey("type")) {
                        int type = j.f("type").intValue();
                        switch (type) {
                            // Types 31 to 35 use the constructor that also keeps name, dev_state
                            // and type.
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 35:
                                iCameraAlarm = new ICameraAlarm(j.h("id"), j.h("uid"), imgUrl,
                                        j.h("time"), j.f("answer").intValue(), imgPath,
                                        j.h("name"), j.f("dev_state").intValue(),
                                        j.f("type").intValue(), j.h("bucket_name"), j.h("end_point"));
                                break;
                            // Type 40 passes an empty image URL and reads lock_name, lock_state,
                            // lock_user and unlock_type instead of answer and the picture fields.
                            // Any imgPath from the split is ignored for this type.
                            case 40:
                                // lock event
                                iCameraAlarm = new ICameraAlarm(j.h("id"), j.h("uid"), "",
                                        j.h("time"), j.h("lock_name"), j.f("lock_state").intValue(),
                                        j.f("type").intValue(), j.f("lock_user").intValue(),
                                        j.f("unlock_type").intValue(), j.h("bucket_name"), j.h("end_point"));
                                break;
                            // Any other type value falls back to the plain constructor.
                            default:
                                iCameraAlarm = new ICameraAlarm(j.h("id"), j.h("uid"), imgUrl,
                                        j.h("time"), j.f("answer").intValue(), imgPath, j.h("bucket_name"), j.h("end_point"));
                                break;
                        }
                    } else {
                        iCameraAlarm = new ICameraAlarm(j.h("id"), j.h("uid"), imgUrl,
                                j.h("time"), j.f("answer").intValue(), imgPath, j.h("bucket_name"), j.h("end_point"));
                    }

                    // Every item starts unselected before it is added.
                    iCameraAlarm.setSelected(false);
                    iCameraAlarmList.add(iCameraAlarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iCameraAlarmList;
    }


    /**
     * Master push: control 17, or 1002 when active. It adds the numeric id and masterName to the
     * usual push fields.
     */
    public static String buildMasterPushRequest(String userName, int id, String masterName, String loginToken, String uid, String title, String message, String time) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", PlayClientBase.active ? 1002 : 17);
        m.a("UserName", userName);
        m.a("id", id);
        m.a("masterName", masterName);
        m.a("loginToken", loginToken);
        m.a("uid", uid);
        m.a("push_title", title);
        m.a("push_desc", message);
        m.a("push_time", time);

        return m.toString();
    }

    /**
     * Control 20, with only the three envelope fields.
     */
    public static String buildPingRequest() {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", 20);

        return m.toString();
    }

    /**
     * Carries no action, from or control fields, only the five given values.
     */
    public static String buildIrDeviceRequest(String uid, String appId, String irId, String brand, String genre) {
        e m = new e();
        m.a("uid", uid);
        m.a("appId", appId);
        m.a("irId", irId);
        m.a("brand", brand);
        m.a("genre", genre);

        return m.toString();
    }

    /**
     * Like buildIrDeviceRequest, but deviceId takes the place of brand and genre.
     */
    public static String buildIrDeviceIdRequest(String uid, String appId, String irId, String deviceId) {
        e m = new e();
        m.a("uid", uid);
        m.a("appId", appId);
        m.a("irId", irId);
        m.a("deviceId", deviceId);

        return m.toString();
    }

    /**
     * A single cmd field with a fixed text and no envelope.
     */
    public static String buildDeleteAllDoorbellRequest() {
        e m = new e();
        m.a("cmd", "delete all doorbell");
        return m.toString();
    }

    /**
     * The result type is set from act only when that key is present. stateType is always 0, and
     * the raw text is kept as jsonData. Nothing is caught here, so a parse failure reaches the
     * caller, unlike parseSmartHomeResult.
     */
    public static ISmartLockResult parseSmartLockResult(String message) {
        ISmartLockResult iSmartLockResult = new ISmartLockResult();
        e objectData = e.b(message);
        if (objectData.containsKey("act")) {
            iSmartLockResult.setType(objectData.h("act"));
        }
        iSmartLockResult.setJsonData(message);
        iSmartLockResult.setStateType(0);
        return iSmartLockResult;
    }


    /**
     * Reads act and state and keeps the raw text. Any exception is printed and the result is
     * returned with only the setters that already ran; for example, a failure on state leaves the
     * type set but no jsonData.
     */
    public static ISmartHomeResult parseSmartHomeResult(String message) {
        ISmartHomeResult iSmartHomeResult = new ISmartHomeResult();
        try {
            e objectData = e.b(message);
            iSmartHomeResult.setType(objectData.h("act"));
            iSmartHomeResult.setStateType(objectData.f("state"));
            iSmartHomeResult.setJsonData(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSmartHomeResult;
    }

    /**
     * Smart-home requests carry an act string instead of the action/from/control envelope; this
     * one has act only.
     */
    public static String buildGetTempRequest() {
        e message = new e();
        message.a("act", "get_temp");
        return message.toString();
    }

    /**
     * Adds the scene id to the get_scene act.
     */
    public static String buildGetSceneRequest(int sceneId) {
        e message = new e();
        message.a("act", "get_scene");
        message.a("scene_id", sceneId);
        return message.toString();
    }

    /**
     * The enable flag is sent as the given int, not as a boolean.
     */
    public static String buildSetSceneEnableRequest(int sceneId, int enable) {
        e message = new e();
        message.a("act", "set_scene_enable");
        message.a("scene_id", sceneId);
        message.a("scene_enable", enable);
        return message.toString();
    }

    /**
     * Differs from buildGetDevListV2Request only in the act value.
     */
    public static String buildGetDevListRequest() {
        e message = new e();
        message.a("act", "get_sh_dev_list");
        return message.toString();
    }

    public static String buildGetDevListV2Request() {
        e message = new e();
        message.a("act", "get_sh_dev_list_v2");
        return message.toString();
    }

    /**
     * Device ids go out under the key did in all the sh_dev requests below.
     */
    public static String buildGetDevInfoRequest(String deveId) {
        e message = new e();
        message.a("act", "get_sh_dev_info");
        message.a("did", deveId);
        return message.toString();
    }

    /**
     * Sends the new name alongside did.
     */
    public static String buildRenameDevRequest(String deveId, String name) {
        e message = new e();
        message.a("act", "sh_dev_rename");
        message.a("did", deveId);
        message.a("name", name);
        return message.toString();
    }

    /**
     * The seconds argument is sent under the key type, not under a key named for seconds.
     */
    public static String buildStartDevAddRequest(int seconds) {
        e message = new e();
        message.a("act", "sh_dev_add_start");
        message.a("type", seconds);
        return message.toString();
    }

    /**
     * Act only, with no did or type.
     */
    public static String buildStopDevAddRequest() {
        e message = new e();
        message.a("act", "sh_dev_add_stop");
        return message.toString();
    }

    /**
     * Carries only act and did.
     */
    public static String buildDeleteDevRequest(String deveId) {
        e message = new e();
        message.a("act", "sh_dev_delete");
        message.a("did", deveId);
        return message.toString();
    }

    /**
     * Sends both pos and pos_name as given.
     */
    public static String buildSetDevPosRequest(String deveId, String pos, String posName) {
        e message = new e();
        message.a("act", "sh_dev_set_pos");
        message.a("did", deveId);
        message.a("pos", pos);
        message.a("pos_name", posName);
        return message.toString();
    }

    /**
     * push is sent as the given int.
     */
    public static String buildSetDevPushRequest(String deveId, int push) {
        e message = new e();
        message.a("act", "sh_dev_set_push");
        message.a("did", deveId);
        message.a("push", push);
        return message.toString();
    }


    /**
     * type is sent as the given int under did's device.
     */
    public static String buildSetDevTypeRequest(String deveId, int type) {
        e message = new e();
        message.a("act", "sh_dev_set_type");
        message.a("did", deveId);
        message.a("type", type);
        return message.toString();
    }

    /**
     * Control 19, with UserName taken from UserConfig rather than passed in.
     */
    public static String buildUserUidRequest(String uid) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", 19);
        m.a("uid", uid);
        m.a("UserName", UserConfig.getCurrentUsername());

        return m.toString();
    }

    /**
     * Control 25, carrying only the uid.
     */
    public static String buildUidOnlyRequest(String uid) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", 25);
        m.a("uid", uid);

        return m.toString();
    }


    /**
     * Control 27, or 1006 when PlayClientBase.active is true. The two builders that follow fix one
     * of these codes regardless of the flag.
     */
    public static String buildUidRequest(String uid) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", PlayClientBase.active ? 1006 : 27);
        m.a("uid", uid);

        return m.toString();
    }


    /**
     * The uid request (27/1006) in the form for a camera that logs in to another socket server than
     * the app: the 1006 code, whatever PlayClientBase.active holds.
     */
    public static String buildNewServerRequest(String uid) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", 1006);
        m.a("uid", uid);

        return m.toString();
    }

    /**
     * The uid request (27/1006) for a camera on the app's own socket server: the 27 code.
     */
    public static String buildCurrentServerRequest(String uid) {
        e m = new e();
        m.a("action", 0);
        m.a("from", 0);
        m.a("control", 27);
        m.a("uid", uid);

        return m.toString();
    }

    /**
     * Returns the control code, or -1 when the key is missing or a d_2 is thrown. Compare
     * getDeviceType, which defaults to 0 instead.
     */
    public static int getControlCode(String message) {
        try {
            e object = a_2.b(message);
            if (object.containsKey("control")) {
                return object.f("control");
            }
        } catch (d_2 ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns type, or -1 when the key is missing or a d_2 is thrown.
     */
    public static int getMessageType(String message) {

        try {
            e object = a_2.b(message);
            if (object.containsKey("type")) {
                return object.f("type");
            }
        } catch (d_2 ex) {
            ex.printStackTrace();
        }
        return -1;

    }

    /**
     * Returns state, or -1 when absent. getState below reads the same key but defaults to 0, so
     * pick by the default the caller tests for.
     */
    public static int getStateValue(String message) {
        try {
            e object = a_2.b(message);
            if (object.containsKey("state")) {
                return object.f("state");
            }
        } catch (d_2 ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Tests the raw text for the substring type before parsing, so text without it returns -1
     * unparsed. Every exception is caught here, not only d_2.
     */
    public static int getTypeValue(String message) {
        try {
            if (message.contains("type")) {
                e object = a_2.b(message);
                return object.f("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns "" when the text lacks the substring stripe_message or when any exception occurs.
     */
    public static String getStripeMessage(String message) {
        try {
            if (message.contains("stripe_message")) {
                e object = a_2.b(message);
                return object.h("stripe_message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a Camera from the text of each data element. Every camera gets av_cid and iotc_sid of
     * -1, and connect state 11 when CameraUtils' gid range test passes or 22 otherwise. Cameras
     * with an empty uid are dropped after that setup. An exception ends the loop and returns the
     * cameras added so far.
     */
    public static List<Camera> parseCameraList(String rootListStr) {
        List<Camera> cameraList = new ArrayList<Camera>();
        try {
            e obj = e.b(rootListStr);
            b_2 array = obj.e("data");
            int size = array.size();
            for (int i = 0; i < size; i++) {
                e jo = array.a(i);
                // Null elements are skipped rather than ending the loop.
                if (jo != null) {
                    Camera camera = e.a(jo.toString(), Camera.class);
                    camera.setAv_cid(-1);
                    camera.setIotc_sid(-1);
                    if(!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                        camera.setConnectState(22);
                    }else {
                        camera.setConnectState(11);
                    }
                    if (!TextUtils.isEmpty(camera.getUid())) {
                        cameraList.add(camera);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraList;
    }


    /**
     * Turns the whole text into a LiteOsState, with no default and no catch.
     */
    public static LiteOsState parseLiteOsState(String rootLite) {
        return e.a(rootLite, LiteOsState.class);
    }

    /**
     * No presence check or catch here, unlike getCameraName; the same holds for getPushDesc and
     * getUserName.
     */
    public static String getPushTitle(String msg) {
        e object = e.b(msg);
        return object.h("push_title");
    }

    public static String getPushDesc(String msg) {
        e object = e.b(msg);
        return object.h("push_desc");
    }

    public static String getUserName(String msg) {
        e object = e.b(msg);
        return object.h("UserName");
    }


    /**
     * Checks camera_name first, then device_name, then falls back to the literal "camera". When
     * both keys are present, camera_name wins.
     */
    public static String getCameraName(String msg) {
        e object = e.b(msg);
        if (object.containsKey("camera_name")) {
            return object.h("camera_name");
        }
        if (object.containsKey("device_name")) {
            return object.h("device_name");
        }
        return "camera";
    }

    /**
     * Checks uid first, then device_mark, then falls back to the literal "uuid".
     */
    public static String getDeviceUid(String msg) {
        e object = e.b(msg);
        if (object.containsKey("uid")) {
            return object.h("uid");
        }
        if (object.containsKey("device_mark")) {
            return object.h("device_mark");
        }
        return "uuid";
    }

    /**
     * picType defaults to 0 when absent. The other fields are read without presence checks and
     * passed to PushAlarmInfo in constructor order.
     */
    public static PushAlarmInfo parsePicInfo(String message) {
        e object = e.b(message);
        int picType = 0;
        if (object.containsKey("picType")) {
            picType = object.f("picType").intValue();
        }
        return new PushAlarmInfo(object.h("uid"), object.h("picPath"), object.h("picTime"),
                object.h("message"), object.h("camera_name"), picType, object.h("bucket_name"), object.h("end_point"));
    }

    /**
     * Reads uid, ip, camera_name and message into a CameraReset, with no catch.
     */
    public static CameraReset parseCameraReset(String message) {
        e object = e.b(message);
        return new CameraReset(object.h("uid"), object.h("ip"), object.h("camera_name"), object.h("message"));
    }

    /**
     * Pairs vTime with vContent for each data element. Nothing is caught, so any exception reaches
     * the caller, unlike parseAlarmList, which returns a partial list.
     */
    public static List<ICameraAlarm> parseVoiceAlarmList(String message) {
        List<ICameraAlarm> liveRecordList = new ArrayList<ICameraAlarm>();
        e objectData = e.b(message);
        b_2 jsonArray = objectData.e("data");

        int size = jsonArray.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                e j = jsonArray.a(i);
                ICameraAlarm iCameraAlarm = new ICameraAlarm(j.h("vTime"), j.h("vContent"));
                liveRecordList.add(iCameraAlarm);
            }
        }


        return liveRecordList;
    }

    /**
     * Defaults to -1 when picType is absent, while parsePicInfo uses 0 for the same key.
     */
    public static int getPicType(String msg) {
        e object = e.b(msg);
        if (object.containsKey("picType")) {
            return object.f("picType");
        }
        return -1;
    }

    /**
     * Defaults to 0 when state is absent.
     */
    public static int getState(String msg) {
        e object = e.b(msg);
        int state = 0;
        if (object.containsKey("state")) {
            state = object.f("state").intValue();
        }
        return state;
    }

    /**
     * Defaults to 0 when count is absent.
     */
    public static int getCount(String str) {
        e object = e.b(str);

        int count = 0;
        if (object.containsKey("count")) {
            count = object.f("count").intValue();
        }
        return count;
    }

    /**
     * This reader, like getLid and getDate below, has no presence check and no catch.
     */
    public static String getPwd(String msg) {
        e object = e.b(msg);
        return object.h("pwd");
    }

    public static String getLid(String msg) {
        e object = e.b(msg);
        return object.h("lid");
    }

    public static String getDate(String msg) {
        e object = e.b(msg);
        return object.h("date");
    }

    /**
     * Both substrings data and meal must appear before parsing; otherwise 0 is returned. Parsing
     * the outer text sits outside the try, so its failure reaches the caller, while a failure
     * reading data or meal is caught and also gives 0.
     */
    public static int getMeal(String msg) {
        if (msg.contains("data") && msg.contains("meal")) {
            e object = e.b(msg);
            try {
                e cp = object.d("data");
                return cp.f("meal").intValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Returns the data value as text, or "" when the substring data does not appear.
     */
    public static String getData(String msg) {
        if (msg.contains("data")) {
            e object = e.b(msg);
            return object.h("data");
        }
        return "";

    }

    /**
     * Falls back to the app's user_msg_notice string resource when notice_title is absent.
     */
    public static String getNoticeTitle(String msg) {
        e object = e.b(msg);
        if (object.containsKey("notice_title")) {
            return object.h("notice_title");
        }
        return AppContext.getAppContext().getString(R.string.user_msg_notice);
    }

    /**
     * Falls back to the user_msg_received_new string resource when notice_content is absent.
     */
    public static String getNoticeContent(String msg) {
        e object = e.b(msg);
        if (object.containsKey("notice_content")) {
            return object.h("notice_content");
        }
        return AppContext.getAppContext().getString(R.string.user_msg_received_new);
    }

    /**
     * Encrypts the finished request text with AesCipher and returns it under security with
     * transfer set to 1. On a GeneralSecurityException the original msg is returned as is, without
     * the transfer field, so callers then send an unwrapped request.
     */
    public static String buildSecureRequest(String msg) {
        e object = new e();
        String result = "";
        try {
            result = AesCipher.encrypt(msg);
            object.a("security", result);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            com.f.a.f.a(e, "SocketService--GeneralSecurityException send \uff1a");
            return msg;
        }
        // Reached only after encryption succeeded, so transfer 1 always comes with a security
        // value.
        object.a("transfer", 1);
        return object.toString();
    }


    /**
     * Reads data.count only when the text contains data; otherwise it returns 0. Nothing is
     * caught, so any exception while reading data or count reaches the caller.
     */
    public static int getDataCount(String msg) {
        if (msg.contains("data")) {
            e object = e.b(msg);
            e cp = object.d("data");
            return cp.f("count").intValue();
        }
        return 0;
    }

    /**
     * Parses the OSS configuration: the endpoint list, the optional bucket list and the write bucket.
     *
     * @param msg data
     * @return OssConfigBean
     */
    public static OssConfigBean parseOssConfig(String msg) {
        OssConfigBean ossConfigBean = new OssConfigBean();
        try {
            // Any exception from here on is printed and the bean is returned partly filled. For
            // example, a failure at write leaves endpoint_list and oss_list set but write unset.
            e data = e.b(msg).d("data");
            b_2 endpoint_list = data.e("endpoint_list");
            int size = endpoint_list.size();
            List<String> ends = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ends.add(endpoint_list.b(i));
                }
            }
            ossConfigBean.setEndpoint_list(ends);
            // oss_list is the only part checked for presence. Without it, setOss_list is never
            // called on the bean.
            if (data.containsKey("oss_list")) {
                b_2 oss_list = data.e("oss_list");

                int oss_size = oss_list.size();
                List<OssConfigBean.OssBean> ossBeans = new ArrayList<>();
                if (oss_size > 0) {
                    for (int i = 0; i < oss_size; i++) {
                        e j = oss_list.a(i);
                        ossBeans.add(new OssConfigBean.OssBean(j.h("bucket_name"), j.h("end_point")));
                    }
                }
                ossConfigBean.setOss_list(ossBeans);

            }
            // write is read last, after both lists are already stored on the bean.
            e write = data.d("write");
            String writeName = write.h("bucket_name");
            String writeEnd = write.h("end_point");
            ossConfigBean.setWrite(new OssConfigBean.OssBean(writeName, writeEnd));
        } catch (Exception e) {
            e.printStackTrace();
            com.f.a.f.a(e, "OSS: parseOssBean-->j\uff1a");
        }
        return ossConfigBean;
    }

    /**
     * Copies each status field onto YL19SmartLock under the same name. Nothing is caught, so a
     * parse failure reaches the caller.
     */
    public static YL19SmartLock parseSmartLock(String msg) {
        e obj = e.b(msg);
        YL19SmartLock lock = new YL19SmartLock();
        lock.setUserName(obj.h("UserName"));
        lock.setProtocolVersion(obj.f("protocolVersion"));
        lock.setFwVersion(obj.f("fwVersion"));
        lock.setPower(obj.f("power"));
        lock.setPreLoseSup(obj.f("preLoseSup"));
        lock.setPreLose(obj.f("preLose"));
        lock.setBackAdvSup(obj.f("backAdvSup"));
        lock.setBackAdv(obj.f("backAdv"));
        lock.setBindCloudSup(obj.f("bindCloudSup"));
        lock.setBindCloud(obj.f("bindCloud"));
        lock.setFgpSup(obj.f("fgpSup"));
        return lock;
    }

    /**
     * Sets the paging and user-count fields, then turns each userList element into a
     * YL19LockUserItem.
     */
    public static YL19LockUserListInfo parseLockUserList(String msg) {
        e obj = e.b(msg);
        YL19LockUserListInfo lockUserListInfo = new YL19LockUserListInfo();
        lockUserListInfo.setPageNum(obj.f("pageNum"));
        lockUserListInfo.setPageUserNum(obj.f("pageUserNum"));
        lockUserListInfo.setUserAdminMax(obj.f("userAdminMax"));
        lockUserListInfo.setUserAdminCur(obj.f("userAdminCur"));
        lockUserListInfo.setUserNorMax(obj.f("userNorMax"));
        lockUserListInfo.setUserNorCur(obj.f("userNorCur"));
        lockUserListInfo.setLockUserItems(obj.e("userList").a(YL19LockUserItem.class));
        return lockUserListInfo;
    }

    /**
     * Returns power with no default when the key is absent.
     */
    public static int getPower(String msg) {
        e obj = e.b(msg);
        return obj.f("power");
    }

    /**
     * Returns recTotal with no default or catch.
     */
    public static int getRecTotal(String msg) {
        e obj = e.b(msg);
        return obj.f("recTotal");
    }

    /**
     * Each recList element becomes a YL19UnlockRecord.
     */
    public static List<YL19UnlockRecord> parseUnlockRecords(String msg) {
        e obj = e.b(msg);
        return obj.e("recList").a(YL19UnlockRecord.class);
    }

    /**
     * fgpNum is taken from the message rather than from the list size, so the two values are
     * stored independently.
     */
    public static YL19Fingerprint parseFingerprint(String msg) {
        e obj = e.b(msg);
        int fgpNum = obj.f("fgpNum");
        List<YL19Fingerprint.FingerprintItem> fingerprintItems = obj.e("fgpList").a(YL19Fingerprint.FingerprintItem.class);
        return new YL19Fingerprint(fgpNum, fingerprintItems);
    }

    /**
     * Copies state and percentage of fingerprint enrolment onto the bean.
     */
    public static YL19FgpAddPercent parseFgpAddPercent(String msg) {
        e obj = e.b(msg);
        YL19FgpAddPercent fgpAddPercent = new YL19FgpAddPercent();
        fgpAddPercent.setState(obj.f("state"));
        fgpAddPercent.setPercentage(obj.f("percentage"));
        return fgpAddPercent;
    }

    /**
     * Returns lockPwd with no presence check.
     */
    public static String getLockPwd(String msg) {
        e obj = e.b(msg);
        return obj.h("lockPwd");
    }

    /**
     * Each data element becomes a YL19BleUnlockRecordCloudInfo, with no catch.
     */
    public static List<YL19BleUnlockRecordCloudInfo> parseBleUnlockRecords(String msg) {
        e obj = e.b(msg);
        return obj.e("data").a(YL19BleUnlockRecordCloudInfo.class);
    }
}
