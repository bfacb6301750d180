// Stand-in for RxJava 1's rx.functions.Action0 under its obfuscated name b.c.a_2, whose method call() is named a().
package b.c;

public interface a_2 extends rx.functions.Action0 {
    void a();

    @Override
    default void call() {
        a();
    }
}
