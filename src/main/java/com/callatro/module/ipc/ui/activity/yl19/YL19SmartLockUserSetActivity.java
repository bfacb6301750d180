/*
 * Lets the user edit one smart-lock user passed in through the intent (role, name, password length
 * and a new numeric password), then sends the change over the socket and reports the lock's
 * answer. initData copies the incoming lockUserItem into editUserItem, so every dialog changes
 * only the copy. The difference between the two items, plus the two pending password strings,
 * decides whether saving is offered and allowed. saveUser shows progress, subscribes a timeout and
 * sends the request. The "edit_lock_user" event registered in onCreate closes the progress and
 * timeout and shows the result code, while onIndexSelected shows the timeout message.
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
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class YL19SmartLockUserSetActivity extends FirmwareReminderActivity implements IndexListener {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    // 用户类型
    @BindView(R2.id.user_type_btn)
    RelativeLayout userTypeBtn;
    @BindView(R2.id.user_type_tv)
    TextView userTypeTv;
    // 用户名
    @BindView(R2.id.user_name_tv)
    TextView userNameTv;
    // 手机密码
    @BindView(R2.id.user_pwd_tv)
    TextView userPwdTv;
    // 手机密码确认
    @BindView(R2.id.user_pwd_confirm_tv)
    TextView userPwdConfirmTv;
    // OK键
    @BindView(R2.id.user_set_ok_btn)
    TextView userOkBtn;
    // 密码类型
    @BindView(R2.id.user_pwd_type_btn)
    RelativeLayout userPwdTypeBtn;
    @BindView(R2.id.user_pwd_type_tv)
    TextView userPwdTypeTv;
    @BindView(R2.id.user_fingerprint_manage_rl)
    RelativeLayout user_fingerprint_manage;

    /**
     * Starts as "" rather than null so saveUser can call equals and TextUtils.isEmpty on it;
     * filled by the first password dialog and cleared whenever the password length changes.
     */
    private String firstPassword = "";
    /**
     * Filled by the confirm password dialog; it is the value actually sent in saveUser, after
     * being matched against firstPassword.
     */
    private String confirmPassword = "";
    /**
     * Never modified in this class; it is the baseline for the equals test against editUserItem,
     * and it is what the fingerprint screen receives.
     */
    private YL19LockUserItem lockUserItem;// 传入的原始用户信息
    private Camera camera;
    /**
     * Working copy that all dialogs write to, so lockUserItem keeps the values the screen opened
     * with.
     */
    private YL19LockUserItem editUserItem;

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_smart_lock_user_setting;
    }

    @Override
    protected void initViews() {
        // The title and the save button both show the same modify-user string.
        toolbarTitle.setText(getString(R.string.ble_lock_modify_user));
        userOkBtn.setText(getString(R.string.ble_lock_modify_user));
    }

    @Override
    protected void initData() {
        // Read once here; saveUser uses its uid and its socket-server flag.
        camera = AppContext.getInstance().getCurrentCamera();

        String[] userTypeArray = getResources().getStringArray(R.array.ble_lock_userType);
        String[] pwdTypeArray = getResources().getStringArray(R.array.ble_lock_pwdType);

        // The extra key must match the sender's key; if the extra is absent this is null and the
        // next line throws NullPointerException.
        lockUserItem = (YL19LockUserItem) getIntent().getSerializableExtra("event_user_set_user_info");
        // 使用编辑同一份数据
        editUserItem = new YL19LockUserItem(lockUserItem.getUser_id(), lockUserItem.getUserType(), lockUserItem.getPwdLen(), lockUserItem.getLockUserName());

        com.d.a.b.a_2.e(userTypeBtn).call(false);
        // 用户类型
        userTypeTv.setText(userTypeArray[editUserItem.getUserType()]);

        // 用户昵称
        userNameTv.setText(editUserItem.getLockUserName());

        // An admin (type 0) always shows the first password-type label. A normal user shows the
        // first label for length 6 and the second for any other length, e.g. 4.
        if (editUserItem.getUserType() == 0) { // 管理员类型
            com.d.a.b.a_2.e(userPwdTypeBtn).call(false);
            userPwdTypeTv.setText(pwdTypeArray[0]);
        } else { // 普通用户
            com.d.a.b.a_2.e(userPwdTypeBtn).call(true);
            // 密码类型
            String pwdTypeName = editUserItem.getPwdLen() == 6 ? pwdTypeArray[0] : pwdTypeArray[1];
            userPwdTypeTv.setText(pwdTypeName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto the AppManager stack here; onBackPressed removes it again.
        AppManager.getInstance().pushActivity(this);
        // Registered once per creation, before any save request can be sent, so no result event is
        // missed.
        registerEditListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R2.id.toolbar_back, R2.id.user_type_btn, R2.id.user_name_btn, R2.id.user_pwd_type_btn, R2.id.user_pwd_btn, R2.id.user_pwd_confirm_btn,
            R2.id.user_set_ok_btn, R2.id.user_fingerprint_manage_rl})
    public void UIClick(View v) {
        // Dispatches on the clicked view's id; ids that are not listed fall through and do
        // nothing.
        int viewID = v.getId();
        if (viewID == R.id.toolbar_back) {
            // 返回
            onBackPressed();
        } else if (viewID == R.id.user_type_btn) {
            // 用户角色
            showUserTypeDialog();
        } else if (viewID == R.id.user_name_btn) {
            // 修改用户名
            showUserNameDialog();
        } else if (viewID == R.id.user_pwd_type_btn) {
            // 手机密码类型,6位密码|4位单次密码
            showPwdTypeDialog();
        } else if (viewID == R.id.user_pwd_btn) {
            // 手机密码
            showPasswordDialog(false);
        } else if (viewID == R.id.user_pwd_confirm_btn) {
            // 手机密码确认
            showPasswordDialog(true);
        } else if (viewID == R.id.user_set_ok_btn) {
            //保存用户修改
            saveUser();
        } else if (viewID == R.id.user_fingerprint_manage_rl) {
            // 指纹管理
            Intent intent = new Intent();
            intent.setClass(this, YL19SmartLockFingerprintListActivity.class);
            // Passes the original item, not the edited copy, under the same extra key this screen
            // reads.
            intent.putExtra("event_user_set_user_info", lockUserItem);
            startActivity(intent);
        }
    }

    /**
     * Called after every dialog change, so the button follows the current difference from
     * lockUserItem and any pending password.
     */
    private void updateOkButton() {
        // 用户信息有改动时才可保存
        com.d.a.b.a_2.e(userOkBtn).call(!editUserItem.equals(lockUserItem)
                || (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(confirmPassword)));
    }

    private void showUserTypeDialog() {
        // A type of -1 falls back to preselecting the first entry.
        int selectIndex = 0;
        if (editUserItem.getUserType() != -1) {
            selectIndex = editUserItem.getUserType();
        }
        new MaterialDialog.Builder(this).title(R.string.ble_lock_user_type).items(R.array.ble_lock_userType)
                .positiveText(R.string.confirm).itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                com.f.a.f.a((Object) ("--showUserTypeDialog--which:" + which + ", text:" + text));
                userTypeTv.setText(text);
                // The list index becomes the user type, stored as a byte.
                editUserItem.setUserType((byte) which);

                // 以下两个都得初始化一下
                editUserItem.setPwdLen(6);
                // Every role change resets the copy to a 6-digit length and shows the normal
                // label, so a stale 4-digit choice never carries over to an admin.
                userPwdTypeTv.setText(getString(R.string.ble_lock_pwd_type_normal));

                // Index 0 gives the password-type button false and index 1 gives it true; any
                // other index leaves it unchanged.
                if (which == 0) {
                    // 管理员密码6位
                    com.d.a.b.a_2.e(userPwdTypeBtn).call(false);
                } else if (which == 1) {
                    // 普通用户
                    com.d.a.b.a_2.e(userPwdTypeBtn).call(true);
                }
                updateOkButton();
                return false;
            }
        }).build().show();
    }

    private void showUserNameDialog() {
        // Prefilled with the current name; the false argument makes the dialog refuse empty input.
        new MaterialDialog.Builder(this).title(R.string.ble_lock_user_name).inputType(8289).positiveText(R.string.confirm).input(getString(R.string.empty),
                editUserItem.getLockUserName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // A rejected name leaves both the label and the copy unchanged;
                        // checkUserName shows its own toast except when the name is unchanged.
                        if (checkUserName(input.toString())) {
                            userNameTv.setText(input.toString());
                            editUserItem.setLockUserName(input.toString());
                        } else {
                            com.f.a.f.c("--to long long--name:" + input.toString());
                        }
                        updateOkButton();
                    }
                }).build().show();
    }

    private void showPwdTypeDialog() {
        // Length 6 maps to item 0, length 4 to item 1, and any other length keeps item 0.
        int selectIndex = 0;
        if (editUserItem.getPwdLen() == 6) {
            selectIndex = 0;
        } else {
            if (editUserItem.getPwdLen() == 4) {
                selectIndex = 1;
            }
        }

        new MaterialDialog.Builder(this).title(R.string.ble_lock_pwd_type).items(R.array.ble_lock_pwdType)
                .positiveText(R.string.confirm).itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                com.f.a.f.a((Object) ("--showPwdTypeDialog--which:" + which + ", text:" + text));
                userPwdTypeTv.setText(text);
                // Item 0 means 6 digits and every other item means 4 digits.
                int newPwdLen = which == 0 ? 6 : 4;
                // Passwords typed for the old length are discarded, together with their masked
                // labels; picking the same length keeps them.
                if (newPwdLen != editUserItem.getPwdLen()) {
                    firstPassword = "";
                    confirmPassword = "";
                    userPwdTv.setText("");
                    userPwdConfirmTv.setText("");
                }
                editUserItem.setPwdLen(newPwdLen);
                updateOkButton();
                return false;
            }
        }).build().show();
    }

    private void showPasswordDialog(final boolean confirm) {
        // Holds the popup layout resource id that matches the password length.
        int pwdLen = 0;
        if (editUserItem.getPwdLen() == 6) {
            pwdLen = R.layout.camera_lock_pwd_pop_6;
        } else {
            if (editUserItem.getPwdLen() == 4) {
                pwdLen = R.layout.camera_lock_pwd_pop_4;
            } else { // 正常不会发生
                // Any length other than 6 or 4 shows the snackbar and opens no dialog.
                SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_simple)).setErrorBackground().show2();
                return;
            }
        }

        int pwdTitleResId = R.string.ble_lock_user_pwd;
        if (confirm) {
            pwdTitleResId = R.string.ble_lock_user_pwd_confirm;
        }
        final MaterialDialog passWordDialog = new MaterialDialog.Builder(this).customView(pwdLen, true).title(getString(pwdTitleResId)).inputType(InputType.TYPE_CLASS_NUMBER).build();
        // requireNonNull throws if the custom view is missing, so both popup layouts must contain
        // these three ids.
        final GridPasswordView passwordView = Objects.requireNonNull(passWordDialog.getCustomView()).findViewById(R.id.ble_password_view);
        TextView pwdReminderTv = Objects.requireNonNull(passWordDialog.getCustomView()).findViewById(R.id.pwd_reminder);
        final TextView okBtn = Objects.requireNonNull(passWordDialog.getCustomView()).findViewById(R.id.ble_password_ok);

        // 输入密码回调
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                      @Override
                      public void onTextChanged(String psw) {
                          // OK is enabled only when the typed length equals the required one; for
                          // example, 5 digits at length 6 keeps it disabled.
                          if (editUserItem.getPwdLen() == 6) {
                              okBtn.setEnabled(psw.length() == 6);
                          } else if (editUserItem.getPwdLen() == 4) {
                              okBtn.setEnabled(psw.length() == 4);
                          }
                      }

                      @Override
                      public void onInputFinish(String psw) {
                      }
                  }
        );
        if (editUserItem.getPwdLen() == 6) {
            pwdReminderTv.setText(R.string.ble_lock_pwd_hint_6);
        } else {
            if (editUserItem.getPwdLen() == 4) {
                pwdReminderTv.setText(R.string.ble_lock_pwd_hint_4);
            }
        }
        // 输入完密码后OK回调
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordView.getPassWord();
                // 4位密码不能包含0、7、8、9
                if (editUserItem.getPwdLen() == 4 && (pwd.contains("0") || pwd.contains("7") || pwd.contains("8") || pwd.contains("9"))) {
                    passwordView.clearPassword();
                    BaseActivity.showErrorToast(R.string.ble_lock_pwd_hint_4);
                } else {
                    // The dialog closes before the simple-password check, so a rejected "123456"
                    // or "1234" needs a new dialog and nothing is stored.
                    passWordDialog.dismiss();
                    if (pwd.equals("123456") || pwd.equals("1234")) {
                        SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_simple)).setErrorBackground().show2();
                    } else {
                        // The first dialog fills firstPassword and the confirm dialog fills
                        // confirmPassword; saveUser checks that they match.
                        if (!confirm) {
                            userPwdTv.setText("******");
                            firstPassword = pwd;
                        } else {
                            userPwdConfirmTv.setText("******");
                            confirmPassword = pwd;
                            // The confirm branch passes true directly instead of going through
                            // updateOkButton.
                            com.d.a.b.a_2.e(userOkBtn).call(true);
                        }
                    }
                }
            }
        });

        // 弹窗显示后延时让密码框获取焦点
        passWordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The 200 ms delay gives the shown dialog time to lay out before the grid asks for
                // input focus.
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.requestInputFocus();
                    }
                }, 200L);
            }
        });

        passWordDialog.show();
        // Set after show so that OK starts disabled until the change listener sees a full-length
        // password.
        okBtn.setEnabled(false);
    }

    /**
     * Returns true only for a new, non-empty name of 1 to 20 UTF-8 bytes that passes the
     * special-character check. An unchanged name returns false without a toast.
     */
    private boolean checkUserName(String name) {
        if (TextUtils.isEmpty(name)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }
        if (editUserItem != null && name.equals(editUserItem.getLockUserName())) {
            return false;
        }
        // Counts bytes, not characters. Chinese characters are usually 3 bytes in UTF-8, so 6 of
        // them (18 bytes) pass and 7 (21 bytes) fail with the Chinese-specific message.
        int strLen = name.getBytes(StandardCharsets.UTF_8).length;
        if (strLen < 1 || strLen > 20) {
            if (StringUtils.containsChinese(name)) {
                showIconToast(R.string.ble_lock_range_error_chinese, R.drawable.common_ic_toast_failed);
            } else {
                showIconToast(R.string.ble_lock_edit_user_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        if (!StringUtils.hasSpecialChars(name)) {
            return true;
        } else {
            showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }
    }

    private void saveUser() {
        // Refuses to save when nothing differs from the original and the two passwords are not
        // both entered.
        if ((TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(confirmPassword)) && editUserItem.equals(lockUserItem)) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.new_password)).setErrorBackground().show2();
            return;
        }

        // When only the name or length changed, both strings are "" and pass this check, so an
        // empty password is sent.
        if (!firstPassword.equals(confirmPassword)) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_pwd_not_match)).setErrorBackground().show2();
            return;
        }

        showProgress();
        // Passes this activity as the listener; its onIndexSelected shows the timeout message.
        subscribeWithTimeout(20, 14, this);
        com.f.a.f.c("--smartLockModifyUser data:" + editUserItem.toString());
        // The request carries the camera uid, the app user id, the edited name, the user id, the
        // length and confirmPassword.
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLockUserUpdateRequest(camera.getUid(), UserConfig.getUserId(), editUserItem.getLockUserName(), editUserItem.getUser_id(), editUserItem.getPwdLen(), confirmPassword));
    }

    private void registerEditListener() {
        // The event payload is cast to Integer, so any other type throws ClassCastException.
        rxManager.on("edit_lock_user", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleEditResult((Integer) o);
            }

            public void handleEditResult(Integer result) {
                // A finishing screen ignores late results, so no snackbar or navigation runs on a
                // closing activity.
                if (isFinishing()) { // 页面已结束则忽略
                    return;
                }
                // Progress and timeout are cleared for every code. Code 0 shows success and leaves
                // the screen, 1 and 2 show errors and stay, and other codes show nothing.
                dismissProgress();
                cancelTimeout();
                switch (result) {
                    case 0: //编辑成功
                        SnackbarHelper.makeShort(toolbarTitle, getString(R.string.ble_lock_modify_user_success)).setSuccessBackground().show2();
                        YL19SmartLockUserSetActivity.this.onBackPressed();
                        break;
                    case 1: //编辑失败
                        SnackbarHelper.makeShort(toolbarTitle, getString(R.string.ble_lock_modify_user_failed)).setErrorBackground().show2();
                        break;
                    case 2: //密码重复
                        SnackbarHelper.makeShort(toolbarTitle, getString(R.string.ble_lock_user_pwd_repeat)).setErrorBackground().show2();
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the screen from the AppManager stack after the normal back handling.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onIndexSelected(int index) {
        // The index argument is ignored; it only hides progress and shows the request-timeout
        // snackbar.
        dismissProgress();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
