// Stand-in for RxJava 1's rx.functions.Func1 under its real class name in the obfuscated package (b.c.Func1); it is
// b.c.e.
package b.c;

public interface Func1<T, R> extends e<T, R> {
}
