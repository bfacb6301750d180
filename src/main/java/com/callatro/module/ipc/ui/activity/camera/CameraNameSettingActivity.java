/*
 * Lets the user rename the current camera and sends the rename request over the socket client.
 * initViews fills the text field with the current camera name and wires the back and confirm
 * controls. Confirm runs isInputValid and, only if it passes, submitRename sends the request. It
 * then calls subscribe(0, this), which ties onIndexSelected to this screen. The reply arrives
 * later as an Integer on the event registered in onStart. onRenameResult turns that code into a
 * toast and, on 0, returns the trimmed name to the caller as the "newName" extra.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.device.PlayClientBase;
import com.callatro.lib.common.utils.EditTextUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.R2;

import java.util.concurrent.TimeUnit;

/**
 * 修改摄像机名称
 */
public class CameraNameSettingActivity extends BaseActivity implements IndexListener {


    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.camera_name_edt)
    EditText cameraNameEdt;
    @BindView(R2.id.change_name_ok)
    TextView changeNameOk;


    private final int initialState = 0;


    /**
     * Registers the screen with AppManager; onBackPressed removes it again through finishActivity,
     * so every exit path should go through onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_name_setting;

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.modify_camera));
        // This prefilled value is what isInputValid compares the edited text against to detect an
        // unchanged name.
        cameraNameEdt.setText(AppContext.getInstance().getCurrentCamera().getName());
        initClickListeners();
    }


    /**
     * 初始化点击事件
     */
    private void initClickListeners() {
        // The back icon calls onBackPressed rather than finish, so the AppManager removal runs
        // exactly as on a system back press.
        a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackClick(aVoid);
            }

            public void onBackClick(Void aVoid) {
                onBackPressed();

            }
        });
        // Nothing is sent unless isInputValid returns true; the outcome is not known here but
        // arrives later through registerRenameEvent.
        a_2.a(changeNameOk)
                .d(2L, TimeUnit.SECONDS)
                .b(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onApplyClick(aVoid);
                    }

                    public void onApplyClick(Void aVoid) {
                        if (isInputValid()) {
                            submitRename();
                        }

                    }
                });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart so the listener exists before the confirm control can trigger a
        // request.
        registerRenameEvent();

    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();

    }

    private void registerRenameEvent() {
        rxManager.on("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                    onRenameResult(integer);


            }

            public void onRenameResult(Integer integer) {
                // A reply that arrives while the screen is already finishing is dropped, so no
                // toast or setResult is attempted on a closing activity.
                if (isFinishing()) {
                    return;
                }
                // dismissAndCheckTimeout receives every code first; when it returns true the
                // handler stops without showing its own toast.
                boolean checked = dismissAndCheckTimeout(integer.intValue());
                if (checked) {
                    return;
                }
                // Only code 0 counts as success. Any other value that gets past
                // dismissAndCheckTimeout shows the rename failure toast, including the -999 posted
                // by onIndexSelected.
                if (integer.intValue() == 0) {
                    showFailToast(getString(R.string.save_success), R.drawable.common_ic_toast_success);
                    Intent intent = new Intent();
                    intent.putExtra("newName", cameraNameEdt.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                } else {
                    showFailToast(getString(R.string.camera_rename_fail), R.drawable.common_ic_toast_failed);
                }
            }


        });
    }


    /**
     * 输入合法性检查，名称合法且有改变时返回true，否则返回false
     *
     * @return 输入是否可以提交
     */
    private boolean isInputValid() {
        // The checks run in a fixed order (network, empty field, unchanged name, length,
        // characters), and each failing check shows its own toast and stops.
        if (!NetworkUtils.isNetworkAvailable()) {
            showIconToast(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
            return false;
        }
        if (EditTextUtil.isEditTextEmpty(cameraNameEdt)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        String newName = cameraNameEdt.getText().toString().trim();
        String oldName = AppContext.getInstance().getCurrentCamera().getName();
        // An unchanged name closes the screen without a request. Only the new text is trimmed: an
        // old name "Cam " against typed "Cam" counts as changed.
        if (newName.equals(oldName)) {
            onBackPressed();
            return false;
        }
        int characterCount = StringUtils.getByteLength(newName);
        // The accepted range is 1 to 20, both inclusive, as counted by StringUtils.getByteLength.
        // Illegal characters are checked only inside this range.
        if (characterCount >= 1 && characterCount <= 20) {
            if (StringUtils.hasSpecialChars(newName)) {
                showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
                return false;
            }
            return true;
        }
        // Only reached when the length is outside 1 to 20. For example, a name measuring 25 shows
        // the Chinese-specific range message if it contains Chinese characters, otherwise the
        // general name rule message.
        if (StringUtils.containsChinese(newName)) {
            showIconToast(R.string.cam_range_error_chinese, R.drawable.common_ic_toast_failed);
        } else {
            showIconToast(R.string.edit_camera_name_desc, R.drawable.common_ic_toast_failed);
        }
        return false;
    }


    /**
     * 发送摄像机更名请求
     */
    private void submitRename() {
        // Without a session id the request is abandoned before showProgress, so no progress
        // indicator is left waiting for a reply.
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            showErrorCode(CODE_NO_NETWORK);
            return;
        }
        showProgress();
        String name = cameraNameEdt.getText().toString().trim();
        Camera camera = AppContext.getInstance().getCurrentCamera();
        // Built before anything changes, so camera.getName() is still the old name; the format
        // arguments are the display name, the old name and the new name.
        String pushDesc = String.format(getString(R.string.push_desc_rename), UserConfig.getDisplayName(), camera.getName(), name);
        // PlayClientBase.active selects the message format: a device push request, or a camera
        // push request that also carries the username, login token and timestamp.
        if (PlayClientBase.active) {
            ApiSocketClient.getInstance().sendData(MessageBuilder.buildDevicePushRequest(name, AppContext.getInstance().getCurrentCamera().getUid(), 1, getString(R.string.push_title_rename), pushDesc));
        } else {
            ApiSocketClient.getInstance().sendData(MessageBuilder.buildCameraPushRequest(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), AppContext.getInstance().getCurrentCamera().getUid(), name, getString(R.string.push_title_rename), pushDesc, TimeUtils.getTimestamp()));
        }
        // Subscribes this screen under index 0 after sending; onIndexSelected only reacts to that
        // same index.
        subscribe(0, this);
    }

    @Override
    public void onIndexSelected(int index) {
        // Posts -999 on the rename event key, so it flows through onRenameResult exactly like a
        // reply.
        if (index == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", Integer.valueOf(-999));
        }
    }
}
