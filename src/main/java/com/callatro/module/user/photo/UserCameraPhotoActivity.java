/*
 * Hosts either a photo list or a video list fragment, chosen by the int extra "fragment", and owns
 * the toolbar and edit bars around it. It talks to the hosted fragment only through string events.
 * It listens on rxManager for has/no photo or video events to show or hide the edit icon, and
 * posts edit, cancel, delete and pick-all events on RxBus when its buttons are clicked. Edit state
 * lives in shared AppHelper values: display mode 2 for edit and 1 for browse. The pick-all toggle
 * reuses AppHelper's show-guide flag, which VideoFragment reads to select or clear every row.
 */
package com.callatro.module.user.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.user.R;
import com.callatro.module.user.R2;

/**
 * Registered with ARouter under this path, so callers can open it by path instead of by class.
 */
@Route(path = "/user/UserCameraPhotoActivity")
public class UserCameraPhotoActivity extends BaseActivity {

    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R2.id.photo_edit)
    ImageView photoEdit;
    @BindView(R2.id.photo_bar_edit_cancel)
    TextView photoBarEditCancel;
    @BindView(R2.id.photo_bar_edit_title)
    TextView photoBarEditTitle;
    @BindView(R2.id.photo_bar_edit_pick_all)
    TextView photoBarEditPickAll;
    @BindView(R2.id.photo_bar_edit_layout)
    RelativeLayout photoBarEditLayout;
    @BindView(R2.id.delete_photo)
    ImageView deletePhoto;
    @BindView(R2.id.bottom_bar_layout)
    RelativeLayout bottomBarLayout;
    @BindView(R2.id.fl_user_photo_fragment)
    FrameLayout flUserPhotoFragment;

    /**
     * Only the fragment that matches fragmentType is created; the other stays null for the
     * activity's lifetime.
     */
    private PhotoFragment photoFragment = null;

    private VideoFragment videoFragment = null;

    /**
     * 0 shows photos and 1 shows videos. Every event handler and every posted event name branches
     * on it, so photo events never change the bars while videos are shown, and video events never
     * do while photos are shown.
     */
    private int fragmentType = 0;
    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_camera_photo;
    }

    @Override
    protected void initData() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();

        // A missing intent or an unknown extra both fall back to photos. For example, fragment=5
        // reaches default, which resets fragmentType to 0 so the replace below picks
        // photoFragment.
        if (intent != null) {
            fragmentType = intent.getIntExtra("fragment", 0);
            switch (fragmentType) {
                case 0:
                    toolBarTitle.setText(getString(R.string.photos));
                    photoFragment = new PhotoFragment();
                    break;
                case 1:
                    toolBarTitle.setText(getString(R.string.video));
                    videoFragment = new VideoFragment();
                    break;
                default:
                    fragmentType = 0;
                    toolBarTitle.setText(getString(R.string.photos));
                    photoFragment = new PhotoFragment();
                    break;
            }
        } else {
            fragmentType = 0;
            toolBarTitle.setText(getString(R.string.photos));
            photoFragment = new PhotoFragment();
        }
        // Each branch above created the fragment that matches the final fragmentType, so the
        // ternary never passes null here.
        fragmentTransaction.replace(R.id.fl_user_photo_fragment, fragmentType == 0 ? photoFragment : videoFragment);
        fragmentTransaction.commit();
        // The edit bar title stays visible only when the locale language string contains "zh".
        if(!DeviceUtil.getLocaleLanguage().contains("zh")) {
            photoBarEditTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the finishActivity call in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        registerEvents();
    }

    /**
     * Each listener returns early while the activity is finishing and acts only for its own
     * fragmentType. A no-content event hides the edit icon and calls exitEditMode, so deleting the
     * last item also closes the edit bars. A has-content event only shows the icon again.
     */
    private void registerEvents() {
        b_2 action = new b_2() {
            @Override
            public void call(Object s) {
                if (UserCameraPhotoActivity.this.isFinishing()) {
                    return;
                }
                if (fragmentType == 0) {
                    photoEdit.setVisibility(View.GONE);
                    photoEdit.invalidate();
                    exitEditMode();
                }
            }
        };
        rxManager.on("EVENT_STRING_$_USER_NO_PHOTO", action);

        b_2 action2 = new b_2() {
            @Override
            public void call(Object s) {
                if (UserCameraPhotoActivity.this.isFinishing()) {
                    return;
                }
                if (fragmentType == 0) {
                    photoEdit.setVisibility(View.VISIBLE);
                    photoEdit.invalidate();
                }
            }
        };
        rxManager.on("EVENT_STRING_$_USER_HAS_PHOTO", action2);

        b_2 action3 = new b_2() {
            @Override
            public void call(Object s) {
                if (UserCameraPhotoActivity.this.isFinishing()) {
                    return;
                }
                if (fragmentType == 1) {
                    photoEdit.setVisibility(View.GONE);
                    photoEdit.invalidate();
                    exitEditMode();
                }
            }
        };
        rxManager.on("EVENT_STRING_$_USER_NO_VIDEO", action3);

        b_2 action4 = new b_2() {
            @Override
            public void call(Object s) {
                if (UserCameraPhotoActivity.this.isFinishing()) {
                    return;
                }
                if (fragmentType == 1) {
                    photoEdit.setVisibility(View.VISIBLE);
                    photoEdit.invalidate();
                }
            }
        };
        rxManager.on("EVENT_STRING_$_USER_HAS_VIDEO", action4);
    }

    @OnClick({R2.id.toolbar_back, R2.id.photo_edit, R2.id.photo_bar_edit_cancel, R2.id.delete_photo, R2.id.photo_bar_edit_pick_all})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();

        } else if (id == R.id.photo_edit) {
            // Bars and display mode 2 are set before the edit event is posted. From then on,
            // VideoFragment's item clicks toggle selection instead of playing.
            photoBarEditLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            // 2 = edit (selection) mode
            AppHelper.setDisplayMode(2);
            String event = fragmentType == 0 ? "EVENT_STRING_$_USER_PHOTO_EDIT" : "EVENT_STRING_$_USER_VIDEO_EDIT";
            RxBus.getInstance().post(event, "");
        } else if (id == R.id.photo_bar_edit_cancel) {
            exitEditMode();
            String event = fragmentType == 0 ? "EVENT_STRING_$_USER_PHOTO_EDIT_CANCEL" : "EVENT_STRING_$_USER_VIDEO_EDIT_CANCEL";
            RxBus.getInstance().post(event, "");
        } else if (id == R.id.delete_photo) {
            String event = fragmentType == 0 ? "EVENT_STRING_$_USER_DELETE_PHOTO" : "EVENT_STRING_$_USER_DELETE_VIDEO";
            RxBus.getInstance().post(event, "");
        } else if (id == R.id.photo_bar_edit_pick_all) {
            // The flag is flipped before the event is posted, because VideoFragment copies the
            // flag's new value into every row. For example, false becomes true, the label switches
            // to the cancel text, and every row becomes selected.
            if (AppHelper.isShowGuide()) {
                AppHelper.setShowGuide(false);
                photoBarEditPickAll.setText(getString(R.string.choose_all));
            } else {
                AppHelper.setShowGuide(true);
                photoBarEditPickAll.setText(getString(R.string.cancle_choose_all_1));
            }
            String event = fragmentType == 0 ? "EVENT_STRING_$_USER_PHOTO_PICK_ALL" : "EVENT_STRING_$_USER_VIDEO_PICK_ALL";
            RxBus.getInstance().post(event, "");

        }
    }

    /**
     * Does nothing unless the edit bar is showing, so calling it outside edit mode or twice in a
     * row is harmless. It restores browse mode, clears the pick-all flag and resets the label.
     */
    private void exitEditMode() {
        if (photoBarEditLayout.getVisibility() == View.VISIBLE) {
            photoBarEditLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            // 1 = normal (browse) mode
            AppHelper.setDisplayMode(1);
            AppHelper.setShowGuide(false);
            photoBarEditPickAll.setText(getString(R.string.choose_all));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which by default finishes the activity. It balances the
        // pushActivity call in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared pick-all flag even when the activity is closed in the middle of edit
        // mode.
        AppHelper.setShowGuide(false);
        photoFragment = null;
        videoFragment = null;
    }
}
