/*
 * Turns a menu resource into a popup grid of tappable entries that drops down below an anchor
 * view. The constructor inflates the resource into the given MenuBuilder and sets up one
 * PopupWindow that is reused on every show. show reads the column count, the item order and the
 * listener each time it runs, so they must be set before show to take effect. getItems turns
 * itemOrder, or the menu's own order when no order is set, into PopMenuItem copies. Each entry tap
 * goes to the listener, and the popup closes unless the listener returns true.
 */
package com.callatro.lib.common.widget.popMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callatro.lib.common.widget.popMenu.listener.PopMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of the entries of a menu resource, laid out in a grid next to an anchor view.
 */
public class PopMenu {
    private final Context context;
    private final MenuBuilder menu;
    private final PopupWindow popupWindow;
    /**
     * setColumnCount keeps this at 1 or more, so 0 or a negative count becomes 1.
     */
    private int columnCount = 1;
    /**
     * Null means menu order. When set, its length decides how many entries appear, so items can be
     * left out, and each value must be a valid index into the menu or getItem fails.
     */
    private int[] itemOrder;
    private PopMenuItemClickListener listener;

    public PopMenu(Context context, int menuRes, MenuBuilder menu) {
        this.context = context;
        this.menu = menu;
        new SupportMenuInflater(context).inflate(menuRes, menu);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, so a touch outside the popup closes it, and focus lets the
        // back key close it as well.
        popupWindow.setFocusable(true);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    /**
     * Shows the menu's items in this order of their places in the menu resource; for example
     * {0, 2, 3, 1} shows the second item last.
     */
    public void setItemOrder(int[] itemOrder) {
        this.itemOrder = itemOrder;
    }

    public void setOnItemClickListener(PopMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The entries in the order shown.
     */
    public List<PopMenuItem> getItems() {
        List<PopMenuItem> items = new ArrayList<>();
        // With itemOrder {0, 2, 3, 1}, count is 4 and the entries are menu items 0, 2, 3 and 1 in
        // that order.
        int count = itemOrder != null ? itemOrder.length : menu.size();
        for (int i = 0; i < count; i++) {
            items.add(new PopMenuItem(menu.getItem(itemOrder != null ? itemOrder[i] : i)));
        }
        return items;
    }

    public void show(View anchor) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columnCount);
        final List<PopMenuItem> items = getItems();
        // Converts 12dp to pixels, so at density 2.0 each side gets 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // The anonymous listener needs a final copy of i, so each entry reports its own place
            // in the shown order.
            final int position = i;
            TextView entry = new TextView(context);
            entry.setText(items.get(i).getTitle());
            entry.setTextColor(Color.WHITE);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(padding, padding, padding, padding);
            entry.setCompoundDrawablesWithIntrinsicBounds(null, items.get(i).getIcon(), null, null);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open only when a listener returns true. With no listener
                    // set, every tap closes it.
                    if (listener == null || !listener.onItemClick(position, items.get(position))) {
                        dismiss();
                    }
                }
            });
            grid.addView(entry);
        }
        // Each show builds a fresh grid, so changes to the order, the columns or the listener
        // since the last show appear here.
        popupWindow.setContentView(grid);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // The guard makes a dismiss while hidden do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
