/*
 * Lists the current camera's cloud-storage videos on the phone and runs the downloads that another
 * screen requests through the intent list "cloud_storage_download_list", or shows only the files
 * already in the camera's storage folder when no list is passed. Each row is a DownloadRecordBean
 * in downloadRecords, and the adapter shares that list and the selectedItems map. startDownload
 * subscribes to the downloader's status stream, redraws the visible row, and posts success or
 * failure bus events. registerDownloadEvents receives those events, marks the row, and counts it
 * toward totalDownloads. initData needs the fileAdapter that initViews creates, and onDestroy
 * removes the files of every record not in the completed state.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.e_2;
import b.c.b_2;
import b.c.e;

import butterknife.BindView;

import com.afollestad.materialdialogs.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudStorageDownloadFileAdapter;
import com.callatro.module.ipc.bean.CloudStorageFileItem;
import com.callatro.module.ipc.bean.DownloadRecordBean;
import com.callatro.module.ipc.cloudutil.CapacityTextUtil;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import zlc.season.rxdownload.a_2;

/**
 * Row positions are the shared key. The same index addresses downloadRecords, selectedItems,
 * adapter rows, the layout manager's child views and the Integer carried by the bus events.
 */
public class CloudStorageDownLoadActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.sd_card_size)
    TextView sdCradSize;
    @BindView(R2.id.download_recycler_view)
    RecyclerView downloadRecyclerView;
    @BindView(R2.id.download_file_delete)
    ImageView downloadFiledDelete;
    @BindView(R2.id.download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R2.id.download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R2.id.download_file_cancel)
    TextView dowloadFileCancel;

    private CloudStorageDownloadFileAdapter fileAdapter;
    private List<DownloadRecordBean> downloadRecords = new ArrayList<>();
    /**
     * Maps a row position to its checked state. A missing key reads as false, so clearing the map
     * unchecks every row.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private boolean isEditMode = false;
    /**
     * Set by toggleSelectAll, and reset to false by cancel and deleteSelectedFiles so the next
     * select-all starts by checking rows.
     */
    private boolean isAllPicked = false;

    private TextView emptyViewText;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Replaced by a fresh instance on every startDownload call, so it holds whichever downloader
     * was created last. onDestroy uses it for all unfinished records.
     */
    private a_2 rxDownloader;
    /**
     * totalDownloads is the size of the intent list and stays 0 in local-only mode. finishedCount
     * is compared against it in countFinished.
     */
    private int totalDownloads = 0;
    private int finishedCount = 0;
    private Camera camera = null;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_storage_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto the app's activity stack here and removed in onBackPressed.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initViews() {
        // Japanese titles get a smaller text size, for example 16 instead of the layout's size.
        if (DeviceUtil.getLocaleLanguage().equals("ja")) {
            toolbarTitle.setTextSize(16);
        }
        toolbarTitle.setText(getString(R.string.cloud_storage_down_video_desc));
        sdCradSize.setText(CapacityTextUtil.formatCapacityText(this));
        // The edit button gets false here and gets true later: from loadIntentFiles when no list
        // is passed, or from countFinished once every requested download is accounted for.
        com.d.a.b.a_2.e(downloadFileEdit).call(false);

        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(layoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter keeps the same list and map objects, so changes made to them here become
        // visible after a notify call.
        fileAdapter = new CloudStorageDownloadFileAdapter(downloadRecords, selectedItems, this);
        downloadRecyclerView.setAdapter(fileAdapter);
        downloadRecyclerView.addOnItemTouchListener(itemClickListener);

        // Inflated with the recycler as parent only for layout parameters, not attached (false).
        // The adapter shows it while the list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, downloadRecyclerView, false);
        emptyViewText = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        com.d.a.b.a_2.g(emptyViewText).call(true);
        fileAdapter.setEmptyView(emptyView);

        bindClickListeners();
    }

    private void bindClickListeners() {
        com.d.a.b.a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        com.d.a.b.a_2.a(downloadFiledDelete).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Delete needs at least one selected entry in the selection map; otherwise a toast
                // asks the user to choose one.
                if (selectedItems == null || selectedItems.indexOfValue(true) < 0) {
                    showErrorToast(R.string.choose_one_please);
                } else {
                    showDeleteDialog();
                }
            }
        });
        // Entering edit mode makes rows selectable. A full refresh redraws every row with its
        // check state from selectedItems.
        com.d.a.b.a_2.a(downloadFileEdit).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                if (!isEditMode) {
                    isEditMode = true;
                }
                refreshEditViews();
                fileAdapter.setSelectable(true);
                fileAdapter.notifyDataSetChanged();
            }
        });
        com.d.a.b.a_2.a(downloadFilePickAll).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is picked from isAllPicked before toggleSelectAll flips it.
                downloadFilePickAll.setText(getString(isAllPicked ? R.string.choose_all : R.string.cancle_choose_all_1));
                toggleSelectAll();
            }
        });
        com.d.a.b.a_2.a(dowloadFileCancel).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Cancel leaves edit mode and drops every check, so a later edit session starts
                // with nothing selected.
                if (isEditMode) {
                    isEditMode = false;
                }
                refreshEditViews();
                isAllPicked = false;
                selectedItems.clear();
                fileAdapter.setSelectable(false);
                fileAdapter.notifyDataSetChanged();
                com.d.a.b.a_2.g(sdCradSize).call(true);
            }
        });
    }

    /**
     * Each edit-mode control is passed isEditMode and each normal toolbar view its negation. The
     * title is left alone when DeviceUtil reports the language unsupported. sdCradSize is passed
     * false at the end whatever the mode.
     */
    private void refreshEditViews() {
        com.d.a.b.a_2.g(dowloadFileCancel).call(isEditMode);
        com.d.a.b.a_2.g(downloadFilePickAll).call(isEditMode);
        com.d.a.b.a_2.g(downloadFiledDelete).call(isEditMode);
        com.d.a.b.a_2.g(downloadFileEdit).call(!isEditMode);
        com.d.a.b.a_2.g(toolbarBack).call(!isEditMode);
        com.d.a.b.a_2.g(sdCradSize).call(!isEditMode);
        if (!DeviceUtil.isLanguageUnsupported()) {
            com.d.a.b.a_2.g(toolbarTitle).call(!isEditMode);
        }
        downloadFilePickAll.setText(getString(isEditMode ? R.string.choose_all : R.string.cancle_choose_all_1));
        com.d.a.b.a_2.g(sdCradSize).call(false);
    }

    /**
     * Writes the same value into every row from 0 to size-1, then flips the flag. With 3 rows and
     * isAllPicked false, positions 0, 1 and 2 become true and the flag becomes true. The next call
     * sets all three to false.
     */
    private void toggleSelectAll() {
        int i, count = downloadRecords.size();
        for (i = 0; i < count; i++) {
            selectedItems.put(i, !isAllPicked);
        }
        fileAdapter.notifyDataSetChanged();
        isAllPicked = !isAllPicked;
    }

    /**
     * Reached only from the confirm button of the delete dialog. Edit mode is left before the
     * checks, so the toolbar resets even when the delete fails.
     */
    private void deleteSelectedFiles() {
        if (isEditMode) {
            isEditMode = false;
        }
        refreshEditViews();
        isAllPicked = false;
        if (ListUtils.isNullOrEmpty(downloadRecords) || camera == null) {
            showErrorToast(R.string.delete_failed);
            return;
        }

        int count = downloadRecords.size();
        for (int i = 0; i < count; i++) {
            // SparseBooleanArray.get returns false for a position never touched, so only rows the
            // user checked are deleted.
            if (selectedItems.get(i)) {
                File file = new File(AppHelper.getStoragePath(this,camera.getUid()) + File.separator + downloadRecords.get(i).getDownloadRecord().b());
                FileLogger.deleteFile(file);
            }
        }
        selectedItems.clear();
        // The list is emptied and rebuilt from the storage folder. A row survives the delete only
        // if its file is still on disk.
        downloadRecords.clear();
        fileAdapter.setSelectable(false);
        fileAdapter.notifyDataSetChanged();
        loadLocalFiles();
    }

    /**
     * Only a positive-button callback is set, so cancelling or dismissing the dialog deletes
     * nothing.
     */
    private void showDeleteDialog() {
        f dialog = new f.a_2(this)
                .a(R.string.delete_video)
                .d(R.string.is_delete_video)
                .i(R.string.confirm)
                .m(R.string.cancel)
                .a(new f.j() {
                    @Override
                    public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                        deleteSelectedFiles();
                    }
                })
                .b();
        // The dialog is not shown while the activity is finishing, lacks window focus, or is
        // already showing it.
        if (!isFinishing() && hasWindowFocus() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        // The camera is read once. Its uid sets the adapter's save path and, through
        // AppHelper.getStoragePath, the folder that every file path in this class is built from.
        if (camera == null) {
            camera = AppContext.getInstance().getCurrentCamera();
            fileAdapter.setSavePath(camera.getUid());
        }
        loadIntentFiles();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack before the normal back handling finishes
        // it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus subscriptions are registered here with the activity passed as lifecycle owner, and
        // the download callbacks depend on them to mark rows and count finished downloads.
        registerDownloadEvents();
    }

    @Override
    protected void onDestroy() {
        // Each record whose state is not 9995, the value updateItemProgress labels completed, has
        // its a() value passed to the last downloader's b(). Its file is then removed if it
        // exists. In addCloudFile that a() value is the OSS URL.
        if (!ListUtils.isNullOrEmpty(downloadRecords)) {
            for (DownloadRecordBean bean : downloadRecords) {
                if (bean.getDownloadRecord().e() != 9995) {
                    if (rxDownloader != null) {
                        rxDownloader.b(bean.getDownloadRecord().a());
                    }
                    File file = new File(AppHelper.getStoragePath(this,camera.getUid()) + File.separator + bean.getDownloadRecord().b());
                    if (file.exists()) {
                        FileLogger.deleteFile(file);
                    }
                }
            }
        }
        // The list and the selection map are cleared only after super.onDestroy has run.
        super.onDestroy();
        downloadRecords.clear();
        selectedItems.clear();
    }

    /**
     * Positions from the touch listener index straight into downloadRecords and selectedItems.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEditMode) {
                // In edit mode a tap only flips the check. The first tap on an untouched row reads
                // false and stores true.
                selectedItems.put(position, !selectedItems.get(position));
                fileAdapter.notifyDataSetChanged();
                return;
            }
            if (ListUtils.isNullOrEmpty(downloadRecords) || camera == null) {
                return;
            }
            // The stored state of the record decides the action, not the row's text.
            int videoState = downloadRecords.get(position).getDownloadRecord().e();
            File file = new File(AppHelper.getStoragePath(CloudStorageDownLoadActivity.this,camera.getUid()) + File.separator + downloadRecords.get(position).getDownloadRecord().b());
            // A completed file opens in the player. A row with no download running deletes the
            // leftover file, takes a counted failure back out of finishedCount, marks the record
            // failed and starts the download again.
            if (videoState == 9995) {
                Intent intent = new Intent(CloudStorageDownLoadActivity.this, SimplePlayActivity.class);
                intent.putExtra("url", file.getAbsolutePath());
                intent.putExtra("fileName",file.getName());
                startActivity(intent);
            } else if (!downloadRecords.get(position).isNeedDownload()) {
                /**异常文件下载后 直接删除**/
                if (videoState == 9996) {
                    finishedCount--;
                }
                if (file.exists()) {
                    FileLogger.deleteFile(file);
                }
                downloadRecords.get(position).setNeedDownload(true);
                // Setting needDownload to true lets startDownload proceed. The state is set to
                // 9996 before the new download reports.
                downloadRecords.get(position).getDownloadRecord().a(9996);
                // startDownload finds the row again with indexOf, so the event positions match
                // this row.
                startDownload(downloadRecords.get(position));
                fileAdapter.notifyItemChanged(position);
            }

        }
    };

    private void registerDownloadEvents() {
        // Events carry the row position that startDownload captured. The record at that position
        // is updated again here after the status callback has already changed it.
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_SUCCESS", new b_2() {
            @Override
            public void call(Object o) {
                onDownloadSuccess((Integer) o);
            }

            public void onDownloadSuccess(Integer position) {
                // A finishing activity returns before countFinished, so late events do not change
                // the count.
                if (isFinishing()) {
                    return;
                }
                if (!ListUtils.isNullOrEmpty(downloadRecords)) {
                    // needDownload false means a later tap on a completed row opens the player
                    // instead of restarting.
                    downloadRecords.get(position).setNeedDownload(false);
                    downloadRecords.get(position).getDownloadRecord().a(9995);
                    fileAdapter.notifyItemChanged(position);
                }
                // Failed and skipped downloads are counted as finished too.
                countFinished();
            }
        }, this);
        rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_FAILED", new b_2() {
            @Override
            public void call(Object o) {
                onDownloadFailed((Integer) o);
            }

            // Runs after startDownload has set needDownload to true for a failed status. Setting
            // it back to false here is what lets a tap on the failed row reach the restart branch
            // in the item listener.
            public void onDownloadFailed(Integer position) {
                if (isFinishing()) {
                    return;
                }
                // The partial file is deleted, the row is marked failed, and it is counted as
                // finished.
                if (!ListUtils.isNullOrEmpty(downloadRecords)) {
                    File file = new File(AppHelper.getStoragePath(CloudStorageDownLoadActivity.this,camera.getUid()) + File.separator + downloadRecords.get(position).getDownloadRecord().b());
                    if (file.exists()) {
                        FileLogger.deleteFile(file);
                    }
                    downloadRecords.get(position).setNeedDownload(false);
                    downloadRecords.get(position).getDownloadRecord().a(9996);
                    fileAdapter.notifyItemChanged(position);
                }
                countFinished();
            }
        }, this);
    }

    /**
     * With totalDownloads 3, the third call makes finishedCount 3 and gives the edit button true.
     * A failed row retried by tap is first decremented, then counted again by its next event. In
     * local-only mode totalDownloads is 0, so the first call already passes.
     */
    private void countFinished() {
        finishedCount++;
        if (finishedCount >= totalDownloads) {
            com.d.a.b.a_2.e(downloadFileEdit).call(true);
        }
    }

    /**
     * A missing intent, missing extras or an empty list all fall back to loadLocalFiles with the
     * edit button enabled. A non-empty list downloads only those files and does not add the other
     * local files.
     */
    private void loadIntentFiles() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                List<CloudStorageFileItem> cloudFileList = bundle.getParcelableArrayList("cloud_storage_download_list");
                if (!ListUtils.isNullOrEmpty(cloudFileList)) {
                    toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
                    com.d.a.b.a_2.g(downloadFileEdit).call(false);
                    downloadRecords.clear();
                    // Set before any addCloudFile call, because the file-exists and error paths in
                    // addCloudFile call countFinished at once.
                    totalDownloads = cloudFileList.size();
                    for (int i = 0; i < totalDownloads; i++) {
                        addCloudFile(cloudFileList.get(i).getVideoPath(), cloudFileList.get(i).getPicPath(),
                                cloudFileList.get(i).getBucket_name(), cloudFileList.get(i).getEnd_point());
                    }
                } else {
                    com.d.a.b.a_2.e(downloadFileEdit).call(true);
                    loadLocalFiles();
                }
            } else {
                com.d.a.b.a_2.e(downloadFileEdit).call(true);
                loadLocalFiles();
            }
        } else {
            com.d.a.b.a_2.e(downloadFileEdit).call(true);
            loadLocalFiles();
        }
    }

    /**
     * Without a camera there is no folder to list, so the list stays as it is.
     */
    private void loadLocalFiles() {
        if (camera==null){
            return;
        }
        List<File> downList = FileLogger.listFiles(AppHelper.getStoragePath(this,camera.getUid()));
        // FileTimeComparator puts the newest file first, so rows run from newest to oldest.
        Collections.sort(downList,new FileTimeComparator());
        if (!ListUtils.isNullOrEmpty(downList)) {
            if (!ListUtils.isNullOrEmpty(downloadRecords)) {
                // The size is taken before the filter runs, so only the earlier records are
                // compared, not the files this pass adds.
                final int count = downloadRecords.size();
                // only add local files that are not already in the list
                e_2.a(downList).b(new e<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        boolean isRepeatVideo = false;
                        for (int i = 0; i < count; i++) {
                            if (file.getName().equals(downloadRecords.get(i).getDownloadRecord().b())) {
                                isRepeatVideo = true;
                                break;
                            }
                        }
                        return !isRepeatVideo;
                    }
                }).b(new b_2<File>() {
                    @Override
                    public void call(File file) {
                        downloadRecords.add(CloudStorageUtil.createDownloadRecord(file.getName()));
                    }
                });
            } else {
                for (File f : downList) {
                    downloadRecords.add(CloudStorageUtil.createDownloadRecord(f.getName()));
                }
            }
            fileAdapter.notifyDataSetChanged();
        } else {
            // An empty folder shows the empty view with its "no data" text, and the edit button
            // gets false.
            com.d.a.b.a_2.g(downloadFileEdit).call(false);
            emptyViewText.setText(getString(R.string.no_data_2));
            fileAdapter.isUseEmpty(true);
        }
    }

    private void addCloudFile(String videoPath, String picPath, String bucketName, String endPoint) {
        // The save name comes from the video path. An empty name, or a missing camera, counts the
        // item as finished without adding a row, so the count can still reach totalDownloads.
        final String saveName = StringUtils.getSafeFileName(videoPath);
        if (TextUtils.isEmpty(saveName) || camera==null) {
            countFinished();
            return;
        }
        com.f.a.f.a("CloudStorageDownLoadAct").a((Object) ("saveName -----> " + saveName));
        File file = new File(AppHelper.getStoragePath(CloudStorageDownLoadActivity.this,camera.getUid()) + File.separator + saveName);
        // When a picture path is given, the picture path, bucket name and end point are stored in
        // user preferences. The file's absolute path is the key, with "bucket_name" and
        // "end_point" appended for the second and third values.
        if (!TextUtils.isEmpty(picPath)) {
            PreferenceUtils.putUserString(this, file.getAbsolutePath(), picPath);
            PreferenceUtils.putUserString(this, file.getAbsolutePath().concat("bucket_name"), bucketName);
            PreferenceUtils.putUserString(this, file.getAbsolutePath().concat("end_point"), endPoint);
        }
        // A missing file gets a request URL from OssManager for that bucket and end point. Its row
        // is appended only when the URL callback runs, so rows follow callback order rather than
        // list order.
        if (!file.exists()) {
            e_2<String> url = OssManager.getInstance().getObjectRequestUrl(videoPath, bucketName, endPoint);
            if (url != null) {
                url.a(new b_2<String>() {
                    @Override
                    public void call(String url) {
                        com.f.a.f.a("CloudStorageDownLoadAct").a((Object) ("CloudStorageDownLoadActivity--OSS url=" + url));
                        String savePath = AppHelper.getStoragePath(CloudStorageDownLoadActivity.this,camera.getUid());
                        zlc.season.rxdownload.b.e entry = new zlc.season.rxdownload.b.e();
                        entry.a(url);
                        entry.b(saveName);
                        entry.c(savePath);
                        // The record starts with needDownload true, so startDownload downloads it.
                        // The entry carries the URL, the save name and the camera's folder.
                        DownloadRecordBean bean = new DownloadRecordBean("", true, entry, bucketName, endPoint);
                        downloadRecords.add(bean);
                        fileAdapter.notifyItemInserted(downloadRecords.size() - 1);
                        startDownload(bean);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.f.a.f.a("CloudStorageDownLoadAct").b(throwable.toString(), new Object[0]);
                        // A failed URL lookup adds no row but still counts as finished.
                        countFinished();
                    }
                });
            }
        } else {
            // The existing file gets a record from createDownloadRecord. startDownload only
            // downloads it if that record's needDownload is true.
            DownloadRecordBean bean = CloudStorageUtil.createDownloadRecord(saveName);
            downloadRecords.add(bean);
            fileAdapter.notifyItemInserted(downloadRecords.size() - 1);
            startDownload(bean);
            // A file already on the phone is not downloaded, so it counts as finished now.
            countFinished();
        }
    }

    private void startDownload(final DownloadRecordBean recordBean) {
        // The position is captured once when the download starts. Every status update and bus
        // event for this download uses it.
        final int position = downloadRecords.indexOf(recordBean);
        // Records whose needDownload is false do nothing here, so no status callbacks or bus
        // events come from them.
        if (recordBean.isNeedDownload()) {
            rxDownloader = a_2.a().a(CloudStorageDownLoadActivity.this);
            // The status subscription is made before the download call below. Its callback runs
            // for each status the downloader emits for this URL.
            rxDownloader.a(recordBean.getDownloadRecord().a())
                    .b(b.g.a_2.d())
                    .a(b.a.b.a_2.a())
                    .a(new b_2<zlc.season.rxdownload.b.a_2>() {
                        @Override
                        public void call(zlc.season.rxdownload.b.a_2 status) {
                            // The visible row is redrawn on every status, and the record itself
                            // changes only for states 9995 and 9996.
                            updateItemProgress(position, status, recordBean.getDownloadRecord().b());

                            int videoState = status.a();
                            if (videoState == 9995) {
                                recordBean.setNeedDownload(false);
                                recordBean.getDownloadRecord().a(9995);
                                if (fileAdapter != null) {
                                    fileAdapter.notifyItemChanged(position);
                                }
                                // The bus event, not this callback, increments finishedCount. The
                                // edit button comes back only after every requested file has
                                // succeeded, failed or been skipped.
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_SUCCESS", position);
                            } else if (videoState == 9996) {
                                // needDownload is set to true here, and the failed-event handler
                                // sets it back to false.
                                recordBean.setNeedDownload(true);
                                recordBean.getDownloadRecord().a(9996);
                                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CLOUD_FILE_DOWNLOAD_FAILED", position);
                                com.f.a.f.b(status.c().toString(), new Object[0]);
                                File file = new File(AppHelper.getStoragePath(CloudStorageDownLoadActivity.this,camera.getUid()) + File.separator + recordBean.getDownloadRecord().b());
                                if (file.exists()) {
                                    FileLogger.deleteFile(file);
                                }
                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.f.a.f.a(throwable, "CloudStorageDownLoadActivity----- call: ");
                        }
                    });

            String url = recordBean.getDownloadRecord().a();
            String name = recordBean.getDownloadRecord().b();
            String savePath = recordBean.getDownloadRecord().c();
            // This second subscription starts the transfer with the URL, name and folder from the
            // record. Its values are ignored, and only errors are logged.
            rxDownloader.a(url, name, savePath)
                    .b(b.g.a_2.d())
                    .a(new b_2<Object>() {
                        @Override
                        public void call(Object o) {
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.f.a.f.b(throwable.toString(), "CloudStorageDownLoadActivity---");
                        }
                    });
        }
    }

    /**
     * Only rows currently laid out have a child view. An off-screen row is skipped and gets its
     * state from the adapter when it is bound again.
     */
    public void updateItemProgress(int position, zlc.season.rxdownload.b.a_2 status, String fileName) {
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            com.f.a.f.b("CloudStorageDownLoadActivity----- setEvent: View == null", new Object[0]);
            return;
        }

        TextView downloadStatus = (TextView) child.findViewById(R.id.download_status);
        TextView downloadPercent = (TextView) child.findViewById(R.id.download_percent);
        ProgressBar downloadProgressBar = (ProgressBar) child.findViewById(R.id.download_progress);

        int flag = status.a();
        // Each status code maps to a status string. Codes 9994 and 9999 share the canceled text,
        // and codes 9990 and any unknown code clear the text. Completed (9995) and failed (9996)
        // also hide the percent view.
        switch (flag) {
            case 9990:
                downloadStatus.setText("");
                break;
            case 9991:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_wait_download));
                break;
            case 9992:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_downloading));
                break;
            case 9993:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_suspended));
                break;
            case 9994:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_canceled));
                break;
            case 9995:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_completed));
                downloadPercent.setVisibility(View.GONE);
                break;
            case 9996:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_failed));
                downloadPercent.setVisibility(View.GONE);
                break;
            case 9999:
                downloadStatus.setText(AppContext.getAppContext().getResources().getString(R.string.cloud_storage_download_canceled));
                break;
            default:
                downloadStatus.setText("");
                break;
        }
        // The bar takes its maximum, progress and indeterminate flag, and the percent view its
        // text, from the status's b() object on every update.
        downloadProgressBar.setMax((int) status.b().a());
        downloadProgressBar.setProgress((int) status.b().b());
        downloadProgressBar.setIndeterminate(status.b().a);
        downloadPercent.setText(status.b().c());
    }

    /**
     * 下载后的文件按时间排序
     */
    class FileTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // compareByFileDate takes two File values and returns a negative number, zero or a
            // positive number for Collections.sort.
            return compareByFileDate((File)o1,(File)o2);
        }

        //时间比较器
        public int compareByFileDate(File f1, File f2){
            // Only the part of the name before the first dot is parsed. The pattern uses HH, which
            // is the 24-hour field.
            String f1Name = f1.getName().split("\\.")[0];
            String f2Name = f2.getName().split("\\.")[0];
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.CHINA);
            // Each value stays at lastModified unless its own name parses. The two names are
            // parsed independently of each other.
            long dl1 = parseNameTime(sdf, f1Name, f1.lastModified());
            long dl2 = parseNameTime(sdf, f2Name, f2.lastModified());
            // The arguments are reversed, so newer files sort first. With dl1 = 100 and dl2 = 200,
            // the result is positive and f1 is placed after f2.
            int comp = Long.compare(dl2,dl1);
            return comp;
        }

        /**
         * Returns the time parsed from the start of the name, or the fallback when parsing throws.
         * Each exception is printed and logged before falling back to lastModified.
         */
        private long parseNameTime(DateFormat sdf, String name, long fallback) {
            try {
                return sdf.parse(name).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                com.f.a.f.a(e,"CloudStorageDownLoadActivity-FileComparator ParseException : ");
            } catch (Exception e) {
                e.printStackTrace();
                com.f.a.f.a(e,"CloudStorageDownLoadActivity-FileComparator Exception : ");
            }
            return fallback;
        }
    }

}
