// Stand-in for RxLifecycle 1's com.trello.rxlifecycle.components.support.RxFragment under its obfuscated name
// com.j.a.b.a.b_2; it extends the real one (rxlifecycle-components 1.0) and binds the obfuscated events to the real
// events of the same name.
package com.j.a.b.a;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class b_2 extends RxFragment implements com.j.a.a_2<com.j.a.a.b_2> {

    /** bindUntilEvent */
    @Override
    public <T> LifecycleTransformer<T> a(com.j.a.a.b_2 event) {
        return bindUntilEvent(FragmentEvent.valueOf(event.name()));
    }

    /** bindUntilEvent, for the event under its real name in the obfuscated package (com.j.a.a.FragmentEvent) */
    public <T> LifecycleTransformer<T> bindUntilEvent(com.j.a.a.b_2 event) {
        return a(event);
    }
}
