/*
 * Shows the user's stored messages in two tabs, personal at index 0 and notice at index 1, and a
 * long press on a message opens a popup to delete it or view its picture. The starting tab comes
 * from the launching intent and is held in msgType. It is read either from the "user_msg_control"
 * extra or from the "control" query parameter of an ACTION_VIEW uri. Every load reads the JSON
 * list for msgType from SettingsStore into msgList, which the adapter renders, and deletions
 * rewrite that stored JSON. Loading also clears the unread flag of the shown tab and updates both
 * tab icons from the flags.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.UserMsgNoticeBean;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.push.UserMsgNoticeUtil;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.popupWindow.OptionsPopup;
import com.callatro.module.user.adapter.UserMsgRecycleAdapter;
import com.f.a.f;
import com.google.a.Gson;
import com.google.a.i;
import com.google.a.c.TypeToken;

import b.c.Action1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/UserMessageActivity")
public class UserMessageActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back) ImageView toolbarBack;
    @BindView(R2.id.toolbar_title) TextView toolbarTitle;
    @BindView(R2.id.toolbar) RelativeLayout toolbar;
    @BindView(R2.id.user_msg_tabLayout) TabLayout userMsgTabLayout;
    @BindView(R2.id.user_msg_rv) RecyclerView userMsgRecycleView;

    private UserMsgRecycleAdapter adapter;
    /**
     * Kept in a field so the popup's click handlers and onDestroy can dismiss it; each long press
     * builds a new popup and replaces the old reference.
     */
    private OptionsPopup popupWindow;
    /**
     * Backing list given to the adapter. refreshMsgList clears and refills it in place and
     * removeMessage shrinks it, and each change is followed by a matching adapter notify call.
     */
    private List<UserMsgNoticeBean> msgList = new ArrayList<>();
    // 21: notice messages, 22: personal messages
    private int msgType = 22;
    private ImageView noticeTabIcon, personTabIcon;
    /**
     * Tab positions in the order initTabLayout adds them; the tab listener maps position 1 to 21
     * and any other position to 22.
     */
    private final int personTabIndex = 0, noticeTabIndex = 1;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager; onBackPressed later hands this activity to finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_user_message;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.user_msg));
        // Tabs are built before the list because initTabLayout sets msgType from the intent, and
        // the first refreshMsgList in onStart reads it.
        initTabLayout();
        initRecyclerView();
    }

    private void initTabLayout() {
        View view = View.inflate(this, R.layout.user_layout_user_msg_tab, null);
        TextView tabTv = view.findViewById(R.id.user_msg_tab_tv);
        // Only the personal tab text gets the red drawable on its right side; both tabs keep their
        // icon view for updateUnreadState.
        tabTv.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.common_one_red), null);
        tabTv.setText(getString(R.string.user_msg_person));
        personTabIcon = view.findViewById(R.id.user_msg_tab_iv);

        View view2 = View.inflate(this, R.layout.user_layout_user_msg_tab, null);
        TextView tabTv2 = view2.findViewById(R.id.user_msg_tab_tv);
        tabTv2.setText(R.string.user_msg_notice);
        noticeTabIcon = view2.findViewById(R.id.user_msg_tab_iv);

        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(view));
        userMsgTabLayout.addTab(userMsgTabLayout.newTab().setCustomView(view2));
        // An extras bundle takes precedence over a uri. If the bundle lacks "user_msg_control",
        // getInt yields 0, so msgType becomes 0: the personal tab is selected and its key is
        // loaded, but updateUnreadState clears neither flag.
        Bundle bundle = getIntent().getExtras();
        f.a("UserMessageActivity--initTabLayout bundle = " + bundle);
        if (bundle != null) {
            msgType = bundle.getInt("user_msg_control");
        } else {
            String action = getIntent().getAction();
            // A deep link carrying control=21 sets msgType to 21 and selects the notice tab. A
            // non-numeric value throws NumberFormatException, which is caught and leaves msgType
            // at 22.
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                Uri uri = getIntent().getData();
                f.a("UserMessageActivity----uri " + uri);
                if (uri != null) {
                    try {
                        String value = uri.getQueryParameter("control");
                        if (!TextUtils.isEmpty(value))
                            msgType = Integer.valueOf(value);
                    } catch (NullPointerException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Any msgType other than 21 opens the personal tab, including 22 and unexpected values.
        int index = personTabIndex;
        if (msgType == 21) {
            index = noticeTabIndex;
        }
        TabLayout.Tab tab0 = userMsgTabLayout.getTabAt(index);
        if (tab0 != null) {
            // This selection happens before the listener is attached, so it does not reload the
            // list; the first load runs in onStart.
            tab0.select();
        }
        userMsgTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Switching tabs is the only other place msgType changes, and each switch reloads
                // the list for the new type.
                msgType = position == 1 ? 21 : 22;
                refreshMsgList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initRecyclerView() {
        adapter = new UserMsgRecycleAdapter(this, msgList);
        userMsgRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userMsgRecycleView.setAdapter(adapter);
        // The adapter shows this view when refreshMsgList finds no stored JSON or the parsed list
        // is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, userMsgRecycleView, false);
        final TextView emptyTv = emptyView.findViewById(R.id.empty_view_tv);
        emptyTv.setText(getString(R.string.no_data_2));
        RxView.g(emptyTv).call(true);
        adapter.setEmptyView(emptyView);
        // Only long presses on item child views open the options popup.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showOptionsPopup(position);
                return false;
            }
        });
    }

    /**
     * position is captured when the popup is built and used by all three handlers, so it refers to
     * msgList as it stood at that long press.
     */
    private void showOptionsPopup(final int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_user_msg_options, null);
        TextView deleteTv = contentView.findViewById(R.id.item_user_msg_delete);
        TextView lookImgTv = contentView.findViewById(R.id.item_user_msg_look_img);
        TextView cancelTv = contentView.findViewById(R.id.item_user_msg_cancel);
        // Whether the look-image option applies depends on the message having a non-empty
        // pic_path.
        RxView.g(lookImgTv).call(!TextUtils.isEmpty(msgList.get(position).getPic_path()));
        popupWindow = new OptionsPopup.Builder(UserMessageActivity.this)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.pop_anim_style)
                .build();
        RxView.a(deleteTv).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Delete goes through removeMessage, which reloads from storage before removing
                // this index.
                UserMessageActivity.this.removeMessage(position);
                popupWindow.dismiss();
            }
        });
        RxView.a(lookImgTv).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String picTime = String.valueOf(msgList.get(position).getMessage_time());
                String picPath = msgList.get(position).getPic_path();
                // The extras match what UserMessagePicActivity.handleIntent reads. The action must
                // be OPEN_USER_MESSAGE_PIC or that activity ignores the intent. picTime is
                // message_time turned into a string and is used there as the picture name.
                Intent intent = new Intent(UserMessageActivity.this, UserMessagePicActivity.class);
                intent.setAction("OPEN_USER_MESSAGE_PIC");
                intent.putExtra("user_msg_image", picPath);
                intent.putExtra("picTime", picTime);
                intent.putExtra("bucket_name", msgList.get(position).getBucket_name());
                intent.putExtra("end_point", msgList.get(position).getEnd_point());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        RxView.a(cancelTv).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(userMsgRecycleView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from the picture screen or from the background
        // shows the current stored messages.
        refreshMsgList();
    }

    /**
     * Rebuilds msgList from storage for the current msgType. Old items are removed and announced
     * before the new ones are inserted. For example, 5 shown and 3 stored gives a removal of 5
     * items from 0, then an insert of 3 at 0, then a scroll to index 2.
     */
    private void refreshMsgList() {
        if (!ListUtils.isEmpty(msgList)) {
            // size is read before clear because notifyItemRangeRemoved needs the old count.
            int size = msgList.size();
            msgList.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        String jsonData = loadMsgJson(msgType);
        f.c("UserMessageActivity--addOrChangeMsgListData jsonData ：" + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            List<UserMsgNoticeBean> localList = UserMsgNoticeUtil.parseUserMsgList(jsonData);
            f.a("UserMessageActivity==============localList = " + localList.size());
            if (!ListUtils.isEmpty(localList)) {
                msgList.addAll(localList);
                adapter.notifyItemRangeInserted(0, msgList.size());
                userMsgRecycleView.scrollToPosition(msgList.size() - 1);
            } else {
                // The JSON parsed to an empty list, so the adapter is told to use its empty view.
                adapter.isUseEmpty(true);
            }
        } else {
            adapter.isUseEmpty(true);
        }
        // Runs whether or not anything was loaded, so opening a tab always marks that type read.
        updateUnreadState();
    }

    /**
     * Reloads first so position indexes the stored list; if nothing is stored, nothing is removed
     * or written. The remaining list is serialized with Gson using an explicit
     * List<UserMsgNoticeBean> type and saved under the key for msgType. For example, deleting
     * index 1 of 3 messages stores 2.
     */
    private void removeMessage(int position) {
        refreshMsgList();
        if (!ListUtils.isEmpty(msgList)) {
            msgList.remove(position);
            adapter.notifyItemRemoved(position);
            WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) userMsgRecycleView.getLayoutManager();
            // Keeps the view at the first fully visible item instead of the jump to the last item
            // that refreshMsgList makes.
            int itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            userMsgRecycleView.scrollToPosition(itemPosition);
            Type type = new TypeToken<List<UserMsgNoticeBean>>() {
            }.b();
            Gson gson = new Gson();
            i returnList = gson.a(msgList, type).l();
            // Only 21 writes the notice key; 22 and any other value write the personal key,
            // matching loadMsgJson.
            if (msgType == 21) {
                SettingsStore.getInstance().putString(UserConfig.getNoticeMessageKey(), returnList.toString());
            } else {
                SettingsStore.getInstance().putString(UserConfig.getPersonMessageKey(), returnList.toString());
            }
        }
    }

    /**
     * Clears the unread flag for the tab being shown, then reads both flags and passes each to its
     * own tab's icon view, so the other tab keeps its unread state.
     */
    private void updateUnreadState() {
        if (msgType == 21) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "user_msg_notice", false);
        } else if (msgType == 22) {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "user_msg_person", false);
        }
        boolean unreadPerson = PreferenceUtils.getBoolean(AppContext.getAppContext(), "user_msg_person");
        boolean unreadNotice = PreferenceUtils.getBoolean(AppContext.getAppContext(), "user_msg_notice");
        RxView.g(personTabIcon).call(unreadPerson);
        RxView.g(noticeTabIcon).call(unreadNotice);
    }

    private String loadMsgJson(int msgType) {
        // The empty default means nothing is stored, which refreshMsgList treats as the empty
        // case.
        return SettingsStore.getInstance().getString(msgType == 21 ? UserConfig.getNoticeMessageKey() : UserConfig.getPersonMessageKey(), "");
    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // AppManager is told first, pairing with the pushActivity call in onCreate, before the
        // normal back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still open when the activity is destroyed; popupWindow is null if no
        // long press happened.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
