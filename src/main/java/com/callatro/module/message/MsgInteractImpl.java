/*
 * Loads a camera's alarm records one page at a time, deletes the selected ones, and reports each
 * outcome to a MsgView. Each load reads the backup camera from AppContext and checks the current
 * user against the camera's master id. It fills an empty time range with today, subscribes to an
 * ElinkApi request, and sends the parsed list, an empty page or a failure to the view. Both
 * loaders keep their request in one shared subscription field, and onReset cancels that field
 * together with any pending delete. A delete first shows a confirmation dialog and subscribes to
 * the request only from its confirm button.
 */
package com.callatro.module.message;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MsgInteractImpl implements MsgEventListener {

    /**
     * Receives every result; it is set once in the constructor.
     */
    private MsgView view;
    /**
     * onPictureLoaded and onAlarmUpdated share this field, and each call cancels the previous load
     * before replacing it, so onReset cancels the only load still running.
     */
    private Subscription subscriptionPictures = null;
    /**
     * Holds the delete request started from the dialog's confirm button; onReset is the only place
     * that cancels it.
     */
    private Subscription deleteSubscription = null;


    public MsgInteractImpl(MsgView view) {
        this.view = view;
    }

    /**
     * Queries alarm pictures for the backup camera. A user who is not the camera's master and asks
     * for type 2 gets onCameraNull; other types pass for such users. The page size is fixed at 20
     * and pageNo is passed unchanged, so the caller keeps the paging state.
     */
    @Override
    public void onPictureLoaded(int alarm_type, int pageNo, String startTime, String endTime) {

        f.a("---MsgInteractImpl---getCameraAlarmPictures---");

        Camera defaultCamera = AppContext.getInstance().getBackupCamera();
        if (null == defaultCamera) {
            view.onCameraNull();
            return;
        }

        String uid = defaultCamera.getUid();
        int masterId = defaultCamera.getMasterId();
        int userId = UserConfig.getUserId();

        if (masterId != userId && alarm_type == 2) {

            view.onCameraNull();
            return;
        }

        String mStartTime = startTime;
        String mEndTime = endTime;

        // If either bound is empty, both are replaced. For example, startTime "" with endTime set
        // still queries today from 00:00:00 to 23:59:59.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {

            // One Calendar is reused for both bounds, and each formatDate consumes its Date before
            // the next setTimeOfDay moves the calendar, so the start keeps 00:00:00.
            Calendar calendar = Calendar.getInstance();
            mStartTime = TimeUtils.formatDate(setTimeOfDay(calendar, 0, 0, 0));
            mEndTime = TimeUtils.formatDate(setTimeOfDay(calendar, 23, 59, 59));
        }

        //类型2在此类摄像头上改为类型6查询
        int mAlarmType = alarm_type;
        if (alarm_type == 2
                && CameraUtils.isGid1001To2000OrGid3001To3500(defaultCamera)) {

            mAlarmType = 6;
        }

        f.a("MsgInteractImpl getCameraAlarmPictures alarmType ---> " + alarm_type);
        f.a("MsgInteractImpl getCameraAlarmPictures mAlarmType ---> " + mAlarmType);
        f.a("MsgInteractImpl getCameraAlarmPictures PAGE ----> " + pageNo);
        f.a("MsgInteractImpl getCameraAlarmPictures startTime ----> " + mStartTime);
        f.a("MsgInteractImpl getCameraAlarmPictures endTime ---> " + mEndTime);

        // Cancelling before reassigning stops an older page from delivering into the list after a
        // newer request was made.
        unsubscribe(subscriptionPictures);
        // The uid is passed as bucket_name and the master id as end_point, both as strings.
        subscriptionPictures = requestAlarmPictures(mAlarmType, uid, String.valueOf(masterId)
                , String.valueOf(pageNo), String.valueOf(20), mStartTime, mEndTime)
                .subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                handleResult(s);
            }

            public void handleResult(String result) {

                f.a("MsgInteractImpl ==result = " + result);

                // A type value of 0 counts as success. A successful reply with no parsed alarms
                // becomes onFinish, which MsgPresenter treats as the end of the data; any other
                // type value becomes onLoadFailed.
                if (MessageBuilder.getTypeValue(result) == 0) {

                    List<ICameraAlarm> alarmList = MessageBuilder.parseAlarmList(result);
                    if (!ListUtils.isEmpty(alarmList)) {

                        view.onListLoaded(alarmList);
                    } else {

                        view.onFinish("");
                    }
                } else {

                    view.onLoadFailed("");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                handleError(throwable);
            }

            // Any thrown error becomes onLoadFailed, just as a non-zero type value does.
            // MsgPresenter ignores the argument in both cases.
            public void handleError(Throwable throwable) {

                f.b(throwable.toString());
                view.onLoadFailed(" ");
            }
        });
    }

    /**
     * Adds the current username and login token, both read from UserConfig each time a request is
     * built.
     */
    public Observable<String> requestAlarmPictures(int scene_type, String bucket_name
            , String end_point, String page, String pagenum, String start_time, String end_time) {

        return ElinkApi.getInstance().createScene(scene_type, bucket_name, end_point, UserConfig.getCurrentUsername()
                , UserConfig.getLoginToken(), page, pagenum, start_time, end_time);
    }

    /**
     * dataList holds the alarm ids collected by MsgPresenter.saveToAlbum. The request Observable
     * is built before the dialog but subscribed only in the confirm handler. Without a backup
     * camera the method returns without telling the view.
     */
    @Override
    public void onPathsReady(Context context, List<String> dataList, final int alarmType) {

        Camera defaultCamera = AppContext.getInstance().getBackupCamera();
        if (null == defaultCamera) {
            return;
        }

        String uid = defaultCamera.getUid();
        int masterId = defaultCamera.getMasterId();

        int paramType = alarmType;
        // Uses the same remap of type 2 to 6 as onPictureLoaded, so a delete targets the scene
        // type the list was fetched with.
        if (alarmType == 2
                && CameraUtils.isGid1001To2000OrGid3001To3500(defaultCamera)) {
            paramType = 6;
        }

        final Observable<String> alarmObservable = requestDeletePictures(paramType, uid, masterId, dataList);
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.delete_pic)
                .content(R.string.is_delete_pic).positiveText(R.string.confirm).negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        view.onDeleteDismissed();
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        view.onDeleteDismissed();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // alarmObservable is final so this anonymous callback can capture it.
                        if (null != alarmObservable) {

                            deleteSubscription = alarmObservable.subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {

                                    handleResult(s);
                                }

                                public void handleResult(String result) {

                                    // Uses the same success test as the load. Type value 0 gives
                                    // onDeleteSuccess, any other value gives onDeleteFailed, and a
                                    // thrown error gives onDeleteException.
                                    if (MessageBuilder.getTypeValue(result) == 0) {
                                        view.onDeleteSuccess();
                                    } else {
                                        view.onDeleteFailed();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    f.a(throwable, "MsgInteractImpl delete Throwable ---> ");
                                    view.onDeleteException();
                                }
                            });

                        }
                    }
                }).build();

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Gson serializes data_list as a JSON array; for example, ids 12 and 34 become ["12","34"].
     * Here end_point stays an int, and the scene type is passed last.
     */
    public Observable<String> requestDeletePictures(int scene_type, String bucket_name, int end_point
            , List<String> data_list) {

        return ElinkApi.getInstance().saveRoomInfo(bucket_name, end_point, new Gson().toJson(data_list)
                , UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), scene_type);
    }

    /**
     * Cancels the current page load and any delete in flight; MsgPresenter.toggleEditMode calls
     * this.
     */
    @Override
    public void onReset() {

        unsubscribe(subscriptionPictures);
        unsubscribe(deleteSubscription);
    }

    /**
     * The access-record counterpart of onPictureLoaded. Any user other than the camera's master
     * gets onCameraNull, whatever the type. The reply goes straight to parseVoiceAlarmList without
     * a type value test, so an empty parse for any reason ends in onFinish.
     */
    @Override
    public void onAlarmUpdated(int pageNo, String startTime, String endTime) {

        f.a("---MsgInteractImpl---getCameraAccessRecords---");
        Camera defaultCamera = AppContext.getInstance().getBackupCamera();
        if (null == defaultCamera) {

            view.onCameraNull();
            return;
        }

        String uid = defaultCamera.getUid();

        int masterId = defaultCamera.getMasterId();
        int userId = UserConfig.getUserId();
        if (masterId != userId) {

            view.onCameraNull();
            return;
        }

        String mStartTime = startTime;
        String mEndTime = endTime;

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {

            Calendar calendar = Calendar.getInstance();
            mStartTime = TimeUtils.formatDate(setTimeOfDay(calendar, 0, 0, 0));
            mEndTime = TimeUtils.formatDate(setTimeOfDay(calendar, 23, 59, 59));
        }

        f.a("MsgInteractImpl getCameraAccessRecords PAGE ----> " + pageNo);
        f.a("MsgInteractImpl getCameraAccessRecords startTime ----> " + mStartTime);
        f.a("MsgInteractImpl getCameraAccessRecords endTime ---> " + mEndTime);

        // Shares subscriptionPictures with onPictureLoaded, so switching between pictures and
        // access records drops the other's pending page.
        unsubscribe(subscriptionPictures);
        subscriptionPictures = requestAlarmList(uid, String.valueOf(masterId), String.valueOf(pageNo)
                , String.valueOf(20), mStartTime, mEndTime).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                handleResult(s);
            }

            public void handleResult(String result) {

                List<ICameraAlarm> alarmList = MessageBuilder.parseVoiceAlarmList(result);
                if (!ListUtils.isEmpty(alarmList)) {

                    view.onListLoaded(alarmList);
                } else {

                    view.onFinish("");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                handleError(throwable);
            }

            public void handleError(Throwable throwable) {

                f.b(throwable.toString());
                view.onLoadFailed(" ");
            }
        });
    }

    /**
     * Wraps ElinkApi.queryHistory; unlike requestAlarmPictures, it takes no scene type.
     */
    public Observable<String> requestAlarmList(String bucket_name
            , String end_point, String page, String pagenum, String start_time, String end_time) {

        return ElinkApi.getInstance().queryHistory(bucket_name, end_point
                , UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), page, pagenum, start_time, end_time);
    }

    /**
     * Both fields are passed here even before their first assignment, while they are still null.
     */
    private void unsubscribe(Subscription subscription) {

        SubscriptionUtils.unsubscribeIfActive(subscription);
    }

    /**
     * Changes only the hour, minute and second of the given calendar and returns a new Date. The
     * date stays as it was, so on Calendar.getInstance() it stays on today.
     */
    private Date setTimeOfDay(Calendar calendar, int hour, int minute, int second) {

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }
}
