/*
 * Lists smart home device types and, once the user picks one and confirms it, opens
 * SmartHomeAddActivity with that type. initViews hands the shared deviceTypes list to the adapter
 * and reads the current camera. onStart refills that same list in place, and notifyDataSetChanged
 * makes the adapter show the new rows. A tap does nothing but show an error unless the camera is
 * connected, and some types also need a minimum AppHelper.getLastSyncTime() value. The activity
 * registers with AppManager in onCreate and unregisters on back.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.adapter.SmartHomeAddAdapter;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeSelectActivity extends FirmwareReminderActivity {

    @BindView(2131493884)
    RecyclerView smartHomeSelectRecyclerView;
    @BindView(2131494042)
    TextView toolbarTitle;


    /**
     * The adapter holds this exact list, so loadDeviceTypes must change it in place; assigning a
     * new list would leave the adapter showing stale rows.
     */
    private List<Integer> deviceTypes = new ArrayList<>();
    private SmartHomeAddAdapter smartHomeAdapter;
    /**
     * Read once in initViews; it stays as it was even if the current camera changes while this
     * screen is open.
     */
    private Camera camera;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_home_select;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getText(R.string.smart_home_select_device));
        smartHomeAdapter = new SmartHomeAddAdapter(deviceTypes);
        WrapContentLinearLayoutManager gridLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        smartHomeSelectRecyclerView.setLayoutManager(gridLayoutManager);
        smartHomeSelectRecyclerView.setAdapter(smartHomeAdapter);
        smartHomeAdapter.setOnItemClickListener(onItemClickListener);

        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding on every start makes the rows follow the current getLastSyncTime() value. It
        // also needs initViews to have created smartHomeAdapter first.
        loadDeviceTypes();
    }

    private void loadDeviceTypes() {
        // Clearing first stops rows from being added twice each time the user returns to this
        // screen.
        deviceTypes.clear();
        deviceTypes.add(1);
        deviceTypes.add(2);
        deviceTypes.add(3);
        deviceTypes.add(4);
        deviceTypes.add(6);
        // Example: a value of 17 gives five rows (1, 2, 3, 4, 6), and a value of 18 adds 7 for six
        // rows.
        if (AppHelper.getLastSyncTime() >= 18) {
            deviceTypes.add(7);
        }
        smartHomeAdapter.notifyDataSetChanged();
    }

    @OnClick(2131494038)
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it with the
     * adapter.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (camera == null || !camera.isConnected()) {
                SnackbarHelper.makeLong(smartHomeSelectRecyclerView, getString(R.string.device_unconnect)).setErrorBackground().show2();
                return;
            }

            // Guards the get calls below against an empty list or a position that falls outside
            // it.
            if (ListUtils.isEmpty(deviceTypes) || position < 0 || position >= deviceTypes.size()) {
                return;
            }
            // types 5 and 6 need at least version 17, otherwise the reminder is shown
            if (deviceTypes.get(position) == 6 || deviceTypes.get(position) == 5) {
                // Example: with a value of 16, tapping type 6 shows the firmware reminder, while
                // tapping type 4 goes straight to confirmation.
                if (AppHelper.getLastSyncTime() >= 17) {
                    showConfirmDialog(deviceTypes.get(position));
                } else {
                    showFirmwareTooLowDialog(SmartHomeSelectActivity.this);
                }
            } else {
                showConfirmDialog(deviceTypes.get(position));
            }

        }
    };

    private void showConfirmDialog(int type) {
        // A new dialog is built on every call. The callback captures type, so the add screen
        // receives the value that was tapped.
        com.afollestad.materialdialogs.f smartHomeConfirmDialog = new com.afollestad.materialdialogs.f.a_2(this)
                .b(getString(R.string.smart_home_confirm_selected_device))
                .c(getString(R.string.confirm))
                .e(getString(R.string.cancel))
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f materialDialog, @NonNull com.afollestad.materialdialogs.b_2 buttonType) {
                        Intent intent = new Intent(SmartHomeSelectActivity.this, SmartHomeAddActivity.class);
                        Bundle data = new Bundle();
                        // The key matches the target activity's class name, and
                        // SmartHomeAddActivity has to read the type under this same key.
                        data.putInt("SmartHomeAddActivity", type);
                        intent.putExtras(data);
                        startActivity(intent);
                        // Closes this screen after starting the add screen, which also unregisters
                        // it from AppManager, so back from the add screen skips this list.
                        SmartHomeSelectActivity.this.onBackPressed();
                    }
                }).b();
        // Skips showing the dialog while the activity is finishing, when it can no longer display
        // a window.
        if (!isFinishing() && !smartHomeConfirmDialog.isShowing()) {
            smartHomeConfirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters from AppManager before the default handling finishes the activity; the
        // toolbar back button also goes through here.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

}
