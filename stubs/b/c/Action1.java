// Stand-in for RxJava 1's rx.functions.Action1 under its real class name in the obfuscated package (b.c.Action1);
// it is b.c.b_2.
package b.c;

public interface Action1<T> extends b_2<T> {
}
