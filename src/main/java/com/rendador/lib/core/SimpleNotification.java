/*
 * Notification that posts itself as soon as it is shown, by tag and id or by id alone.
 */
package com.rendador.lib.core;

import android.support.v4.app.NotificationCompat;

public class SimpleNotification extends BaseNotification {

    public SimpleNotification(NotificationCompat.Builder builder, int notificationId, String tag) {
        super(builder, notificationId, tag);
    }

    @Override
    public void show() {
        super.show();
        super.notifyDefault();
    }
}
