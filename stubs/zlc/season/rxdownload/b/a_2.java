// Stand-in for RxDownload 1's DownloadEvent under its obfuscated name zlc.season.rxdownload.b.a_2:
// a() = the flag (9990 normal ... 9996 failed), b() = the progress, c() = the error of a failed download.
package zlc.season.rxdownload.b;

public final class a_2 {
    private final int flag;
    private final f status;
    private final Throwable error;

    public a_2(int flag, f status, Throwable error) {
        this.flag = flag;
        this.status = status;
        this.error = error;
    }

    public int a() {
        return flag;
    }

    public f b() {
        return status;
    }

    public Throwable c() {
        return error;
    }
}
