// Stand-in for RxDownload 1's DownloadStatus under its obfuscated name zlc.season.rxdownload.b.f: the progress of one
// download. a = the size is unknown (chunked), a() = total bytes, b() = bytes written, c() = percent as text.
package zlc.season.rxdownload.b;

import java.util.Locale;

public final class f {
    public final boolean a;
    private final long totalSize;
    private final long downloadSize;

    public f(boolean chunked, long totalSize, long downloadSize) {
        a = chunked;
        this.totalSize = totalSize;
        this.downloadSize = downloadSize;
    }

    public long a() {
        return totalSize;
    }

    public long b() {
        return downloadSize;
    }

    public String c() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
