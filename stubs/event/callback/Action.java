// Stand-in for RxJava 1's rx.functions.Action1 under the alias event.callback.Action; it is b.c.b_2.
package event.callback;

public interface Action<T> extends b.c.b_2<T> {
}
