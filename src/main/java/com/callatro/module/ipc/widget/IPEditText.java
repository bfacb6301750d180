/*
 * Compound view of four EditText fields for entering an IPv4 address or netmask, one octet per
 * field. The constructor inflates the layout, reads the onlyFourthEnable and netInputType
 * attributes and then installs one TextWatcher per field. The watchers clamp each octet to 0..255,
 * move focus forward after a third character or a dot, and move it back when a field is emptied
 * from its start. netInputType is shared by the fourth field's watcher and by getText, which
 * checks and may rewrite fields before joining them with dots. setIpText fills the fields through
 * the same watchers.
 */
package com.callatro.module.ipc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.R;
import com.log.util.Logger;

/**
 * description: 输入IPV4 的 view
 */

public class IPEditText extends LinearLayout {


    /**
     * The four octet fields in left-to-right order; focus moves forward and back between
     * neighbours in this order.
     */
    private EditText firstEditText;
    private EditText secondEditText;
    private EditText thirdEditText;
    private EditText fourthEditText;

    /**
     * 仅第四个edit可用
     */
    private boolean onlyFourthEnable;
    /**
     * Read from the netInputType attribute, default 0. In the fourth field's watcher 0 allows
     * 2..254, 1 allows 1..254 and any other value 0..255; getText also treats 2 as a netmask and
     * checks all four fields.
     */
    private int netInputType;

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_ip_edittext, this);
        firstEditText = (EditText) view.findViewById(R.id.ip_first);
        secondEditText = (EditText) view.findViewById(R.id.ip_second);
        thirdEditText = (EditText) view.findViewById(R.id.ip_third);
        fourthEditText = (EditText) view.findViewById(R.id.ip_fourth);
        // The attributes are read after the fields are found so that the disabling below has views
        // to act on; the finally block recycles the TypedArray even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IPEditText);
        try {
            onlyFourthEnable = typedArray.getBoolean(R.styleable.IPEditText_onlyFourthEnable, false);
            netInputType = typedArray.getInt(R.styleable.IPEditText_netInputType, 0);
            Logger.debug("IPEditText onlyFourthEnable = " + onlyFourthEnable + " ; netInputType = " + netInputType);
            // With onlyFourthEnable set, only the last octet can be typed into; the first three
            // can still be filled through setIpText.
            if (onlyFourthEnable) {
                firstEditText.setEnabled(false);
                secondEditText.setEnabled(false);
                thirdEditText.setEnabled(false);
            }
        } finally {
            //结束使用：释放引用、清空数据
            typedArray.recycle();
        }
        // Watchers are added last, so text coming from the inflated layout does not run them.
        addTextWatchers(context);
    }

    /**
     * 添加输入的range 限制
     */
    private void addTextWatchers(final Context context) {
        // Each of the first three fields ends its octet on a third character or a dot: the dot is
        // dropped, the value is clamped by setCurEtText and focus passes to the next field. For
        // example typing "19." leaves "19" and focuses the second field, and typing "300" becomes
        // "255" before focus moves on.
        firstEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            // Only the last character is cut, so a dot is removed only when it was
                            // the last character typed; this setText runs the watcher again on the
                            // shorter text.
                            firstEditText.setText(s.toString().substring(0, s.length() - 1));
                        }
                        setCurEtText(firstEditText);
                        secondEditText.setFocusable(true);
                        secondEditText.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            secondEditText.setText(s.toString().substring(0, s.length() - 1));
                        }
                        setCurEtText(secondEditText);
                        thirdEditText.setFocusable(true);
                        thirdEditText.requestFocus();
                    }
                }
                // start 0 with empty text means the whole field was just deleted, so focus returns
                // to the first field with the cursor at its end.
                if (s != null && start == 0) {
                    if (s.length() == 0) {
                        focusEditText(firstEditText);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        thirdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            thirdEditText.setText(s.toString().substring(0, s.length() - 1));
                        }
                        setCurEtText(thirdEditText);
                        fourthEditText.setFocusable(true);
                        fourthEditText.requestFocus();
                    }
                }
                if (s != null && start == 0) {
                    if (s.length() == 0) {
                        // Same step back as in the second field, here to the second field.
                        focusEditText(secondEditText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fourthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The fourth field has no length limit and no forward move; every dot is removed
            // instead of only the last character, and any non-empty value is clamped to 0..255.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    if (s.toString().trim().contains(".")) {
                        fourthEditText.setText(s.toString().replace(".", ""));
                    }
                    setCurEtText(fourthEditText);
                }
                if (s != null && start == 0) {
                    // Stepping back is skipped with onlyFourthEnable, because the third field is
                    // disabled then.
                    if (s.length() == 0 && !onlyFourthEnable) {
                        focusEditText(thirdEditText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bounds follow netInputType and the default case keeps 0..255; errors are shown
                // here but the value is not changed. With type 0, typing "256" is first clamped to
                // "255" by setCurEtText and this check then shows the maximum error naming 254.
                int minNum = 0;
                int maxNum = 255;
                switch (netInputType) {
                    case 0:
                        minNum = 2;
                        maxNum = 254;
                        break;
                    case 1:
                        minNum = 1;
                        maxNum = 254;
                        break;
                    default:
                        break;
                }
                String input = fourthEditText.getText().toString();
                // An emptied field gets the general format reminder instead of a range error.
                if (TextUtils.isEmpty(input))
                    fourthEditText.setError(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_ip));
                else {
                    if (Integer.parseInt(input) > maxNum)
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_max_num), maxNum));
                    else if (Integer.parseInt(input) < minNum)
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_min_num), minNum));
                }
            }
        });
    }

    /**
     * 设置输入框 最大最小值
     */
    private void setCurEtText(EditText et) {
        // Empty text becomes "0" and values above 255 become "255"; other values are left alone.
        // Each setText here runs the field's watcher again.
        String text = et.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            et.setText(String.valueOf(0));
        } else if (Integer.parseInt(text) > 255) {
            et.setText(String.valueOf(255));
        }
    }

    /**
     * Edit 获取焦点
     */
    private void focusEditText(EditText editText) {
        // The cursor goes to the end of existing text, so a further backspace deletes that field's
        // last digit.
        editText.setFocusable(true);
        editText.requestFocus();
        //修改光标位置
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(0);
        } else {
            editText.setSelection(editText.getText().toString().length());
        }
    }


    /**
     * IPV4
     */
    public String getText() {
        // Returns "" unless all four fields are non-empty. The checks below can set an error and
        // rewrite a field, and the result is built from the field texts after these checks. So
        // with netInputType 0 and a fourth field of "1", the field is reset to "2" and "a.b.c.2"
        // is returned.
        String first = firstEditText.getText().toString().trim();
        String second = secondEditText.getText().toString().trim();
        String third = thirdEditText.getText().toString().trim();
        String fourth = fourthEditText.getText().toString().trim();
        String result = "";
        if (!(TextUtils.isEmpty(first) || TextUtils.isEmpty(second) || TextUtils.isEmpty(third) || TextUtils.isEmpty(fourth))) {
            switch (netInputType) {
                case 0:
                    if (Integer.parseInt(fourth) < 2) {
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_min_num), 2));
                        fourthEditText.setText(String.valueOf(2));
                    } else if (Integer.parseInt(fourth) > 254) {
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_max_num), 254));
                        fourthEditText.setText(String.valueOf(254));
                    }
                    break;

                case 1:
                    if (Integer.parseInt(fourth) < 1) {
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_min_num), 1));
                        fourthEditText.setText(String.valueOf(1));
                    } else if (Integer.parseInt(fourth) > 254) {
                        fourthEditText.setError(String.format(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_max_num), 254));
                        fourthEditText.setText(String.valueOf(254));
                    }
                    break;

                case 2:

                    if (Integer.parseInt(first) != 255) {
                        firstEditText.setError(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_net_mask_1));
                        firstEditText.setText(String.valueOf(255));
                    }
                    if (Integer.parseInt(second) != 0 && Integer.parseInt(second) != 255) {
                        secondEditText.setError(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_net_mask_2));
                        secondEditText.setText(String.valueOf(0));
                    }
                    if (Integer.parseInt(third) != 0 && Integer.parseInt(third) != 255) {
                        thirdEditText.setError(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_net_mask_2));
                        thirdEditText.setText(String.valueOf(0));
                    }
                    if (Integer.parseInt(fourth) != 0) {
                        fourthEditText.setError(AppContext.getAppContext().getResources().getString(R.string.ip_format_reminder_for_net_mask_3));
                        fourthEditText.setText(String.valueOf(0));
                    }
                    break;
                default:
                    break;
            }
            result = firstEditText.getText().toString().trim() + "." + secondEditText.getText().toString().trim() + "."
                    + thirdEditText.getText().toString().trim() + "." + fourthEditText.getText().toString().trim();
        }
        return result;
    }

    public void setIpText(String str) {

        // Only strings that pass StringUtils.isIp and split into exactly four parts are applied;
        // otherwise the fields keep their text. Each setText runs that field's watcher, so a
        // three-digit part is clamped and moves focus on as if it had been typed.
        if (!TextUtils.isEmpty(str) && StringUtils.isIp(str)) {
            String[] ips = str.split("\\.");
            if (ips.length == 4) {                //验证是一个IP
                firstEditText.setText(ips[0]);
                secondEditText.setText(ips[1]);
                thirdEditText.setText(ips[2]);
                fourthEditText.setText(ips[3]);
            }

        }

    }

    public void setAllWidgetEnabled(boolean enabled) {
        Logger.debug("IPEditText--setAllWidgetEnabled onlyFourthEnable = " + onlyFourthEnable + " ; enabled = " + enabled);
        // With onlyFourthEnable the first three fields stay disabled whatever enabled is, matching
        // the constructor.
        if (!onlyFourthEnable) {
            firstEditText.setEnabled(enabled);
            secondEditText.setEnabled(enabled);
            thirdEditText.setEnabled(enabled);
        }
        fourthEditText.setEnabled(enabled);
    }
}
