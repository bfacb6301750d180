package com.callatro.lib.common.widget.powermenu;

/**
 * Interface for reacting on dismissing the menu.<br>
 *
 */

public interface DismissListener
{

    /**
     * Invoked when the menu is dismissed.
     */
    void onDismiss();
}
