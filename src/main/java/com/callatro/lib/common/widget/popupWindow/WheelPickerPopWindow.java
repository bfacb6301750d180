/*
 * Bottom sheet with two wheel pickers whose chosen positions go to an OnPickListener when the
 * confirm text is tapped. The constructor stores both item lists and builds the view at once, so
 * the pickers exist before selectFirst, selectSecond or setTitle are called. Picker callbacks and
 * the select methods keep selectedFirst and selectedSecond current. Toggle shows the sheet and
 * dims the activity window, and dismiss restores it.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callatro.lib.common.R;

import java.util.List;

public class WheelPickerPopWindow extends PopupWindow implements WheelPicker.OnItemSelectedListener
{
    private OnPickListener listener;
    WheelPicker firstPicker;
    WheelPicker secondPicker;
    private Activity activity;
    private String title;
    private TextView tagView;
    private View contentView;
    private List<String> firstItems;
    private List<String> secondItems;
    /**
     * Both start at 0, so confirming without moving either wheel reports the first item of each
     * list.
     */
    private int selectedFirst = 0;
    private int selectedSecond = 0;
    private TextView confirmButton;

    public interface OnPickListener
    {
        void onConfirm(int firstPosition, int secondPosition);
    }

    public WheelPickerPopWindow(Activity activity, List<String> firstData, List<String> secondData)
    {
        this.activity = activity;
        this.firstItems = firstData;
        this.secondItems = secondData;
        initView();
    }

    /**
     * Returns this so that calls can be chained, and puts the title straight onto the tag view.
     */
    public WheelPickerPopWindow setTitle(String title)
    {
        this.title = title;
        if (tagView != null)
        {
            tagView.setText(this.title);
        }
        return this;
    }

    public void selectFirst(int position)
    {
        this.selectedFirst = position;
        // A negative position becomes 0, so -1 selects the first item; any other value is passed
        // on unchanged.
        if (position < 0)
        {
            selectedFirst = 0;
            firstPicker.setSelectedItemPosition(selectedFirst, false);
        }
        else
        {
            firstPicker.setSelectedItemPosition(position, false);
        }
    }

    public void selectSecond(int position)
    {
        this.selectedSecond = position;
        if (position < 0)
        {
            selectedSecond = 0;
            secondPicker.setSelectedItemPosition(selectedSecond, false);
        }
        else
        {
            secondPicker.setSelectedItemPosition(position, false);
        }
    }

    public void toggle(View parent)
    {
        if (!isShowing())
        {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Dims the whole activity window to 70% opacity while the sheet is shown at the bottom
            // centre.
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        else
        {
            dismiss();
        }
    }

    @Override
    public void dismiss()
    {
        // Restoring full opacity only while showing means a repeated dismiss does not touch the
        // window again.
        if (isShowing())
        {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void initView()
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.common_scene_pop_view, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events such as back.
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));
        tagView = (TextView) contentView.findViewById(R.id.tv_tag);

        confirmButton = (TextView) contentView.findViewById(R.id.tv_buttom);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The sheet is dismissed, which undims the window, before the listener gets both
                // positions. The listener must be set by this point.
                dismiss();
                listener.onConfirm(selectedFirst, selectedSecond);
            }
        });
        firstPicker = (WheelPicker) contentView.findViewById(R.id.wheel_picker1);
        firstPicker.setOnItemSelectedListener(this);
        firstPicker.setData(firstItems);
        secondPicker = (WheelPicker) contentView.findViewById(R.id.wheel_picker2);
        secondPicker.setOnItemSelectedListener(this);
        secondPicker.setData(secondItems);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position)
    {
        // Pickers are told apart by view id; a picker with any other id changes nothing.
        int id = picker.getId();
        if (id == R.id.wheel_picker1)
        {
            selectedFirst = position;
        }
        else if (id == R.id.wheel_picker2)
        {
            selectedSecond = position;
        }
    }

    public void setOnPickListener(OnPickListener listener)
    {
        // This listener is the one the confirm tap calls, so it has to be set before the sheet is
        // confirmed.
        this.listener = listener;
    }
}
