/*
 * Screen for renaming the smart lock, with a back button, a name field and an OK button. initData
 * subscribes to the rename result event: zero shows a success toast and closes the screen, and
 * other codes show a failure toast. Clicks are wired with RxView in initViews rather than through
 * ButterKnife. A timeout reaches the same listener by posting -999 on that event, so timeouts and
 * real replies share one handling path.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class YL19SmartLockNameSettingActivity extends FirmwareReminderActivity implements IndexListener
{

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.smart_lock_name_edt)
    EditText smartLockNameEdt;

    @BindView(R2.id.smart_lock_change_name_ok)
    TextView smartLockChangeNameOk;

    /**
     * Compared with the index given to onIndexSelected; only a match posts the timeout code.
     */
    private int requestId = 0;

    @Override
    protected int getLayoutId2()
    {
        return R.layout.camera_lock__activity_lock_name_setting;
    }


    @Override
    protected void initViews()
    {
        toolbarTitle.setText(getString(R.string.smart_lock_name));
        // Clicks are subscribed only after the views are bound, because RxView needs the view
        // instances.
        bindClicks();
    }

    @Override
    protected void initData()
    {
        // This event name must match the one that onIndexSelected posts, or timeouts would never
        // reach this listener.
        rxManager.on("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>()
        {
            @Override
            public void call(Integer result)
            {
                // A result that arrives while the screen is finishing is dropped.
                if (isFinishing())
                {
                    return;
                }
                // Real replies and the -999 posted on timeout both pass through
                // dismissAndCheckTimeout; a true return ends handling before any toast.
                if (dismissAndCheckTimeout(result))
                    return;
                if (result == 0)
                {
                    BaseActivity.showFailToast(getString(R.string.save_success), R.drawable.common_ic_toast_success);
                    onBackPressed();
                }
                else
                {
                    BaseActivity.showFailToast(getString(R.string.camera_rename_fail), R.drawable.common_ic_toast_failed);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    private void bindClicks()
    {
        // Back goes through onBackPressed so that AppManager's stack is updated as well.
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                onBackPressed();

            }
        });

        // Clicks on the OK button are throttled to one per two seconds
        RxView.clicks(smartLockChangeNameOk).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // AppManager is told to finish activities of this class before the default back handling
        // runs.
        AppManager.getInstance().finishActivityByClass(YL19SmartLockNameSettingActivity.class);
        super.onBackPressed();
    }

    // On a request timeout, post the timeout result code to the rename listener
    @Override
    public void onIndexSelected(int postion)
    {
        // The -999 code goes through the same event as a real reply, so the listener in initData
        // handles both.
        if (postion == requestId)
        {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", Integer.valueOf(-999));
        }
    }

}
