/*
 * Shows a popup at the bottom of the screen that lists MultipleChooseItem rows, with confirm and
 * cancel buttons. The user can tick each row on and off. The constructor builds the layout and the
 * list first, then attaches the row-click handler to the RecyclerView that setupView created.
 * Clicking a row flips that item's isSelect flag in the shared list and redraws only that row.
 * Confirm closes the popup and calls OnConfirmListener, which passes no data, so the caller reads
 * the choices from the list it handed in. Showing dims the host activity's window, and dismiss
 * restores it.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.callatro.lib.common.adapter.MultipleChoosePopAdapter;
import com.callatro.lib.common.bean.MultipleChooseItem;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoosePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private String title;
    private List<MultipleChooseItem> items = new ArrayList<>();
    private View contentView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private MultipleChoosePopAdapter adapter;
    private TextView confirmButton;
    private OnConfirmListener listener;

    public MultipleChoosePopup(Activity activity, List<MultipleChooseItem> items) {
        this.activity = activity;
        this.items = items;
        setupView();
        setupListeners();
    }

    /**
     * titleView is found during construction, so after that the text is applied at once. Returns
     * this so calls can be chained.
     */
    public MultipleChoosePopup setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
        return this;
    }

    /**
     * Before showing, dims the activity window to alpha 0.7, then places the full-width popup at
     * the bottom centre of v's window. When the popup is already showing, it closes through
     * dismiss, which undoes the dimming.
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
        // The isShowing guard ties the alpha restore to a real close, so repeated dismiss calls
        // from toggle, confirm and cancel do nothing extra.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            activity.getWindow().setAttributes(attributes);
        }
    }

    public void setupView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.common_lay_popup_multiple_choose_buttom, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        titleView = contentView.findViewById(R.id.tv_tag);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given the same list object that row clicks change.
        adapter = new MultipleChoosePopAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    public void setupListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position outside the list leaves every item unchanged.
                if (position >= 0 && position < items.size()) {
                    boolean select = items.get(position).isSelect();
                    items.get(position).setSelect(!select);
                }
                MultipleChoosePopup.this.adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id. Cancel does not undo
        // flags toggled while the popup was open, so they stay set on the items list.
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // The popup is closed before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
