// Stand-in for RxDownload 1's DownloadBean under its obfuscated name zlc.season.rxdownload.b.e: a DownloadRecord
// that the code fills in (a = url, b = save name, c = save path).
package zlc.season.rxdownload.b;

import zlc.season.rxdownload.entity.DownloadRecord;

public class e extends DownloadRecord {

    public void a(String url) {
        this.url = url;
    }

    public void b(String saveName) {
        this.saveName = saveName;
    }

    public void c(String savePath) {
        this.savePath = savePath;
    }
}
