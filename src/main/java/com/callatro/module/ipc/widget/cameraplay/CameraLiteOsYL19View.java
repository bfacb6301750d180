/*
 * Provides the YL19 lock panel shown inside the LiteOS camera play screen: a one-key unlock button
 * and a button that opens the lock's main screen. The host must pass in the camera and the
 * activity through setCamera and setActivity, then call registerEvents and setupClickListeners.
 * The camera supplies the uid and the socket choice for every request, and the activity shows and
 * dismisses progress and failure messages. Requests go out through SocketDispatcher as JSON built
 * by IpcJsonCodec, and the view reacts to three named events on the RxManager. release drops the
 * activity reference.
 */
package com.callatro.module.ipc.widget.cameraplay;

import com.callatro.lib.common.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.service.LockResultDispatcher;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockMainActivity;

import java.util.concurrent.TimeUnit;

public class CameraLiteOsYL19View extends BaseLayout {
    @BindView (com.callatro.module.ipc.R.id.enter_lock_main)
    public TextView enterLockMain;
    @BindView (com.callatro.module.ipc.R.id.one_key_unlock)
    public TextView oneKeyUnlock;

    /**
     * Host screen used for progress, failure toasts and launching the lock screen; it is set
     * through setActivity and nulled by release, so it must be set whenever a click or event
     * handler can fire.
     */
    LiteOsCameraPlayActivity activity;
    /**
     * Supplies the uid and the socket-server choice for every request this view sends, so it must
     * be set before any click or event handler runs.
     */
    private Camera camera;

    public CameraLiteOsYL19View(@NonNull Context context)
    {
        super(context);
    }

    public CameraLiteOsYL19View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CameraLiteOsYL19View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public CameraLiteOsYL19View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                                @StyleRes int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void afterInflate(Context context) {}

