/*
 * Wraps the MiPushClient SDK behind the IBasePush interface as one lazily created singleton.
 * Simple calls forward straight to the SDK. setAlias, setTopics and checkTopics instead run on the
 * RxJava io scheduler: each reads the current aliases or topics, sends set, subscribe or
 * unsubscribe commands, waits one second, reads again, and signals onError when the result is not
 * what it expects, so retryWhen repeats the whole pass. Topic names are built from a camera's
 * master name and uid. The topic equal to UserConfig.getNoticeKey is left alone by checkTopics.
 */
package com.callatro.lib.push.mipush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RetryWithDelay;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.push.IBasePush;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小米推送管理类
 */
public class MiPushManager implements IBasePush {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MiPushManager instance = null;
    private Lock lock = new ReentrantLock(true);

    /**
     * The unlocked null test avoids locking on every call, and the second test inside the class
     * lock stops two threads that both saw null from creating two instances.
     */
    public static MiPushManager getInstance() {

        if (instance == null) {
            synchronized (MiPushManager.class) {
                if (instance == null) {
                    instance = new MiPushManager();
                }
            }
        }

        return instance;
    }

    /**
     * 客户端向小米推送服务注册，使用配置中的 AppId 与 AppKey
     */
    @Override
    public void register(@NonNull Context context) {
        // Both credentials come from the shared AppContext config; the second argument is the
        // config's getAppSecret value.
        MiPushClient.registerPush(context,
                AppContext.getInstance().getConfig().getAppId(),
                AppContext.getInstance().getConfig().getAppSecret()
        );
    }

