/*
 * Stand-in for okhttp3.ac, the obfuscated name of OkHttp's RequestBody (okhttp 3.11.0). It wraps the real
 * body, because its contentType() returns the wrapped MediaType w.
 */
package okhttp3;

import java.io.IOException;

public final class ac {
    private final RequestBody body;

    ac(RequestBody body) {
        this.body = body;
    }

    public w contentType() {
        MediaType type = body.contentType();
        return type == null ? null : new w(type);
    }

    public void writeTo(a.c sink) throws IOException {
        body.writeTo(sink.buffer);
    }
}
