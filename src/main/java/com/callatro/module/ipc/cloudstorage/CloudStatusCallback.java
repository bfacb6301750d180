/*
 * Declares the callbacks a cloud-status view receives: icon changes and deletions for an item
 * position, plus show, dismiss and refresh events.
 */
package com.callatro.module.ipc.cloudstorage;

import android.support.annotation.DrawableRes;

public interface CloudStatusCallback {

    void setItemIcon(int position, @DrawableRes int resId);

    void onItemDeleted(int position);

    void onShow();

    void onDismiss();

    void onRefresh();
}
