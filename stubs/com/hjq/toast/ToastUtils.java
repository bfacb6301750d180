// Stand-in for hjq ToastUtils (com.hjq.toast.ToastUtils), which is not served by Maven Central: one shared Toast
// whose view the app may replace; show() puts the text into the view's message TextView (android:id/message, else
// the first TextView in it) and shows the toast on the main thread.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        toast = new Toast(appContext);
        toast.setView(new TextView(appContext));
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    /** The shared toast, or null before init. */
    public static Toast getToast() {
        return toast;
    }

    public static void show(final CharSequence text) {
        if (toast == null) {
            throw new IllegalStateException("ToastUtils.init has not been called");
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TextView message = findMessageView(toast.getView());
                if (message != null) {
                    message.setText(text);
                }
                toast.show();
            }
        });
    }

    private static TextView findMessageView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view != null && view.findViewById(android.R.id.message) instanceof TextView) {
            return (TextView) view.findViewById(android.R.id.message);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
