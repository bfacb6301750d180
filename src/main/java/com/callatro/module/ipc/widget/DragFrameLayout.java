/*
 * Shows a call screen in which a doorbell icon is dragged onto a hang-up or accept icon. init
 * inflates the layout and starts the swing, the frame animations and a countdown; scheduleInit
 * then centres the icon once sizes are known. A press on the icon is intercepted and pauses the
 * animations, and moves reposition it through moveTo, clamped inside this layout. On release
 * isViewVisible picks hang-up or accept for the CallResultListener; otherwise the icon returns to
 * centre and the animations restart.
 */
package com.callatro.module.ipc.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class DragFrameLayout extends FrameLayout {

    public ImageView doorbellIcon;
    public ImageView hangUpIcon;
    public ImageView acceptIcon;
    public RelativeLayout callContainer;

    //作为子View的动画点
    private ImageView hangUpFrame;
    private ImageView acceptFrame;
    private LinearLayout doorbellLayout;
    private CountdownView countdownView;
    private ObjectAnimator rotateAnimator;
    private AnimationDrawable hangUpAnim;
    private AnimationDrawable acceptAnim;

    /**
     * Set when a press lands on the icon; cleared after the tap timeout, on release, cancel or
     * outside, or once the finger moves more than 10 px.
     */
    private boolean longPressPending = false;
    private boolean dragging = false;
    private PressTimeoutTask pressTimeoutTask = new PressTimeoutTask();

    private View doorbellView;

    /**
     * Last press point on the icon; scheduleInit also uses these to hold the centre point.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Zero until cacheSizes runs after layout; moveTo clamps against them.
     */
    private int dragWidth;
    private int dragHeight;
    private int parentWidth;
    private int parentHeight;
    private boolean dragEnabled = true;

    private CallResultListener callResultListener;

    public DragFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);

        doorbellIcon = (ImageView) findViewById(R.id.iv_doorbell);
        hangUpIcon = (ImageView) findViewById(R.id.iv_call_hang_up);
        acceptIcon = (ImageView) findViewById(R.id.iv_call_accept);
        callContainer = (RelativeLayout) findViewById(R.id.call_container);
        hangUpFrame = (ImageView) findViewById(R.id.iv_call_hang_up_frame);
        acceptFrame = (ImageView) findViewById(R.id.iv_call_accept_frame);
        doorbellLayout = (LinearLayout) findViewById(R.id.doorbell_layout);
        countdownView = (CountdownView) findViewById(R.id.countdownView);

        // Swings the doorbell through 0, -45, 45 and 0 degrees in 500 ms and repeats without end
        // until a press pauses it.
        rotateAnimator = ObjectAnimator.ofFloat(doorbellIcon, "rotation", 0f, -45f, 45f, 0f);
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();

        // The casts assume both frame images carry an AnimationDrawable; the touch handlers stop
        // and restart these same instances.
        hangUpAnim = (AnimationDrawable) hangUpFrame.getDrawable();
        hangUpAnim.start();
        acceptAnim = (AnimationDrawable) acceptFrame.getDrawable();
        acceptAnim.start();
        countdownView.start(15000L);

        scheduleInit();
    }

    public int getLayoutId() {
        return R.layout.doorbell_call_layout;
    }

    /**
     * Must run after layout; before then every size read here is 0, and moveTo would then clamp
     * the icon to the top-left.
     */
    public void cacheSizes(View dragView) {
        //布局所有子View测量完成后的布局宽高
        parentWidth = getWidth();
        parentHeight = getHeight();
        dragWidth = dragView.getWidth();
        dragHeight = dragView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rotateAnimator != null) {
                    // pause and resume exist only from KITKAT; older versions cancel here and
                    // start over from the beginning on release.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                        rotateAnimator.cancel();
                    else
                        rotateAnimator.pause();
                }
                if (hangUpAnim.isRunning())
                    hangUpAnim.stop();
                if (acceptAnim.isRunning())
                    acceptAnim.stop();
                hangUpFrame.setVisibility(INVISIBLE);
                acceptFrame.setVisibility(INVISIBLE);
                float x = event.getX();
                float y = event.getY();
                Rect bounds = new Rect();
                // Looks up and measures the icon now if the delayed setup in scheduleInit has not
                // run yet.
                if (doorbellView == null) {
                    doorbellView = findViewById(R.id.iv_doorbell);
                    cacheSizes(doorbellView);
                }
                doorbellView.getHitRect(bounds); // doorView 触发的区域
                if (bounds.contains((int) x, (int) y)) {
                    dragging = true;
                    touchDownX = x;
                    touchDownY = y;
                    // Claiming the gesture here routes its following events to onTouchEvent
                    // instead of the children.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void scheduleInit() {
        if (doorbellView == null) {
            // The Handler uses the constructing thread's looper; the 50 ms delay gives layout time
            // to set the sizes read below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doorbellView = findViewById(R.id.iv_doorbell);
                    cacheSizes(doorbellView);
                    // Example: a 600 px wide doorbellLayout and a 400 px tall callContainer put
                    // the icon's centre at 300, 200.
                    touchDownX = doorbellLayout.getWidth() / 2;
                    touchDownY = callContainer.getHeight() / 2;
                    moveTo(touchDownX, touchDownY);
                }
            }, 50);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        Rect bounds = new Rect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doorbellView.getHitRect(bounds); // doorView 触发的区域
                // A press inside the icon's current bounds starts dragging and posts a tap-timeout
                // task that clears longPressPending.
                if (bounds.contains((int) x, (int) y)) {
                    touchDownX = x;
                    touchDownY = y;
                    dragging = true;
                    longPressPending = true;
                    postDelayed(pressTimeoutTask, ViewConfiguration.getTapTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressPending) {
                    removeCallbacks(pressTimeoutTask);
                }
                longPressPending = false;
                dragging = false;

                // isViewVisible returns true when an icon is clipped or overlapped, so a release
                // while the hang-up icon is obscured reports onHangUp, which is checked before
                // accept.
                if (isViewVisible(hangUpIcon)) {
                    callResultListener.onHangUp();
                } else if (isViewVisible(acceptIcon)) {
                    callResultListener.onAccept();
                } else {
                    // Neither icon is obscured: the icon snaps back to the centre used by
                    // scheduleInit, and the swing and frame animations restart.
                    moveTo(doorbellLayout.getWidth() / 2, callContainer.getHeight() / 2);
                    if (rotateAnimator != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                            rotateAnimator.start();
                        else
                            rotateAnimator.resume();
                    }
                    hangUpFrame.setVisibility(VISIBLE);
                    acceptFrame.setVisibility(VISIBLE);
                    if (hangUpAnim != null)
                        hangUpAnim.start();
                    if (acceptAnim != null)
                        acceptAnim.start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                longPressPending = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move of 6 px across and 8 px down gives a distance of exactly 10,
                // which keeps the pending flag; 11 would clear it.
                float xDiff = Math.abs(x - touchDownX);
                float yDiff = Math.abs(y - touchDownY);
                double diff = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                if (diff > 10) {
                    longPressPending = false;
                }
                if (dragging) {
                    moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                longPressPending = false;
                dragging = false;
                break;
        }
        // Always consumes the event so this layout keeps receiving the rest of the gesture.
        return true;
    }

    public void moveTo(float xLoc, float yLoc) {
        // Turns a centre point into a top-left corner using integer halves of the icon size.
        int newLeft = (int) (xLoc - dragWidth / 2);
        int newTop = (int) (yLoc - dragHeight / 2);

        //判断边界
        if (newLeft <= 0) {
            newLeft = 0;
        }
        if (newTop <= 0) {
            newTop = 0;
        }
        // Example: an icon 100 wide in a layout 500 wide; x 30 gives -20, clamped to 0, and x 480
        // gives 430, clamped to 400.
        if (newLeft > parentWidth - dragWidth) {
            newLeft = parentWidth - dragWidth;
        }
        if (newTop > parentHeight - dragHeight) {
            newTop = parentHeight - dragHeight;
        }

        if (doorbellView != null) {
            // The cast assumes FrameLayout params; the right and bottom margins are chosen so that
            // the margins plus the icon size exactly fill the layout.
            LayoutParams params = (LayoutParams) doorbellView.getLayoutParams();
            params.setMargins(newLeft, newTop, (parentWidth - newLeft - dragWidth),
                    (parentHeight - newTop - dragHeight));
            doorbellView.setLayoutParams(params);
            requestLayout();
        }
    }


    // Returns true when the view is not fully visible or is overlapped by a later sibling of it or of one of its parents.
    public boolean isViewVisible(View view) {
        boolean isVisible = false;
        Rect r = new Rect();
        boolean visible = view.getGlobalVisibleRect(r);
        // Any clipping counts as obscured, for example a visible rect 40 px tall for an 80 px
        // view.
        boolean heightVisible = (r.bottom - r.top) >= view.getMeasuredHeight();
        boolean widthVisible = (r.right - r.left) >= view.getMeasuredWidth();
        boolean totalViewVisible = visible && heightVisible && widthVisible;

        if (!totalViewVisible) {
            return true;
        }

        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup) {

            ViewGroup parentGroup = (ViewGroup) currentView.getParent();
            if (parentGroup.getVisibility() != View.VISIBLE) {
                return true;
            }

            // Only siblings drawn after currentView can cover it; if it is not found, indexOf
            // returns the child count and the loop is skipped.
            int start = indexOf(currentView, parentGroup) + 1;

            for (int i = start; i < parentGroup.getChildCount(); ++i) {
                Rect viewRect = new Rect();
                // Compares the original view's rect, not currentView's, against each later sibling
                // at every ancestor level.
                view.getGlobalVisibleRect(viewRect);
                View otherView = parentGroup.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }
            }
            currentView = parentGroup;
        }

        // Still false here, so reaching the end means the view is fully shown and not covered at
        // any level.
        return isVisible;
    }

    private int indexOf(View view, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            if (group.getChildAt(i) == view) {
                return i;
            }
        }
        return group.getChildCount();
    }

    /**
     * Posted for the tap timeout on press; it ends the pending state unless a release removes it
     * first.
     */
    private class PressTimeoutTask implements Runnable {
        @Override
        public void run() {
            longPressPending = false;
        }
    }

    /**
     * Must be set before a release over an obscured icon, since onTouchEvent calls it directly.
     */
    public void setCallResultListener(CallResultListener listener) {
        this.callResultListener = listener;
    }

    public interface CallResultListener {
        void onHangUp();

        void onAccept();
    }

}
