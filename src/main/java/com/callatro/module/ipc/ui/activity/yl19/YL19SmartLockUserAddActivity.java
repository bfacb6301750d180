/*
 * Screen for adding a user to a smart lock on the current camera. It reads the lock's slot counts
 * from the launching intent to preset the user type and password length, or to leave them open. It
 * then collects a name and a password entered twice through dialogs, and sends an add request over
 * the socket. The dialogs share their state in userItem and the two password fields, and changing
 * the type or length clears the stored passwords so entries of the old length are dropped.
 * registerCallbacks must run before any submit, because its handlers stop the progress and
 * timeout, then either open the fingerprint screen with the new user id or show the
 * duplicate-password message.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import b.c.b_2;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class YL19SmartLockUserAddActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.user_type_btn)
    RelativeLayout userTypeBtn;
    @BindView(R2.id.user_type_tv)
    TextView userTypeTv;
    @BindView(R2.id.user_name_tv)
    TextView userNameTv;
    @BindView(R2.id.user_pwd_tv)
    TextView userPwdTv;
    @BindView(R2.id.user_pwd_confirm_tv)
    TextView userPwdConfirmTv;
    @BindView(R2.id.user_set_ok_btn)
    TextView userOkBtn;
    @BindView(R2.id.user_pwd_type_btn)
    RelativeLayout userPwdTypeBtn;
    @BindView(R2.id.user_pwd_type_tv)
    TextView userPwdTypeTv;

    /**
     * Set from AppContext in initData; submitAddUser reads its uid and socket choice.
     */
    private Camera camera;
    /**
     * Holds the chosen type, name and length for the request; -1 in type or length means not
     * chosen yet.
     */
    private YL19LockUserItem userItem;
    /**
     * Empty until a password dialog accepts an entry; submitAddUser treats empty as missing, and
     * clearPasswords resets both fields to empty.
     */
    private String firstPassword = "";
    private String confirmPassword = "";

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_smart_lock_user_add;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_add_user));
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
        Intent intent = getIntent();
        // Expected to carry the current and maximum admin and normal user counts; it is
        // dereferenced with no null check, so launching without this extra fails here.
        YL19LockUserListInfo lockUserListInfo = (YL19LockUserListInfo) intent.getSerializableExtra("event_user_set_user_list_info");
        String[] userTypeList = getResources().getStringArray(R.array.ble_lock_userType);
        String[] pwdTypeList = getResources().getStringArray(R.array.ble_lock_pwdType);
        userItem = new YL19LockUserItem();
        // The preset is chosen by free slots. Example: admin 1 of 2 and normal 5 of 5 takes the
        // second branch, giving type 0 and length 6. If both have room, type and length stay unset
        // at -1. If neither has room, no branch matches and userItem keeps its constructor values.
        if (lockUserListInfo.getUserAdminCur() < lockUserListInfo.getUserAdminMax() &&
                lockUserListInfo.getUserNorCur() < lockUserListInfo.getUserNorMax()) {
            com.d.a.b.a_2.e(userTypeBtn).call(true);
            com.d.a.b.a_2.e(userPwdTypeBtn).call(true);
            userItem.setUserType(-1);//如果还没有选择用户类型
            userItem.setPwdLen(-1);//如果还没有选择密码长度
        } else if (lockUserListInfo.getUserAdminCur() < lockUserListInfo.getUserAdminMax()) {
            com.d.a.b.a_2.e(userTypeBtn).call(false);
            // Index 0 of the length array is the 6-digit entry, matching showPwdTypeDialog where
            // position 0 means length 6.
            userItem.setUserType(0);
            userTypeTv.setText(userTypeList[0]);
            com.d.a.b.a_2.e(userPwdTypeBtn).call(false);
            userItem.setPwdLen(6);
            userPwdTypeTv.setText(pwdTypeList[0]);
        } else if (lockUserListInfo.getUserNorCur() < lockUserListInfo.getUserNorMax()) {
            com.d.a.b.a_2.e(userTypeBtn).call(false);
            userItem.setUserType(1);
            userTypeTv.setText(userTypeList[1]);
            com.d.a.b.a_2.e(userPwdTypeBtn).call(true);
            userItem.setPwdLen(6);
            userPwdTypeTv.setText(pwdTypeList[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed again in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        // Handlers are attached before any submit can happen, so no reply to the add request
        // arrives unheard.
        registerCallbacks();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R2.id.toolbar_back, R2.id.user_type_btn, R2.id.user_name_btn,
            R2.id.user_pwd_type_btn, R2.id.user_pwd_btn, R2.id.user_pwd_confirm_btn, R2.id.user_set_ok_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {//关闭界面
            onBackPressed();
        } else if (id == R.id.user_type_btn) {//选择用户类型
            showUserTypeDialog();
        } else if (id == R.id.user_name_btn) {//输入用户名
            showUserNameDialog();
        } else if (id == R.id.user_pwd_type_btn) {//选择密码长度
            showPwdTypeDialog();
        } else if (id == R.id.user_pwd_btn) {//输入新密码
            showPasswordDialog(false);
        } else if (id == R.id.user_pwd_confirm_btn) {//输入确认密码
            showPasswordDialog(true);
        } else if (id == R.id.user_set_ok_btn) {//提交添加用户
            submitAddUser();
        }
    }

    /**
     * 选择用户类型
     */
    private void showUserTypeDialog() {
        // With no type chosen yet (-1), the dialog preselects the first entry.
        int position;
        if (userItem.getUserType() != -1) {
            position = userItem.getUserType();
        } else {
            position = 0;
        }
        new MaterialDialog.Builder(this).title(R.string.ble_lock_user_type)
                .items(R.array.ble_lock_userType).positiveText(R.string.confirm).itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                com.f.a.f.a((Object) ("--showUserTypeDialog--which:" + which + ", text:" + text));
                userTypeTv.setText(text);
                // Picking a type also forces length 6 and clears passwords stored under another
                // length. For example, choosing length 4 and then changing the type drops the
                // 4-digit entries.
                userItem.setUserType((byte) which);
                if (userItem.getPwdLen() != 6) {
                    clearPasswords();
                }
                userItem.setPwdLen(6);
                userPwdTypeTv.setText(getString(R.string.ble_lock_pwd_type_normal));//摁照普通用户6为密码开始修改
                // Type 0 passes false and type 1 passes true for the length row, mirroring the
                // admin and normal presets in initData.
                if (which == 0) {
                    com.d.a.b.a_2.e(userPwdTypeBtn).call(false);
                } else if (which == 1) {
                    com.d.a.b.a_2.e(userPwdTypeBtn).call(true);
                }
                return false;
            }
        }).build().show();
    }

    /**
     * 输入用户名称
     */
    private void showUserNameDialog() {
        new MaterialDialog.Builder(this).title(R.string.ble_lock_user_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm).input(getString(R.string.empty), userItem.getLockUserName(), false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                // A rejected name leaves both the label and userItem unchanged.
                if (checkUserName(input.toString())) {
                    userNameTv.setText(input.toString());
                    userItem.setLockUserName(input.toString());
                } else {
                    com.f.a.f.c("--to long long--name:" + input.toString());
                }
            }
        }).build().show();
    }

    /**
     * 选择密码长度
     */
    private void showPwdTypeDialog() {
        // An unset length (-1) falls through to position 0, the 6-digit entry.
        int position = 0;
        if (userItem.getPwdLen() == 6) {
            position = 0;
        } else if (userItem.getPwdLen() == 4) {
            position = 1;
        }
        new MaterialDialog.Builder(this).title(R.string.ble_lock_pwd_type)
                .items(R.array.ble_lock_pwdType).positiveText(R.string.confirm).itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                com.f.a.f.a((Object) ("--showPwdTypeDialog--which:" + which + ", text:" + text));
                userPwdTypeTv.setText(text);
                // Stored passwords are cleared only when the length actually changes; index 0
                // means 6 digits and any other index means 4.
                if (userItem.getPwdLen() != (which == 0 ? 6 : 4)) {
                    clearPasswords();
                }
                userItem.setPwdLen(which == 0 ? 6 : 4);
                return false;
            }
        }).build().show();
    }

    /**
     * 设置新密码
     */
    private void showPasswordDialog(boolean isConfirm) {
        int layoutId;
        // The layout matches the chosen length. With no length chosen yet, no dialog opens and an
        // error snackbar appears instead.
        if (userItem.getPwdLen() == 6) {
            layoutId = R.layout.camera_lock_pwd_pop_6;
        } else if (userItem.getPwdLen() == 4) {
            layoutId = R.layout.camera_lock_pwd_pop_4;
        } else {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_simple)).setErrorBackground().show2();
            return;
        }
        String title;
        if (!isConfirm) {
            title = getString(R.string.ble_lock_user_pwd);
        } else {
            title = getString(R.string.ble_lock_user_pwd_confirm);
        }
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(layoutId, true)
                .title(title)
                .inputType(InputType.TYPE_CLASS_NUMBER).build();
        final GridPasswordView passwordView = (GridPasswordView) Objects.requireNonNull(dialog.getCustomView()).findViewById(R.id.ble_password_view);
        TextView reminderTv = (TextView) Objects.requireNonNull(dialog.getCustomView()).findViewById(R.id.pwd_reminder);
        final TextView okBtn = (TextView) Objects.requireNonNull(dialog.getCustomView()).findViewById(R.id.ble_password_ok);
        // The OK button is enabled only while the entry has exactly the chosen length.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                if (userItem.getPwdLen() == 6) {
                    okBtn.setEnabled(psw.length() == 6);
                } else if (userItem.getPwdLen() == 4) {
                    okBtn.setEnabled(psw.length() == 4);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        if (userItem.getPwdLen() == 6) {
            reminderTv.setText(R.string.ble_lock_pwd_hint_6);
        } else if (userItem.getPwdLen() == 4) {
            reminderTv.setText(R.string.ble_lock_pwd_hint_4);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPwd = passwordView.getPassWord();//输入的密码
                // A 4-digit code may use only the digits 1 to 6: "1256" passes, while "1270" is
                // cleared and rejected and the dialog stays open.
                if (userItem.getPwdLen() == 4 && (newPwd.contains("0") || newPwd.contains("7") ||
                        newPwd.contains("8") || newPwd.contains("9"))) {
                    passwordView.clearPassword();
                    BaseActivity.showErrorToast(R.string.ble_lock_pwd_hint_4);
                    return;
                }
                // The dialog closes before the simple-code check, so "123456" or "1234" is refused
                // without touching the stored value and must be entered again from the row.
                dialog.dismiss();
                if (newPwd.equals("123456") || newPwd.equals("1234")) {
                    SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_simple)).setErrorBackground().show2();
                    return;
                }
                // The same dialog fills either the first or the confirm slot; the labels show a
                // fixed mask instead of the digits.
                if (!isConfirm) {
                    userPwdTv.setText("******");
                    firstPassword = newPwd;
                } else {
                    userPwdConfirmTv.setText("******");
                    confirmPassword = newPwd;
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The focus request is posted 200 ms later so it runs after the dialog window is
                // already showing.
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.requestInputFocus();
                    }
                }, 200);
            }
        });
        dialog.show();
        // Disabled after show so the button starts off until onTextChanged sees a full-length
        // entry.
        okBtn.setEnabled(false);
    }

    /**
     * Resets both entries and their labels; it is called whenever the selected length changes.
     */
    private void clearPasswords() {
        firstPassword = "";
        confirmPassword = "";
        userPwdTv.setText("");
        userPwdConfirmTv.setText("");
    }

    /**
     * 检测用户名是否合法
     */
    private boolean checkUserName(String itemName) {
        if (TextUtils.isEmpty(itemName)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        } else {
            // Entering the current name again returns false without a toast, so nothing gets
            // updated.
            if (userItem != null && itemName.equals(userItem.getLockUserName())) {
                return false;
            }
            // The limit is 20 UTF-8 bytes, not characters. A common Chinese character takes 3
            // bytes, so 6 of them pass (18) and 7 fail (21), which triggers the Chinese-specific
            // message.
            int len = itemName.getBytes(StandardCharsets.UTF_8).length;
            if (len < 1 || len > 20) {//最多20个字节
                if (StringUtils.containsChinese(itemName)) {
                    showIconToast(R.string.ble_lock_range_error_chinese, R.drawable.common_ic_toast_failed);
                } else {
                    showIconToast(R.string.ble_lock_edit_user_name_desc, R.drawable.common_ic_toast_failed);
                }
                return false;
            }
            if (StringUtils.hasSpecialChars(itemName)) {
                showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
                return false;
            }
        }
        return true;
    }

    /**
     * 提交添加用户的请求
     */
    private void submitAddUser() {
        com.f.a.f.c("--smartLockAddUser data:" + userItem.toString());
        // Checks run in order: type, name, both passwords present, passwords equal. Only the first
        // failure is shown.
        if (userItem.getUserType() == -1) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_user_no_type)).setErrorBackground().show2();
        } else if (TextUtils.isEmpty(userItem.getLockUserName())) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_user_no_name)).setErrorBackground().show2();
        } else if (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(confirmPassword)) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.new_password)).setErrorBackground().show2();
        } else if (!firstPassword.equals(confirmPassword)) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_not_match)).setErrorBackground().show2();
        } else {
            showProgress();
            // This activity is passed as the IndexListener, whose onIndexSelected shows the
            // timeout message; both the success and the failure handler cancel the timeout.
            subscribeWithTimeout(20, 13, this);
            // confirmPassword equals firstPassword at this point, so sending either gives the same
            // request.
            SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLockUserAddRequest(
                    camera.getUid(), UserConfig.getUserId(),
                    userItem.getLockUserName(), userItem.getUserType(), userItem.getPwdLen(), confirmPassword));
        }
    }

    /**
     * 注册添加用户的监听.
     */
    private void registerCallbacks() {
        //添加用户成功
        rxManager.on("add_lock_user", new b_2() {
            @Override
            public void call(Object o) {
                // The payload is cast to Integer and used as the new lock user's id.
                onAddSuccess((Integer) o);
            }

            public void onAddSuccess(Integer user_id) {
                // Events arriving after the screen is finishing are ignored, so no views or new
                // screens are touched.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                // An id of -1 still dismisses the progress but opens no fingerprint screen.
                if (userItem != null && user_id != -1) {
                    userItem.setUser_id(user_id);
                    Intent intent = new Intent(YL19SmartLockUserAddActivity.this, YL19SmartLockFingerprintAddActivity.class);
                    intent.putExtra("lockUserId", user_id);
                    startActivity(intent);
                }
            }
        });
        //添加用户失败,用户密码重复
        rxManager.on("add_lock_user_failed", new b_2() {
            @Override
            public void call(Object o) {
                onAddFailed((Integer) o);
            }

            public void onAddFailed(Integer error_code) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                cancelTimeout();
                // Every failure shows the duplicate-password message; error_code itself is not
                // read.
                SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_user_pwd_repeat)).setErrorBackground().show2();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs with pushActivity in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onIndexSelected(int requestCode) {
        dismissProgress();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
