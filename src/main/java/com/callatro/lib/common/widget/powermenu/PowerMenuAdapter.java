package com.callatro.lib.common.widget.powermenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * For adding items to the {@link ListView} we need an adapter.<br>
 * This is the class for providing such an adapter. <br>
 *
 */

public class PowerMenuAdapter<T> extends BaseAdapter
{
    /**
     * Used for holding the Android UI instance {@link ListView}.
     */
    private ListView listView;
    private String title;
    private List<T> items;

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // The given view is returned unchanged. A click handler is added only when a ListView with
        // an item click listener is attached.
        if (view != null && listView != null && listView.getOnItemClickListener() != null)
        {
            // 直接给每个item的view 添加listview的点击事件
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The header count is added so the listener gets the ListView position, as a
                    // normal item click would report it.
                    listView.getOnItemClickListener().onItemClick(listView, v, position + listView.getHeaderViewsCount(), getItemId(position));
                }
            });
        }
        return view;
    }

    /**
     * Used for accessing the current {@link #items} inside this adapter.
     *
     * @return All current items of this adapter
     */
    public List<T> getItems()
    {
        return items;
    }

    /**
     * Returns the title, which is used as key for the stored index.
     *
     * @return the title for that list
     */
    public String getTitle()
    {
        return title;
    }
}
