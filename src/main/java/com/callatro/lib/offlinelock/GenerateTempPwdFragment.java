/*
 * Lets the user type a six-digit password and shows, in SmartLockTempPwdView, a one-time code
 * derived from it by BleTempPwdUtils.generatePassword with a 600000 ms interval. Typing the sixth
 * digit or pressing the OK button goes through showTempPassword, which also stores the entry. When
 * the view reports expiry through SmartLockTempPwdCallback, onPasswordExpired derives a new code
 * from that stored entry. Any edit that leaves the grid short of six characters clears the
 * displayed code.
 */
package com.callatro.lib.offlinelock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.f.a.f;

import java.util.concurrent.TimeUnit;

import b.c.b_2;

public class GenerateTempPwdFragment extends BaseMvpFragment implements SmartLockTempPwdCallback {
    @BindView(R2.id.smart_lock_tmp_pwd_tv)
    TextView tmpPwdTv;

    @BindView(R2.id.ipc_password_view)
    GridPasswordView ipcPasswordView;
    @BindView(R2.id.ipc_password_ok)
    TextView ipcPasswordOk;

    @BindView(R2.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;

    /**
     * Last six-character entry read by showTempPassword; onPasswordExpired regenerates from it
     * without rereading the grid.
     */
    private String password;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ble_lock_fragment_normal_smartlock, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        smartLockTempPwdView.setActivity(getActivity());
        // Registering this fragment is what lets the view's expiry reach onPasswordExpired.
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);

        ipcPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // For example, "12345" disables OK and clears the code, while "123456" enables OK
                // and shows a code at once.
                ipcPasswordOk.setEnabled(psw.length() == 6);

                if (psw.length() != 6) {
                    smartLockTempPwdView.clearPassword();
                }else {
                    showTempPassword();
                }
            }

            @Override
            public void onInputFinish(String psw) {
                // Hides the soft keyboard once the grid is full; this is skipped when the system
                // service is unavailable.
                InputMethodManager imm = (InputMethodManager) AppContext.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ipcPasswordView.getWindowToken(), 0);
                }
            }
        });

        // 5 秒内只响应第一次点击
        com.d.a.b.a_2.a(ipcPasswordOk)
                .d(5L, TimeUnit.SECONDS)
                .b(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showTempPassword();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showTempPassword() {
        password = ipcPasswordView.getPassWord();
        // Returns without touching the display unless exactly six characters were entered.
        if (password.length() != 6) {
            return;
        }

        // 600000 ms is 600 s, a ten-minute interval handed to showPassword.
        long interval = 600000;
        String otp = BleTempPwdUtils.generatePassword(password);
        smartLockTempPwdView.showPassword(otp, interval);
    }

    @Override
    public void onPasswordExpired() {
        //生成新密码
        f.a("--NormalSmartLockFragment-- countdownEnd");
        // Uses the same ten-minute interval as showTempPassword, so each regenerated code gets a
        // full fresh period.
        long interval = 600000;
        String otp = BleTempPwdUtils.generatePassword(password);
        smartLockTempPwdView.showPassword(otp, interval);
    }
}
