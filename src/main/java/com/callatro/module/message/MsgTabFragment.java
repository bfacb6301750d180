/*
 * Hosts the message screen's toolbar and a ViewPager with a single AlarmMessageFragment. The edit
 * icon, select-all and cancel controls switch the toolbar between two states by flipping the
 * shared AppHelper.isFirstRun flag: the edit icon sets it true and calls exitEditMode, and cancel
 * sets it false and calls enterEditMode. Events registered in onStart keep the toolbar in step
 * with deletions, edit-view state and network loss. initViews uses pagerAdapter, which only
 * initData creates, so initData must run first.
 */
package com.callatro.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgTabFragment extends BaseMvpFragment {

    @BindView(R.id.msg_edit)
    ImageView msgEdit;
    @BindView(R.id.msg_edit_pick_all)
    TextView msgEditPickAll;
    @BindView(R.id.msg_edit_cancel)
    TextView msgEditCancel;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;


    @BindView(R.id.view_pager_msgs)
    ViewPager viewPagerMsgs;
    private FragmentManager childFragmentManager;
    private List<Fragment> fragments;
    private MsgTabPagerAdapter pagerAdapter;

    /**
     * The only page; created in initData and held so the toolbar can drive its selection and
     * modes.
     */
    private AlarmMessageFragment msgListFragment;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_msg_tab, container, false);
    }

    @Override
    protected void initViews() {
        com.f.a.f.a("MsgTabFragment initView");
        // pagerAdapter is null here unless initData has already run.
        viewPagerMsgs.setAdapter(pagerAdapter);
        viewPagerMsgs.setOffscreenPageLimit(15);
        bindEditClicks();
    }

    @Override
    protected void initData() {
        msgListFragment = new AlarmMessageFragment();
        childFragmentManager = getChildFragmentManager();
        // Capacity 1 because the list only ever holds msgListFragment.
        fragments = new ArrayList<>(1);
        fragments.add(msgListFragment);
        pagerAdapter = new MsgTabPagerAdapter(childFragmentManager, fragments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listeners are registered through mPresenter on every start, not just once.
        registerEventListeners();
    }

    @Override
    public void onDestroyView() {
        // showGuide is true only while selectAll(false) runs; the lines after super reset it to
        // false, along with the first-run flag and display mode 1.
        if (null != msgListFragment) {
            AppHelper.setShowGuide(true);
            msgListFragment.selectAll(false);
        }
        super.onDestroyView();
        com.f.a.f.a("MsgTabFragment onDestroyView");
        AppHelper.setFirstRun(false);
        AppHelper.setDisplayMode(1);
        AppHelper.setShowGuide(false);
    }

    private void bindEditClicks() {

        com.d.a.b.a_2.a(msgEdit).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Offline, only a toast is shown and the mode stays as it is.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToastWithIcon(getString(R.string.camera_netwrok_disconnect), R.drawable.common_ic_toast_failed);
                    return;
                }

                if (null != msgListFragment && !msgListFragment.isBusy()) {
                    // Acts only from the flag's false state, so repeated taps once it is true do
                    // nothing.
                    if (!AppHelper.isFirstRun()) {
                        AppHelper.setFirstRun(true);
                        updateEditMode(AppHelper.isFirstRun());
                        msgListFragment.exitEditMode();
                    }
                }
            }
        });

        com.d.a.b.a_2.a(msgEditPickAll).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (msgListFragment != null && !msgListFragment.isBusy()) {
                    msgListFragment.selectAll(true);
                    // The label is chosen after selecting all, from showGuide: true gives the
                    // cancel-all text, false the choose-all text.
                    msgEditPickAll.setText(AppHelper.isShowGuide() ? getString(R.string.cancle_choose_all_1) : getString(R.string.choose_all));
                }
            }
        });

        com.d.a.b.a_2.a(msgEditCancel).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (null != msgListFragment && !msgListFragment.isBusy()) {
                    // The inverse of the edit icon's guard: acts only while the flag is true.
                    if (AppHelper.isFirstRun()) {
                        AppHelper.setFirstRun(false);
                        updateEditMode(AppHelper.isFirstRun());
                        msgListFragment.enterEditMode();
                        com.d.a.b.a_2.g(toolBarTitle).call(true);
                    }
                }
            }
        });

    }

    private void registerEventListeners() {
        mPresenter.on("EVENT_STRING_$_MSG_DELETE_MSG", new b.c.b_2<Object>() {
            @Override
            public void call(Object o) {
                // Re-applies the toolbar for the current flag after a deletion.
                updateEditMode(AppHelper.isFirstRun());
            }
        });

        mPresenter.on("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", new b.c.b_2() {
            @Override
            public void call(Object o) {
                // The payload must be a Boolean; onNoPermission in BaseMsgFragment posts false on
                // this key. It is applied only while the flag is false.
                Boolean bFlag = (Boolean) o;
                if (msgEdit != null) {
                    if (!AppHelper.isFirstRun()) {
                        com.d.a.b.a_2.g(msgEdit).call(bFlag);
                    }

                }
            }
        });

        mPresenter.on("EVENT_INTEGER_$_NETWORD_DISCONNET", new b.c.b_2() {
            @Override
            public void call(Object object) {
                // Network loss forces the flag to false and resets the toolbar to match.
                AppHelper.setFirstRun(false);
                updateEditMode(AppHelper.isFirstRun());
            }
        });
    }

    /**
     * 切换编辑与浏览模式
     *
     * @param bFlag 真为编辑;假为浏览
     */
    private void updateEditMode(boolean bFlag) {
        // msgEdit always takes the opposite value from cancel and select-all. Example: bFlag true
        // gives cancel and select-all true, msgEdit false, and the label choose_all; false gives
        // the cancel-all label.
        com.d.a.b.a_2.g(msgEditCancel).call(bFlag);
        com.d.a.b.a_2.g(msgEditPickAll).call(bFlag);
        com.d.a.b.a_2.g(msgEdit).call(!bFlag);

        msgEditPickAll.setText(bFlag ? getString(R.string.choose_all) : getString(R.string.cancle_choose_all_1));
        com.d.a.b.a_2.g(toolBarTitle).call(false);
    }
}
