/*
 * Turns YL19 smart-lock responses, passed in as the raw lockRes string, into RxBus events. Every
 * handler asks MessageBuilder for the message type of that string, switches on it, and posts one
 * or two events keyed by a topic string; types without a case are dropped silently. The 1002 and
 * 1003 branches post the same shared events in every handler, while the 0 and 1001 branches post
 * on the handler's own topic. The handlers keep no fields: the state they touch is the
 * YL19SmartLock stored in AppContext after a successful login, and a preference map of cloud
 * passwords keyed by camera uid, which handleCloudPwdResult writes and getCloudPwd reads.
 */
package com.callatro.lib.common.service;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts YL19 lock responses on the bus according to their result code
 * (0 success, 1001 forward failed, 1002 IPC not bound to a lock, 1003 lock invalid).
 */
public class LockResultDispatcher {

    /**
     * On a forward failure the login topic receives 1, a non-zero result, and forwrad_failed 0 is
     * posted after it, the same two-step pattern most handlers below follow.
     */
    public static void handleLockLogin(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("lock_login_authentication", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                if (state == 0) {
                    // The parsed lock is stored in AppContext before the event is posted, so a
                    // subscriber reacting to state 0 can read it from there; any other state
                    // leaves the stored lock as it was.
                    YL19SmartLock yl19SmartLock = MessageBuilder.parseSmartLock(lockRes);
                    AppContext.getInstance().setYl19SmartLock(yl19SmartLock);
                    RxBus.getInstance().post("lock_login_authentication", state);
                } else {
                    // Non-zero states are passed through unchanged; for example, a type-0 response
                    // with state 2 posts lock_login_authentication 2.
                    RxBus.getInstance().post("lock_login_authentication", state);
                }
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * The raw state is forwarded on type 0, and 1 marks a request that could not be forwarded.
     */
    public static void handleAdminAuthentication(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("admin_authentication", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("admin_authentication", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    public static void handlePwdUnlock(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("pwd_unlock", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("pwd_unlock", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                // An invalid lock also closes the unlock attempt with pwd_unlock 1, posted after
                // lock_invaild, so pwd_unlock subscribers get a failure result in this case too.
                RxBus.getInstance().post("lock_invaild", 0);
                RxBus.getInstance().post("pwd_unlock", 1);
                break;
            default:
                break;
        }
    }

    /**
     * A forward failure posts an empty YL19LockUserListInfo instead of a number, so every event on
     * get_lock_user carries that type.
     */
    public static void handleGetLockUsers(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("get_lock_user", new YL19LockUserListInfo());
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                // A type-0 response with a non-zero state posts nothing at all, so a subscriber
                // waiting on get_lock_user gets no reply for it.
                if (state == 0) {
                    YL19LockUserListInfo yl19LockUser = MessageBuilder.parseLockUserList(lockRes);
                    // toString is called on the parsed result here, so a null from
                    // parseLockUserList would throw before the event is posted.
                    com.f.a.f.a((Object) ("handleGetLockUsers yl19LockUser = " + yl19LockUser.toString()));
                    RxBus.getInstance().post("get_lock_user", yl19LockUser);
                }
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * The outcome is split over two topics: add_lock_user carries the new user id on success or -1
     * on forward failure, while add_lock_user_failed carries the lock's non-zero state. Example:
     * type 0 with state 3 posts add_lock_user_failed 3; type 1001 posts add_lock_user -1, then
     * forwrad_failed 0.
     */
    public static void handleAddLockUser(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("add_lock_user", -1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                if (state == 0) {
                    int userId = com.alibaba.a.e.b(lockRes).f("user_id");
                    RxBus.getInstance().post("add_lock_user", userId);
                } else {
                    RxBus.getInstance().post("add_lock_user_failed", state);
                }
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * The state is forwarded on type 0 and 1 marks a forward failure, so subscribers treat any
     * non-zero value as failure.
     */
    public static void handleDeleteLockUser(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("delete_lock_user", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("delete_lock_user", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as handleDeleteLockUser, on the edit_lock_user topic.
     */
    public static void handleEditLockUser(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("edit_lock_user", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("edit_lock_user", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * The whole response string is posted on type 0 whatever its state, leaving subscribers to
     * parse the records; a forward failure posts the literal four-character string "null", not a
     * null reference.
     */
    public static void handleUnlockRecord(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("unlock_record", "null");
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("unlock_record", lockRes);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 and 1001 share one branch that posts only forwrad_failed, so get_battery is only
     * ever posted with a power value, and only when both type and state are 0.
     */
    public static void handleGetBattery(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
            case 1:
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                if (state == 0) {
                    int power = MessageBuilder.getPower(lockRes);
                    RxBus.getInstance().post("get_battery", power);
                }
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 and 1001 are both treated as a forward failure and post factory_reset 1 before
     * forwrad_failed 0.
     */
    public static void handleFactoryReset(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
            case 1:
                RxBus.getInstance().post("factory_reset", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("factory_reset", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * The state is posted on type 0 and 1 on forward failure, the same mapping used by
     * handleDeleteFingerprint and handleModifyFingerprint.
     */
    public static void handleAddFingerprint(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("add_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("add_fingerprint", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * There is no 1001 branch, so a forward failure falls to default and posts nothing, not even
     * forwrad_failed; a type-0 message is parsed and posted whatever its state.
     */
    public static void handleAddFingerprintPercent(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        MessageBuilder.getStateValue(lockRes);

        switch (operate) {
            case 0:
                YL19FgpAddPercent yl19FgpAddPercent = MessageBuilder.parseFgpAddPercent(lockRes);
                RxBus.getInstance().post("add_fingerprint_percent", yl19FgpAddPercent);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    public static void handleDeleteFingerprint(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);
        switch (operate) {
            case 1001:
                RxBus.getInstance().post("delete_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("delete_fingerprint", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    public static void handleModifyFingerprint(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);
        int state = MessageBuilder.getStateValue(lockRes);

        switch (operate) {
            case 1001:
                RxBus.getInstance().post("modify_fingerprint", 1);
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                RxBus.getInstance().post("modify_fingerprint", state);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Only the type is read: every type-0 response is parsed, and a forward failure posts an empty
     * YL19Fingerprint, so subscribers receive that type in both cases.
     */
    public static void handleGetFingerprintList(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);

        switch (operate) {
            case 1001:
                RxBus.getInstance().post("get_fingerprint_list", new YL19Fingerprint());
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                YL19Fingerprint yl19Fingerprint = MessageBuilder.parseFingerprint(lockRes);
                RxBus.getInstance().post("get_fingerprint_list", yl19Fingerprint);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 and 1001 post only forwrad_failed and leave the stored passwords unchanged.
     */
    public static void handleCloudPwdResult(String lockRes) {
        int operate = MessageBuilder.getMessageType(lockRes);

        switch (operate) {
            case 1001:
            case 1:
                RxBus.getInstance().post("forwrad_failed", 0);
                break;
            case 0:
                // A current camera is required, since its uid is the map key; a null camera throws
                // a NullPointerException at getUid before anything is saved or posted.
                Camera camera = AppContext.getInstance().getCurrentCamera();
                String cloudPwd = MessageBuilder.getLockPwd(lockRes);

                // The whole map is read, updated and written back, so a second result for the same
                // uid replaces the earlier password while entries for other uids are kept; when no
                // map is stored yet a new one is created. The saved value is posted on
                // get_cloud_pwd only after it is written.
                Map<String, String> cloudPwds = PreferenceUtils.getMap(AppContext.getAppContext(), "YL_19_CLOUD_PWD");
                if (cloudPwds == null) {
                    cloudPwds = new HashMap<>();
                    cloudPwds.put(camera.getUid(), cloudPwd);
                    PreferenceUtils.putMap(AppContext.getAppContext(), "YL_19_CLOUD_PWD", cloudPwds);
                } else {
                    cloudPwds.put(camera.getUid(), cloudPwd);
                    PreferenceUtils.putMap(AppContext.getAppContext(), "YL_19_CLOUD_PWD", cloudPwds);
                }
                RxBus.getInstance().post("get_cloud_pwd", cloudPwd);
                break;
            case 1002:
                RxBus.getInstance().post("ipc_unbind_lock", 0);
                break;
            case 1003:
                RxBus.getInstance().post("lock_invaild", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the password last saved by handleCloudPwdResult for this camera uid, or null when no
     * map is stored or the uid has no entry.
     */
    public static String getCloudPwd(String uid) {
        Map<String, String> cloudPwds = PreferenceUtils.getMap(AppContext.getAppContext(), "YL_19_CLOUD_PWD");
        if (cloudPwds != null && cloudPwds.containsKey(uid)) {
            return cloudPwds.get(uid);
        }
        return null;
    }
}