    @Override
    public void unregister(@NonNull Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public String getRegId(@NonNull Context context) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void enablePush(@NonNull Context context) {
        MiPushClient.enablePush(context);
    }

    /**
     * 关闭MIPUSH消息推送功能
     */
    @Override
    public void disablePush(@NonNull Context context) {
        // The disable call is queued on the io scheduler so the caller's thread does not run it,
        // and it uses the application context instead of the passed one.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                MiPushClient.disablePush(AppContext.getAppContext().getApplicationContext());
            }
        });

    }

    @Override
    public void resume(@NonNull Context context) {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void pause(@NonNull Context context) {
        MiPushClient.pausePush(context, null);
    }

    /**
     * 小米推送设置别名：删除与当前登录账号不同的已有别名，别名不存在时再设置，
     * 校验失败则重试
     */
    @Override
    public void setAlias(@NonNull final Context context, final String alias) {
        // Each subscription runs one full check-and-set pass on the io thread. Any onError makes
        // retryWhen, with RetryWithDelay(10, 200), subscribe again, so the pass restarts from the
        // top and re-reads the aliases.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                List<String> allAliasList = MiPushClient.getAllAlias(context);
                Logger.t("MiPush").d("setAlias--getAllAlias before：" + allAliasList);

                if (!ListUtils.isEmpty(allAliasList)) {
                    for (String thisAlias : allAliasList) {
                        // Every existing alias that differs from the current username is unset, so
                        // aliases from another account are cleared before the new one is checked.
                        if (!(thisAlias.equals(UserConfig.getCurrentUsername()))) {
                            unsetAlias(context, thisAlias);
                        }
                    }
                    // The alias is set only when it is absent, and only once getRegId returns a
                    // non-empty id, that is, after registration.
                    if (!allAliasList.contains(alias)) {
                        if (!TextUtils.isEmpty(getRegId(context))) {
                            MiPushClient.setAlias(context, alias, null);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(getRegId(context))) {
                        MiPushClient.setAlias(context, alias, null);
                    }
                }

                try {
                    // Gives the set and unset commands a second to take effect before the aliases
                    // are read back for verification.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                List<String> allAliasList1 = MiPushClient.getAllAlias(context);
                Logger.t("MiPush").d("setAlias--getAllAlias after：" + allAliasList1);

                // Success needs the requested alias present and no other alias. For example,
                // [alias] passes, while [old, alias] or [] raises an error and starts another
                // attempt.
                if (allAliasList1.contains(alias) && allAliasList1.size() <= 1) {
                    subscriber.onNext(1);
                } else {
                    Logger.t("MiPush").e("setAlias-- Error and retry!!!");
                    subscriber.onError(new Exception("setAlias Error!!!"));
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(10, 200))
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Results are not acted on, and any error that reaches this subscriber is
                    // dropped without logging.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    @Override
    public void unsetAlias(@NonNull Context context, String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void setTopic(@NonNull Context context, String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    @Override
    public void unsetTopic(@NonNull Context context, String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }

    @Override
    public List<String> getAllTopic(@NonNull Context context) {
        return MiPushClient.getAllTopic(context);
    }

    @Override
    public void unsetAllTopic(@NonNull Context context) {
        // Unlike checkTopics, this removes every topic, the notice-key topic included, and neither
        // verifies nor retries.
        List<String> allTopicsList = getAllTopic(context);
        if (!ListUtils.isEmpty(allTopicsList)) {
            for (String thisTopic : allTopicsList) {
                MiPushClient.unsubscribe(context, thisTopic, null);
                Logger.t("MiPush").d("unsetAllTopic-unsetAllTopic MiPushClient.unsubscribe：" + thisTopic);
            }
        }
    }

    /**
     * 为每个摄像头订阅 topic（主账号名_uid），校验失败则重试
     */
    public Subscription setTopics(final List<Camera> cameraList, @NonNull final Context context) {

        // Returns the Subscription, letting the caller unsubscribe to stop further attempts.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                if (subscriber.isUnsubscribed()) {
                    return;
                }

                List<String> topicList = getAllTopic(context);
                Logger.t("MiPush").d("setMiPushTopic2--getAllTopic before：" + topicList);
                for (Camera camera : cameraList) {
                    // Topic format is masterName + "_" + uid, so master "owner" and uid "1001"
                    // give "owner_1001". checkTopics builds the same string, so both methods must
                    // change together.
                    String mTopic = camera.getMasterName() + "_" + camera.getUid();
                    if (!topicList.contains(mTopic)) {
                        Logger.t("MiPush").d("setMiPushTopic2--subscribe MiPushTopic ：" + mTopic);
                        setTopic(context, mTopic);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                List<String> topicList1 = getAllTopic(context);
                Logger.t("MiPush").d("setMiPushTopic2--getAllTopic after：" + topicList1);
                // Verification compares counts only, not names. With 3 cameras, 2 topics read back
                // fail and retry, while 3 or more pass even if some are unrelated, such as the
                // notice-key topic.
                if (topicList1.size() < cameraList.size()) {
                    Logger.t("MiPush").e("setMiPushTopic2--setMiPushTopic Error and retry!!!");
                    subscriber.onError(new Exception("setMiPushTopic Error!!!"));
                } else {
                    subscriber.onNext(1);
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(10, 200))
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t("MiPush").e("setMiPushTopic2-- regainRegID regainRegID regainRegID!!");
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });

    }

    /**
     * 批量检测topic,退订不属于当前摄像头列表的 topic，防止出现topic 不匹配的问题
     */
    public void checkTopics(final List<Camera> cameraList, @NonNull final Context context) {

        // Runs on the io scheduler with RetryWithDelay(3, 400) controlling resubscription. It
        // returns no Subscription, so callers cannot cancel it.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                List<String> cloudTopic = new ArrayList<String>();
                List<String> localTopic = getInstance().getAllTopic(context);

                // With no cameras, every topic except the notice key is unsubscribed. cloudTopic
                // then stays empty, so the later check expects no other topics to remain.
                if (ListUtils.isEmpty(cameraList)) {
                    for (String topic : localTopic) {
                        if (isOtherTopic(topic, context)) {
                            unsetTopic(context, topic);
                            Logger.t("MiPush").d("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);
                        }

                    }
                } else {
                    for (Camera camera : cameraList) {
                        String myTopic = camera.getMasterName() + "_" + camera.getUid();
                        cloudTopic.add(myTopic);
                    }

                    // Otherwise a local topic is removed only when it is neither one of the
                    // cameras' topics nor the notice key.
                    for (String topic : localTopic) {
                        if (!cloudTopic.contains(topic)) {
                            if (isOtherTopic(topic, context)) {
                                unsetTopic(context, topic);
                                Logger.t("MiPush").d("checkTopicForMiPush--unsubscribe MiPushTopic ： " + topic);
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List<String> topicList1 = getInstance().getAllTopic(context);
                Logger.t("MiPush").d("checkTopicForMiPush--getAllTopic after：" + topicList1);
                int mTopicSize = topicList1.size();
                // Starts at the total and subtracts the notice-key topic, leaving the count of
                // other topics; read-back [key, a_1, b_2] gives 2.
                int mTopicSizeTrans = topicList1.size();
                for (int i = 0; i < mTopicSize; i++) {
                    if (!isOtherTopic(topicList1.get(i), context)) {
                        mTopicSizeTrans--;
                    }
                }
                // Fails when more non-notice topics remain than there are cameras. With 2 cameras
                // and 3 such topics left, an error triggers another pass. Having fewer topics than
                // cameras still counts as success.
                if (cloudTopic.size() < mTopicSizeTrans) {
                    Logger.t("MiPush").e("checkTopicForMiPush-- Error and retry!!!");
                    subscriber.onError(new Exception("checkTopicForMiPush Error!!!"));
                } else {
                    subscriber.onNext(1);
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 400))
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t("MiPush").e("checkTopicForMiPush-- regainRegID regainRegID regainRegID!!");
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    /**
     * True for every topic except the one equal to UserConfig.getNoticeKey, which checkTopics
     * never unsubscribes and leaves out of its count.
     */
    private boolean isOtherTopic(String topic, Context context) {
        return !topic.equals(UserConfig.getNoticeKey(context));
    }

}
