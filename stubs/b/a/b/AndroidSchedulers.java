// Stand-in for RxAndroid 1's AndroidSchedulers under its real class name in the obfuscated package
// (b.a.b.AndroidSchedulers); it is b.a.b.a_2, and is also called with the real member name.
package b.a.b;

import b.h_2;

public final class AndroidSchedulers extends a_2 {

    private AndroidSchedulers() {
    }

    public static h_2 mainThread() {
        return a();
    }
}
