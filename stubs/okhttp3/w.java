/*
 * Stand-in for okhttp3.w, the obfuscated name of OkHttp's MediaType (okhttp 3.11.0), which is final, so
 * this wraps one: a(default)=charset(default).
 */
package okhttp3;

import java.nio.charset.Charset;

public final class w {
    private final MediaType type;

    w(MediaType type) {
        this.type = type;
    }

    public Charset a(Charset defaultValue) {
        return type.charset(defaultValue);
    }
}
