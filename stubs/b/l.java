// Stand-in for RxJava 1's rx.Subscription under its obfuscated name b.l.
package b;

public interface l extends rx.Subscription {
}
