/*
 * Callback receiving the DialogItem whose label was tapped in BottomDialog.
 */
package com.callatro.lib.common.widget.bottomdialog;

public interface ItemClickListener {

    void onItemClick(DialogItem item);
}
