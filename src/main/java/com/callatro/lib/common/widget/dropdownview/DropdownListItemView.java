/*
 * A text row in the dropdown list that shows its label and, when checked, a check-mark icon at its
 * right end.
 */
package com.callatro.lib.common.widget.dropdownview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.callatro.lib.common.R;

public class DropdownListItemView extends AppCompatTextView {
    public DropdownListItemView(Context context) {
        super(context);
    }

    public DropdownListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropdownListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * DropdownListView.refreshSelection calls this for every row on each repaint, so it sets both
     * the text and the check state each time.
     */
    public void bind(CharSequence text, boolean beChecked) {
        setText(text);
        setChecked(beChecked);
    }

    public void setChecked(boolean beChecked) {
        if (beChecked) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.common_ic_task_status_list_check), null);
        } else {
            // Clearing all four compound drawables removes the check mark from an unchecked row.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
