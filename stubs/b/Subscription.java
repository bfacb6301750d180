// Stand-in for RxJava 1's rx.Subscription under its real class name in the obfuscated package (b.Subscription); it is
// b.l under another name, and b.e_2's subscribe members return it.
package b;

public interface Subscription extends l {
}
