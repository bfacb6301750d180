/*
 * Keeps Firebase topic subscriptions in step with a local table of FcmTopic records held through
 * DBHelper. Each topic change formats the name, subscribes or unsubscribes with FirebaseMessaging,
 * then adds or removes the matching record, all inside the onNext of a SimpleSubscriber handed to
 * e_2.a(1). unsetAllTopic and syncCameraTopics read these stored records back, so a topic
 * subscribed without going through setTopic is not seen by them. One shared instance is reached
 * through getInstance.
 */
package com.callatro.lib.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import b.e_2;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.SimpleSubscriber;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.FcmTopic;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.push.IBasePush;
import com.f.a.f;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class FcmTopicManager implements IBasePush {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check in getInstance also
     * sees a fully built object.
     */
    private volatile static FcmTopicManager instance = null;

    public static FcmTopicManager getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two racing callers from each creating one.
        if (instance == null) {
            synchronized (FcmTopicManager.class) {
                if (instance == null) {
                    instance = new FcmTopicManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void register(Context context) {

    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void setAlias(final Context context, String alias) {

    }

    @Override
    public void unsetAlias(final Context context, String account) {

    }

    @Override
    public void setTopic(Context context, final String topic) {
        e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer data) {
                // The record is stored under the formatted name, which is the form that unsetTopic
                // and syncCameraTopics compare against.
                String filter = formatTopic(topic);
                f.a("FcmPush").a((Object) ("setTopic FcmPush ：" + filter));
                FirebaseMessaging.getInstance().subscribeToTopic(filter);
                DBHelper.getInstance().saveFcmTopic(new FcmTopic(filter));
            }
        });
    }

    @Override
    public void unsetTopic(Context context, final String topic) {
        e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer data) {
                String filter = formatTopic(topic);
                FirebaseMessaging.getInstance().unsubscribeFromTopic(filter);
                f.a("FcmPush").a((Object) ("unsetTopic FcmPush ：" + filter));
                // Every stored record whose name equals the formatted topic is deleted; if none
                // matches, only the Firebase unsubscribe happens.
                List<FcmTopic> items = DBHelper.getInstance().getFcmTopics();
                for (FcmTopic topic : items) {
                    if (topic.getTopic().equals(filter)) {
                        f.a("FcmPush").a((Object) ("BHelper.deleteFcmTopic FcmPush ：" + filter));
                        DBHelper.getInstance().deleteFcmTopic(filter);
                    }
                }
            }
        });
    }

    @Override
    public void unsetAllTopic(Context context) {
        e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer data) {
                // Unsubscribes each stored topic and then clears the table in one call; with no
                // stored records nothing is sent.
                List<FcmTopic> items = DBHelper.getInstance().getFcmTopics();
                if (!ListUtils.isEmpty(items)) {
                    for (FcmTopic item : items) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(item.getTopic());
                    }
                    DBHelper.getInstance().deleteFcmTopics();
                }
            }
        });
    }

    @Override
    public String getRegId(Context context) {
        return null;
    }

    @Override
    public void enablePush(Context context) {

    }

    @Override
    public void disablePush(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {
    }

    /**
     * The raw name is formatted as a whole inside setTopic, so master name "a+b" with uid 12 gives
     * the topic "a_b_12".
     */
    public void subscribeCameraTopics(List<Camera> cameras) {
        for (Camera cam : cameras) {
            String topic = cam.getMasterName() + "_" + cam.getUid();
            f.a("FcmPush").a((Object) ("subscribe FcmPush ：" + topic));
            setTopic(null, topic);
        }
    }

    public void syncCameraTopics(final List<Camera> cameras) {
        e_2.a(1).a(b.g.a_2.d()).b(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer data) {
                // With no cameras, every stored topic except the user's own username and notice
                // key topics is unsubscribed.
                if (ListUtils.isEmpty(cameras)) {
                    List<FcmTopic> items = DBHelper.getInstance().getFcmTopics();
                    for (FcmTopic item : items) {
                        String topic = item.getTopic();
                        if (isCustomTopic(topic)) {
                            // unsetTopic formats the name again, which leaves an already formatted
                            // name unchanged, and it does its work in its own subscriber.
                            unsetTopic(null, topic);
                            f.a("FcmPush").a((Object) ("unsubscribe FcmPushTopic ： " + topic));
                        }
                    }
                } else {
                    // Builds the expected names in the form setTopic stores them, e.g. master
                    // "x@y" with uid 5 becomes "x_y_5", so stored topics can be matched by plain
                    // equality.
                    List<String> newCamTopics = new ArrayList<>();
                    for (Camera cam : cameras) {
                        String topic = formatTopic(cam.getMasterName()) + "_" + cam.getUid();
                        newCamTopics.add(topic);
                    }
                    List<FcmTopic> items = DBHelper.getInstance().getFcmTopics();
                    for (FcmTopic item : items) {
                        String topic = item.getTopic();
                        // A stored topic for a camera still in the list is kept. Any other topic
                        // is dropped unless it is the username or notice key topic. Cameras that
                        // are new in the list are not subscribed here.
                        if (newCamTopics.contains(topic)) {
                            continue;
                        }
                        if (isCustomTopic(topic)) {
                            unsetTopic(null, topic);
                            f.a("FcmPush").a((Object) ("unsubscribe FcmPushTopic ： " + topic));
                        }
                    }
                }
            }
        });
    }

    // True for every topic other than the current user's name and notice key
    private boolean isCustomTopic(String topic) {
        // Both names are formatted before comparing, which matches how setTopic stored them.
        return !(topic.equals(formatTopic(UserConfig.getCurrentUsername())) || topic.equals(formatTopic(UserConfig.getNoticeKey(AppContext.getAppContext()))));
    }

    // Replaces '+' and '@' with '_'
    private String formatTopic(String topic) {
        // A null or empty topic is returned as it is; otherwise "a+b@c" becomes "a_b_c".
        String topic_result = topic;
        if (!TextUtils.isEmpty(topic)) {
            if (topic.contains("+")) {
                topic_result = topic.replace("+", "_");
            }
            if (topic.contains("@")) {
                // Works on topic_result so that the '+' replacement already made is kept.
                topic_result = topic_result.replace("@", "_");
            }
        }
        return topic_result;
    }

    @Override
    public List<String> getAllTopic(Context context) {
        return null;
    }
}
