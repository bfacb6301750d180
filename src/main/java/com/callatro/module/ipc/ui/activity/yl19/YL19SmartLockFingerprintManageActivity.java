/*
 * Shows one lock fingerprint, lets the user rename or delete it, and closes when the lock reports
 * success. onCreate registers listeners for the "delete_fingerprint" and "modify_fingerprint"
 * events first. initData then loads the current camera and the fingerprint passed in the intent. A
 * button click shows progress, arms a timeout with this activity as its IndexListener, and sends a
 * JSON request through SocketDispatcher; renaming sends only after validateFingerprintName passes.
 * The matching listener clears the progress and the timeout, shows a toast and closes on result 0,
 * while onIndexSelected handles the case where no reply comes.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.EditTextUtil;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import rx.functions.Action1;

import java.nio.charset.StandardCharsets;

public class YL19SmartLockFingerprintManageActivity extends FirmwareReminderActivity implements IndexListener
{
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.delete_fingerprint_btn)
    ImageView deleteFingerprintBtn;

    @BindView(R2.id.fingerprint_name_edt)
    EditText fingerprintNameEdt;

    @BindView(R2.id.modify_fingerprint_btn)
    TextView modifyFingerprintBtn;

    /**
     * The current camera from AppContext, read in initData; its uid and socket choice address both
     * requests.
     */
    private Camera camera;
    /**
     * The fingerprint from the "fingerprint_info" extra; its id targets both requests and its name
     * is the baseline for the unchanged-name check.
     */
    private YL19Fingerprint.FingerprintItem fingerprintItem;

    @Override
    protected int getLayoutId2()
    {
        return R.layout.camera_lock__activity_fingerprint_manage;
    }

    @Override
    protected void initViews()
    {
        toolbarTitle.setText(getString(R.string.ble_lock_fingerprint_manage));
    }

    @Override
    protected void initData()
    {
        camera = AppContext.getInstance().getCurrentCamera();
        // The caller must supply this extra, because the next line dereferences it at once.
        fingerprintItem = (YL19Fingerprint.FingerprintItem) getIntent().getSerializableExtra("fingerprint_info");
        fingerprintNameEdt.setText(fingerprintItem.getFgpName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // The listeners are registered here so that they exist before any click can send a
        // request.
        registerResultListeners();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resuming reloads the stored name only into an empty field, so an unsaved edit is kept.
        if (fingerprintItem != null && EditTextUtil.isEditTextEmpty(fingerprintNameEdt))
        {
            fingerprintNameEdt.setText(fingerprintItem.getFgpName());
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.delete_fingerprint_btn, R2.id.modify_fingerprint_btn})
    public void UIClick(View view)
    {
        int id = view.getId();
        if (id == R.id.toolbar_back)
        {
            onBackPressed();
        }
        else if (id == R.id.delete_fingerprint_btn)
        {
            sendDeleteRequest();
        }
        else if (id == R.id.modify_fingerprint_btn && validateFingerprintName())
        {
            // Only a name that passed validation reaches the rename request; validation may also
            // have closed the screen instead.
            sendModifyRequest();
        }
    }

    private void sendModifyRequest()
    {
        // Progress is shown and the timeout is armed before the data goes out; the result listener
        // or onIndexSelected later undoes them.
        showProgress();
        subscribeWithTimeout(20, 31, this);
        // The name is trimmed again here, so the string sent is the same one that
        // validateFingerprintName checked.
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(),
                IpcJsonCodec.toFingerprintRenameRequest(camera.getUid(),
                        UserConfig.getUserId(),
                        fingerprintItem.getFgpId(),
                        fingerprintNameEdt.getText().toString().trim()));
    }

    private void sendDeleteRequest()
    {
        showProgress();
        // Delete skips validation and sends only the camera uid, the user id and the fingerprint
        // id.
        subscribeWithTimeout(20, 32, this);
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(),
                IpcJsonCodec.toFingerprintDeleteRequest(camera.getUid(),
                        UserConfig.getUserId(),
                        fingerprintItem.getFgpId()));
    }

    /**
     * Returns true only when a rename request should be sent; every false path has already shown a
     * toast or closed the screen.
     */
    private boolean validateFingerprintName()
    {
        if (EditTextUtil.isEditTextEmpty(fingerprintNameEdt))
        {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }
        String result = fingerprintNameEdt.getText().toString().trim();
        // An unchanged name needs no request; just leave the screen
        if (result.equals(fingerprintItem.getFgpName()))
        {
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        // The name must be 1 to 12 bytes long in UTF-8
        int len = result.getBytes(StandardCharsets.UTF_8).length;

        // Length is counted in UTF-8 bytes, where common Chinese characters take three bytes each.
        // Four such characters make 12 bytes and pass, five make 15 and fail, and 13 ASCII letters
        // also fail. A value below 1 covers text that trims to nothing.
        if (len < 1 || len > 12)
        {
            // The message depends on whether the name contains Chinese characters, because their
            // byte cost lowers how many characters fit.
            if (StringUtils.containsChinese(result))
            {
                showIconToast(R.string.ble_lock_fingerprint_name_range_error_chinese, R.drawable.common_ic_toast_failed);
            }
            else
            {
                showIconToast(R.string.ble_lock_edit_fingerprint_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }

        // This check runs only after the length check has passed.
        if (StringUtils.hasSpecialChars(result))
        {
            showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private void registerResultListeners()
    {
        rxManager.on("delete_fingerprint", new Action1<Integer>()
        {
            @Override
            public void call(Integer result)
            {
                // A result that arrives after the screen has started finishing is ignored, so no
                // toast or navigation is run on a closing activity.
                if (isFinishing())
                {
                    return;
                }
                dismissProgress();
                // The pending timeout is cancelled along with the progress, so it cannot fire its
                // snackbar after this reply.
                cancelTimeout();

                // Zero means success and closes the screen; any other code leaves it open so the
                // user can try again.
                if (result == 0)
                {
                    BaseActivity.showFailToast(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    onBackPressed();
                }
                else
                {
                    BaseActivity.showFailToast(getString(R.string.delete_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });

        rxManager.on("modify_fingerprint", new Action1<Integer>()
        {
            @Override
            public void call(Integer result)
            {
                if (isFinishing())
                {
                    return;
                }
                dismissProgress();
                cancelTimeout();

                // Rename results follow the same rule: zero closes the screen and other codes keep
                // it open.
                if (result == 0)
                {
                    BaseActivity.showFailToast(getString(R.string.set_success), R.drawable.common_ic_toast_success);
                    onBackPressed();
                }
                else
                {
                    BaseActivity.showFailToast(getString(R.string.delete_failed), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The activity is removed from AppManager's stack before the default back handling
        // finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    // Called when a pending request times out
    @Override
    public void onIndexSelected(int postion)
    {
        // Only the progress is cleared here; the result listeners stay registered, so a reply
        // arriving later still runs them.
        dismissProgress();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
