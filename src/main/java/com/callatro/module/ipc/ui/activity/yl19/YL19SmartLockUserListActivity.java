/*
 * Shows the users registered on the current camera's smart lock as a paged list, and lets the user
 * add, open or delete them. Each page request or delete request is sent through SocketDispatcher
 * with a timeout registered under index 11 or 12. Replies arrive as "get_lock_user" and
 * "delete_lock_user" events on rxManager; their handlers stop the progress indicator and the
 * timeout, then update the list. onStart resets currentPage to 0, so every return to the screen
 * reloads from the first page. userListInfo holds the latest user counts and limits, which delete
 * results adjust locally and the add page receives.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.yl19.SmartLockUserListAdapter;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能锁用户列表
 */
public class YL19SmartLockUserListActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.smart_lock_user_list_recyclerView)
    RecyclerView userRecyclerView;
    @BindView(R2.id.smart_lock_user_count_tv)
    TextView userCountTv;

    /**
     * Backing list handed to the adapter and changed in place (cleared, appended, removed), so the
     * adapter shows each change after notifyDataSetChanged.
     */
    private List<YL19LockUserItem> userList;
    private SmartLockUserListAdapter adapter;
    /**
     * Stays false until the first page arrives, so an early tap on the add button shows the
     * maximum-users message instead of opening the add page.
     */
    private boolean canAddUser = false;
    /**
     * Index of the latest page request; the load-more listener increments it and onStart resets it
     * to 0.
     */
    private byte currentPage = 0;
    /**
     * Set when a delete is confirmed; onDeleteResult reads it to pick the row to remove.
     */
    private int deletePosition;
    private Camera camera;
    //锁用户列表信息
    private YL19LockUserListInfo userListInfo;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(userList)) {
                openUserSetPage(userList.get(position));
            }
        }
    };

    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            showDeleteDialog(position);
            return true;
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The increment comes before the request, so showUserList sees a non-zero page and
            // appends instead of replacing.
            currentPage++;
            loadUserList(currentPage);
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_smart_lock_user_list;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_user_manage));
        userRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) userRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        userRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        userList = new ArrayList<>();
        adapter = new SmartLockUserListAdapter(userList);
        adapter.openLoadAnimation(2);
        userRecyclerView.setAdapter(adapter);
        // Load-more stays off while the first rows do not fill the screen; showUserList later sets
        // it from the user counts.
        adapter.disableLoadMoreIfNotFullPage(userRecyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, userRecyclerView);
    }

    @Override
    protected void initData() {
        // Every request reads camera, so it must be set before loadUserList or a delete sends
        // anything.
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到堆栈
        AppManager.getInstance().pushActivity(this);
        // Both listeners are registered once, before onStart sends the first request, so the first
        // reply already has a handler.
        registerEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting to 0 makes showUserList replace the list, so changes made on the add or set
        // pages appear on return.
        currentPage = 0;
        loadUserList(currentPage);
    }

    private void loadUserList(int pageIndex) {
        showProgress();
        // Index 11 tags the page-request timeout; if no reply cancels it, onIndexSelected receives
        // 11.
        subscribeWithTimeout(20, 11, this);
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(),
                IpcJsonCodec.toPageRequest(camera.getUid(), UserConfig.getUserId(), pageIndex));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also removes this activity from the AppManager stack it was pushed onto in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    @OnClick({R2.id.toolbar_back, R2.id.add_user_btn})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.add_user_btn) {
            if (canAddUser) {
                openAddUserPage();
            } else {
                SnackbarHelper.makeShort(userRecyclerView, getString(R.string.ble_lock_user_max)).setErrorBackground().show2();
            }
        }
    }

    private void registerEvents() {
        rxManager.on("get_lock_user", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleUserList((YL19LockUserListInfo)o);
            }
        });
        rxManager.on("delete_lock_user", new b.c.b_2() {
            @Override
            public void call(Object o) {
                handleDeleteResult((Integer)o);
            }
        });

    }

    private void handleUserList(YL19LockUserListInfo listBean) {
        // Replies that arrive after the activity starts finishing are dropped, so no view is
        // updated then.
        if (isFinishing()) {
            return;
        }
        dismissProgress();
        cancelTimeout();
        // An empty page means no further users, so load-more ends and the list is left as it is.
        if (!ListUtils.isEmpty(listBean.getLockUserItems())) {
            showUserList(listBean);
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void handleDeleteResult(Integer statusCode) {
        if (isFinishing()) {
            return;
        }
        dismissProgress();
        cancelTimeout();
        onDeleteResult(statusCode);
    }

    /**
     * 长按 删除用户
     *
     * @param position
     */
    private void showDeleteDialog(final int position) {
        final YL19LockUserItem user = userList.get(position);
        // A user_id of 0 only gets an information dialog with a do-nothing confirm button; no
        // delete request is sent.
        if (user.getUser_id() == 0) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .content(R.string.ble_lock_delete_admin_refuse)
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {

                        }
                    })
                    .build();
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.ble_lock_delete_user_title)
                    .content(String.format(getString(R.string.ble_lock_delete_user_hint), user.getLockUserName()))
                    .positiveText(getString(R.string.delete))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            showProgress();
                            // Index 12 tags the delete timeout, which is reported separately from
                            // the page timeout.
                            subscribeWithTimeout(20, 12, YL19SmartLockUserListActivity.this);
                            // The position is stored before the send, so it is already set when
                            // the "delete_lock_user" event arrives.
                            deletePosition = position;
                            SocketDispatcher.sendData(camera.isNeedNewSocketServer(),
                                    IpcJsonCodec.toLockUserDeleteRequest(camera.getUid(), UserConfig.getUserId(), user.getUser_id()));
                        }
                    })
                    .build();
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void updateAddPermission(YL19LockUserListInfo data) {
            // Adding is allowed while either role has room. For example, admins at 1 of 1 and
            // normal users at 3 of 10 give true; 1 of 1 and 10 of 10 give false.
            canAddUser = (data.getUserAdminCur() < data.getUserAdminMax()) || (data.getUserNorCur()
                    < data.getUserNorMax());
    }

    private void showUserList(YL19LockUserListInfo data) {
        userListInfo = data;
        // The first page replaces the whole list; later pages are appended to it.
        if (currentPage == 0) {
            userList.clear();
        }
        userList.addAll(userListInfo.getLockUserItems());
        updateAddPermission(userListInfo);
        userCountTv.setText(String.format(getString(R.string.ble_lock_user_count_hint),
                data.getUserAdminCur(),
                data.getUserAdminMax(),
                data.getUserNorCur(),
                data.getUserNorMax()));
        // Load-more is offered only when the total number of users exceeds one page's size.
        adapter.setEnableLoadMore(data.getUserNorCur() + data.getUserAdminCur() > data.getPageUserNum());
        // Example: 1 admin, 9 normal users and 5 per page. After page 0, 5 rows are below the
        // total of 10, so loading continues; after page 1, 10 rows reach it and loading ends.
        if (userList.size() >= data.getUserNorCur() + data.getUserAdminCur()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    private void onDeleteResult(int statusCode) {
        // Only status 0 counts as success; any other code shows the failure message and leaves the
        // list and counts unchanged.
        if (statusCode == 0) {
            SnackbarHelper.makeShort(toolbarTitle, getString(R.string.delete_success)).setSuccessBackground().show2();
            YL19LockUserItem user = userList.get(deletePosition);
            // User type 0 lowers the admin count and type 1 the normal count; any other type
            // removes the row but changes no count.
            if (user.getUserType() == 0) {
                userListInfo.setUserAdminCur((short) (userListInfo.getUserAdminCur() - 1));
            } else if (user.getUserType() == 1) {
                userListInfo.setUserNorCur((short) (userListInfo.getUserNorCur() - 1));
            }
            userList.remove(deletePosition);
            adapter.notifyDataSetChanged();
            // Recomputed after the count drops, so for example normal users going from 10 of 10 to
            // 9 of 10 allows adding again.
            updateAddPermission(userListInfo);
            userCountTv.setText(String.format(getString(R.string.ble_lock_user_count_hint),
                    userListInfo.getUserAdminCur(),
                    userListInfo.getUserAdminMax(),
                    userListInfo.getUserNorCur(),
                    userListInfo.getUserNorMax()));

        } else {
            SnackbarHelper.makeShort(toolbarTitle, getString(R.string.delete_failed)).setErrorBackground().show2();
        }
    }

    private void openAddUserPage() {
        Intent intent = new Intent();
        intent.setClass(this, YL19SmartLockUserAddActivity.class);
        // The add page receives the counts and limits from the last page, as adjusted by deletes.
        intent.putExtra("event_user_set_user_list_info", userListInfo);
        startActivity(intent);
    }

    private void openUserSetPage(YL19LockUserItem user) {
        Intent intent = new Intent();
        intent.setClass(this, YL19SmartLockUserSetActivity.class);
        intent.putExtra("event_user_set_user_info", user);
        startActivity(intent);
    }

    @Override
    public void onIndexSelected(int index) {
        // The progress indicator is dismissed for any index, but a timeout message is shown only
        // for 11 and 12.
        dismissProgress();
        if (index == 11) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
        } else if (index == 12) {
            SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
        }
    }

}
