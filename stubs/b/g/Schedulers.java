// Stand-in for RxJava 1's rx.schedulers.Schedulers under its real class name in the obfuscated package
// (b.g.Schedulers); it is b.g.a_2.
package b.g;

public final class Schedulers extends a_2 {

    private Schedulers() {
    }
}
