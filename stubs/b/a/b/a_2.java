// Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under its obfuscated name b.a.b.a_2;
// io.reactivex:rxandroid 1.2.1 does the work.
package b.a.b;

import b.h_2;
import rx.android.schedulers.AndroidSchedulers;

public class a_2 {

    protected a_2() {
    }

    /** mainThread */
    public static h_2 a() {
        return new h_2(AndroidSchedulers.mainThread());
    }
}
