/*
 * Runs a two-step pattern set-up. The pattern view's listener passes each finished drawing to
 * onPatternComplete, which turns it into a PatternState. updateState shows that state's message
 * and colour and decides how the drawing is cleared. firstPattern is the only state shared between
 * the steps: while it is null a drawing counts as the first, and afterwards as the confirmation. A
 * matching confirmation reaches saveAndOpenNextPage through updateState, and the reset button sets
 * firstPattern back to null so drawing starts again.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.widget.lockpattern.LockPatternIndicator;
import com.callatro.lib.common.widget.lockpattern.LockPatternUtil;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.module.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码页面: the user draws a pattern twice. Once both match, its hash is stored under
 * "GesturePassword" + user (where GestureLoginActivity reads it) and the page chosen by
 * "smart_lock_gesture_type" opens, as after a gesture login.
 */
public class CreateGestureActivity extends BaseActivity {

    /** Fewest dots a pattern must join. */
    private static final int MIN_POINTS = 4;

    /**
     * Each step of the set-up with its message and text colour; updateState applies both and
     * chooses how the view shows and clears the drawing.
     */
    private enum PatternState {
        DEFAULT(R.string.create_gesture_default, R.color.common_grey_a5a5a5),
        LESS_ERROR(R.string.create_gesture_less_error, R.color.common_red_f4333c),
        CONFIRM(R.string.create_gesture_correct, R.color.common_grey_a5a5a5),
        CONFIRM_ERROR(R.string.create_gesture_confirm_error, R.color.common_red_f4333c),
        CONFIRM_CORRECT(R.string.create_gesture_confirm_correct, R.color.common_grey_a5a5a5);

        private int labelRes;
        private int colorRes;

        private PatternState(int labelRes, int colorRes) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
        }
    }

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;

    /**
     * Read once in onCreate from the starting intent; 0 or any value saveAndOpenNextPage does not
     * handle just closes the page after saving.
     */
    private int gestureType = 0; // 手势创建后要打开的页面类型: 1 临时密码生成页，2 临时密码页，3 远程开锁页
    /**
     * Null until a first drawing of at least MIN_POINTS dots; it holds a copy, not the list the
     * view handed over.
     */
    private List<LockPatternView.Cell> firstPattern = null; // 第一次绘制的手势

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Drops any clear still pending from clearPatternDelayed in updateState, so a new
            // drawing begun within 300 or 600 ms is not wiped.
            lockPatternView.cancelClearPattern();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // A first drawing of fewer dots, say 3, gives LESS_ERROR and leaves firstPattern null,
            // so the next drawing again counts as the first.
            if (firstPattern == null) {
                if (pattern.size() < MIN_POINTS) {
                    updateState(PatternState.LESS_ERROR);
                } else {
                    firstPattern = new ArrayList<>(pattern);
                    lockPatternIndicator.setIndicator(firstPattern);
                    updateState(PatternState.CONFIRM);
                }
            } else if (LockPatternUtil.checkPattern(pattern, LockPatternUtil.patternToHash(firstPattern))) {
                // Reached when the new drawing passes LockPatternUtil.checkPattern against the
                // hash of the first pattern.
                updateState(PatternState.CONFIRM_CORRECT);
            } else {
                // A mismatch keeps firstPattern, so only the confirming drawing has to be
                // repeated; the reset button starts over.
                updateState(PatternState.CONFIRM_ERROR);
            }
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_create_gesture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with AppManager; the page is closed through AppManager's
        // finishActivityByClass on back and after saving.
        AppManager.getInstance().pushActivity(this);
        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);
        toolbar_title.setText(getString(R.string.create_gesture));
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        updateState(PatternState.DEFAULT);
    }

    /**
     * Normal steps clear the drawing after 300 ms and errors keep it in red for 600 ms. A
     * confirmed match is left on screen while the pattern is saved and the next page opens.
     */
    private void updateState(PatternState patternState) {
        messageTv.setText(patternState.labelRes);
        messageTv.setTextColor(ContextCompat.getColor(this, patternState.colorRes));

        switch (patternState) {
            case DEFAULT:
            case CONFIRM:
                lockPatternView.setPattern(LockPatternView.DISPLAY_DEFAULT);
                lockPatternView.clearPatternDelayed(300L);
                break;
            case LESS_ERROR:
            case CONFIRM_ERROR:
                lockPatternView.setPattern(LockPatternView.DISPLAY_ERROR);
                lockPatternView.clearPatternDelayed(600L);
                break;
            case CONFIRM_CORRECT:
                lockPatternView.setPattern(LockPatternView.DISPLAY_DEFAULT);
                saveAndOpenNextPage();
                break;
        }
    }

    /**
     * 保存手势密码，再打开 gestureType 对应的页面
     */
    private void saveAndOpenNextPage() {
        // The hash of the confirmed pattern is stored under a key that includes the user name, so
        // each account keeps its own gesture.
        SettingsStore.getInstance().putBytes("GesturePassword" + UserConfig.getCurrentUsername(),
                LockPatternUtil.patternToHash(firstPattern));
        Intent intent = new Intent();
        switch (gestureType) {
            case 1:
                intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                break;
            case 2:
                // Type 2 opens the temporary password page only when the stored lock for the
                // current lock's uid already has a non-empty temporary password; otherwise the
                // user is sent to create one first.
                IpcLock ipcLock = DBHelper.getInstance().getSmartLockByUid(AppContext.getInstance().getIpcLock().getUid());
                if (ipcLock != null && !TextUtils.isEmpty(ipcLock.getTempPwd())) {
                    intent.setClass(this, IpcLockTempPwdActivity.class);
                } else {
                    intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                }
                break;
            case 3:
                intent.setClass(this, IpcLockRemoteUnlockActivity.class);
                break;
            // Any other type, including the default 0, keeps the saved gesture and closes this
            // page without opening another.
            default:
                AppManager.getInstance().finishActivityByClass(CreateGestureActivity.class);
                return;
        }
        startActivity(intent);
        AppManager.getInstance().finishActivityByClass(CreateGestureActivity.class);
    }

    /**
     * 重新绘制: forgets the first pattern.
     */
    private void resetGesture() {
        firstPattern = null;
        // Also clears the small indicator that previewed the first pattern.
        lockPatternIndicator.setIndicator(null);
        updateState(PatternState.DEFAULT);
    }

    @OnClick({R.id.toolbar_back, R.id.resetBtn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.resetBtn) {
            resetGesture();
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(CreateGestureActivity.class);
        super.onBackPressed();
    }
}
