/*
 * Handles each call passing through the chain. It reads the request body as text, forwards the
 * request, times the exchange and reads the whole response body, then hands these details to f.c.
 * Next it posts the response's code on RxBus and stores the parsed Date value through
 * AppContext.setLastTime, or 0 when that value is missing or can't be parsed. The response from
 * chain.proceed is returned as received.
 */
package com.callatro.lib.common.network;

import a.e;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bus.RxBus;
import com.f.a.f;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.v;
import okhttp3.w;

public class LoggingInterceptor implements okhttp3.v {
    /**
     * Fallback charset for both bodies when no media type is present.
     */
    private final Charset charset = Charset.forName("UTF-8");
    /**
     * Locale.US keeps English day and month names parseable whatever the device locale is; the
     * pattern follows the HTTP Date header form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    @Override
    public ad intercept(v.a_2 chain) throws IOException {
        ab request = chain.request();
        String requestBody = null;
        ac requestBodyObj = request.d();

        // Without a body, requestBody stays null; otherwise the body is written into a new a.c
        // buffer and decoded, using UTF-8 when contentType() is null.
        if (requestBodyObj != null) {
            a.c buffer = new a.c();
            requestBodyObj.writeTo(buffer);
            Charset defCharset = charset;
            okhttp3.w contentType = requestBodyObj.contentType();
            requestBody = buffer.a(contentType != null ? contentType.a(charset) : defCharset);
        }

        f.c("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s", request.b(), request.a(), request.c(), requestBody);

        // Timing brackets only chain.proceed; toMillis truncates, so 1,250,000,000 ns gives 1250
        // ms and 999,999 ns gives 0.
        long t1 = System.nanoTime();
        ad originalResponse = chain.proceed(request);

        long t2 = System.nanoTime();
        long readTime = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        ae responseBodyObj = originalResponse.h();
        e source = responseBodyObj.source();
        source.b(Long.MAX_VALUE); // Buffer the entire body.
        a.c buffer = source.b();

        // Stays UTF-8 when the body has no media type or when the charset lookup throws
        // UnsupportedCharsetException.
        Charset responseCharset = charset;
        okhttp3.w responseMediaType = responseBodyObj.contentType();

        if (responseMediaType != null) {
            try {
                responseCharset = responseMediaType.a(charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        String responseBody = buffer.u().a(responseCharset);
        int code = originalResponse.c();

        f.c("收到响应 %s%s %sms\n请求url：%s\n响应headers: %s\n响应body：%s",
                originalResponse.c(),
                originalResponse.e(),
                readTime, originalResponse.a().a(),
                originalResponse.g(), responseBody);
        // Posted for every response that passes through this interceptor, not only login calls;
        // subscribers on this key receive the code as an Integer.
        RxBus.getInstance().post("EVENT_INTEGER_$_LOGIN_HTTP_STATUS_CODE", Integer.valueOf(code));

        String timeStr = originalResponse.a("Date");
        try {
            // Parsing a clone gives each call its own SimpleDateFormat, so concurrent intercept
            // calls don't share one parser's internal state.
            Date date = ((SimpleDateFormat) dateFormat.clone()).parse(timeStr);
            long time = date.getTime();
            AppContext.getInstance().setLastTime(time);
        } catch (Exception e1) {
            // A missing Date value also makes parse throw, so any failure records 0 as the last
            // time.
            e1.printStackTrace();
            AppContext.getInstance().setLastTime(0L);
        }

        return originalResponse;
    }
}
