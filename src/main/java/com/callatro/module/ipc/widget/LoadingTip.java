/*
 * Overlay view that shows loading, error, empty and info states over other content, chosen by an
 * int status code. initView inflates the layout, wires the two buttons and the logo image to the
 * reload, jump and refresh listeners, and starts the view hidden. updateTip, reached through
 * setLoadingTip, hideTip and setInfoMsg, handles codes 11 to 22 on a fixed dark background color.
 * showTipWithBackground, reached through showTip, setLoadingTipNew and showInfoTip, handles 14,
 * 15, 17 and 22 and can set a Drawable background. Both record the code in loadStatus, and the
 * messages stored by the setters are read when a matching code is shown.
 */
package com.callatro.module.ipc.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 缓冲view
 */
public class LoadingTip extends LinearLayout {
    /**
     * Last code passed to updateTip or showTipWithBackground, returned by getCurloadStatus; it
     * stays 0 until one of them runs, and unknown codes are stored as well.
     */
    int loadStatus;
    /**
     * 动画是否已显示
     */
    private boolean indicatorShown = false;
    private ImageView logoImage;
    private TextView tipText;
    private Button operateButton;
    private Button operateButton2;
    /**
     * Listeners are optional; a click while the matching listener is null does nothing.
     */
    private ReloadListener reloadListener;
    private JumpListener jumpListener;
    private RefreshListener refreshListener;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Replaces the default disconnect text for codes 11 and 12 once set; setErrorMsg ignores empty
     * arguments, so an earlier message stays in place.
     */
    private String errorMsg;
    /**
     * Text for code 22; when it is empty the literal text "null" is shown.
     */
    private String infoMsg;

