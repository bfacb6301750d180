// Stand-in for RxJava 1's rx.functions.Action1 under its obfuscated name b.c.b_2.
package b.c;

public interface b_2<T> extends rx.functions.Action1<T> {
}
