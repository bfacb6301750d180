/*
 * Builds a draggable circular floating menu over an Activity and manages its lifetime. The
 * constructor checks the launch mode, whether the account is a demo account and a stored
 * preference. If they pass, showMenu builds a full-screen overlay, the main button and up to three
 * sub-actions, and a state listener swaps the button icon and shows the overlay while the menu is
 * open. enableDrag moves the closed button with the finger, keeps it on screen and sets its final
 * margins when the touch ends. collapse and release both go through the shared menuController, and
 * release clears all three view fields so later calls do nothing.
 */
package com.callatro.module.ipc.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.ToastUtils2;
import com.callatro.lib.common.widget.circularmenu.CircularMenu;
import com.callatro.lib.common.widget.circularmenu.MenuController;
import com.callatro.lib.common.widget.circularmenu.item.MenuItemBuilder;
import com.callatro.module.ipc.R;

/**
 * 在线客服按钮功能类
 */
public class FloatingMenu {
    /**
     * Set on UP when the finger moved more than 5 pixels from the DOWN point; it is also the touch
     * listener's return value.
     */
    private boolean isDragged = false;
    private RelativeLayout overlayLayout;
    private CircularMenu circularMenu;
    private MenuController menuController;

    /**
     * Height and bottom margin of the main button, read once on the first touch while the menu is
     * closed; zero means not yet read. The RTL formula below also uses menuHeight as the width.
     */
    private int menuHeight;
    private int menuBottomMargin;
    /**
     * Raw screen coordinates: downX/downY mark where the current touch began, and lastX/lastY mark
     * the previous event.
     */
    private int downX, downY, lastX, lastY;

