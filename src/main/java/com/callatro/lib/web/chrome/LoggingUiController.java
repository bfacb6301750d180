/*
 * Extends AgentWeb's base UI controller and keeps its behaviour. Each shown message is first
 * handled by the base class and then logged with Log.i under the inherited TAG. The select-items
 * prompt only delegates.
 */
package com.callatro.lib.web.chrome;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class LoggingUiController extends AgentWebUIControllerImplBase {
    private Activity activity;

    public LoggingUiController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);

        Log.i(TAG,"message:"+message);

    }

    @Override
    public void onSelectItemsPrompt(WebView view, String url, String[] items, Handler.Callback callback) {
        super.onSelectItemsPrompt(view, url, items, callback);
    }
}
