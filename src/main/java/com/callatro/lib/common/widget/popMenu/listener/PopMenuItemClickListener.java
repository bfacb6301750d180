package com.callatro.lib.common.widget.popMenu.listener;

import com.callatro.lib.common.widget.popMenu.PopMenuItem;

/**
 * Hears a tap on an entry of a PopMenu.
 */
public interface PopMenuItemClickListener {
    /**
     * @param position the entry's place in the menu as shown
     * @return whether the tap was consumed
     */
    boolean onItemClick(int position, PopMenuItem item);
}
