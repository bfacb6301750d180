/*
 * Shows a swipeable sequence of full-size prompt images, with a row of dots beneath them that
 * marks the current page. The images come from SmartLockPromptIds.getPromptIds(), and initData
 * builds the pages before the dots because the dots are sized from the pages. On each page change
 * the matching dot is selected, the hint text is taken from a string array at the same index, and
 * the next button is enabled only on the last page. Next opens IpcLockBindActivity. The activity
 * registers itself with AppManager on create and removes itself on back.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;

import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * Of the page-change callbacks, only onPageSelected does any work.
 */
public class IpcLockAddActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {

    @BindView(R2.id.ll_point_group)
    LinearLayout llPointGroup;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.smart_lock_add_next)
    TextView smartLockAddNext;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.tv_smart_lock_hint)
    TextView tvSmartLockHint;

    private ImagePagerAdapter adapter;
    private ArrayList<ImageView> pageViews;
    /**
     * Indicator dots, index-aligned with pageViews so that dot i marks page i.
     */
    private ImageView[] pointViews;
    /**
     * Read once in initPageImages; its length sets how many pages and dots exist.
     */
    private Integer[] pageResIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with finishActivity in onBackPressed.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_smart_lock_add_prompt;
    }

    @Override
    protected void initViews() {
        //设置标题
        toolbarTitle.setText(R.string.smart_lock_add);
        //初始化按钮事件
        bindClicks();
    }

    /**
     * Order matters: initPointViews reads pageResIds and pageViews, and only initPageImages fills
     * them.
     */
    @Override
    protected void initData() {
        /*
         * 1 初始化ViewPager的每个页面
         */
        initPageImages();
        /*
         * 2 初始化每个页面下面的点
         */
        initPointViews();
        /*
         * 3 添加适配器
         */
        adapter = new ImagePagerAdapter(pageViews);
        // The listener is added after the adapter, so until a page change fires, the first dot is
        // marked by initPointViews rather than by onPageSelected.
        viewpager.setAdapter(adapter);
        //绑定改变监听
        viewpager.addOnPageChangeListener(this);
    }

    private void initPageImages(){
        //获取资源id
        pageResIds = SmartLockPromptIds.getPromptIds();
        // One params object that fills the pager is shared by every page image.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pageViews = new ArrayList<>();
        for(int i = 0; i < pageResIds.length; i++){
            ImageView page = new ImageView(this);
            page.setLayoutParams(mParams);
            page.setImageResource(pageResIds[i]);
            pageViews.add(page);
        }
    }

    private void initPointViews(){
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so neighbouring dots sit 8 px apart.
        mParams.setMargins(4, 0, 4, 0);  //设置小点小点的左右间距
        // The array is sized by pageResIds.length while the loop runs to pageViews.size(); the two
        // are equal because initPageImages adds one view per id.
        pointViews = new ImageView[pageResIds.length];
        for(int i = 0; i < pageViews.size(); i++){
            ImageView point = new ImageView(this);
            point.setLayoutParams(mParams);
            point.setImageResource(R.drawable.common_add_point_selector);
            if(i == 0){
                point.setSelected(true);//默认进来第一个点是选中的
            }else{
                point.setSelected(false);
            }
            pointViews[i] = point;
            llPointGroup.addView(pointViews[i]);
        }
    }

    private void bindClicks() {
        //返回
        a_2.a(toolbarBack).b(new b_2() {
            // The callback casts its argument to Void and hands it to onClicked, which ignores it.
            @Override public void call(Object o) {
                onClicked((Void) o);
            }

            public void onClicked(Void v) {
                onBackPressed();
            }
        });
        //下一页
        a_2.a(smartLockAddNext).b(new b_2() {
            @Override public void call(Object o) {
                onClicked((Void) o);
            }

            public void onClicked(Void aVoid) {
                // Starts the next screen without finishing this one.
                Intent intent = new Intent();
                intent.setClass(IpcLockAddActivity.this, IpcLockBindActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unregisters from AppManager before the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example with 4 pages: position 2 selects dot 2 and clears dots 0, 1 and 3.
        for(int i = 0; i < pointViews.length; i++){
            if(position == i)
                pointViews[i].setSelected(true);
            else
                pointViews[i].setSelected(false);
        }
        // Only the last page enables next: with 4 pages, position 3 enables it and positions 0 to
        // 2 disable it.
        if(!ListUtils.isEmpty(pageViews) && position == pageViews.size() - 1){
            smartLockAddNext.setEnabled(true);
        } else {
            smartLockAddNext.setEnabled(false);
        }
        // The array is read again on every page change and indexed by the page position.
        String[] locks = getResources().getStringArray(R.array.smart_lock_prompt);
        tvSmartLockHint.setText(locks[position + 0]);
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
