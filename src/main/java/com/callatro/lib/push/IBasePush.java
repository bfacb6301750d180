package com.callatro.lib.push;

import android.content.Context;

import java.util.List;

/**
 * Common operations of a push channel (FCM or MiPush): registration, alias and topic subscription,
 * and switching delivery on and off.
 */
public interface IBasePush {

    void register(Context context);

    void unregister(Context context);

    void setAlias(Context context, String alias);

    void unsetAlias(Context context, String alias);

    void setTopic(Context context, String topic);

    void unsetTopic(Context context, String topic);

    void unsetAllTopic(Context context);

    List<String> getAllTopic(Context context);

    String getRegId(Context context);

    void enablePush(Context context);

    void disablePush(Context context);

    void pause(Context context);

    void resume(Context context);
}
