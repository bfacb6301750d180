/*
 * Shows the smart lock's guest list for the current camera and lets the user add, open or delete
 * guests. Each onStart sends a get-guest-list JSON command over the camera's IOCtrl channel. The
 * reply arrives as an ISmartLockResult on an RxBus topic, is parsed into guestListData and copied
 * into guestList, the list the adapter draws. A long press records the row in selectedGuestIndex
 * and, after confirmation, sends a delete command whose reply removes that row from both lists.
 * canAddGuest is recomputed from the list size and the reply's total after each change, and it
 * gates the add button.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.SmartLockGuestListAdapter;
import com.callatro.module.ipc.bean.SmartLockAllGuest;
import com.callatro.module.ipc.bean.SmartLockGuest;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能门锁配置列表
 */

public class IpcLockGuestListActivity extends BaseActivity implements IndexListener, IOCtrlListener {
  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R2.id.guest_recycler_view)
  RecyclerView guestRecyclerView;

  private SmartLockAllGuest guestListData;
  /**
   * -1 means no row is chosen; the delete reply removes a row only when this is set.
   */
  private int selectedGuestIndex = -1;
  /**
   * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
   * called, rather than being replaced.
   */
  private List<SmartLockGuest> guestList;
  private SmartLockGuestListAdapter guestAdapter;
  /**
   * Starts true, so before the first reply the add button reaches openGuestSetPage, which then
   * reports get_failed because guestListData is still null.
   */
  private boolean canAddGuest = true;
  private View emptyView;
  private TextView addSmartLockTv;
  private IpcLock ipcLock;

  private Camera camera;

  @Override protected int getLayoutId2() {
    return R.layout.activity_smart_lock_guest_list;
  }

  @Override protected void initViews() {
    toolbarTitle.setText(getString(R.string.smart_lock_guest_setting));

    /**
     * 注册监听
     */
    camera = AppContext.getInstance().getCurrentCamera();
    camera.registerIOTCListener(this);

    guestRecyclerView.setHasFixedSize(true);
    ((SimpleItemAnimator) guestRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    guestRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    guestRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    guestList = new ArrayList<>();
    guestAdapter = new SmartLockGuestListAdapter(guestList);
    guestAdapter.openLoadAnimation(2);
    guestRecyclerView.setAdapter(guestAdapter);
    guestAdapter.setOnItemClickListener(itemClickListener);
    guestAdapter.setOnItemLongClickListener(itemLongClickListener);
    //设置空布局
    emptyView = getLayoutInflater().inflate(R.layout.smart_lock_guest_empty_view,
        (ViewGroup) guestRecyclerView.getParent(), false);
    // The adapter shows emptyView while guestList is empty, and emptyView has its own add link
    // that bindAddButton wires.
    guestAdapter.setEmptyView(emptyView);
    addSmartLockTv = (TextView) emptyView.findViewById(R.id.add_smart_lock);
    // Must follow the findViewById above, since bindAddButton uses addSmartLockTv.
    bindAddButton();
  }

  @Override protected void initData() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    // ipcLock must be read here, before onStart builds the first command from it.
    ipcLock = AppContext.getInstance().getIpcLock();
    registerEventListener();
  }

  @Override protected void onStart() {
    super.onStart();
    /**
     * 获取设置
     */
    showProgress();
    // The list is re-read from the lock each time the screen becomes visible again, for example
    // after the guest set page closes.
    String getGuestListJson = IpcJsonCodec.toGetGuestListJson(ipcLock);
    sendSmartLockCommand(getGuestListJson);
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override public void onBackPressed() {
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (camera != null) {
      camera.unregisterIOTCListener(this);
    }
  }

  @OnClick({ R2.id.toolbar_back, R2.id.add_guest_btn })
  public void UIClick(View v) {
    int id = v.getId();
    if (id == R.id.toolbar_back) {
      onBackPressed();
    } else if (id == R.id.add_guest_btn) {
      // Example: with a total of 5 and 5 guests listed, canAddGuest is false, so the max snackbar
      // shows instead of the set page.
      if (canAddGuest) {
        openGuestSetPage(-1);
      } else {
        SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.smart_lock_guest_max))
            .setErrorBackground()
            .show2();
      }
    }
  }

  private void registerEventListener() {
    // Tied to this activity's lifecycle. Real replies and the synthetic one from onIndexSelected
    // both reach handleSmartLockResult.
    rxManager.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new b_2() {
      @Override public void call(Object o) {
        handleSmartLockResult((ISmartLockResult) o);
      }

      public void handleSmartLockResult(final ISmartLockResult result) {
        if (isFinishing()) {
          return;
        }
        f.a("----IpcLockGuestListActivity---result type = " + result.getType());
        f.a("----IpcLockGuestListActivity---json Data = " + result.getJsonData());

        // A true result from dismissAndCheckTimeout ends handling before parsing; the -999 state
        // type from onIndexSelected is posted for this path.
        if (dismissAndCheckTimeout(result.getStateType())) {
          return;
        }

        int state = MessageBuilder.getState(result.getJsonData());
        switch (result.getType()) {
          case "get_guest_list_resp":
            f.a("----IpcLockGuestListActivity---SMART_LOCK_GET_GUEST_LIST_RESP ");
            if (state == 1) {
              // guestListData keeps the whole parsed reply, which goes to the set page. guestList
              // is a separate copy of its guests for the adapter.
              guestListData = IpcJsonCodec.parseSmartLockAllGuest(result.getJsonData());
              guestList.clear();
              guestList.addAll(guestListData.getSmartLockGuestList());
              guestAdapter.notifyDataSetChanged();
              updateCanAddGuest();
            } else {
              SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.get_failed))
                  .setErrorBackground()
                  .show2();
            }
            break;
          case "delete_guest_resp":
            f.a("----IpcLockGuestListActivity---SMART_LOCK_DELETE_GUEST_RESP ");
            // Example: with three guests and a long press on position 1, success removes index 1
            // from guestListData's list and from guestList. Both are left with two guests, so the
            // data handed to the set page matches the screen.
            if (state == 1 && selectedGuestIndex != -1) {
              guestListData.getSmartLockGuestList().remove(selectedGuestIndex);
              guestList.remove(selectedGuestIndex);
              guestAdapter.notifyDataSetChanged();
              updateCanAddGuest();
              SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.delete_success))
                  .setSuccessBackground()
                  .show2();
            } else {
              SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.delete_failed))
                  .setErrorBackground()
                  .show2();
            }
            break;
          default:
            break;
        }
      }
    }, this);
  }

  private void sendSmartLockCommand(String jsonCommand) {
    f.a("----IpcLockGuestListActivity---setSmartLock = " + jsonCommand);
    // With no camera, nothing is sent.
    if (null != camera) {
      // Get and delete share IOCtrl type 33309, the type that the success and failure callbacks
      // below filter on.
      camera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(jsonCommand));
    }
  }

  /**
   * 判断能否继续添加访客
   */
  private void updateCanAddGuest() {
    // Compares the shown count with getTotal from the parsed reply: 4 of 5 allows adding and 5 of
    // 5 does not. guestListData must be set, which holds once a get reply with state 1 has
    // arrived.
    if (guestList.size() < guestListData.getTotal()) {
      canAddGuest = true;
    } else {
      canAddGuest = false;
    }
  }

  /**
   * 绑定添加访客按钮点击监听
   */
  private void bindAddButton() {
    // The callback's onAddClick opens the set page for a new guest with index -1, without the
    // canAddGuest check that the add button applies.
    com.d.a.b.a_2.a(addSmartLockTv).b(new b_2() {
      @Override public void call(Object o) {
        onAddClick((Void) o);
      }

      public void onAddClick(Void v) {
        openGuestSetPage(-1);
      }
    });
  }

  /**
   * 打开访客设置界面
   * 如果有访客数据才能打开访客设置界面
   */
  private void openGuestSetPage(int index) {
    // Index -1 marks a new guest, and the whole guestListData goes along as an extra for the set
    // page.
    if (guestListData != null) {
      Intent intent = new Intent();
      intent.setClass(this, IpcLockGuestSetActivity.class);
      intent.putExtra("bundle_key_camera_lock_guest_index", index);
      intent.putExtra("bundle_key_camera_lock_guest_data", guestListData);
      startActivity(intent);
    } else {
      SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.get_failed))
          .setErrorBackground()
          .show2();
    }
  }

  /**
   * 删除访客提示框
   */
  private void showDeleteGuestDialog(final SmartLockGuest guest) {
    // guest is captured so the positive button deletes by that guest's uid; cancel sends nothing
    // and leaves selectedGuestIndex as it was set.
    MaterialDialog confirmDialog = new MaterialDialog.Builder(this).content(getString(R.string.smart_lock_delete_guest))
        .positiveText(getString(R.string.confirm))
        .negativeText(getString(R.string.cancel))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            showProgress();
            String deleteGuestJson = IpcJsonCodec.toDeleteGuestJson(ipcLock, guest.getUid());
            sendSmartLockCommand(deleteGuestJson);
          }
        })
        .build();
    // Skipped while the activity is finishing, when its window can no longer take a dialog.
    if (!isFinishing()) {
      confirmDialog.show();
    }
  }

  /**
   * 长按事件
   */
  private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
      // Recorded before the dialog opens, so the later delete reply knows which row to remove.
      selectedGuestIndex = position;
      showDeleteGuestDialog(guestList.get(position));
      // Returning true marks the long press as handled.
      return true;
    }
  };

  /**
   * 点击事件
   */
  private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      SmartLockGuest guest = guestList.get(position);
      // The guest's uid, not its list position, goes into the index extra of the set page.
      int uid = guest.getUid();
      openGuestSetPage(uid);
    }
  };

  @Override public void onIndexSelected(int index) {
    // Only index 1 is handled. It posts a get_guest_list_resp with state type -999 on the topic
    // this screen subscribes to.
    if (index == 1) {
      //返回特殊值出来
      ISmartLockResult result = new ISmartLockResult();
      result.setType("get_guest_list_resp");
      result.setStateType(-999);
      RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", result);
    }
  }

  @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrl, String uid) {
    // Events for other camera UIDs are ignored.
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }

    switch (ioCtrl.IOCtrlType) {
      case 33309:
        // Passes this activity, so its onIndexSelected is the callback handed to
        // subscribeWithTimeout.
        this.subscribeWithTimeout(20, 1, this);
        break;
      default:
        break;
    }
  }

  @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrl, String uid) {
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }

    switch (ioCtrl.IOCtrlType) {
      case 33309:
        // A failed send brings no reply event, so the progress shown before the send is dismissed
        // here.
        dismissProgress();
        SnackbarHelper.makeShort(guestRecyclerView, getString(R.string.set_failed)).setErrorBackground().show2();
        break;
      default:
        break;
    }
  }

  @Override public void onCameraConnectFailed(String uid) {
    if (camera == null || !camera.getUid().equals(uid)) {
      return;
    }
    dismissProgress();
    showErrorToast(R.string.device_unconnect);
  }
}
