// Stand-in for RxJava 1's rx.functions.Action1 under its other obfuscated spelling b.c.b; it is b.c.b_2.
package b.c;

public interface b<T> extends b_2<T> {
}
