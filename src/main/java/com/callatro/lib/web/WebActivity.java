/*
 * Shows a web page inside a BaseActivity screen. getLayoutId2 supplies the layout, and initViews
 * wires the toolbar and the WebView clients. initData then loads the url extra into the WebView
 * that initViews found, so it relies on initViews having run first. The page title feeds the
 * toolbar, and main-page load errors go to LoggingUiController as a message.
 */
package com.callatro.lib.web;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.web.chrome.LoggingUiController;
import com.callatro.lib.web.chrome.LoggingWebChromeClient;

/**
 * In-app web page (help, privacy policy, service agreement): shows the page at the "url" extra,
 * with its title in the toolbar. Back goes back in the page history first.
 */
@Route(path = "/web/Web")
public class WebActivity extends BaseActivity {
    private WebView webView;
    private TextView titleView;
    private LoggingUiController uiController;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.toolbar_title);
        // The toolbar arrow goes through onBackPressed, so it also steps back through the page
        // history before closing.
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        uiController = new LoggingUiController(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Subclasses LoggingWebChromeClient only to copy each received page title into the
        // toolbar.
        webView.setWebChromeClient(new LoggingWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures raise a message. Failing images, scripts or frames
                // inside the page stay silent.
                if (request.isForMainFrame()) {
                    // The error description is a CharSequence, and String.valueOf turns it into
                    // text for the message.
                    uiController.onShowMessage(String.valueOf(error.getDescription()), "onReceivedError");
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
