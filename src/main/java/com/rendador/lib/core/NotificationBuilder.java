/*
 * Gathers one notification's parts in setter calls that each return this, so they chain in any
 * order, and build() wraps the collected builder together with the id in a SimpleNotification. The
 * builder and the large-icon decoding both use AppContext.getAppContext(), so the application
 * context must be set before a NotificationBuilder is created or setLargeIcon is called.
 */
package com.rendador.lib.core;

import android.app.PendingIntent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.callatro.lib.common.base.AppContext;

/**
 * Collects the parts of one notification on channel "mainChannel1" (the channel BaseNotification
 * creates) and builds a SimpleNotification that posts it under the given id.
 */
public class NotificationBuilder {

    /**
     * Created along with the object, so every setter below writes into this single builder on its
     * channel.
     */
    private final NotificationCompat.Builder builder =
            new NotificationCompat.Builder(AppContext.getAppContext(), "mainChannel" + "1");

    /**
     * Stays 0 when setId is never called, and build() then passes 0.
     */
    private int notificationId;

    public NotificationBuilder setId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setContent(String content) {
        builder.setContentText(content);
        return this;
    }

    public NotificationBuilder setSmallIcon(int resId) {
        builder.setSmallIcon(resId);
        return this;
    }

    public NotificationBuilder setLargeIcon(int resId) {
        // The resource is decoded into a bitmap at the moment of this call, once for each call.
        builder.setLargeIcon(BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), resId));
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    /**
     * Passes this object's own builder each time, so calling build() twice hands the same builder
     * to both results.
     */
    public SimpleNotification build() {
        return new SimpleNotification(builder, notificationId, null);
    }
}
