/*
 * Stand-in for com.afollestad.materialdialogs.f, the obfuscated name of MaterialDialog (material-dialogs
 * core 0.9.6.0), with its Builder (f.a_2) and the callbacks f.j (SingleButtonCallback), f.d (InputCallback)
 * and f.e (ListCallback). f is a real MaterialDialog, f.a_2 a real Builder whose one-letter members hand on
 * to the real ones, and each callback is the real callback type whose real method calls the obfuscated one.
 * The one-letter names follow the real declaration order per parameter list (h()=getCustomView).
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Collection;

public class f extends MaterialDialog {

    protected f(a_2 builder) {
        super(builder);
    }

    public final View h() {
        return getCustomView();
    }

    public static class a_2 extends MaterialDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        /** Builds an f, so show() and the callbacks get one too. */
        @Override
        public f build() {
            return new f(this);
        }

        public f b() {
            return build();
        }

        public f c() {
            return (f) show();
        }

        public a_2 a(int titleRes) {
            title(titleRes);
            return this;
        }

        public a_2 a(CharSequence title) {
            title(title);
            return this;
        }

        public a_2 a(Collection items) {
            items(items);
            return this;
        }

        public a_2 a(MaterialDialog.ListCallback callback) {
            itemsCallback(callback);
            return this;
        }

        public a_2 a(MaterialDialog.SingleButtonCallback callback) {
            onPositive(callback);
            return this;
        }

        public a_2 a(DialogInterface.OnDismissListener listener) {
            dismissListener(listener);
            return this;
        }

        public a_2 a(boolean horizontal) {
            progressIndeterminateStyle(horizontal);
            return this;
        }

        public a_2 a(boolean indeterminate, int max) {
            progress(indeterminate, max);
            return this;
        }

        public a_2 a(View view, boolean wrapInScrollView) {
            customView(view, wrapInScrollView);
            return this;
        }

        public a_2 a(int hint, int prefill, boolean allowEmptyInput, MaterialDialog.InputCallback callback) {
            input(hint, prefill, allowEmptyInput, callback);
            return this;
        }

        public a_2 a(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                     MaterialDialog.InputCallback callback) {
            input(hint, prefill, allowEmptyInput, callback);
            return this;
        }

        public a_2 b(int color) {
            titleColor(color);
            return this;
        }

        public a_2 b(CharSequence content) {
            content(content);
            return this;
        }

        public a_2 b(MaterialDialog.SingleButtonCallback callback) {
            onNegative(callback);
            return this;
        }

        public a_2 b(boolean cancelable) {
            cancelable(cancelable);
            return this;
        }

        public a_2 b(int layoutRes, boolean wrapInScrollView) {
            customView(layoutRes, wrapInScrollView);
            return this;
        }

        public a_2 c(CharSequence positiveText) {
            positiveText(positiveText);
            return this;
        }

        public a_2 c(boolean canceledOnTouchOutside) {
            canceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public a_2 d(int contentRes) {
            content(contentRes);
            return this;
        }

        public a_2 e(CharSequence negativeText) {
            negativeText(negativeText);
            return this;
        }

        public a_2 g(int itemsRes) {
            items(itemsRes);
            return this;
        }

        public a_2 h(int color) {
            itemsColor(color);
            return this;
        }

        public a_2 i(int positiveRes) {
            positiveText(positiveRes);
            return this;
        }

        public a_2 m(int negativeRes) {
            negativeText(negativeRes);
            return this;
        }

        public a_2 s(int type) {
            inputType(type);
            return this;
        }
    }

    /** SingleButtonCallback; the dialogs that call it are built by f.a_2, so they are f. */
    public interface j extends MaterialDialog.SingleButtonCallback {
        void a(f dialog, b_2 which);

        @Override
        default void onClick(MaterialDialog dialog, DialogAction which) {
            a((f) dialog, b_2.valueOf(which.name()));
        }
    }

    /** InputCallback. */
    public interface d extends MaterialDialog.InputCallback {
        void a(f dialog, CharSequence input);

        @Override
        default void onInput(MaterialDialog dialog, CharSequence input) {
            // Unlike the real callback, which accepts any f, this cast throws ClassCastException
            // when the dialog was not built by f.a_2.
            a((f) dialog, input);
        }
    }

    /** ListCallback. */
    public interface e extends MaterialDialog.ListCallback {
        void a(f dialog, View itemView, int position, CharSequence text);

        @Override
        default void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            a((f) dialog, itemView, position, text);
        }
    }
}
