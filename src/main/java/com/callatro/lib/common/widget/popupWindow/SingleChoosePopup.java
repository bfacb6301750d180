/*
 * Shows a popup at the bottom of the screen that lists strings with a single-choice mark. The mark
 * is stored in a SparseBooleanArray that is shared with MotionDetectionAdapter. A row tap does not
 * move the mark: it only passes the tapped position to OnChoiceListener, and the mark moves only
 * when selectItem is called, which rewrites every flag and redraws the list. The constructor must
 * create the selection array before setupView hands it to the adapter. setupView must also run
 * before setupListeners, which attaches to the views that setupView finds. Showing dims the host
 * window, and dismiss restores it.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.R;
import com.callatro.lib.common.adapter.MotionDetectionAdapter;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SingleChoosePopup extends PopupWindow {
    private Activity activity;
    private String title;
    private List<String> items = new ArrayList<>();
    /**
     * Holds one flag per row under keys 0 to itemCount-1. Its size comes from itemCount, not from
     * items.size().
     */
    private SparseBooleanArray selectedStates;
    private View contentView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private MotionDetectionAdapter adapter;
    private OnChoiceListener listener;
    private int itemCount = 3;
    private TextView bottomButton;

    public SingleChoosePopup(Activity activity, List<String> items, int itemCount) {
        this.activity = activity;
        this.items = items;
        this.itemCount = itemCount;
        initSelection();
        setupView();
        setupListeners();
    }

    public SingleChoosePopup setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
        return this;
    }

    /**
     * Dims the activity window to alpha 0.7 and shows the popup at the bottom centre of v's
     * window, or closes it through dismiss if it is already showing.
     */
    public void toggle(View v) {
        if (!this.isShowing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.7f;
            activity.getWindow().setAttributes(attributes);
            this.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The alpha is restored only when the popup was actually open, so a second dismiss has no
        // effect.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            activity.getWindow().setAttributes(attributes);
        }
    }

    public void setupView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.common_lay_popup_exclusive_choose_buttom, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        titleView = contentView.findViewById(R.id.tv_tag);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        bottomButton = contentView.findViewById(R.id.tv_buttom);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MotionDetectionAdapter(items, selectedStates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every flag starts false, so no row is marked until selectItem runs.
     */
    private void initSelection() {
        selectedStates = new SparseBooleanArray(itemCount);
        for (int i = 0; i < itemCount; i++) {
            selectedStates.put(i, false);
        }
    }

    /**
     * Sets exactly one flag. For itemCount 3, selectItem(1) gives {0:false, 1:true, 2:false}, and
     * a position outside 0..itemCount-1 clears every flag. notifyDataSetChanged redraws all rows
     * because both the old and the new marked rows change.
     */
    public void selectItem(int position) {
        for (int i = 0; i < itemCount; i++) {
            selectedStates.put(i, i == position);
        }
        adapter.notifyDataSetChanged();
    }

    public void setupListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is passed on as given, with no range check and no change to
                // selectedStates.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button closes the popup only when a listener has been set.
                if (listener != null) {
                    dismiss();
                }
            }
        });
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onItemSelected(int position);
    }
}
