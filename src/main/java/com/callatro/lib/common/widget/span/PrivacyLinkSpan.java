/*
 * A clickable text span drawn underlined in the toolbar colour. On click it opens the privacy URL
 * string resource on the /web/Web route through ARouter. It does so only when
 * RouteHelper.openRoute("/web/Web") returns true and the URL is non-empty.
 */
package com.callatro.lib.common.widget.span;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.RouteHelper;

public class PrivacyLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is read through the application context, so the span needs no view to resolve
        // it.
        ds.setColor(AppContext.getAppContext().getResources().getColor(R.color.common_tool_bar));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        if (RouteHelper.openRoute("/web/Web")) {
            String url = AppContext.getAppContext().getString(R.string.common_privacy_url);
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/web/Web")
                        .withString("url", url)
                        .navigation();
            }
        }
    }
}