    @Override
    public int getLayoutId() {
        return com.callatro.module.ipc.R.layout.view_liteos_camera_play_yl19_layout;
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    public void setCamera(Camera camera)
    {
        this.camera = camera;
    }

    public void setActivity(LiteOsCameraPlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Subscribes to the three lock events. The first two are tied to the given lifecycle event
     * through onWithLifecycle, while get_cloud_pwd is registered with plain on and takes no
     * lifecycle argument.
     */
    public void registerEvents(RxManager rxManager, com.j.a.a_2 cameraPlayEvent)
    {
        rxManager.onWithLifecycle("lock_login_authentication", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onLoginAuthentication(((Integer) o));
            }

            public void onLoginAuthentication(Integer value) {
                // A code of 0 counts as a successful login, and any other code is ignored. The
                // top-activity check compares simple class names, so nothing is sent from here
                // while YL19SmartLockMainActivity is in front.
                int errorCode = value;
                if (errorCode == 0 && !AppManager.getInstance().getTopActivity()
                        .getClass().getSimpleName().equals(YL19SmartLockMainActivity.class.getSimpleName()))
                {
                    sendUnlockRequest();
                }
            }
        }, cameraPlayEvent);
        rxManager.onWithLifecycle("pwd_unlock", new b.c.b_2() {
            @Override
            public void call(Object o) {
                onPwdUnlock(((Integer) o));
            }

            public void onPwdUnlock(Integer s) {
                int unlockResult = s;
                // Progress is dismissed for every result, before the top-activity check, so the
                // spinner from one-key unlock closes even when no toast follows.
                activity.dismissProgress();
                if (!AppManager.getInstance().getTopActivity().getClass()
                        .getSimpleName().equals(YL19SmartLockMainActivity.class.getSimpleName())
                )
                {
                    // Maps the lock's result to showUnlockResult codes: 0 and 3 become 11
                    // (success), 1 becomes 22 (failure), and any other value shows nothing. For
                    // example, a result of 3 shows the success toast.
                    switch (unlockResult)
                    {
                        case 0:
                        case 3:
                            showUnlockResult(11);
                            break;
                        case 1:
                            showUnlockResult(22);
                            break;
                        default:
                            break;
                    }
                }
            }
        }, cameraPlayEvent);

        rxManager.on("get_cloud_pwd", new b.c.b_2() {
            @Override
            public void call(Object cloudPwd) {
                onCloudPwd((String) cloudPwd);
            }

            public void onCloudPwd(String pwd) {
                String cloudPwd = pwd;
                // TextUtils.isEmpty treats null and an empty string alike, so a missing password
                // shows the unlock-failed toast instead of sending a request.
                if (!TextUtils.isEmpty(cloudPwd))
                {
                    SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig
                            .getUserId(), TimeUtils.getCurrentTime(), cloudPwd));
                }
                else
                {
                    activity.showFailToast(AppContext.getAppContext().getString(com
                                    .callatro.module.ipc.R.string.ble_lock_ble_unlock_failed),
                            com.callatro.module.ipc.R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    /**
     * Needs oneKeyUnlock and enterLockMain bound and the activity and camera set, because the
     * handlers use all of them on each click.
     */
    public void setupClickListeners() {
        com.d.a.b.a_2.a(oneKeyUnlock)
                .d(1L, TimeUnit.SECONDS)
                .b(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onOneKeyUnlock(((Void) o));
                    }

                    public void onOneKeyUnlock(Void aVoid) {

                        // Shows a progress message, then arms a timeout through the activity whose
                        // callback only dismisses that progress. After that it sends a login
                        // request for this camera's uid with the current user and time.
                        activity.showProgressWithMessage(AppContext.getAppContext().getString(com
                                .callatro.module.ipc.R.string.ble_lock_unlocking), true);
                        activity.subscribeWithTimeout(10, 1, new IndexListener() {
                            @Override
                            public void onIndexSelected(int index) {
                                activity.dismissProgress();

                            }
                        });

                        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLoginRequest(camera.getUid(),
                                UserConfig.getUserId(), TimeUtils.getCurrentTime()));
                    }
                });

        com.d.a.b.a_2.a(enterLockMain)
                .d(1L, TimeUnit.SECONDS)
                .b(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        onEnterLockMain(((Void) o));
                    }

                    public void onEnterLockMain(Void aVoid) {
                        // Sets the activity's settingPending flag before opening the lock's main
                        // screen. The result comes back to the activity's onActivityResult under
                        // request code 3001.
                        activity.settingPending = true;
                        Intent intent = new Intent(activity, YL19SmartLockMainActivity.class);
                        activity.startActivityForResult(intent, 3001);
                    }
                });
    }

    /**
     * Prefers the cloud password cached by LockResultDispatcher for this uid and sends an unlock
     * request with it. With no cached password, it sends an info request instead, which carries
     * only the uid and user id.
     */
    private void sendUnlockRequest()
    {
        String pwd = LockResultDispatcher.getCloudPwd(camera.getUid());
        if (!TextUtils.isEmpty(pwd))
        {
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUnlockRequest(camera.getUid(), UserConfig.getUserId(),
                    TimeUtils.getCurrentTime(), pwd));
        }
        else
        {
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toInfoRequest(camera.getUid(), UserConfig.getUserId()));
        }
    }

    // 11 = success, 22 = failure, 33 = timeout
    private void showUnlockResult(int unlockResult)
    {
        // Any other code shows nothing. Each toast uses the application context, so it does not
        // depend on the activity still being set.
        switch (unlockResult)
        {
            case 11:
                ToastUtils2.showToastWithIcon(AppContext.getAppContext().getString(com
                        .callatro.module.ipc.R.string.ble_lock_ble_unlock_success), com.callatro.module.ipc.R.drawable.common_ic_toast_success);
                break;
            case 22:
                ToastUtils2.showToastWithIcon(AppContext.getAppContext().getString(com
                        .callatro.module.ipc.R.string.ble_lock_ble_unlock_failed), com.callatro.module.ipc.R.drawable.common_ic_toast_failed);
                break;
            case 33:
                ToastUtils2.showToastWithIcon(AppContext.getAppContext().getString(com
                        .callatro.module.ipc.R.string.ble_lock_ble_unlock_timeout), com.callatro.module.ipc.R.drawable.common_ic_toast_failed);
                break;
            default:
                break;
        }

    }

    @Override
    public void release() {
        // The base release runs first, then the activity reference is cleared so this view no
        // longer holds the screen.
        super.release();

        this.setActivity(null);

    }
}