    /**
     * Shows nothing unless the launch mode is not 152, the account is not a demo account and the
     * show_customer_service_menu preference (true by default) is still set. The hide action's
     * confirm button writes that preference as false, so the menu stays hidden on later screens.
     */
    public FloatingMenu(Context context) {
        if (UserConfig.getLaunchMode() != 152
                && !UserConfig.isDemoAccount()
                && PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "show_customer_service_menu", true)) {
            showMenu(context);
        }
    }

    private void showMenu(Context context) {
        // addContentView needs an Activity. On any other context, or when neither trace nor debug
        // mode is on, every field stays null and collapse and release fall through their null
        // checks.
        if (!(context instanceof Activity)) return;
        AppConfig config = AppContext.getInstance().getConfig();
        if (!config.isTraceEnabled() && !config.isDebugMode()) return;

        // A full-screen (-1 is MATCH_PARENT), transparent, clickable layer over the activity
        // content; it stays GONE until the menu opens, so it catches outside taps only while the
        // menu is open.
        overlayLayout = new RelativeLayout(context);
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setClickable(true);
        overlayLayout.setFocusable(true);
        overlayLayout.setBackground(context.getResources().getDrawable(R.drawable.common_bg_transparent));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        ((Activity) context).addContentView(overlayLayout, layoutParams);
        ImageView openIcon = new ImageView(context);
        openIcon.setImageResource(R.drawable.common_ic_main_circle_menu_open);
        circularMenu = new CircularMenu.CircularMenuBuilder(context).setContentView(openIcon).build();
        // One MenuItemBuilder is reused for every sub-action; each build uses the content view set
        // just before it.
        MenuItemBuilder builder = new MenuItemBuilder(context);
        MenuController.MenuControllerBuilder menuControlBuilder = new MenuController.MenuControllerBuilder(context);
        // 隐藏功能
        View hideSubView =
                LayoutInflater.from(context).inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
        ((ImageView) hideSubView.findViewById(R.id.circular_menu_sub_view_image)).setImageResource(R.drawable.common_ic_sub_circle_menu_help_noremind);
        ((TextView) hideSubView.findViewById(R.id.circular_menu_sub_view_text)).setText(context.getString(R.string.floating_window_hidden));
        // The hide action is always added first; the instructions and online service actions
        // follow only when debug mode and trace, respectively, are on.
        menuControlBuilder.addSubActionView(builder.setContentView(hideSubView).build());

        View instructView = null;
        if (config.isDebugMode()) {
            instructView =
                    LayoutInflater.from(context).inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
            ((ImageView) instructView.findViewById(R.id.circular_menu_sub_view_image)).setImageResource(R.drawable.common_ic_sub_circle_menu_help);
            ((TextView) instructView.findViewById(R.id.circular_menu_sub_view_text)).setText(context.getString(R.string.floating_window_instructions));
            menuControlBuilder.addSubActionView(builder.setContentView(instructView).build());
        }
        View onlineSubView = null;
        if (config.isTraceEnabled()) {
            onlineSubView =
                    LayoutInflater.from(context).inflate(R.layout.common_circular_menu_sub_view, circularMenu, false);
            ((ImageView) onlineSubView.findViewById(R.id.circular_menu_sub_view_image)).setImageResource(R.drawable.common_ic_sub_circle_menu_customerservice);
            ((TextView) onlineSubView.findViewById(R.id.circular_menu_sub_view_text)).setText(context.getString(R.string.floating_window_online_service));
            menuControlBuilder.addSubActionView(builder.setContentView(onlineSubView).build());
        }
        // The controller is built after all sub-actions are added, and the listener below makes
        // the overlay's visibility follow the menu state.
        menuController = menuControlBuilder.attachTo(circularMenu).build();
        menuController.setStateChangeListener(new MenuController.MenuStateListener() {
            @Override
            public void onMenuOpened(MenuController menuController) {
                openIcon.setImageResource(R.drawable.common_ic_main_circle_menu_close);
                // The null check covers callbacks that arrive after release has cleared the field.
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMenuClosed(MenuController menuController) {
                openIcon.setImageResource(R.drawable.common_ic_main_circle_menu_open);
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.GONE);
                }
            }
        });

        // A tap on the overlay outside the menu goes to setMenuOpen(true), the same call the
        // online and instructions actions make.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuOpen(true);
            }
        });

        hideSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; cancelling leaves both the menu and the preference
                // untouched.
                new MaterialDialog.Builder(context)
                        .title(context.getString(R.string.warm_reminder))
                        .content(context.getString(R.string.tipMenu_el).concat("\n").concat(context.getString(R.string.float_switch_hint)))
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // release detaches the menu on this screen, and the false
                                // preference stops the constructor from showing it again.
                                release();
                                PreferenceUtils.putBoolean(AppContext.getAppContext(), "show_customer_service_menu", false);
                            }
                        })
                        .build().show();
            }
        });

        if (instructView != null) {
            instructView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMenuOpen(true);
                    // Navigates to the web route with the CAMERA_URL url only when
                    // RouteHelper.openRoute allows it; otherwise it shows the common error text
                    // formatted with code -1000.
                    if (RouteHelper.openRoute("/web/Web")) {
                        ARouter.getInstance().build("/web/Web").withString("url", ServerUrl.CAMERA_URL.getUrl()).navigation();
                    } else {
                        ToastUtils2.showToast(String.format(AppContext.getAppContext().getString(R.string.common_error_with_code), -1000));
                    }

                }
            });
        }

        if (onlineSubView != null) {
            onlineSubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMenuOpen(true);
                }
            });
        }

        circularMenu.setEnabled(true);
        // Dragging is wired last, after menuController exists, because the touch listener reads it
        // to ignore touches while the menu is open.
        enableDrag(circularMenu, context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void enableDrag(CircularMenu menu, Context context) {
        // Screen size is read once here, so the clamps below use the size from when the menu was
        // built.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drag handling runs only while the menu is closed. When the menu is open, or
                // after release nulls the controller, returning false passes the touch on to the
                // view's own handling.
                if (menuController != null && !menuController.isOpen()) {
                    if (menuHeight == 0) {
                        menuHeight = v.getHeight();
                        // The cast requires the menu's layout params to be
                        // FrameLayout.LayoutParams; other params would throw ClassCastException.
                        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) v.getLayoutParams();
                        menuBottomMargin = layoutParams1.bottomMargin;
                    }

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Each gesture starts as a tap, with both the start point and the last
                            // point set to the finger's raw position.
                            isDragged = false;
                            int X = (int) event.getRawX();
                            downX = X;
                            lastX = X;
                            int Y = (int) event.getRawY();
                            downY = Y;
                            lastY = Y;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Moves by the step since the previous event, not since DOWN, so the
                            // view tracks the finger without accumulating the offset.
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;

                            // b holds the new top edge and t the new bottom edge, matching the
                            // order layout(left, top, right, bottom) takes.
                            int l = v.getLeft() + dx;
                            int b = v.getTop() + dy;
                            int r = v.getRight() + dx;
                            int t = v.getBottom() + dy;

                            //下面判断移动是否超出屏幕
                            if (l < 0) {
                                l = 0;
                                r = l + v.getWidth();
                            }
                            // Each clamp pins one edge and rebuilds the other from the size. For
                            // example, with screen width 1080, width 150, left 1000 and dx 50:
                            // l=1050 and r=1200, which exceeds 1080, so r=1080 and l=930.
                            if (r > screenWidth) {
                                r = screenWidth;
                                l = r - v.getWidth();
                            }
                            if (b < 0) {
                                b = 0;
                                t = b + menuHeight;
                            }
                            if (t > screenHeight) {
                                t = screenHeight;
                                b = t - menuHeight;
                            }

                            // layout places the view only until the next layout pass; ACTION_UP
                            // turns the position into margins so it persists.
                            v.layout(l, b, r, t);

                            // Stored after moving, so the next MOVE measures from this point.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Distance from the DOWN point: moving 3 px across and 4 px down
                            // counts as a tap, while 6 px across counts as a drag.
                            int absX = Math.abs((int) event.getRawX() - downX);
                            int absY = Math.abs((int) event.getRawY() - downY);

                            //如果dx dy有一个数字(point)的绝对值大于5，我们就认为这是拖动
                            isDragged = absX > 5 || absY > 5;
                            if (isDragged) {
                                // -2 is WRAP_CONTENT; fresh params replace the old ones, so
                                // earlier margins are dropped.
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                                int moveLeft = v.getLeft();
                                // Keeps the button above its original bottom margin. With screen
                                // height 1920, menuHeight 150 and margin 40, top is capped at
                                // 1730.
                                int moveTop = Math.min(screenHeight - menuHeight - menuBottomMargin, v.getTop());

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    Configuration config = AppContext.getAppContext().getResources().getConfiguration();
                                    // In RTL the start margin counts from the right. Screen width
                                    // 1080, left 200 and menuHeight 150 give 730 plus the menu's
                                    // left margin.
                                    if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                        // 从右往左布局时, marginStart 为右侧距离
                                        moveLeft = screenWidth - v.getLeft() - menuHeight + circularMenu.getLeftMargin();
                                    }
                                    layoutParams2.setMarginStart(moveLeft);
                                }
                                layoutParams2.setMargins(moveLeft, moveTop, 0, 0);
                                v.setLayoutParams(layoutParams2);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // DOWN clears the flag, so DOWN and MOVE return false and only a dragging UP
                    // returns true.
                    return isDragged;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 收起菜单
     */
    public void collapse() {
        // Passes false to menuController.close; does nothing when the menu was never built or was
        // already released.
        setMenuOpen(false);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Passes false to the controller before dropping it, then hides and detaches the menu and
        // nulls every view field so later calls and late callbacks skip their work.
        setMenuOpen(false);
        if (circularMenu != null) {
            circularMenu.setVisibility(View.GONE);
            circularMenu.detach();
        }
        circularMenu = null;
        menuController = null;
        overlayLayout = null;
    }

    /**
     * Forwards the flag to close unchanged and ignores the call when the controller is null.
     */
    private void setMenuOpen(boolean isOpen) {
        if (menuController != null) {
            menuController.close(isOpen);
        }
    }
}
