/*
 * Base for notifications posted through the system NotificationManager. show must run first: it
 * builds the Notification from the builder, looks up the manager and, on Android O and later,
 * creates the channel. The notify methods then post that built notification, either by tag and id
 * or by id alone.
 */
package com.rendador.lib.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.callatro.lib.common.base.AppContext;

public abstract class BaseNotification {

    private static final String        TAG  = "a";

    /**
     * notification manager
     */
    private NotificationManager        notificationManager;

    protected NotificationCompat.Builder builder;

    /**
     * the unique id of notification
     */
    protected int                      notificationId;

    protected String                   tag;

    protected Notification             notification;

    public BaseNotification(NotificationCompat.Builder builder, int notificationId, String tag) {
        this.builder = builder;
        this.notificationId = notificationId;
        this.tag = tag;
    }

    public void show() {
        notification = builder.build();
        notificationManager = (NotificationManager) AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * Uses the tag form when a tag was given; a null tag posts by id only.
     */
    protected Notification notifyDefault() {
        if (tag != null) {
            return notifyByTag(tag, notificationId);
        } else {
            return notifyById(notificationId);
        }
    }

    /**
     * Relies on show having set notificationManager and notification. If it is called before show,
     * the manager is still null and the call throws NullPointerException.
     */
    protected Notification notifyById(int notificationId) {
        notificationManager.notify(notificationId, notification);
        return notification;
    }

    protected Notification notifyByTag(String tag, int notificationId) {
        notificationManager.notify(tag, notificationId, notification);
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // The channel id is mainChannel followed by 1 and its name is mainChannel. It has default
        // importance, green lights and public lock-screen visibility.
        NotificationChannel channel = new NotificationChannel("mainChannel"+"1", "mainChannel", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }
}
