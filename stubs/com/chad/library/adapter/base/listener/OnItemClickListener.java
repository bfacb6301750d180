// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.OnItemClickListener), which
// is not served by Maven Central: a touch listener added to a RecyclerView that reports taps on its data rows. A tap
// on a child that reports its own clicks (BaseViewHolder.addOnClickListener) is left to that child.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    /** A tap on the row of the item at position; rows that hold no item (empty view, footer) are not reported. */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                    int position = recyclerView.getChildLayoutPosition(child);
                    if (position < 0 || adapter.getItem(position) == null || onChildClickView(child, event)) {
                        return false;
                    }
                    onSimpleItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean onChildClickView(View row, MotionEvent event) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        if (!(holder instanceof BaseViewHolder)) {
            return false;
        }
        int[] listLocation = new int[2];
        int[] viewLocation = new int[2];
        recyclerView.getLocationOnScreen(listLocation);
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View view = row.findViewById(id);
            if (view != null && view.isShown() && view.isEnabled()) {
                view.getLocationOnScreen(viewLocation);
                float x = listLocation[0] + event.getX() - viewLocation[0];
                float y = listLocation[1] + event.getY() - viewLocation[1];
                if (x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
