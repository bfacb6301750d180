// Stand-in for RxDownload 1 (zlc.season.rxdownload.RxDownload; not served by any registry) under its obfuscated name
// zlc.season.rxdownload.a_2. It really downloads: one HTTP GET per file, written to savePath/saveName. A "service"
// download runs in this process and reports its state, by URL, to whoever receives that URL's events.
package zlc.season.rxdownload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import b.Observable;
import b.e_2;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.SerialSubscription;
import zlc.season.rxdownload.b.f;

public class a_2 {
    /** Event flags, as the callers read them. */
    private static final int NORMAL = 9990;
    private static final int WAITING = 9991;
    private static final int STARTED = 9992;
    private static final int CANCELED = 9994;
    private static final int COMPLETED = 9995;
    private static final int FAILED = 9996;

    /** Latest event of each URL that a service download was started or received for. */
    private static final Map<String, BehaviorSubject<zlc.season.rxdownload.b.a_2>> EVENTS = new ConcurrentHashMap<>();
    private static final Map<String, Subscription> RUNNING = new ConcurrentHashMap<>();

    private int maxRetryCount = 3;

    /** getInstance: a new downloader */
    public static a_2 a() {
        return new a_2();
    }

    /** context: the downloads run in this process, so no service needs it. */
    public a_2 a(Context context) {
        return this;
    }

    /** maxThread: each file is fetched over one connection here. */
    public a_2 a(int maxThread) {
        return this;
    }

    /** maxRetryCount */
    public a_2 b(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    /** download: the progress after each block written; completes when the whole file is on disk. */
    public Observable<f> b(String url, String saveName, String savePath) {
        return e_2.wrap(rx.Observable.<f>unsafeCreate(subscriber -> {
            try {
                fetch(url, new File(savePath, saveName), subscriber);
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        }).retry(maxRetryCount));
    }

    /** serviceDownload: starts the download in the background; its progress comes through a(url). */
    public Observable<Object> a(String url, String saveName, String savePath) {
        return e_2.wrap(rx.Observable.fromCallable(() -> {
            start(url, saveName, savePath);
            return url;
        }));
    }

    /** receiveDownloadStatus: the URL's latest event, then each new one. */
    public Observable<zlc.season.rxdownload.b.a_2> a(String url) {
        return e_2.wrap(events(url).asObservable());
    }

    /** cancelServiceDownload */
    public void b(String url) {
        Subscription running = RUNNING.remove(url);
        if (running != null) {
            running.unsubscribe();
            publish(url, CANCELED, null, null);
        }
    }

    private void start(String url, String saveName, String savePath) {
        b(url);
        publish(url, WAITING, null, null);
        SerialSubscription running = new SerialSubscription();
        RUNNING.put(url, running);
        running.set(b(url, saveName, savePath)
                .subscribeOn(Schedulers.io())
                .subscribe(status -> publish(url, STARTED, status, null),
                        error -> {
                            RUNNING.remove(url, running);
                            publish(url, FAILED, null, error);
                        },
                        () -> {
                            RUNNING.remove(url, running);
                            publish(url, COMPLETED, null, null);
                        }));
    }

    /** Sends the URL's next event; without a new status it keeps the last one. */
    private static synchronized void publish(String url, int flag, f status, Throwable error) {
        BehaviorSubject<zlc.season.rxdownload.b.a_2> events = events(url);
        events.onNext(new zlc.season.rxdownload.b.a_2(flag, status != null ? status : events.getValue().b(), error));
    }

    private static BehaviorSubject<zlc.season.rxdownload.b.a_2> events(String url) {
        return EVENTS.computeIfAbsent(url, key -> BehaviorSubject.create(
                new zlc.season.rxdownload.b.a_2(NORMAL, new f(false, 0, 0), null)));
    }

    private static void fetch(String url, File target, Subscriber<? super f> subscriber) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                long written = 0;
                for (int n; !subscriber.isUnsubscribed() && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    subscriber.onNext(new f(total < 0, total, written));
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
