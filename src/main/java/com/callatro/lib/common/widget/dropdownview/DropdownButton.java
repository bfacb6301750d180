/*
 * A tab-style button that inflates a title text and an underline into itself. It switches between
 * a checked look and an unchecked look. Checked shows the active arrow icon, the toolbar colour
 * and the underline. Unchecked shows the normal arrow and the secondary font colour, and removes
 * the underline from the layout.
 */
package com.callatro.lib.common.widget.dropdownview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callatro.lib.common.R;

public class DropdownButton extends RelativeLayout {
    /**
     * Both views are looked up by id after inflation, so the layout must contain dropdown_title
     * and bottomLine.
     */
    TextView titleView;
    View bottomLine;

    public DropdownButton(Context context) {
        super(context);
        initViews(context);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this after super, so titleView and bottomLine are set before any
     * setText or setChecked call.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.common_dropdown_tab_button, this);
        titleView = (TextView) findViewById(R.id.dropdown_title);
        bottomLine = findViewById(R.id.bottomLine);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setChecked(boolean beChecked) {
        Drawable drawable;
        // GONE rather than INVISIBLE, so the unchecked button gives up the underline's space.
        if (beChecked) {
            drawable = getResources().getDrawable(R.drawable.common_ic_dropdown_actived);
            titleView.setTextColor(getResources().getColor(R.color.common_tool_bar));
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.common_ic_dropdown_normal);
            titleView.setTextColor(getResources().getColor(R.color.common_font_2));
            bottomLine.setVisibility(View.GONE);
        }
        // The arrow goes at the right end of the title; intrinsic bounds means no separate
        // setBounds call is needed.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
