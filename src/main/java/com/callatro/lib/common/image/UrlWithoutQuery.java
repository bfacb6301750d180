/*
 * Passes the full URL to the superclass but makes d() return only the part before the first "?".
 */
package com.callatro.lib.common.image;

import com.bumptech.glide.c.c.g;

public class UrlWithoutQuery extends g {
    private String url;

    public UrlWithoutQuery(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String d() {
        return getUrlWithoutQuery();
    }

    private String getUrlWithoutQuery() {
        String urlWithoutQueryParam=url;
        // "img/a.jpg?t=1" yields "img/a.jpg". "img/a.jpg?" splits into a single piece because
        // trailing empty strings are dropped, so it is returned unchanged.
        String[] s = urlWithoutQueryParam.split("[?]");
        if (s.length > 1) {
            urlWithoutQueryParam = s[0];
        }
        return urlWithoutQueryParam;
    }

}
