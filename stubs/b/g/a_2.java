// Stand-in for RxJava 1's rx.schedulers.Schedulers under its obfuscated name b.g.a_2.
package b.g;

import b.h_2;
import rx.schedulers.Schedulers;

public class a_2 {

    protected a_2() {
    }

    /** newThread */
    public static h_2 b() {
        return new h_2(Schedulers.newThread());
    }

    /** io */
    public static h_2 d() {
        return new h_2(Schedulers.io());
    }
}
