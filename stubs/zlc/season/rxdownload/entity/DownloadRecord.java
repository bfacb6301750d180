// Stand-in for RxDownload 1's zlc.season.rxdownload.entity.DownloadRecord with its obfuscated getters:
// a() = url, b() = save name, c() = save path, e() = flag, a(int) = set the flag.
package zlc.season.rxdownload.entity;

public class DownloadRecord {
    protected String url;
    protected String saveName;
    protected String savePath;
    private int flag;

    public String a() {
        return url;
    }

    public String b() {
        return saveName;
    }

    public String c() {
        return savePath;
    }

    public int e() {
        return flag;
    }

    public void a(int flag) {
        this.flag = flag;
    }
}
