package com.callatro.lib.common.widget.powermenu;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Abstract class for the {@link CustomPowerMenu}.<br>
 * Implements all values and methods that we need to manage our menu.<br>
 *
 */
public abstract class AbstractPowerMenu<E, T extends PowerMenuAdapter> implements LifecycleObserver
{

    protected PopupWindow menuWindow;
    protected PopupWindow shadowWindow;
    protected boolean showing;
    protected ItemClickListener itemClickListener;
    protected DismissListener dismissListener;
    protected T adapter;
    private int defaultIndex;
    protected Lifecycle.Event currentEvent;

    /**
     * Can be used to get the {@link ItemClickListener}.
     *
     * @return The {@link ItemClickListener} which is being used for the menu.
     */
    public ItemClickListener<E> getItemClickListener()
    {
        return itemClickListener;
    }

    /**
     * Dismiss the menu.
     */
    public void dismiss()
    {
        // Both windows are closed and the listener fires only on a real close, so repeated dismiss
        // calls notify once.
        if (isShowing())
        {
            shadowWindow.dismiss();
            menuWindow.dismiss();
            showing = false;
            if (dismissListener != null)
            {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * @return true if the menu is currently showing and false otherwise.
     */
    public boolean isShowing()
    {
        return showing;
    }

    /**
     * Checks if the current event is the specified event<br>
     *
     * @param event corresponding {@link Lifecycle.Event}
     * @return true if it is the correct {@link Lifecycle.Event} and false
     * otherwise.
     */
    private boolean isEvent(Lifecycle.Event event)
    {
        return getLifecycleEvent() != null && getLifecycleEvent().equals(event);
    }

    /**
     * This method is used to perform a click on a menu item by an specific index.
     *
     * @param defaultIndex Index of the item
     */
    public void performItemClick(int defaultIndex)
    {
        // The range check applies to the raw index and to the index from resolveIndex, which may
        // return a stored value. That resolved index is passed on and used for the item lookup.
        if (defaultIndex >= 0 && defaultIndex < getItems().size() && getItemClickListener() != null)
        {
            int index = resolveIndex(defaultIndex);
            if (index >= 0 && index < getItems().size())
            {
                getItemClickListener().onItemClick(index, getItems().get(index));
            }
        }
    }

    /**
     * The default item click is replayed only at the lifecycle stage that matches currentEvent. A
     * null currentEvent disables it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate()
    {
        if (isEvent(Lifecycle.Event.ON_CREATE))
        {
            performItemClick(defaultIndex);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        if (isEvent(Lifecycle.Event.ON_START))
        {
            performItemClick(defaultIndex);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
    {
        if (isEvent(Lifecycle.Event.ON_RESUME))
        {
            performItemClick(defaultIndex);
        }
    }

    /**
     * Closes the windows when the owner is destroyed so they do not outlive it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        dismiss();
    }

    /**
     * Get the {@link PowerMenuAdapter} of the menu
     */
    public T getAdapter()
    {
        return adapter;
    }

    /**
     * @return all current Items inside the {@link PowerMenuAdapter}
     */
    public List<E> getItems()
    {
        return getAdapter().getItems();
    }

    /**
     * Loads the stored index for that menu when using preferences<br>
     * Shortcut for {@link PowerMenuSettings#getInt(String, int)}
     *
     * @param position The position in the {@link #adapter}
     */
    public int resolveIndex(int position)
    {
        return PowerMenuSettings.getInstance().getInt(getAdapter().getTitle(), position);
    }

    private Lifecycle.Event getLifecycleEvent()
    {
        return currentEvent;
    }
}
