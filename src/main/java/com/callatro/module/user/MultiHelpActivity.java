/*
 * Shows a vertical list of help entries built from the ServerUrl enum, one row per constant except
 * ALL_URL. Each row displays the constant's title. Tapping a row opens the route "/web/Web" with
 * the constant's URL as the "url" string extra. The screen pushes itself onto AppManager in
 * onCreate and removes itself in onBackPressed.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public
class MultiHelpActivity extends BaseActivity {
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.rv_multi_help)
    RecyclerView recyclerView;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected
    int getLayoutId2() {
        return R.layout.user_activity_multi_help;
    }


    @Override
    protected
    void initViews() {
        toolbarTitle.setText(R.string.user_help_use_Instructions);
        // Vertical and not reversed, so rows appear top to bottom in list order.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<ServerUrl> helperUrl = new ArrayList<>();
        // values() returns the constants in declaration order, so the list keeps that order
        // without ALL_URL; for constants A, ALL_URL and B, the rows are A then B.
        for (ServerUrl serverUrl : ServerUrl.values()) {
            if (serverUrl != ServerUrl.ALL_URL) {
                helperUrl.add(serverUrl);
            }
        }
        MultiHelpAdapter multiHelpAdapter = new MultiHelpAdapter(helperUrl);
        recyclerView.setAdapter(multiHelpAdapter);
    }

    @Override
    protected
    void initData() {

    }


    @OnClick(R2.id.toolbar_back)
    public
    void onViewClicked() {
        onBackPressed();
    }

    @Override
    public
    void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * A non-static inner class, so each adapter holds a reference to this activity; rows are
     * inflated from user_multi_help_item.
     */
    class MultiHelpAdapter extends BaseQuickAdapter<ServerUrl, BaseViewHolder> {
        public MultiHelpAdapter(@Nullable List<ServerUrl> data) {
            super(R.layout.user_multi_help_item, data);
        }

        @Override
        protected
        void convert(BaseViewHolder helper, ServerUrl item) {
            bindItem(helper, item);
        }

        protected
        void bindItem(BaseViewHolder holder, final ServerUrl url) {
            holder.setText(R.id.tv_multi_help_name, url.getTitle());
            // A new listener is set on every bind, so a recycled row always opens the URL of the
            // item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public
                void onClick(View v) {
                    ARouter.getInstance().build("/web/Web").withString("url", url.getUrl()).navigation();
                }
            });
        }
    }
}