    public LoadingTip(Context context) {
        super(context);
        initView(context);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Inflating with this view as root adds the layout's children to this LinearLayout, so the
        // findViewById calls below search them.
        inflate(context, R.layout.dialog_loading_tip, this);

        logoImage = (ImageView) findViewById(R.id.img_tip_logo);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingindicatorview);
        tipText = (TextView) findViewById(R.id.tv_tips);
        operateButton = (Button) findViewById(R.id.bt_operate);
        operateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });

        operateButton2 = (Button) findViewById(R.id.bt_operate2);
        operateButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });

        logoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        //默认不显示
        setVisibility(GONE);

    }

    /**
     * Changes only the text; visibility and the other child views stay as the last status code
     * left them.
     */
    public void setTips(String tips) {
        if (tipText != null) {
            tipText.setText(tips);
        }
    }

    public void setErrorMsg(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            this.errorMsg = errorMsg;
        }
    }

    public void setInfoMsg(String infoMsg) {
        // Stores the message and shows code 22 at once through updateTip: the indicator plus this
        // text on the default background color.
        this.infoMsg = infoMsg;
        setLoadingTip(22);
    }

    public void showInfoTip(String infoMsg, Drawable drawable) {
        this.infoMsg = infoMsg;
        // Same state as setInfoMsg but through showTipWithBackground, so drawable becomes the
        // background.
        showTipWithBackground(22, null, drawable);
    }

    /**
     * 隐藏缓冲view
     */
    public void hideTip() {
        // Code 15 only hides this view; the child views keep their state for the next code.
        setLoadingTip(15);
    }

    public void setLoadingTip(int loadingTip) {
        updateTip(loadingTip, null);
    }


    /**
     * msg is used only by code 17 on this path.
     */
    public void showTip(int loadingTip, String msg) {
        showTipWithBackground(loadingTip, msg, null);
    }

    public void setLoadingTipNew(int loadingTip) {
        // With no drawable, codes 14, 17 and 22 end with setBackground(null), which clears the
        // background.
        showTipWithBackground(loadingTip, null, null);
    }

    public int getCurloadStatus() {
        return loadStatus;
    }

    public void updateTip(int loadingTip, String msg) {
        loadStatus = loadingTip;
        // Set before the switch, so every code, unknown ones included, resets the background
        // color; codes 16 and 19 then replace it with gray.
        this.setBackgroundColor(getResources().getColor(R.color.common_camera_list_black));
        // Each case sets only the views it names, and the rest keep what an earlier code set. For
        // example tipText hidden by code 16, 19 or 21 is not made visible again by 11, 12, 13 or
        // 17, and operateButton2 shown by 16 or 19 stays visible until code 21 hides it.
        switch (loadingTip) {
            // network disconnected
            case 11:
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                hideIndicator();
                // A stored errorMsg replaces the default disconnect text; code 12 uses the same
                // rule with the wrong icon and leaves operateButton's visibility unchanged.
                if (TextUtils.isEmpty(errorMsg)) {
                    tipText.setText(AppContext.getAppContext().getString(R.string.camera_netwrok_disconnect));
                } else {
                    tipText.setText(errorMsg);
                }
                operateButton.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.common_ic_wifi_off);
                break;
            // failure
            case 12:
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                hideIndicator();
                if (TextUtils.isEmpty(errorMsg)) {
                    tipText.setText(AppContext.getAppContext().getString(R.string.camera_netwrok_disconnect));
                } else {
                    tipText.setText(errorMsg);
                }

                logoImage.setImageResource(R.drawable.common_ic_wrong);
                break;
            // no camera
            case 13:
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                hideIndicator();
                tipText.setText(AppContext.getAppContext().getString(R.string.no_camera));
                logoImage.setImageResource(R.drawable.common_null_reminder_1);
                operateButton.setVisibility(VISIBLE);
                break;
            // loading
            case 14:
                setVisibility(VISIBLE);
                logoImage.setVisibility(GONE);
                // showIndicator is guarded by indicatorShown, so repeated loading codes do not
                // restart the show animation.
                showIndicator();
                tipText.setText(getContext().getString(R.string.load));
                operateButton.setVisibility(GONE);
                break;
            // load finished
            case 15:
                // Only this view is hidden; the indicator and indicatorShown are left as they
                // were, so after 14, 15 and 14 again smoothToShow is not called a second time.
                setVisibility(GONE);
                break;
            // no camera, only the jump button
            case 16:
                this.setBackgroundColor(getResources().getColor(R.color.common_normal_gray));

                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.no_camera_tip);
                hideIndicator();
                tipText.setVisibility(GONE);
                operateButton.setVisibility(GONE);
                operateButton2.setVisibility(VISIBLE);
                break;
            // connection failed, refreshable
            case 17:
                operateButton.setVisibility(GONE);
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.common_refresh_selector);
                hideIndicator();
                String unconnect = AppContext.getAppContext().getString(R.string.camera_connect_fail);
                // A msg longer than 10 characters replaces the connect-failed text, and a shorter
                // non-empty msg is appended on a new line. For example msg "timeout" (7
                // characters) gives the default text, then CR LF, then "timeout".
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() > 10) {
                        unconnect = msg;
                    } else {
                        unconnect += ("\r\n" + msg);
                    }
                }
                tipText.setText(unconnect);
                break;

            // connection failed
            case 18:

                // Same message rule as code 17 but with the connect-failed icon instead of the
                // refresh selector; clicking the logo still calls the refresh listener if one is
                // set.
                operateButton.setVisibility(GONE);
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.ic_connect_failed);
                hideIndicator();
                String settingfail = getContext().getString(R.string.camera_connect_fail);
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() > 10) {
                        settingfail = msg;
                    } else {
                        settingfail += ("\r\n" + msg);
                    }
                }
                tipText.setText(settingfail);
                break;
            // no camera, offer search
            case 19:
                this.setBackgroundColor(getResources().getColor(R.color.common_normal_gray));
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.no_camera_tip);
                hideIndicator();
                tipText.setVisibility(GONE);
                operateButton.setVisibility(VISIBLE);
                // This label change is not undone by any other code, so later codes that show
                // operateButton keep the search text.
                operateButton.setText(AppContext.getAppContext().getString(R.string.search_camera));
                operateButton2.setVisibility(VISIBLE);
                break;
            // no camera, initial state
            case 20:
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.ic_connect_failed);
                hideIndicator();
                tipText.setText(AppContext.getAppContext().getString(R.string.no_camera));
                operateButton.setVisibility(GONE);
                break;
            // no camera, guide
            case 21:
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.no_camera_tip);
                hideIndicator();
                tipText.setVisibility(GONE);
                operateButton.setVisibility(VISIBLE);
                operateButton2.setVisibility(GONE);
                break;

            // loading with info message
            case 22:
                setVisibility(VISIBLE);
                logoImage.setVisibility(GONE);
                showIndicator();
                String str = infoMsg;
                // An empty infoMsg is shown as the literal text "null".
                if (TextUtils.isEmpty(str))
                    str = "null";
                tipText.setText(str);
                operateButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void showTipWithBackground(int loadingTip, String msg, Drawable drawable) {

        // Black is set first, but cases 14, 17 and 22 then call setBackground(drawable), which
        // replaces it and clears the background when drawable is null; code 15 and unknown codes
        // keep black.
        this.setBackgroundColor(0xFF000000);

        loadStatus = loadingTip;
        switch (loadingTip) {
            // connection failed, refreshable
            case 17:
                setBackground(drawable);
                operateButton.setVisibility(GONE);
                setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageResource(R.drawable.common_refresh_selector);
                hideIndicator();
                String unconnect = AppContext.getAppContext().getString(R.string.camera_connect_fail);
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() > 10) {
                        unconnect = msg;
                    } else {
                        unconnect += ("\r\n" + msg);
                    }
                }
                tipText.setText(unconnect);
                break;

            // loading with info message
            case 22:
                setBackground(drawable);

                setVisibility(VISIBLE);
                logoImage.setVisibility(GONE);
                showIndicator();
                String str = infoMsg;
                if (TextUtils.isEmpty(str))
                    str = "null";
                tipText.setText(str);
                operateButton.setVisibility(GONE);
                break;
            // loading
            case 14:
                setBackground(drawable);

                setVisibility(VISIBLE);
                logoImage.setVisibility(GONE);
                showIndicator();
                tipText.setText(getContext().getString(R.string.load));
                operateButton.setVisibility(GONE);
                break;

            // load finished
            case 15:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }


    /**
     * A later call replaces the earlier listener, and passing null makes the reload button do
     * nothing.
     */
    public void setOnReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setOnJumpListener(JumpListener listener) {
        this.jumpListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface ReloadListener {
        void onReload();
    }

    public interface JumpListener {
        void onJump();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * indicatorShown prevents repeated smoothToShow calls while the indicator is shown;
     * hideIndicator always calls smoothToHide and clears the flag.
     */
    private void showIndicator() {
        if (loadingIndicator != null && !indicatorShown) {
            loadingIndicator.smoothToShow();
            indicatorShown = true;
        }
    }

    private void hideIndicator() {
        if (loadingIndicator != null) {
            loadingIndicator.smoothToHide();
            indicatorShown = false;
        }
    }
}
