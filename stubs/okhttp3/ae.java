/*
 * Stand-in for okhttp3.ae, the obfuscated name of OkHttp's ResponseBody (okhttp 3.11.0). It wraps the real
 * body, because contentType() and source() return the wrapped w and a.e.
 */
package okhttp3;

public final class ae {
    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    public w contentType() {
        MediaType type = body.contentType();
        return type == null ? null : new w(type);
    }

    public a.e source() {
        return new a.e(body.source());
    }
}
