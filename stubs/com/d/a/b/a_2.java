// Stand-in for RxBinding 1's com.jakewharton.rxbinding.view.RxView under its obfuscated name com.d.a.b.a_2;
// com.jakewharton.rxbinding:rxbinding 1.0.1 does the work. Streams come back as b.Observable.
package com.d.a.b;

import android.view.View;

import b.Observable;
import b.e_2;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;

public class a_2 {

    protected a_2() {
    }

    /** clicks */
    public static Observable<Void> a(View view) {
        return e_2.wrap(RxView.clicks(view));
    }

    /** visibility, with the visibility to use for false */
    public static Action1<? super Boolean> a(View view, int visibilityWhenFalse) {
        return RxView.visibility(view, visibilityWhenFalse);
    }

    /** activated */
    public static Action1<? super Boolean> c(View view) {
        return RxView.activated(view);
    }

    /** clickable */
    public static Action1<? super Boolean> d(View view) {
        return RxView.clickable(view);
    }

    /** enabled */
    public static Action1<? super Boolean> e(View view) {
        return RxView.enabled(view);
    }

    /** selected */
    public static Action1<? super Boolean> f(View view) {
        return RxView.selected(view);
    }

    /** visibility */
    public static Action1<? super Boolean> g(View view) {
        return RxView.visibility(view);
    }
}
