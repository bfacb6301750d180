/*
 * Shows the supported languages as a single-choice list and saves the chosen one. Rows are the
 * keys of `LocaleManageUtil.getSupportedLanguages`, and a row's position is the index later handed
 * to `setLanguage`. `selectionStates` is shared with the adapter: `selectItem` rewrites it and
 * refreshes the list, both on start (from the stored choice) and on each row tap. Saving stores
 * the index, reopens the main screen and asks `AppManager` to finish all activities.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.LocaleManageUtil;
import com.callatro.lib.common.utils.LanguageManager;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.user.adapter.MultiLanguageAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMultiLingualActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.tit_place_holder)
    View titPlaceHolder;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    /**
     * The highlighted row: initData sets it to the stored choice, row taps change it.
     */
    private int selectedIndex = 0;
    private MultiLanguageAdapter adapter;

    /**
     * The row count, which bounds every loop over `selectionStates`.
     */
    private int languageCount;

    /**
     * The same instance is handed to the adapter, so writes here show after
     * `notifyDataSetChanged`. Replacing the object would detach it from the adapter.
     */
    private SparseBooleanArray selectionStates;
    /**
     * Registered as a touch listener on the list in `initViews`. It records the tapped position
     * for saving and highlights only that row.
     */
    private OnItemClickListener itemClickListener=new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            selectedIndex = i;
            selectItem(i);
            com.f.a.f.a((Object)("UserMultiLingualActivity-->onSimpleItemClick-当前系统语言-> "+ LocaleManageUtil.getSystemLocale(AppContext.getAppContext()).getDisplayLanguage()));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with `AppManager`; `onBackPressed` removes it again.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_multi_lingual;
    }


    @Override
    protected void initViews() {
    toolbarTitle.setText(getString(R.string.user_multi_language));
    // Row order follows the key order of the returned map, and `selectedIndex` is read against
    // that order.
    List mList = new ArrayList<>(LocaleManageUtil.getSupportedLanguages(this).keySet());
    languageCount = mList.size();
    // Runs before the adapter is built, because the adapter receives `selectionStates`.
    initSelectionState();

    // Replaces the view already bound to `recyclerView` by annotation with the result of a fresh
    // lookup of the same id.
    recyclerView = (RecyclerView) findViewById(R.id.show_multi_lingual);
    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    com.f.a.f.a((Object)("UserMultiLingualActivity-->initView-mList->"+mList.toString()));
    adapter = new MultiLanguageAdapter(mList,selectionStates);
    adapter.setHasStableIds(true);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(itemClickListener);

    }


    @Override
    protected void initData() {
        com.f.a.f.a((Object) ("UserMultiLingualActivity-->initData-->" + LanguageManager.getInstance(this).getLanguageSelect()));

        // The stored index is used as is. If it is `languageCount` or more, `selectItem` sets
        // every row false. For example, with 3 languages and a stored 5, no row is highlighted.
        selectedIndex = LanguageManager.getInstance(this).getLanguageSelect();
        selectItem(selectedIndex);
    }

    @OnClick({R2.id.toolbar_back, R2.id.configure_multi_lingual_save})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.configure_multi_lingual_save) {
            com.f.a.f.a((Object)("UserMultiLingualActivity-->onClick-currentlanguage->"+selectedIndex));
            saveLanguage(selectedIndex);
        }
    }

    @BindView(R2.id.show_multi_lingual)
    RecyclerView recyclerView;
    @BindView(R2.id.configure_multi_lingual_save)
    TextView configureMultiLingualSave;

    private void initSelectionState() {
        selectionStates = new SparseBooleanArray(languageCount);
        for (int i = 0; i < languageCount; i++) {
            selectionStates.put(i, false);
        }
    }

    /**
     * Makes exactly the row at `position` true. For example, position 1 of 3 gives {false, true,
     * false}. Disabling the item animator keeps the full refresh from animating each row.
     */
    public void selectItem(int position) {
        for (int i = 0; i < languageCount; i++) {
            selectionStates.put(i, position == i);

        }
        recyclerView.setItemAnimator(null);
        adapter.notifyDataSetChanged();
    }

    // Stores the chosen language, then reopens the main screen and closes all other activities
    private void saveLanguage(int position) {
        // The same `position` that indexes the displayed key list is what gets stored.
        LocaleManageUtil.setLanguage(this, position);

        // Removes this activity from `AppManager` and closes it before the main screen is
        // requested.
        onBackPressed();
        ARouter.getInstance().build("/app/MainActivity").navigation();
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onBackPressed() {
        // Unregisters from `AppManager` before the default back handling closes the screen.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
