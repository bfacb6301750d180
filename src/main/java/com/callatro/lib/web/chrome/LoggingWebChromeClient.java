/*
 * Middleware chrome client that logs each JavaScript alert with its page URL, and each progress
 * change without its value, under the "Info" tag, while the base class still handles both calls
 * and returns the alert result.
 */
package com.callatro.lib.web.chrome;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

public class LoggingWebChromeClient extends MiddlewareWebChromeBase {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("Info","onJsAlert:"+url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.i("Info","onProgressChanged:");
    }
}
