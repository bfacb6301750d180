// Stand-in for RxJava 1's rx.functions.Func1 under its obfuscated name b.c.e.
package b.c;

public interface e<T, R> extends rx.functions.Func1<T, R> {
}
