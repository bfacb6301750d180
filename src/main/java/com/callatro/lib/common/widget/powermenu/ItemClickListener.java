package com.callatro.lib.common.widget.powermenu;

/**
 * Interface for a click listener for the menu items.<br>
 *
 */

public interface ItemClickListener<T>
{

    /**
     * Invoked when a menu item is clicked.<br>
     *
     * @param pos  The position of the menu item which was clicked.
     * @param item The clicked item itself
     */
    void onItemClick(int pos, T item);

}
