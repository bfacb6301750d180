// Stand-in for AgentWeb (com.just.agentweb.AgentWebUIControllerImplBase), which is not served by Maven Central: the
// UI a web page asks for: a choice among items. A short message has no view to show in here (the library would
// show it in the page's activity, which this base is not given), so subclasses decide what to do with it.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {
    protected static final String TAG = "AgentWebUIController";

    /** A short message for the user; from tells where it came from. */
    public void onShowMessage(String message, String from) {
    }

    /** Lets the user pick one item; the callback gets a message whose what is the picked index. */
    public void onSelectItemsPrompt(WebView view, String url, String[] items, final Handler.Callback callback) {
        new AlertDialog.Builder(view.getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message message = Message.obtain();
                        message.what = which;
                        callback.handleMessage(message);
                    }
                })
                .show();
    }
}
