/*
 * Shows the camera power-on step of setup and prepares a reset-guide dialog that leads on to Wi-Fi
 * configuration. The SessionState mode picks the content. onStart sets the hint and image for
 * modes 3 and 4, and for mode 4 runs a looping two-frame animation. showResetDialog, run from
 * initViews, fills the dialog: modes 1, 3 and 4 get a swipeable picture pager with dot indicators
 * and per-page hints. The next button routes by UserConfig launch mode and cached login way to the
 * dialog, the LAN screen or the QR code screen. Confirming the dialog opens ConfigureWifiActivity.
 * onStop dismisses the dialog and discards the animation, so onStart rebuilds it when the screen
 * returns.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.ImagePagerAdapter;
import com.callatro.module.ipc.config.ResetHints;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;

import java.util.ArrayList;

@Route(path = "/camera/ConfigureCameraActivity")
public class ConfigureCameraActivity extends CustomerServiceMenuActivity {

    /**
     * Null means no animation has been built since creation or since the last onStop; onStart
     * builds one only in that state.
     */
    private AnimationDrawable batteryAnimation = null;
    /**
     * These three fields are set by showResetDialog from the dialog's custom view. They stay null
     * if the dialog has no custom view.
     */
    private ViewPager viewPager;
    private LinearLayout pointGroup;
    private TextView resetHint;
    /**
     * Built once in initViews but only shown from the next button through showDialogIfHidden.
     */
    private MaterialDialog resetDialog;

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.configure_camera_next)
    TextView configure_camera_next;
    @BindView(R2.id.tv_configure_camera_hint)
    TextView tvConfigureCameraHint;
    @BindView(R2.id.iv_configure_camera)
    ImageView ivConfigureCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mode is read on every start. Modes other than 3 and 4 keep the hint and image from
        // the layout.
        switch (SessionState.getMode()) {
            case 3: // wire-free battery camera
                tvConfigureCameraHint.setText(getText(R.string.add_wire_free_battery_camera_hint_1));
                ivConfigureCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_waterproof_boot));
                break;
            case 4: // battery door bell
                tvConfigureCameraHint.setText(getText(R.string.add_wire_free_battery_camera_hint_1));
                // Because onStop nulls the animation, coming back to the screen passes this check
                // and restarts it.
                if (batteryAnimation == null) {
                    startBatteryAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_configure_camera;
    }

    @Override
    protected void initViews() {
        toolbar_title.setText(getString(R.string.camera_run));
        // This only builds the dialog; it stays hidden until the next button shows it.
        showResetDialog();
    }

    @Override
    protected void initData() {

    }

    private void startBatteryAnimation() {
        // Two frames of 1000 ms each, looping, so the image switches between the boot and reset
        // pictures every second, a 2 s cycle.
        batteryAnimation = new AnimationDrawable();
        Drawable boot = ContextCompat.getDrawable(this, R.drawable.camera_battery_boot);
        Drawable reset = ContextCompat.getDrawable(this, R.drawable.camera_battery_reset);
        if (boot == null || reset == null) return;
        batteryAnimation.addFrame(boot, 1000);
        batteryAnimation.addFrame(reset, 1000);
        batteryAnimation.setOneShot(false);

        ivConfigureCamera.setImageDrawable(batteryAnimation);
        // Guards against starting an animation that is already running.
        if (!batteryAnimation.isRunning()) {
            batteryAnimation.start();
        }
    }

    private void showResetDialog() {
        resetDialog = new MaterialDialog.Builder(this).title(R.string.camera_reset_op)
                .customView(R.layout.dialog_reset_camera, true).positiveText(R.string.know)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming the dialog moves on to Wi-Fi setup.
                        startActivity(new Intent(ConfigureCameraActivity.this, ConfigureWifiActivity.class));
                    }
                }).build();

        // Without a custom view, the mode-specific content and the window styling below are both
        // skipped.
        if (resetDialog.getCustomView() == null) return;
        viewPager = resetDialog.getCustomView().findViewById(R.id.viewpager);
        pointGroup = resetDialog.getCustomView().findViewById(R.id.ll_point_group);
        resetHint = resetDialog.getCustomView().findViewById(R.id.tv_camera_reset_hint);
        ImageView ivCameraReset = resetDialog.getCustomView().findViewById(R.id.dialog_reset_img);

        // Modes 1, 3 and 4 hide the single image and show the pager. Modes 2 and 5, and any other
        // value such as 0, keep a single static image.
        switch (SessionState.getMode()) {
            case 1: // PTZ camera
                ivCameraReset.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                resetHint.setText(getText(R.string.op_3));
                setupGuidePager(ResetHints.getResetStepIds(), getResources().getStringArray(R.array.camera_reset_op));
                break;
            case 2: // cube camera
                resetHint.setText(getText(R.string.op_3));
                ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_4));
                break;
            case 3: // wire-free battery camera
                ivCameraReset.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                resetHint.setText(getText(R.string.add_wire_free_battery_camera_hint_2));
                // Modes 3 and 4 share the first-charge hint array but use different image sets.
                setupGuidePager(ResetHints.getWaterproofResetIds(), getResources().getStringArray(R.array.camera_first_charge));
                break;
            case 4: // battery door bell
                ivCameraReset.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                resetHint.setText(getText(R.string.add_wire_free_battery_camera_hint_2));
                setupGuidePager(ResetHints.getBatteryResetIds(), getResources().getStringArray(R.array.camera_first_charge));
                break;
            case 5: // box camera
                // The box camera hint is the protective-case text followed directly by the op_3
                // text.
                resetHint.setText(getString(R.string.open_protective_case).concat(getString(R.string.op_3)));
                ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_qiangji));
                break;
            default:
                resetHint.setText(getText(R.string.op_3));
                ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_2));
                break;
        }

        // Sets the dialog's enter and exit animation style and a zero x/y offset, then pushes the
        // changed attributes back to the dialog.
        Window window = resetDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 0;
            wlp.y = 0;
            resetDialog.onWindowAttributesChanged(wlp);
        }
    }

    /**
     * Precondition: hints has at least images.length entries, because the scroll callback indexes
     * hints by page position. Builds one full-size page per image id and one dot per page.
     */
    private void setupGuidePager(Integer[] images, String[] hints) {
        final ImageView[] pointViews = new ImageView[images.length];
        final ArrayList<ImageView> imageViews = new ArrayList<>();
        // The adapter gets the list while it is still empty; the pages are added below and then
        // announced with notifyDataSetChanged. That call is needed for the pager to see them.
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge. Dragging from page 1 back toward page 0
                // reports 0 at once, while dragging from 0 toward 1 keeps reporting 0 until page 1
                // settles, so the selected dot and hint switch at those points.
                for (int i = 0; i < pointViews.length; i++) {
                    if (position == i) {
                        pointViews[i].setSelected(true);
                    } else {
                        pointViews[i].setSelected(false);
                    }
                }
                resetHint.setText(hints[position]);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // All page ImageViews share one params object that fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView;
        for (Integer image : images) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(image);
            imageViews.add(imageView);
        }

        imagePagerAdapter.notifyDataSetChanged();

        //向线性布局中添加点
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 2 on the left and right of each dot, none above or below.
        params.setMargins(2, 0, 2, 0);
        for (int i = 0; i < imageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.common_add_point_selector);
            // Only the first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            pointViews[i] = imageView;
            pointGroup.addView(imageView);
        }
    }

    private void showDialogIfHidden() {
        // The null check covers the case where the button is pressed before the dialog has been
        // built; a dialog that is already showing is left alone.
        if (resetDialog != null && !resetDialog.isShowing()) {
            resetDialog.show();
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.configure_camera_next})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.configure_camera_next) {
            // Launch mode 153 with cached login way 150 or 152 shows the reset dialog, and with
            // way 151 opens the LAN screen. Launch mode 152 opens the QR code screen regardless of
            // login way. Any other combination does nothing. For example, CameraModelActivity
            // caches 150 for modes 3 and 4, so under 153 those modes show the dialog.
            int launchMode = UserConfig.getLaunchMode();
            if (launchMode == 153) {
                int loginWay = UserConfig.getLoginWayCache();
                switch (loginWay) {
                    case 150:
                    case 152:
                        showDialogIfHidden();
                        break;
                    case 151:
                        startActivity(new Intent(this, ConfigureLanActivity.class));
                        break;
                    default:
                        break;
                }
            } else if (launchMode == 152) {
                startActivity(new Intent(this, ConfigureQrcodeActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached while the screen is hidden; it
        // can be shown again from the next button.
        if (resetDialog != null) {
            resetDialog.dismiss();
        }
        if (batteryAnimation != null) {
            // The animation is stopped and dropped so the image does not keep animating off
            // screen, and so onStart builds a fresh one.
            batteryAnimation.stop();
            batteryAnimation = null;
        }
    }
}
