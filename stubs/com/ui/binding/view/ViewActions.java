// Stand-in for RxBinding 1's RxView under the alias com.ui.binding.view.ViewActions; rxbinding 1.0.1 does the work.
package com.ui.binding.view;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;

public final class ViewActions {

    private ViewActions() {
    }

    public static Action1<? super Boolean> visibility(View view) {
        return RxView.visibility(view);
    }
}
