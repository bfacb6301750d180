// Stand-in for RxLifecycle 1's com.trello.rxlifecycle.components.support.RxAppCompatActivity under its obfuscated
// name com.j.a.b.a.a_2; it extends the real one (rxlifecycle-components 1.0) and binds the obfuscated events to the
// real events of the same name.
package com.j.a.b.a;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class a_2 extends RxAppCompatActivity implements com.j.a.a_2<com.j.a.a.a_2> {

    /** bindUntilEvent */
    @Override
    public <T> LifecycleTransformer<T> a(com.j.a.a.a_2 event) {
        return bindUntilEvent(ActivityEvent.valueOf(event.name()));
    }

    /** bindUntilEvent, for the event under its real name in the obfuscated package (com.j.a.a.ActivityEvent) */
    public <T> LifecycleTransformer<T> bindUntilEvent(com.j.a.a.a_2 event) {
        return a(event);
    }
}
