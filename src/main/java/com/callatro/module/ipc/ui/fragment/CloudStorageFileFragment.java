/*
 * Shows one day of a camera's cloud-stored clips on a time ruler, lets the user step back up to
 * six days, and drives playback, download and deletion of those clips. refreshFiles empties
 * fileItems and requests the day's list; loadCameraFiles and handleFileList fill and de-duplicate
 * it, notifyTimeSlots turns each item into a ten-second TimeSlot at the same index, and
 * loadSlotFiles builds the fileModels handed to the CloudStorageCallback, fetching the first clip
 * through playCloudFile when it is not cached yet. seekSeconds, an offset in seconds from the
 * day's start, carries the position to resume at across each reload. Download and delete modes
 * reuse the ruler's selection to pick a range of indices into fileItems, and while either mode is
 * on, playback does not move the ruler. The host supplies the callback with setCallback and
 * reports playback back through seekToFile, advanceTime and onPlayCompleted.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;
import b.k;
import b.l;

import butterknife.BindView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.widget.popupWindow.TimeRangePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.bean.CloudStorageFileItem;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import com.callatro.module.ipc.cloudstorage.CloudStorageCallback;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageDownLoadActivity;
import com.callatro.timerulerview.RulerView;
import com.callatro.timerulerview.bean.OnBarMoveListener;
import com.callatro.timerulerview.bean.OnSelectedTimeListener;
import com.callatro.timerulerview.bean.TimeSlot;
import com.callatro.timerulerview.util.RulerTimeUtil;
import com.callatro.timerulerview.util.TimeSlotUtil;
import com.f.a.f;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CloudStorageFileFragment extends BaseMvpFragment {
    /**
     * Row of action buttons: startEdit hides it and cancelEdit shows it again.
     */
    @BindView(R2.id.cloudStorageOperation)
    LinearLayout cloudStorageOperation;
    @BindView(R2.id.deleteFileBtn)
    ImageView deleteFileBtn;
    @BindView(R2.id.mIvSoundSwitch)
    ImageView mIvSoundSwitch;
    @BindView(R2.id.mRulerView)
    RulerView mRulerView;
    @BindView(R2.id.mIvDateForward)
    ImageView mIvDateForward;
    @BindView(R2.id.mIvDateBackward)
    ImageView mIvDateBackward;
    @BindView(R2.id.mTvDate)
    TextView mTvDate;
    @BindView(R2.id.mTvCancel)
    TextView mTvCancel;
    @BindView(R2.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R2.id.downloadFileBtn)
    ImageView downloadFileBtn;
    /**
     * Shown by startEdit and hidden by cancelEdit, so it is visible only while a download or
     * delete selection is being made.
     */
    @BindView(R2.id.mRlytNext)
    RelativeLayout mRlytNext;
    @BindView(R2.id.mIvScreenshot)
    ImageView mIvScreenshot;
    /**
     * Shows either the cached plan summary in hintText or the instruction for the current edit
     * mode.
     */
    @BindView(R2.id.mTvHint)
    TextView mTvHint;
    /**
     * May be null. Most call sites check it first, but loadSlotFiles calls hideLoading and
     * showEmpty on it directly.
     */
    private CloudStorageCallback callback;
    private Camera camera;
    /**
     * Display format for mTvDate. shiftDate parses the label text back with the same format, so
     * the two must stay in step.
     */
    private String timeFormat;
    /**
     * Kept index-aligned with timeSlots: notifyTimeSlots builds one slot per item in list order.
     * The selection indices and loadSlotFiles rely on that pairing.
     */
    private List<CloudStorageFileItem> fileItems = new ArrayList<>();
    /**
     * 拼时间需要 Timer Ruler兼容
     */
    private List<TimeSlot> timeSlots;
    /**
     * 最终播放需要
     */
    private List<CloudStorageFileModel> fileModels = new ArrayList<>();
    /**
     * Slot index at the start of the ruler selection, set while dragging. The confirm button
     * treats a negative value as no selection.
     */
    private int selectStart;
    /**
     * Slot index at the end of the ruler selection. Confirm accepts it only when it is below
     * fileItems.size().
     */
    private int selectEnd;
    /**
     * Offset in seconds from the start of the day. notifyTimeSlots uses it to pick the slot to
     * play after a reload. Date changes and full reloads reset it to 0.
     */
    private int seekSeconds;
    /**
     * Stream that builds fileModels for the current slot. It is replaced on every loadSlotFiles
     * call.
     */
    private l playSubscription;
    /**
     * Created on first use in showDatePicker and then reused. onDestroyView drops it.
     */
    private TimeRangePopup timeRangePopup;
    /**
     * Copy of the player's mute state, read back after each toggle of the sound switch.
     */
    private boolean muted;
    private l listSubscription = null;
    private l deleteSubscription = null;
    private l downloadSubscription = null;
    /**
     * Used both to format and to parse requestDate, so every conversion of requestDate goes
     * through this one pattern.
     */
    private String datePattern = "";
    /**
     * 保存用于请求的Date
     */
    private String requestDate = "";
    /**
     * At most one of these two modes is on at a time: each edit button sets one and clears the
     * other, and cancelEdit clears both.
     */
    private boolean downloadMode = false;    //下载模式
    private boolean deleteMode = false;  //删除模式
    /**
     * 显示云套餐 的时间或者天数
     */
    private String hintText = "";//用于缓存hint text.

    /**
     * Returns the flag cached at the last sound toggle. It does not ask the player.
     */
    public boolean isMuted() {
        return muted;
    }

    public void setCallback(CloudStorageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_storage_file, container, false);
    }

    @Override
    protected void initViews() {
        // Listeners are bound before the first load starts, so the buttons answer as soon as the
        // view exists.
        bindClickListeners();
        // Both date arrows get the same false flag here, before any file list has arrived.
        com.d.a.b.a_2.g(mIvDateForward).call(false);
        com.d.a.b.a_2.g(mIvDateBackward).call(false);

        //Default to current time.
        requestDate = TimeUtils.formatDate((TimeSlotUtil.getDateAtTime(Calendar.getInstance(), 0, 0, 0)), datePattern);

        // Picks a year-first or month-first display format depending on
        // DeviceUtil.isLanguageUnsupported.
        timeFormat = DeviceUtil.isLanguageUnsupported() ? "yyyy/MM/dd HH:mm:ss" : "MM/dd/yyyy HH:mm:ss";

        mTvDate.setText(TimeUtils.formatDate(new Date(), timeFormat));
        // The first load runs before the ruler listeners are attached. setupRulerView then places
        // the ruler at the start of today.
        refreshFiles();
        setupRulerView();
    }


    private void setupRulerView() {
        // Starts the ruler at the start of the current day; notifyTimeSlots later moves it to the
        // first matching clip.
        mRulerView.setCurrentTimeMillis(RulerTimeUtil.getDayStartMillis(new Date().getTime()));
        mRulerView.setOnSelectedTimeListener(new OnSelectedTimeListener() {
            @Override
            public void onDragging(long start, long end) {
                f.a("CloudStorageFileFragment-------onDragging    " + start + " --- " + end);

                String startTime = TimeUtils.formatDate(new Date(start), "");
                String endTime = TimeUtils.formatDate(new Date(end), "");
                // Both ends of the dragged range are turned into seconds of the day and mapped to
                // slot indices. The confirm button later uses these indices as positions in
                // fileItems.
                selectStart = TimeSlotUtil.getSelectStartIndex(timeSlots, TimeSlotUtil.toSecondOfDay(startTime), TimeSlotUtil.toSecondOfDay(endTime));
                selectEnd = TimeSlotUtil.getSelectEndIndex(timeSlots, TimeSlotUtil.toSecondOfDay(startTime), TimeSlotUtil.toSecondOfDay(endTime));
                f.c("CloudStorageFileFragment-------onDragging    " + selectStart + " --- " + selectEnd);
            }

            @Override
            public void onMaxTime() {
                f.b("CloudStorageFileFragment-------onMaxTime----10 min");

            }

            @Override
            public void onMinTime() {
                f.b("CloudStorageFileFragment-------onMinTime----1 min");
            }
        });

        mRulerView.setOnBarMoveListener(new OnBarMoveListener() {
            @Override
            public void onBarMoving(long time) {
            }

            @Override
            public void onBarScrolled(boolean isHighFrequency, long currentTimeMillis) {

                f.c("CloudStorageFileFragment-------onBarScrolled    " + RulerTimeUtil.formatMillis(currentTimeMillis));
                //开始转菊花
                if (callback != null) {
                    callback.showLoading();
                }
            }

            @Override
            public void onBarMoveFinish(long currentTimeMillis) {
                // The view may already be torn down when the bar stops. onDestroyView sets
                // mRulerView to null, so this check stops late callbacks.
                if (isActivityFinished()) return;
                if (mRulerView == null) return;

                f.c("CloudStorageFileFragment-------onBarMoveFinish    " + RulerTimeUtil.formatMillis(currentTimeMillis));
                if (!TextUtils.isEmpty(requestDate)) {
                    long currentStart =
                            RulerTimeUtil.getDayStartMillis(currentTimeMillis);
                    long barStart = RulerTimeUtil.getDayStartMillis(TimeUtils.parseDate(requestDate, datePattern).getTime());
                    //当日期已经选择了，并且拉动时间轴的时间和当前天数不一致=不拉取数据，提示当前天数无数据.
                    if (currentStart / 1000 != barStart / 1000) {
                        f.b("CloudStorageFileFragment---onBarMoveFinish : " + "Not today ");
                        if (callback != null) {
                            callback.showEmpty();
                        }
                        return;
                    }
                }

                f.c("CloudStorageFileFragment-------onBarMoveFinish    " + RulerTimeUtil.formatMillis(currentTimeMillis));
                //按照0点开始计算的秒数

                final long currentTime = currentTimeMillis - RulerTimeUtil.getDayStartMillis(currentTimeMillis);
                // The ruler time becomes seconds since the day start. For example, a bar at
                // 10:00:05 gives 36,005,000 ms and so 36005 seconds.
                final int seconds = (int) (currentTime / 1000L);
                // Finds the slot for that second. A result outside 0..size-1 means no slot
                // matches, which the else branch handles.
                final int searchPosition = TimeSlotUtil.findSlotIndex(timeSlots, seconds);
                f.a("CloudStorageFileFragment-----onBarMoveFinish = " + seconds + "" +
                        "   searchPosition = " + searchPosition);
                if (searchPosition >= 0 && searchPosition < timeSlots.size()) {
                    // Playback offset inside the found slot, assuming getStartTime is in seconds.
                    // A bar 4 seconds after a slot's start gives progress 4; a bar before the
                    // start is clamped to 0.
                    int progress = (int) (seconds - timeSlots.get(searchPosition).getStartTime());
                    if (progress < 0) {
                        progress = 0;
                    }
                    f.a("CloudStorageFileFragment-----onTimeChanged = " + timeSlots.get(searchPosition).getStartTime() + "  " +
                            " progress = " + progress);

                    loadSlotFiles(currentTimeMillis, searchPosition, progress);

                } else {


                    //此时用户拖动到了最后一片时间片的时间.如果没有下一片时间段，则视为当前天也没有更多数据了.
                    if (!ListUtils.isEmpty(timeSlots)) {
                        // Past the last slot: the ruler is pinned one millisecond after that
                        // slot's end, and seekSeconds one second after it, before reloading the
                        // day.
                        int lastIndex = timeSlots.size() - 1;
                        mRulerView.setCurrentTimeMillis(RulerTimeUtil.getDayStartMillis(timeSlots.get(lastIndex)
                                .getDayStartTimeMills()) +
                                timeSlots.get(lastIndex).getEndTimeMillis() + 1);
                        // Example: a last slot ending at 36,010,000 ms gives seekSeconds 36011.
                        seekSeconds = (int) (timeSlots.get(lastIndex).getEndTimeMillis() / 1000L) + 1;
                    } else {
                        //表示用户一片视频都没有。
                        seekSeconds = 0;
                    }
                    // Reloads the whole day, so fresher files can appear and notifyTimeSlots
                    // resumes from seekSeconds.
                    refreshFiles();
                }
            }

            @Override
            public void onMoveExceedStartTime() {
                f.c("CloudStorageFileFragment--- onMoveExceedStartTime: ");
            }

            @Override
            public void onMoveExceedEndTime() {
                f.c("CloudStorageFileFragment--- onMoveExceedEndTime: ");
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }
        });
    }

    /**
     * Builds fileModels from searchPosition to the end of the list, then either hands them
     * straight to the callback when the first clip is cached, or downloads it first. progress is
     * the offset into that first clip.
     */
    private void loadSlotFiles(long currentTimeMillis, int searchPosition, int progress) {
        if (isActivityFinished()) return;
        if (mRulerView == null) return;
        //跳转到拖动的时间片
        fileModels.clear();
        // The previous play stream is passed to addSubscription before the field is overwritten.
        addSubscription(playSubscription);
        // Each emission is mapped to the live fileItems list, so the models reflect whatever that
        // list holds when the value arrives.
        playSubscription = e_2.a(1L, TimeUnit.SECONDS)
                .d(aLong -> fileItems)
                .a(b.a.b.a_2.a())
                .b(new k<List<CloudStorageFileItem>>() {
                    @Override
                    public void onCompleted() {
                        f.a("CloudStorageFileFragment-----onCompleted mPendingPlayList size = " + fileModels.size());
                        if (!ListUtils.isEmpty(fileModels)) {

                            f.c("CloudStorageFileFragment--------------0 position time = " + timeSlots.get(searchPosition).getStartTime()
                                    + "    " + fileItems.get(searchPosition).getTime());

                            // Absolute time of the chosen slot: the day start of currentTimeMillis
                            // plus the slot's start offset.
                            long position = RulerTimeUtil.getDayStartMillis(currentTimeMillis) + timeSlots.get(searchPosition).getStartTimeMillis();
                            // In edit mode the ruler is left where it is, so a selection in
                            // progress is not moved.
                            if (!downloadMode && !deleteMode) {
                                mRulerView.setCurrentTimeMillis(position);
                                mTvHint.setText(hintText);
                            }
                            mTvDate.setText(TimeUtils.formatDate(new Date(position), timeFormat));

                            //通知可以开始播放
                            callback.hideLoading();

                            // Only the first model decides between the cached path and a download.
                            // The rest of the list goes to the callback unchanged.
                            CloudStorageFileModel fileModel = fileModels.get(0);
                            String videoPath = StringUtils.getSafeFileName(fileModel.getVideoPath());
                            if (TextUtils.isEmpty(videoPath)) return;
                            // A non-null cached path means the clip file is already stored locally
                            // under this camera's uid.
                            String jcVideoPath = FormatUtil.FileLogger.getCachedFilePath(videoPath, camera.getUid());
                            if (jcVideoPath != null) {
                                f.a("CloudStorageFileFragment---  jcVideo path ---> " + jcVideoPath);
                                if (callback != null) {
                                    callback.onFilesLoaded(fileModels, progress);
                                }
                            } else {
                                f.a("CloudStorageFileFragment---jcVideo path is null, goto download.");
                                // Passes the unsanitised path, the bucket and the endpoint.
                                // playCloudFile sanitises the name again for the local file.
                                playCloudFile(fileModel.getVideoPath(), fileModel.getBucketName(), fileModel.getEndPoint(), progress);
                            }
                        } else {
                            // No models means searchPosition pointed past the loaded items.
                            callback.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<CloudStorageFileItem> items) {
                        // One model per item from searchPosition on, each paired with the slot at
                        // the same index in timeSlots. This only holds while both lists have the
                        // same length and order.
                        final int finalPosition = searchPosition;
                        f.a("CloudStorageFileFragment-----onNext finalPosition finalPosition = " + finalPosition);
                        int size = items.size();
                        // An out-of-range position adds nothing, which leads to the empty state in
                        // onCompleted.
                        if (finalPosition >= 0 && finalPosition < size) {
                            for (int i = finalPosition; i < size; i++) {
                                CloudStorageFileItem item = items.get(i);
                                fileModels.add(new CloudStorageFileModel(item.getVideoPath(), item.getBucket_name(),
                                        item.getEnd_point(), timeSlots.get(i)));
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // camera must be set before queryCloudFiles, loadCloudOrders and playCloudFile read its
        // uid and master id.
        camera = AppContext.getInstance().getCurrentCamera();

        loadCloudOrders();
    }


    /**
     * Requests the camera's cloud plan orders and writes a summary into mTvHint. The text is
     * cached in hintText so it can be restored after edit modes and date changes.
     */
    private void loadCloudOrders() {
        ElinkApi.getInstance()
                .getCloudStorageOrderList(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), camera.getMasterId(), camera.getUid())
                .a(orders -> {
                    f.a("CloudStorageFileFragment-------------getOrderList----orders = " + orders);
                    // Only a non-empty reply whose type value is 0 is parsed. Any other reply
                    // leaves the hint unchanged.
                    if (!TextUtils.isEmpty(orders) && MessageBuilder.getTypeValue(orders) == 0) {
                        List<CloudOrderData> orderList = IpcJsonCodec.parseCloudOrders(orders);
                        if (!ListUtils.isEmpty(orderList)) {
                            int size = orderList.size();
                            long sTime = 0;
                            int inUseTime = 0;
                            int expiredTime = 0;

                            for (int i = 0; i < size; i++) {
                                CloudOrderData data = orderList.get(i);
                                // Only paid orders count toward the totals.
                                if (data.getPayStatus().equals("paid")) {
                                    // A paid order whose total time equals
                                    // IpcConfig.sessionTimeoutSec and is not expired shows the
                                    // forever message and ends the method, skipping all totals.
                                    if (data.getTotalTime() == IpcConfig.sessionTimeoutSec && !data.getStatus().equals("expired")) {
                                        //有永久使用的套餐.
                                        mTvHint.setText(camera.getName().concat(" : ").concat(getString(R.string.cloud_storage_used_forever)));
                                        hintText = mTvHint.getText().toString();
                                        return;
                                    }
                                    //分为已经过期的，正在使用的，和未使用的。
                                    switch (data.getStatus()) {
                                        case "expired":
                                            //过期的套餐时间
                                            expiredTime += data.getTotalTime();
                                            break;
                                        case "use":
                                            //正在使用中的套餐
                                            sTime = data.getStime();
                                            inUseTime += data.getTotalTime();
                                            break;
                                        case "unuse":
                                            //未使用的套餐时间
                                            inUseTime += data.getTotalTime();
                                            break;
                                    }
                                }

                            }
                            // The ratio comes from the in-use start time and the summed in-use and
                            // unused time. 0 means expired, below 1 picks the hour message, and 1
                            // or more picks the day message.
                            double ratio = CloudStorageUtil.getExpireRatio(sTime, inUseTime);
                            if (ratio == 0) {
                                mTvHint.setText(camera.getName().concat(" : ").concat(getString(R.string.cloud_storage_used_expried)));
                            } else if (ratio < 1) {
                                mTvHint.setText(camera.getName().concat(" : ").concat(
                                        String.format(getString(R.string.cloud_storage_used_hour_reminder),
                                                inUseTime + expiredTime, (int) (ratio * 100))));
                            } else {
                                // Days left are the ratio truncated. For example, a ratio of 3.7
                                // with inUseTime 30 and expiredTime 10 gives leftDays 3 and
                                // totalDays (30 - 3) + 10 = 37.
                                int leftDays = (int) ratio;
                                int totalDays = (inUseTime - leftDays) + expiredTime;
                                mTvHint.setText(camera.getName().concat(" : ").concat(
                                        String.format(getString(R.string.cloud_storage_used_day_reminder),
                                                totalDays, leftDays)));
                            }

                            // Cached so cancelEdit, shiftDate and reloads can put the plan text
                            // back after a mode hint replaced it.
                            hintText = mTvHint.getText().toString();

                        }

                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    f.a(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                });
    }

    @Override
    public void onDestroyView() {
        cancelSubscriptions();
        fileItems.clear();
        super.onDestroyView();
        timeRangePopup = null;
        // Nulling the ruler is what the mRulerView == null guards elsewhere test for, so callbacks
        // that arrive late do nothing.
        mRulerView = null;
    }

    private void cancelSubscriptions() {
        addSubscription(listSubscription);
        addSubscription(deleteSubscription);
        addSubscription(downloadSubscription);
    }

    /**
     * Wires every button. Confirm acts on the ruler selection according to the current mode; the
     * edit buttons enter a mode only when files are loaded.
     */
    private void bindClickListeners() {
        com.d.a.b.a_2.a(mTvCancel).b(aVoid -> cancelEdit());
        com.d.a.b.a_2.a(mTvConfirm).b(aVoid -> {
            // A negative index on either end means nothing was selected.
            if (selectStart < 0 || selectEnd < 0) {
                showErrorToast(R.string.choose_one_please);
                return;
            }
            // Both ends must be valid indices into fileItems. The range is inclusive, so a
            // selection from 2 to 4 takes three files.
            if (selectEnd < fileItems.size()) {
                if (downloadMode) {
                    ArrayList<CloudStorageFileItem> fileList = new ArrayList<>();
                    for (int i = selectStart; i <= selectEnd; i++) {
                        fileList.add(fileItems.get(i));
                    }
                    startDownloadActivity(fileList);
                } else if (deleteMode) {
                    List<String> ids = new ArrayList<>();
                    for (int i = selectStart; i <= selectEnd; i++) {
                        ids.add(fileItems.get(i).getId());
                    }
                    deleteFiles(ids);
                }
            } else {
                // A selection that reaches past the loaded list is rejected and edit mode is left.
                showErrorToast(R.string.delete_failed);
                cancelEdit();
            }
        });

        com.d.a.b.a_2.a(downloadFileBtn).b(aVoid -> {
            if (ListUtils.isEmpty(fileItems)) {
                showErrorToast(R.string.no_data_2);
                return;
            }
            // Enters download mode. The delete button sets the same two flags the other way round.
            DeviceUtil.vibrate();
            startEdit();
            downloadMode = true;
            deleteMode = false;
            mTvHint.setText(getString(R.string.reminder_cloud_file_download));
        });
        com.d.a.b.a_2.a(deleteFileBtn).b(aVoid -> {
            if (ListUtils.isEmpty(fileItems)) {
                showErrorToast(R.string.no_data_2);
                return;
            }
            downloadMode = false;
            deleteMode = true;
            startEdit();
            mTvHint.setText(getString(R.string.reminder_cloud_file_delete));
        });
        // The date label opens the picker, with a 2-second argument applied to the click stream
        // first.
        com.d.a.b.a_2.a(mTvDate).d(2, TimeUnit.SECONDS).b(aVoid -> showDatePicker());
        // The forward arrow moves one day earlier and the backward arrow one day later, as the
        // signs show.
        com.d.a.b.a_2.a(mIvDateForward).b(aVoid -> shiftDate(-1));
        com.d.a.b.a_2.a(mIvDateBackward).b(aVoid -> shiftDate(1));
        com.d.a.b.a_2.a(mIvSoundSwitch)
                .a(b.a.b.a_2.a())
                .b(aVoid -> {
                    // Toggles the player's global mute, then reads the state back so muted and the
                    // icon match what the player reports.
                    GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
                    muted = GSYVideoManager.instance().isNeedMute();
                    mIvSoundSwitch.setImageDrawable(getResources().getDrawable(muted ? R.drawable.common_audio_off_selector
                            : R.drawable.common_audio_on_selector));
                });

        com.d.a.b.a_2.a(mIvScreenshot)
                .b(v -> {
                    if (null != callback) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Moves the shown day by pageCount days and reloads, allowing only days 0 to 6 from today as
     * counted by getDaysBetween. Ignored in edit modes so the selection stays valid.
     */
    private void shiftDate(int pageCount) {
        if (deleteMode || downloadMode) return;

        // The current day is read back from the label, which is why the label must always be
        // written with timeFormat.
        String curTime = mTvDate.getText().toString().trim();
        Date curDate = TimeUtils.parseDate(curTime, timeFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        // Calendar rolls over month and year bounds here, so one day before the 1st lands on the
        // last day of the previous month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + pageCount);
        // A negative count means a day after today, and more than 6 means too far back; both only
        // show a toast.
        int days = TimeUtils.getDaysBetween(cal.getTime(), Calendar.getInstance().getTime());
        if (days < 0) {
            showErrorToast(R.string.message_time_too_late);
        } else if (days > 6) {
            showErrorToast(R.string.meesage_time_low_line);
        } else {
            // requestDate moves to the start of the new day, and the label is rebuilt from it so
            // the two agree.
            requestDate = TimeUtils.formatDate((TimeSlotUtil.getDateAtTime(cal, 0, 0, 0)), datePattern);
            mTvDate.setText(TimeUtils.formatDate(TimeUtils.parseDate(requestDate, datePattern), timeFormat));
            mTvHint.setText(hintText);
            // Resets the resume point so the new day starts from its first matching clip.
            seekSeconds = 0;
            refreshFiles();
        }
    }

    /**
     * Opens the range popup, creating it on first use with arguments 6 and true. Ignored in edit
     * modes.
     */
    private void showDatePicker() {
        if (deleteMode || downloadMode) return;

        if (timeRangePopup == null) {
            timeRangePopup = new TimeRangePopup(getActivity(), 6, true);
            timeRangePopup.setOnTimeSelectListener((sTime, endTime, day) -> {
                f.a("CloudStorageFileFragment-CloudStorageFileFragment-sTime = " + sTime + " ; endTime = " + endTime);
                // The picked day goes through the same datePattern as requestDate. An empty result
                // or the day already shown causes no reload.
                String timeString = TimeUtils.formatDate(TimeUtils.parseDate(sTime, day), datePattern);
                if (TextUtils.isEmpty(timeString)) return;
                if (requestDate.equals(timeString)) return;

                requestDate = timeString;
                seekSeconds = 0;
                mTvDate.setText(TimeUtils.formatDate(TimeUtils.parseDate(requestDate, datePattern), timeFormat));
                mTvHint.setText(hintText);
                refreshFiles();
            });
        }
        timeRangePopup.toggle(mTvDate);
    }


    private void startDownloadActivity(ArrayList<CloudStorageFileItem> list) {
        if (!ListUtils.isEmpty(list)) {
            Intent intent = new Intent(getActivity(), CloudStorageDownLoadActivity.class);
            Bundle bundle = new Bundle();
            // The download screen reads the selected items under this extras key.
            bundle.putParcelableArrayList("cloud_storage_download_list", list);
            intent.putExtras(bundle);
            startActivity(intent);
            // Edit mode is left only when a non-empty list was handed on.
            cancelEdit();
        } else {
            showErrorToast(R.string.choose_one_please);
        }
    }

    /**
     * An empty id list only shows a toast; otherwise the user is asked to confirm before anything
     * is sent.
     */
    private void deleteFiles(List<String> ids) {
        if (ListUtils.isEmpty(ids)) {
            showErrorToast(R.string.choose_one_please);
        } else {
            showDeleteDialog(ids);
        }
    }

    /**
     * @param videoPath Video Path
     */
    public void playCloudFile(String videoPath, String bucketName, String endPoint, int progress) {
        // Resolves an object URL for the clip through OssManager, then downloads it into this
        // camera's cache folder. When the file is found there, the current fileModels and progress
        // go to the callback. The previous download stream is passed to addSubscription before
        // being replaced.
        addSubscription(downloadSubscription);
        // The download helper is configured with the values 5 and 10 before use.
        zlc.season.rxdownload.a_2 rxDownload = zlc.season.rxdownload.a_2.a()
                .a(5)
                .b(10);
        downloadSubscription = OssManager.getInstance()
                .getObjectRequestUrl(videoPath, bucketName, endPoint)
                .a(url -> {
                            f.a("RecordPlayActivity--OSS url=" + url);
                            // The cache folder is per camera: the configured cloud cache directory
                            // with the camera uid as a sub-path.
                            String cacheDir = AppHelper.getStoragePathWithSub(getActivity(), AppContext.getInstance()
                                    .getConfig().getCloudStorageCacheDirectory(), camera.getUid());
                            String fileName = StringUtils.getSafeFileName(videoPath);
                            // A path that yields no safe file name is reported as a play error
                            // instead of being downloaded.
                            if (!TextUtils.isEmpty(fileName)) {
                                f.a("fileName -----> " + fileName);
                                rxDownload.b(url, fileName, cacheDir)
                                        .b(b.g.a_2.d())
                                        .a(b.a.b.a_2.a())
                                        .b(new k<zlc.season.rxdownload.b.f>() {
                                            @Override
                                            public void onNext(zlc.season.rxdownload.b.f status) {
                                            }

                                            @Override
                                            public void onCompleted() {
                                                // The callback fires only if the finished file is
                                                // found in the cache, and only while the activity is
                                                // alive.
                                                String jcVideoPath = FormatUtil.FileLogger.getCachedFilePath(fileName, camera.getUid());
                                                if (!isActivityFinished() && callback != null && jcVideoPath != null) {
                                                    callback.onFilesLoaded(fileModels, progress);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                //删除损坏文件
                                                String jcVideoPath = FormatUtil.FileLogger.getCachedFilePath(fileName, camera.getUid());
                                                // On failure any partial file in the cache is
                                                // removed, so a later cache lookup does not treat a
                                                // broken file as playable.
                                                if (jcVideoPath != null) {
                                                    File videoFile = new File(jcVideoPath);
                                                    if (videoFile.exists()) {
                                                        FormatUtil.FileLogger.deleteFile(videoFile);
                                                    }
                                                }
                                                if (!isActivityFinished()) {
                                                    showToast(getString(R.string.cloud_storage_play_error));
                                                    if (callback != null) {
                                                        callback.showEmpty();
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (!isActivityFinished()) {
                                    showToast(getString(R.string.cloud_storage_play_error));
                                    if (callback != null) {
                                        callback.showEmpty();
                                    }
                                }
                            }
                        }
                        , throwable -> {
                            // Failure to resolve the URL only shows a toast. Unlike download
                            // errors, it does not switch the callback to the empty state.
                            showErrorToast(R.string.cloud_storage_play_error);
                            f.a(throwable, "CloudStorageFileFragment--- downloadCloudStorageVideoFile: ");
                        });
    }

    /**
     * Requests the file list for requestDate, parses it into fileItems and hands off to
     * handleFileList. Results that arrive while the fragment is not visible are dropped.
     */
    private void loadCameraFiles() {
        //显示菊花
        if (callback != null) {
            callback.showLoading();
        }
        f.a("CloudStorageFileFragment--getCameraCloudStorageFile  mStrDateForServerReq : " + requestDate);

        // The subscription is kept in listSubscription so onDestroyView can pass it on for
        // cancelling.
        listSubscription = queryCloudFiles(requestDate)
                .a(result -> {
                    f.a("CloudStorageFileFragment--getCameraCloudStorageFile " + " result : " + result);
                    if (isVisible()) {
                        List<CloudStorageFileItem> items = IpcJsonCodec.parseCloudStorageFiles(result);
                        if (!ListUtils.isEmpty(items)) {
                            // refreshFiles empties the list first, so normally the parsed items
                            // are simply copied in.
                            if (ListUtils.isEmpty(fileItems)) {
                                fileItems.addAll(items);
                            } else {
                                int size = fileItems.size();
                                // With items already present, only new items older than the
                                // current last item are appended, so the list can grow at its old
                                // end only.
                                long lastTime = TimeUtils.parseTime(fileItems.get(size - 1).getTime()).getTime();
                                e_2.a(items)
                                        .b(item -> {
                                            return TimeUtils.parseTime(item.getTime()).getTime() < lastTime;
                                        })
                                        .b(item -> {
                                            fileItems.add(item);
                                        });
                            }
                        }
                        // The list order is reversed before slots are built, and slot indices
                        // follow this reversed order.
                        Collections.reverse(fileItems);
                        handleFileList();
                    }
                }, error -> {
                    f.b(error.toString(), "CloudStorageFileFragment--getCameraCloudStorageFile");
                    if (isVisible()) {
                        if (callback != null) {
                            callback.showEmpty();
                        }
                        // The failure toast appears only when no files were loaded; the empty
                        // state is always shown.
                        if (ListUtils.isEmpty(fileItems)) {
                            showToast(getString(R.string.get_failed));
                        }
                    }
                });

    }

    /**
     * Builds the list request from the camera uid and master id, the user name and token, and the
     * day string. It is created fresh on each call.
     */
    private e_2<String> queryCloudFiles(String date) {
        return ElinkApi.getInstance().reportEvent(camera.getUid(),
                String.valueOf(camera.getMasterId()), UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), date);
    }


    /**
     * Removes entries that share a time with one already kept. Entries with the same time and a
     * different id are also sent in a request to the server; then notifyTimeSlots runs.
     */
    private void handleFileList() {
        // Nothing to filter, but the ruler still has to be cleared through notifyTimeSlots.
        if (ListUtils.isEmpty(fileItems)) {
            notifyTimeSlots();
            return;
        }
        // Items are copied out and fileItems emptied, so the filter compares each item only
        // against items the subscriber below has already added back.
        List<CloudStorageFileItem> newList = new ArrayList<>(fileItems);
        fileItems.clear();
        // 同一时间已有的文件保留，id不同的重复文件从服务器删除
        e_2.a(newList)
                .b(item -> {
                    String time = item.getTime();
                    String id = item.getId();
                    boolean found = false;
                    // Items with an empty time or id skip the check and are always kept.
                    if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(id)) {
                        for (CloudStorageFileItem it : fileItems) {
                            // Another entry at the same time counts as a duplicate whether or not
                            // its id matches. Only a different id sends a request.
                            if (it.getTime().equals(time)) {
                                if (!it.getId().equals(id)) {
                                    // The request carries just the duplicate's id. Its result is
                                    // ignored, and errors are only passed to the error handler.
                                    ElinkApi.getInstance()
                                            .getAvatar(camera.getUid(), camera.getMasterId(),
                                                    new com.google.a.f().a(new String[]{id}), UserConfig.getCurrentUsername(), UserConfig.getLoginToken())
                                            .a(s -> {
                                            }, throwable -> f.a(throwable, "CloudStorageFileFragment " +
                                                    "handleFileList cameraCloudStorageFileDelBulk"));
                                }
                                found = true;
                            }
                        }
                    }
                    return !found;
                }).b(new k<CloudStorageFileItem>() {
            @Override
            public void onCompleted() {
                // Slots are rebuilt only after every kept item is back in fileItems.
                notifyTimeSlots();
            }

            @Override
            public void onError(Throwable throwable) {
                f.a(throwable, "CloudStorageFileFragment " +
                        "handleFileList add ");
            }

            @Override
            public void onNext(CloudStorageFileItem cloudStorageFileItem) {
                fileItems.add(cloudStorageFileItem);
            }
        });
    }

    /**
     * 更新当前的时间轴文件，时间时间轴不可视，则取消更新.
     */
    private void notifyTimeSlots() {

        // Rebuilds the ruler's slots from fileItems, picks the slot for seekSeconds and starts
        // loading it. With no files, it clears the ruler and keeps the ruler's time of day on the
        // requested date.
        if (isActivityFinished() || mRulerView == null) {
            return;
        }

        // Created once and then cleared and refilled, so listeners that hold the field see the
        // same list object.
        if (timeSlots == null) {
            timeSlots = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(fileItems)) {
            timeSlots.clear();
            for (CloudStorageFileItem item : fileItems) {
                Date date = TimeUtils.parseTime(item.getTime());
                // Each clip is shown as 10 seconds from its time of day. If toSecondOfDay yields
                // 30615, the slot runs from day start + 30,615,000 ms to day start + 30,625,000
                // ms.
                int secondsFromDayStart = TimeSlotUtil.toSecondOfDay(TimeUtils.formatDate(date, ""));
                TimeSlot timeSlot = new TimeSlot(RulerTimeUtil.getDayStartMillis(date.getTime()),
                        RulerTimeUtil.getDayStartMillis(date.getTime()) + secondsFromDayStart * 1000,
                        (long) (RulerTimeUtil.getDayStartMillis(date.getTime()) + (secondsFromDayStart + 10.0) * 1000));
                timeSlots.add(timeSlot);
            }

            // The ruler receives the rebuilt list, with the same order and indices as fileItems.
            mRulerView.setVideoTimeSlot(timeSlots);

            int nearestPosition = TimeSlotUtil.findSlotIndex(timeSlots, seekSeconds);
            // A result below zero or equal to the slot count is treated as no data.
            f.c("CloudStorageFileFragment--nearestPosition:  " + nearestPosition + "    " + seekSeconds);

            //如果没有找到 表示无数据.
            if (nearestPosition < 0 || nearestPosition == timeSlots.size()) {
                //通知显示无数据
                if (callback != null) {
                    callback.showEmpty();
                }
                return;
            }

            // Absolute start of the chosen slot: the start of its day plus its offset.
            long millis = RulerTimeUtil.getDayStartMillis(timeSlots.get(nearestPosition).getDayStartTimeMills()) +
                    timeSlots.get(nearestPosition).getStartTimeMillis();
            f.c("CloudStorageFileFragment--- notifyTimeSlot: nearestPosition =  " + nearestPosition + "   " +
                    TimeUtils.formatDate(new Date(millis), timeFormat));

            mTvDate.setText(TimeUtils.formatDate(new Date(millis), timeFormat));
            mTvHint.setText(hintText);
            if (!downloadMode && !deleteMode) {//如果不是下载和修改模式，则更新RulerView
                mRulerView.setCurrentTimeMillis(millis);
            }
            // Progress 0: playback starts at the beginning of the chosen clip.
            loadSlotFiles(millis, nearestPosition, 0);

        } else {
            f.c("CloudStorageFileFragment--- notifyTimeSlot: null ");
            timeSlots.clear();
            mRulerView.setVideoTimeSlot(timeSlots);
            // Keeps the ruler's time of day but moves it onto the requested date. For example,
            // 14:30 on another day becomes 14:30 on requestDate.
            long mills = mRulerView.getCurrentTimeMillis();
            long now = mills - RulerTimeUtil.getDayStartMillis(mills);//本地时间.
            long timeMillis = RulerTimeUtil.getDayStartMillis(TimeUtils.parseDate(requestDate, datePattern).getTime());
            mRulerView.setCurrentTimeMillis(timeMillis + now);
            showToast(getString(R.string.no_data_2));
            if (callback != null) {
                callback.showEmpty();
            }
        }
    }

    /**
     * Leaves either edit mode: restores the action row, hides the selection area, clears both
     * flags and puts back the cached hint.
     */
    public void cancelEdit() {
        f.a("CloudStorageFileFragment cancel Edit");
        com.d.a.b.a_2.g(cloudStorageOperation).call(true);
        com.d.a.b.a_2.g(mRlytNext).call(false);
        mRulerView.setSelectTimeArea(false);
        deleteMode = false;
        downloadMode = false;
        mTvHint.setText(hintText);
    }

    /**
     * Shows the selection area and confirm row. The caller sets the mode flags and the hint.
     */
    public void startEdit() {
        f.a("CloudStorageFileFragment start Edit");
        com.d.a.b.a_2.g(cloudStorageOperation).call(false);
        com.d.a.b.a_2.g(mRlytNext).call(true);
        mRulerView.setSelectTimeArea(true);
    }

    /**
     * 删除包含，删除单个，删除多个。
     *
     * @param ids
     */
    private void showDeleteDialog(List<String> ids) {

        // The delete request for all selected ids is built before the dialog is shown, and it is
        // subscribed to only from the dialog callback.
        final e_2<String> deleteRequest = ElinkApi.getInstance().getAvatar(camera.getUid(), camera.getMasterId(),
                new com.google.a.f().a(ids), UserConfig.getCurrentUsername(), UserConfig.getLoginToken());

        // Without an attached activity there is no dialog to show, so the request is dropped.
        if (getActivity() == null) return;

        com.afollestad.materialdialogs.f dialog = new com.afollestad.materialdialogs.f.a_2(getActivity())
                .a(R.string.delete_video)
                .d(R.string.is_delete_video)
                .i(R.string.confirm)
                .m(R.string.cancel)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(@NonNull com.afollestad.materialdialogs.f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        // Loading stays on until one of the branches below calls hideLoading3.
                        showLoading2();
                        if (deleteRequest != null) {
                            deleteSubscription = deleteRequest
                                    .a(result -> {
                                        f.a("CloudStorageFileFragment--showDeleteDialog" + result);
                                        // A type value of 0 counts as success; any other value
                                        // shows the failure toast.
                                        if (MessageBuilder.getTypeValue(result) == 0) {
                                            showToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                                            if (!ListUtils.isEmpty(ids)) {
                                                // A partial delete keeps the rest locally. Deleting
                                                // all loaded files reloads from the server instead.
                                                if (ids.size() < fileItems.size()) {
                                                    if (mRulerView != null && !ListUtils.isEmpty(timeSlots)) {
                                                        // Resume point is the ruler's offset from the first
                                                        // slot's day start. A ruler at 09:00:00 of that day
                                                        // gives 32400.
                                                        seekSeconds = (int) ((mRulerView.getCurrentTimeMillis() - timeSlots.get(0).getDayStartTimeMills()) / 1000L);
                                                    }
                                                    e_2.a(ids)
                                                            .a(b.a.b.a_2.a())
                                                            .b(new k<String>() {
                                                                @Override
                                                                public void onNext(String id) {
                                                                    //local delete.
                                                                    int size = fileItems.size();
                                                                    // Removes the first item with a matching id and
                                                                    // stops, so each id removes at most one item.
                                                                    for (int i = 0; i < size; i++) {
                                                                        if (id.equals(fileItems.get(i).getId())) {
                                                                            fileItems.remove(i);
                                                                            break;
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCompleted() {
                                                                    // Slots are rebuilt from the trimmed list, and
                                                                    // loading is hidden on completion or error alike.
                                                                    notifyTimeSlots();
                                                                    hideLoading3();
                                                                }

                                                                @Override
                                                                public void onError(Throwable throwable) {
                                                                    notifyTimeSlots();
                                                                    hideLoading3();
                                                                }
                                                            });
                                                } else {
                                                    seekSeconds = 0;
                                                    refreshFiles();
                                                    hideLoading3();
                                                }
                                            } else {
                                                seekSeconds = 0;
                                                refreshFiles();
                                                hideLoading3();
                                            }
                                        } else {
                                            showToast(getString(R.string.delete_failed));
                                            hideLoading3();
                                        }
                                        // Edit mode is left after any server reply, success or
                                        // not.
                                        cancelEdit();
                                    }, throwable -> {
                                        f.b(throwable.toString());
                                        cancelEdit();
                                        hideLoading3();
                                        showToast(getString(R.string.delete_failed));
                                        // After a failed request the day is reloaded, so the list
                                        // matches the server again.
                                        refreshFiles();
                                    });
                        }
                    }
                })
                .b();

        // The dialog is shown only while the activity is alive and has window focus; otherwise it
        // is built but never shown.
        if (!isActivityFinished() && getActivity().hasWindowFocus()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Empties fileItems first, so loadCameraFiles starts from a clean list. Without a network
     * connection it stops after a toast, leaving the list empty.
     */
    private void refreshFiles() {

        fileItems.clear();
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastWithIcon(getString(R.string.camera_netwrok_disconnect), R.drawable.common_ic_toast_failed);
            return;
        }
        loadCameraFiles();
    }

    /**
     * 拖动/播放
     */
    public void seekToFile(String videoPath) {
        // Called when the player switches to a clip: moves the label, and the ruler outside edit
        // modes, to that clip's start.
        if (isActivityFinished() || mRulerView == null) return;
        if (ListUtils.isEmpty(fileModels) || videoPath == null) return;

        int size = fileModels.size();
        for (int i = 0; i < size; i++) {
            if (videoPath.equals(fileModels.get(i).getVideoPath())) {
                long startTimeMillis = fileModels.get(i).getTimeSlot().getStartTimeMillis();
                // The resume point becomes this clip's end. onPlayCompleted adds one more second.
                seekSeconds = (int) (fileModels.get(i).getTimeSlot().getEndTimeMillis() / 1000L);
                // Absolute start of the clip: its day start plus the slot's start offset.
                long nowMill = RulerTimeUtil.getDayStartMillis(fileModels.get(i).getTimeSlot().getDayStartTimeMills())+startTimeMillis;
                if (!downloadMode && !deleteMode) {
                    mRulerView.setCurrentTimeMillis(nowMill);
                }
                mTvDate.setText(TimeUtils.formatDate(new Date(nowMill), timeFormat));
                return;
            }
        }
    }

    /**
     * 连续播放模式下时间增加1S
     */
    public void advanceTime() {
        // Called once per played second: moves the ruler and label forward by 1000 ms. In edit
        // modes neither changes, so the selection stays put.
        if (isActivityFinished() || mRulerView == null) return;

        long newCurrentTimeMillis = mRulerView.getCurrentTimeMillis() + 1000;
        if (!downloadMode && !deleteMode) {
            mRulerView.setCurrentTimeMillis(newCurrentTimeMillis);
            if (mTvDate != null) {
                mTvDate.setText(TimeUtils.formatDate(new Date(newCurrentTimeMillis), timeFormat));
            }
        }
    }


    /**
     * 播放完成后从该视频结束处重新加载.
     */
    public void onPlayCompleted(String videoPath) {
        // Sets the resume point one second past the finished clip's end and reloads the day, so
        // notifyTimeSlots picks the slot for that second.
        if (isActivityFinished() || ListUtils.isEmpty(fileModels)) return;
        int size = fileModels.size();
        for (int i = 0; i < size; i++) {
            if (videoPath.equals(fileModels.get(i).getVideoPath())) {
                // Example: a clip ending at 36,010,000 ms gives seekSeconds 36011. An unknown path
                // leaves seekSeconds unchanged.
                seekSeconds = (int) (fileModels.get(i).getTimeSlot().getEndTimeMillis() / 1000L) + 1;
                break;
            }
        }
        f.c("CloudStorageFileFragment--onPlayCompleted: " + videoPath + "  " + seekSeconds);
        // A full reload is used even when more clips are already in fileModels.
        refreshFiles();
    }
}
