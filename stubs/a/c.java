/*
 * Stand-in for a.c, the obfuscated name of okio's Buffer (okio 1.14.0), which is final, so this wraps one:
 * a(charset)=readString, u()=clone.
 */
package a;

import java.nio.charset.Charset;

import okio.Buffer;

public final class c {
    /** The real buffer; okhttp3.ac writes request bodies into it. */
    public final Buffer buffer;

    public c() {
        this(new Buffer());
    }

    c(Buffer buffer) {
        this.buffer = buffer;
    }

    public String a(Charset charset) {
        return buffer.readString(charset);
    }

    public c u() {
        return new c(buffer.clone());
    }
}
