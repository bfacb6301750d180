/*
 * Stand-in for a.e, the obfuscated name of okio's BufferedSource (okio 1.14.0), wrapping one:
 * b(byteCount)=request, b()=buffer.
 */
package a;

import java.io.IOException;

import okio.BufferedSource;

public final class e {
    private final BufferedSource source;

    public e(BufferedSource source) {
        this.source = source;
    }

    public boolean b(long byteCount) throws IOException {
        return source.request(byteCount);
    }

    public c b() {
        return new c(source.buffer());
    }
}
