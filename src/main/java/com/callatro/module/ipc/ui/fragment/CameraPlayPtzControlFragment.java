/*
 * Hosts the camera's pan-tilt control view and handles saved pan-tilt positions. initViews
 * registers this fragment as the view's callback and sets up cruise clicks. onStart then
 * subscribes to the save-position result event and to the view's cruise events. When the view
 * calls onFinish, the saved positions for the current camera are read from DBHelper and shown in a
 * single-choice dialog. From that dialog the user can move the camera to a position, delete one or
 * rename one, and the chosen index is kept on the view in selectedPtzIndex.
 */
package com.callatro.module.ipc.ui.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.c.b_2;
import b.c.e;
import b.e_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;
import com.callatro.module.ipc.widget.cameraplay.FinishListener;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

public class CameraPlayPtzControlFragment extends BaseMvpFragment implements FinishListener {

    @BindView(R.id.camera_play_remotemachine_controlview)
    public CameraPlayRemoteMachineControlView mCameraPlayRemoteMachineControlView;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with a null root, so layout_* attributes on its root element are
        // not resolved against the container.
        return inflater.inflate(R.layout.fragment_camera_play_ptz_control, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // This fragment is the callback the view calls into; onFinish below is what opens the
        // saved-position dialog.
        mCameraPlayRemoteMachineControlView.setInterfaceCameraPlayRemoteControlCallback(this);
        mCameraPlayRemoteMachineControlView.setupCruiseClicks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so the listeners are registered again each time the fragment
        // restarts; onWithLifecycle receives this fragment along with the handler.
        registerSavePtzListener();
        mCameraPlayRemoteMachineControlView.bindPtzListener();
    }

    private void registerSavePtzListener() {
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", new b_2<Integer>() {
            @Override
            public void call(Integer s) {
                if (isActivityFinished())
                    return;
                // A payload of 1 means the save succeeded; any other value shows the failure
                // snackbar.
                if (s == 1) {
                    SnackbarHelper.makeShort(mCameraPlayRemoteMachineControlView, getString(R.string.success_desc)).setDarkBackground().show2();
                    // Keep at most 12 saved positions: drop the oldest one
                    e_2.a(AppContext.getInstance().getCurrentCamera().getUid())
                            .a(b.g.a_2.d())
                            .d(new e<String, List<PtzPosition>>() {
                                @Override
                                public List<PtzPosition> call(String uuid) {
                                    return DBHelper.getInstance().getPtzPositionByUUID(uuid);
                                }
                            })
                            .a(b.g.a_2.d())
                            .b(new b_2<List<PtzPosition>>() {
                                @Override
                                public void call(List<PtzPosition> positions) {
                                    // Only one row is removed per successful save, the first entry
                                    // in the list returned for this camera's UID. For example, 13
                                    // stored positions drop to 12, while 12 or fewer are left
                                    // alone.
                                    if (!ListUtils.isEmpty(positions) && positions.size() > 12) {
                                        DBHelper.getInstance().deletePtzPositionBySaveTime(positions.get(0).getSaveTime());
                                    }
                                }
                            });
                } else {
                    SnackbarHelper.makeShort(mCameraPlayRemoteMachineControlView, getString(R.string.set_failed)).setErrorBackground().show2();
                }
            }
        }, this);
        // Cruise event handling is delegated to the view, which gets the presenter and this
        // fragment to register with.
        mCameraPlayRemoteMachineControlView.registerCruiseEvents(mPresenter, this);

    }

    @Override
    public void onDestroyView() {
        // The view is released before super.onDestroyView runs.
        mCameraPlayRemoteMachineControlView.release();
        super.onDestroyView();
    }

    @Override
    public void onFinish() {
        f.a((Object) "CameraPlayActivity--gotoPtzPointCallback");
        // The seed value 1 is ignored by the mapping step below, which reads the current camera's
        // UID itself when it queries the positions.
        e_2.a(1)
                .a(b.g.a_2.d())
                .d(new e<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer integer) {
                        return DBHelper.getInstance().getPtzPositionByUUID(AppContext.getInstance().getCurrentCamera().getUid());
                    }
                })
                .a(b.a.b.a_2.a())
                .a(new b_2<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> positions) {
                        // The result can arrive after the activity has finished, so the dialog is
                        // skipped in that case.
                        if (isActivityFinished())
                            return;
                        showPtzPositionDialog(positions);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        f.a(e, "CameraPlayActivity--gotoPtzPointCallback: e = ");
                    }
                });
    }

    private void showPtzPositionDialog(final List<PtzPosition> positions) {
        // A null or empty list shows the "no location set" snackbar instead of a dialog.
        if (!ListUtils.isEmpty(positions)) {
            List<String> items = new ArrayList<>();
            int pos = 0;
            int size = positions.size();
            for (int i = 0; i < size; i++) {
                items.add(positions.get(i).getPositionName());
                // pos ends at the last entry flagged as selected, or stays 0 if none is flagged.
                // For example, flags on entries 1 and 3 give pos 3.
                if (positions.get(i).getIsSelect()) {
                    pos = i;
                }
            }
            f.a((Object) ("handlePtzGoto MaterialDialog pos : " + pos));
            // MaterialDialog.Builder needs the activity as its context, so nothing is shown once
            // the fragment is detached.
            if (getActivity() == null) {
                return;
            }
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.goto_ptz_position)
                    .items(items)
                    .itemsCallbackSingleChoice(pos, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // The index is stored on the view so that the delete handler can tell
                            // whether the selected position was removed.
                            mCameraPlayRemoteMachineControlView.selectedPtzIndex = i;
                            // Exactly one entry is flagged selected, the tapped one. The whole
                            // list is then written back in a transaction on a new thread, so the
                            // database is updated after the UI has already changed.
                            for (int i1 = 0; i1 < size; i1++) {
                                positions.get(i1).setIsSelect(i == i1);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBHelper.getInstance().updatePtzPointInTx(positions);
                                }
                            }).start();
                            PtzPosition posLoc = positions.get(i);
                            // The command payload is built from the position's four stored values,
                            // horizontal, horizontal step, vertical and vertical step, and is sent
                            // to the current camera under code 4099.
                            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzPosContent(
                                    posLoc.getSdHorizontal(),
                                    posLoc.getSdStepH(),
                                    posLoc.getSdVertical(),
                                    posLoc.getSdStepV());
                            AppContext.getInstance().getCurrentCamera().sendIOCtrl(4099, data);
                            return true;
                        }
                    })
                    .neutralText(R.string.delete)
                    .neutralColor(Color.RED)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The row is deleted on a new thread by the save time of the entry at
                            // the dialog's selected index. The positions list in memory is left
                            // unchanged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBHelper.getInstance().deletePtzPositionBySaveTime(
                                            positions.get(dialog.getSelectedIndex()).getSaveTime()
                                    );
                                }
                            }).start();
                            // If the deleted entry is the one stored on the view, the stored index
                            // falls back to 0.
                            if (dialog.getSelectedIndex() == mCameraPlayRemoteMachineControlView.selectedPtzIndex) {
                                mCameraPlayRemoteMachineControlView.selectedPtzIndex = 0;
                            }
                        }
                    })
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.rename)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Renaming is handed to the view with the dialog's currently selected
                            // index.
                            mCameraPlayRemoteMachineControlView.renamePtzPosition(dialog.getSelectedIndex());
                        }
                    })
                    .build().show();
        } else {
            SnackbarHelper.makeShort(mCameraPlayRemoteMachineControlView, getString(R.string.no_set_location)).setDarkBackground().show2();
        }
    }
}
