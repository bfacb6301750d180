/*
 * Lists the recordings stored in the camera's record directory and downloads the recordings named
 * in the intent, one at a time, over an RDT session. loadIntentData adds one row per playback and
 * asks the camera for the first file through requestDownloadContent. The camera's reply comes back
 * as an event handled in registerDownloadListener, which calls startDownload; the reports that
 * startDownload emits reach updateItemProgress. Each completed or failed row calls
 * advanceDownloadQueue, which moves currentIndex on and requests the next playback until the list
 * ends. When the intent has no playbacks, only files already on disk are listed, and edit mode
 * lets the user select rows and delete their files.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.c.b_2;
import b.c.e;
import b.e_2;
import b.k;
import b.l;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlRecfileDownload;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.adapter.RecFilesDownloadFileAdapter;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;
import com.callatro.module.ipc.cloudutil.CapacityTextUtil;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.RDTAPIs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IOCtrlListener so the camera can report the result of each control command sent here,
 * and IndexListener so onIndexSelected can post to the download event key. initData registers the
 * listener with the camera and onDestroy unregisters it.
 */
public class RecFilesDownloadActivity extends BaseActivity implements IndexListener, IOCtrlListener {

    @BindView(R.id.download_file_delete)
    ImageView downloadFiledDelete;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.download_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R.id.download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R.id.download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R.id.sd_card_size)
    TextView sdCradSize;
    @BindView(R.id.download_recycler_view)
    RecyclerView downloadRecyclerView;

    /**
     * Holds the stream started by startDownload; the cancel dialog and onDestroy check it before
     * passing it to addSubscription.
     */
    private l downloadSubscription;
    private final int maxConcurrentDownloads = 3;
    private boolean isEditMode = false;                               //是否编辑状态
    private boolean isAllPicked = false;                              //是否全选
    private List<DownloadRecFilesBean> downloadFiles = new ArrayList<>();//录像文件
    /**
     * A missing key reads as false, so a row counts as selected only after a tap or
     * toggleSelectAll sets it; deleteSelectedFiles reads each key as a position in downloadFiles.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();//选中的item集合，key值是index，值是true或false
    private RecFilesDownloadFileAdapter downloadAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private Camera camera = null;
    private TextView emptyViewText;
    /**
     * Download queue from the intent. currentIndex indexes this list and downloadFiles at the same
     * time, which lines up because loadIntentData adds one row per playback in the same order.
     */
    private ArrayList<SMsgAVIoctrlPlayback> playbackList;
    private int currentIndex;
    /**
     * 200 * 512 = 102400 bytes; it is both the size of the read buffer and the length asked of
     * each RDT_Read.
     */
    private int downloadBufferSize = 200 * 512;
    /**
     * Starts true and is set false only when the camera accepts a download. It is volatile so the
     * read loop in startDownload sees a write that the cancel dialog or onDestroy makes on another
     * thread.
     */
    private volatile boolean isStopRequested = true;
    /**
     * The last accepted reply. Its channel id feeds RDT_Create, and while it is non-null
     * onBackPressed asks before leaving unless the queue is finished.
     */
    private SMsgAVIoctrlRecfileDownload currentDownload = null;
    /**
     * Built from the accepted reply's start time; startDownload and the cancel dialog both append
     * ".avi" to it, so both refer to the same file.
     */
    private String currentFileBaseName;
    /**
     * Stays -1 until RDT_Create succeeds; the read loop, the cancel dialog and onDestroy all use
     * this one id.
     */
    private int rdtSessionId = -1;
    /**
     * Set true when advanceDownloadQueue has nothing more to request; a tap on a failed row starts
     * a new request only while this is true.
     */
    private boolean isPlaybackFinished = false;
    /**
     * Only ever set to false, by a retry tap on a failed row. From then on advanceDownloadQueue
     * stops after the current file for the rest of the activity's life.
     */
    private boolean isAutoDownloadNext = true;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_recfiles_download;
    }

    @Override
    protected void initViews() {
        //重置标题
        toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
        sdCradSize.setText(CapacityTextUtil.formatCapacityText(this));

        //预设编辑按钮状态
        a_2.e(downloadFileEdit).call(false);
        //设置RecyclerView布局方式
        layoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(layoutManager);
        //设置添加默认分隔线
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //设置adapter
        downloadAdapter = new RecFilesDownloadFileAdapter(downloadFiles, selectedItems, this);
        downloadRecyclerView.setAdapter(downloadAdapter);
        downloadRecyclerView.addOnItemTouchListener(itemClickListener);
        //初始化设置emptyview
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, downloadRecyclerView, false);
        emptyViewText = ((TextView) emptyView.findViewById(R.id.empty_view_tv));
        a_2.g(emptyViewText).call(true);
        // The empty view's text is set to no_data only in loadLocalFiles, when the record
        // directory holds no files.
        downloadAdapter.setEmptyView(emptyView);
        registerDownloadListener();
        bindClickEvents();
    }

    private void registerDownloadListener() {
        // Registers under the same event key that onIndexSelected posts to, so both camera replies
        // and that locally built value arrive here.
        rxManager.onWithLifecycle("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", new b_2<SMsgAVIoctrlRecfileDownload>() {
            @Override
            public void call(SMsgAVIoctrlRecfileDownload recfileDownload) {
                f.a("RecordDownloadActivity").a((Object) ("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET Value:" + recfileDownload.getValue()));
                if (isFinishing()) {
                    return;
                }
                // When dismissAndCheckTimeout returns true for this value, handling ends before
                // any of the branches below.
                if (dismissAndCheckTimeout(recfileDownload.getValue())) return;
                f.a("RecordDownloadActivity").a((Object) ("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET recfileDownload:" + recfileDownload.toString()));
                // An accepted reply. isStopRequested must be cleared before startDownload;
                // otherwise the read loop would stop after its first pass, and the cleanup would
                // delete the file and report a failure.
                if (recfileDownload.getValue() == 1) {
                    currentDownload = recfileDownload;
                    f.a("RecordDownloadActivity").a((Object) ("playback file--getStartTime:" + currentDownload.getStartTime().toString() + ", endTime:" + currentDownload.getEndTime()));
                    currentFileBaseName = currentDownload.getStartTime().toFileName();
                    a_2.g(downloadFileEdit).call(false);
                    isStopRequested = false;
                    startDownload();
                } else if (recfileDownload.getValue() == 0) {
                    SnackbarHelper.makeShort(toolbarTitle, getString(R.string.cloud_storage_download_failed))
                            .setErrorBackground()
                            .show2();
                } else if (recfileDownload.getValue() == 2) {
                    SnackbarHelper.makeShort(toolbarTitle, getString(R.string.recfile_downloading_hint))
                            .setErrorBackground()
                            .show2();
                }
            }
        }, this);
    }

    private void bindClickEvents() {
        //Click Event
        a_2.a(toolbarBack).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        a_2.a(downloadFiledDelete).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (selectedItems != null && selectedItems.size() > 0)
                    showDeleteDialog();
                else showErrorToast(R.string.choose_one_please);
            }
        });
        a_2.a(downloadFileEdit).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                // Entering edit mode switches the adapter to select mode and redraws every row, so
                // each row can show its selected state.
                if (!isEditMode) {
                    isEditMode = true;
                }
                updateEditModeViews();
                downloadAdapter.setSelectMode(true);
                downloadAdapter.notifyDataSetChanged();
                // The title is hidden only when the locale language does not contain "zh"; the
                // cancel button makes it visible again.
                if (!DeviceUtil.getLocaleLanguage().contains("zh")) {
                    toolbarTitle.setVisibility(View.GONE);
                }
            }
        });

        a_2.a(downloadFilePickAll).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is chosen from isAllPicked before toggleSelectAll flips it. For
                // example, with isAllPicked false the label becomes the cancel-all text and every
                // row is selected.
                downloadFilePickAll.setText(getString(isAllPicked ? R.string.choose_all : R.string.cancle_choose_all_1));
                toggleSelectAll();
            }
        });

        a_2.a(dowloadFileCancel).b(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaves edit mode and drops every selection, so the next time edit mode opens it
                // starts with no rows selected.
                if (isEditMode) {
                    isEditMode = false;
                }
                updateEditModeViews();
                isAllPicked = false;
                selectedItems.clear();
                downloadAdapter.setSelectMode(false);
                downloadAdapter.notifyDataSetChanged();
                toolbarTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateEditModeViews() {
        // Passes isEditMode to the cancel, pick-all and delete controls and its negation to the
        // edit, back and size controls, so the two groups always swap together.
        a_2.g(dowloadFileCancel).call(isEditMode);
        a_2.g(downloadFilePickAll).call(isEditMode);
        a_2.g(downloadFiledDelete).call(isEditMode);
        a_2.g(downloadFileEdit).call(!isEditMode);
        a_2.g(toolbarBack).call(!isEditMode);
        a_2.g(sdCradSize).call(!isEditMode);
        // Entering edit mode resets the pick-all label to choose_all, in line with isAllPicked
        // being false when a session of selecting starts.
        downloadFilePickAll.setText(getString(isEditMode ? R.string.choose_all : R.string.cancle_choose_all_1));
    }

    /**
     * Writes the negation of isAllPicked to every index and then flips the flag. For example, with
     * three rows and isAllPicked false, keys 0, 1 and 2 become true and isAllPicked becomes true;
     * the next call sets all three to false.
     */
    private void toggleSelectAll() {
        int size = downloadFiles.size();
        for (int i = 0; i < size; i++) {
            selectedItems.put(i, !isAllPicked);

        }
        downloadAdapter.notifyDataSetChanged();
        isAllPicked ^= true;
    }

    private void deleteSelectedFiles() {
        if (isEditMode) {
            isEditMode = false;
        }
        updateEditModeViews();
        isAllPicked = false;
        // Needs both a non-empty list and a camera because the file path is built from the camera
        // uid plus each row's save name.
        if (!ListUtils.isEmpty(downloadFiles) && camera != null) {
            int size = downloadFiles.size();
            for (int i = 0; i < size; i++) {
                if (selectedItems.get(i)) {
                    FileLogger.deleteFile(new File(FileLogger.getRecordDir(this,
                            camera.getUid()) + File.separator + downloadFiles.get(i).getSaveName()));//删除各条录像文件
                }
            }
            // Both lists are emptied and then rebuilt from disk, so afterwards the list shows only
            // the files that are still stored, including any queued rows that were never
            // downloaded no longer appearing.
            selectedItems.clear();
            downloadFiles.clear();
            downloadAdapter.setSelectMode(false);
            downloadAdapter.notifyDataSetChanged();
            loadLocalFiles();
        } else showErrorToast(R.string.delete_failed);
    }

    private void showDeleteDialog() {
        MaterialDialog build = new MaterialDialog.Builder(this)
                .title(R.string.delete_video)
                .content(R.string.is_delete_video)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteSelectedFiles();
                    }
                }).build();
        // The dialog is shown only while the activity is alive and focused and the dialog is not
        // already showing.
        if (!isFinishing() && hasWindowFocus() && !build.isShowing()) {
            build.show();
        }
    }

    @Override
    protected void initData() {
        // The camera is fetched only once. Registering the listener is what routes
        // sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed to this activity.
        if (camera == null) {
            camera = AppContext.getInstance().getCurrentCamera();
            camera.registerIOTCListener(this);
            downloadAdapter.setSavePath(camera.getUid());
            // Prepares a per-camera folder under the configured download directory, named from the
            // camera uid passed through getSafeFileName.
            FileLogger.prepareDir(AppContext.getInstance().getConfig().getDownloadRecfilesDirectory() + File.separator
                    + StringUtils.getSafeFileName(camera.getUid()), this);
        }
        loadIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        // While a download has been accepted and the queue is not finished, leaving goes through
        // the cancel dialog instead of finishing at once.
        if (currentDownload != null && !isPlaybackFinished) {
            showCancelDownloadDialog();
        } else AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        f.a("RecordDownloadActivity").a((Object) "RecordDownloadActivity onDestroy");
        // The download stream is passed to addSubscription only while it is still subscribed.
        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) addSubscription(downloadSubscription);
        // Destroys whatever session id is stored, which is -1 if RDT_Create never succeeded; the
        // result is only logged.
        int destroyRdt = RDTAPIs.RDT_Destroy(rdtSessionId);
        f.a("RecordDownloadActivity").a((Object) ("RecordDownloadActivity onDestroy destroyRdt:"
                + destroyRdt));
        downloadFiles.clear();
        selectedItems.clear();
        // Setting this flag makes the read loop in startDownload leave at its next condition
        // check.
        isStopRequested = true;
    }

    /**
     * A missing intent, missing extras and an empty list all fall back to the same path: the edit
     * control is passed true and the files on disk are loaded.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                playbackList = bundle.getParcelableArrayList("RecordDownload");
                if (!ListUtils.isEmpty(playbackList)) {
                    f.c("RecFilesDownloadActivity--loadData: "
                            + playbackList.toString());
                    // Every queued row starts marked as needing a download. Its save name is the
                    // start time plus ".avi", the same name startDownload later checks on disk.
                    currentIndex = 0;
                    String savePath = FileLogger.getRecordDir(this, camera.getUid());
                    for (SMsgAVIoctrlPlayback playback : playbackList) {
                        String saveName = playback.getStartTime().toFileName() + ".avi";
                        DownloadRecFilesBean localBean =
                                new DownloadRecFilesBean("", true, saveName,
                                        savePath, 0, 0);
                        localBean.setNeedDownload(true);
                        downloadFiles.add(localBean);
                    }
                    downloadAdapter.notifyDataSetChanged();
                    // Only the first playback is requested here; the rest are requested one by one
                    // by advanceDownloadQueue.
                    requestDownloadContent();
                } else {
                    f.c("RecFilesDownloadActivity--loadData: list is null");
                    a_2.e(downloadFileEdit).call(true);
                    loadLocalFiles();
                }
            } else {
                a_2.e(downloadFileEdit).call(true);
                loadLocalFiles();
            }
        } else {
            a_2.e(downloadFileEdit).call(true);
            loadLocalFiles();
        }
    }

    /**
     * Requires a non-empty playbackList and a currentIndex within it. Sends command 33909 with the
     * current playback's start and end times; whether the send worked comes back through
     * sendIoCtrlSuccess or sendIoCtrlFailed.
     */
    private void requestDownloadContent() {
        if (camera != null) {
            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(
                    playbackList.get(currentIndex).getStartTime(),
                    playbackList.get(currentIndex).getEndTime(),
                    0, 0);
            camera.sendIOCtrl(33909, content);
        }
    }

    private void loadLocalFiles() {
        if (camera == null) {
            return;
        }
        List<File> files = FileLogger.listFiles(FileLogger.getRecordDir(this, camera.getUid()));
        if (!ListUtils.isEmpty(files)) {
            if (!ListUtils.isEmpty(downloadFiles)) {
                final int count = downloadFiles.size();
                // count is fixed before the callbacks run, so each file on disk is compared only
                // against the rows that were already listed.
                e_2<File> fileRxObservable = e_2.a(files);
                // Returns false for a file whose name equals the save name of a listed row, so a
                // file that came from the queue is not added a second time.
                fileRxObservable.b(new e<File, Boolean>() {
                    @Override
                    public Boolean call(File localFile) {
                        for (int i = 0; i < count; i++) {
                            if (localFile.getName().equals(downloadFiles.get(i).getSaveName())) {
                                return false;
                            }
                        }
                        return true;
                    }
                }).b(new b_2<File>() {
                    @Override
                    public void call(File file) {
                        // Each remaining file is added as a local row built by createLocalBean.
                        downloadFiles.add(createLocalBean(file.getName()));
                    }
                });
            } else {
                // With no rows yet, every file in the directory becomes a row.
                for (File file : files) {
                    downloadFiles.add(createLocalBean(file.getName()));
                }
            }
            downloadAdapter.notifyDataSetChanged();
        } else {
            // An empty directory turns on the adapter's empty view and passes false to the edit
            // control.
            a_2.g(downloadFileEdit).call(false);
            emptyViewText.setText(getString(R.string.no_data));
            downloadAdapter.isUseEmpty(true);
        }
    }

    private void startDownload() {
        final String savePath = FileLogger.getRecordDir(this, camera.getUid());
        final String saveName = currentFileBaseName + ".avi";
        final File mFile = new File(savePath + File.separator + saveName);
        // A file already on disk is not fetched again; a bean from createLocalBean goes straight
        // to updateItemProgress, which also advances the queue.
        if (mFile.exists()) {
            updateItemProgress(createLocalBean(saveName));
        } else {
            isPlaybackFinished = false;
            downloadSubscription = e_2.b(
                    new e_2.a_2<DownloadRecFilesBean>() {
                        @Override
                        public void call(k<? super DownloadRecFilesBean> subscriber) {
                            byte[] receiveData = new byte[downloadBufferSize];

                            int mRead, fileTotalSize, fileCurSize, nRead;

                            f.a("RecordDownloadActivity").d("loadDownloadData ----START---- download!!!!!!!!!!!!!!");

                            DownloadRecFilesBean localBean = new DownloadRecFilesBean(saveName);
                            localBean.setNeedDownload(true);
                            localBean.setDownloadPercent(0);
                            localBean.setSavePath(savePath);
                            localBean.setDownloadStatus(0);

                            // A negative session id fails the item at once, before any RDT call.
                            int nSID = camera.getIotc_sid();

                            f.a("RecordDownloadActivity").d("loadDownloadData nSID:" + nSID);
                            if (nSID < 0) {
                                localBean.setDownloadStatus(2);
                                subscriber.onNext(localBean);
                                return;
                            }

                            // Makes up to three RDT_Create attempts, each with a 3000 timeout, on
                            // the accepted reply's channel.
                            int retry = 0;
                            do {
                                rdtSessionId = RDTAPIs.RDT_Create(nSID, 3000, currentDownload.getChId());
                                f.a("RecordDownloadActivity").d("loadDownloadData RDT_Create nRDT_ID:" + rdtSessionId);
                                retry++;
                            } while (rdtSessionId < 0 && retry < 3);
                            if (rdtSessionId < 0) {
                                RDTAPIs.RDT_Destroy(rdtSessionId);
                                localBean.setDownloadStatus(2);
                                subscriber.onNext(localBean);
                                return;
                            }

                            File aviFile = FileLogger.createFile(RecFilesDownloadActivity.this,
                                    camera.getUid(), currentFileBaseName, ".avi");
                            fileTotalSize = -1;
                            fileCurSize = -1;
                            f.a("RecordDownloadActivity").d("loadDownloadData aviFile.getAbsolutePath():" + aviFile.getAbsolutePath());

                            // the retry count carries over from the RDT_Create attempts
                            do {
                                // Header phase. The first positive read is parsed as decimal text
                                // giving the total file size, and then "Start" is written back.
                                // Only a successful write leaves this loop with retry reset to 0.
                                nRead = RDTAPIs.RDT_Read(rdtSessionId, receiveData, downloadBufferSize, 3000);
                                f.a("RecordDownloadActivity").d("loadDownloadData RDT_Read nRead:" + nRead);
                                if (nRead > 0) {
                                    byte[] byActual = new byte[nRead];
                                    System.arraycopy(receiveData, 0, byActual, 0, nRead);
                                    try {
                                        // A header that is not a number fails the item, destroys
                                        // the session and deletes the empty file.
                                        fileTotalSize = Integer.parseInt(new String(byActual));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        RDTAPIs.RDT_Destroy(rdtSessionId);
                                        FileLogger.deleteFile(aviFile);
                                        localBean.setDownloadStatus(2);
                                        subscriber.onNext(localBean);
                                        return;
                                    }
                                    f.a("RecordDownloadActivity").a((Object) ("loadDownloadData() nRead=" + nRead + ",fileTotalSize=" + fileTotalSize));

                                    byte[] byStructToByte = "Start".getBytes();
                                    int nWrite = RDTAPIs.RDT_Write(rdtSessionId, byStructToByte, byStructToByte.length);
                                    f.a("RecordDownloadActivity").a((Object) ("loadDownloadData(): nWrite=" + nWrite));
                                    if (nWrite > 0) {
                                        retry = 0;
                                        break;
                                    }
                                } else if (nRead == -10007) {
                                    retry++;
                                } else {
                                    RDTAPIs.RDT_Destroy(rdtSessionId);
                                    FileLogger.deleteFile(aviFile);
                                    localBean.setDownloadStatus(2);
                                    subscriber.onNext(localBean);
                                    return;
                                }

                            } while (retry < 10);
                            if (retry >= 10) {
                                RDTAPIs.RDT_Destroy(rdtSessionId);
                                FileLogger.deleteFile(aviFile);
                                localBean.setDownloadStatus(2);
                                subscriber.onNext(localBean);
                                return;
                            }

                            // If the file can't be opened, fos stays null. The body loop still
                            // reads the data but writes nothing and sends no progress.
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(aviFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // download to avi file
                            do {
                                // Body phase. Each positive read is appended to the file and
                                // reported with status 0. The loop ends on -10006, on ten timeouts
                                // in a row, on any other negative read, on a write error, or on a
                                // stop request.
                                mRead = RDTAPIs.RDT_Read(rdtSessionId, receiveData, downloadBufferSize, 3000);
                                f.a("RecordDownloadActivity").a((Object) ("loadDownloadData(): RDT_Read(.)=" + mRead));
                                if (mRead > 0) {
                                    if (fos != null) {
                                        fileCurSize += mRead;
                                        try {
                                            fos.write(receiveData, 0, mRead);
                                            f.a("RecordDownloadActivity").a((Object) ("loadDownloadData(): curFileSize=" + fileCurSize));
                                            // For example, with fileTotalSize 1000 and fileCurSize
                                            // 499, this gives 0.499 * 100 = 49.9, which truncates
                                            // to 49.
                                            int percent = (int) (((float) fileCurSize / (float) fileTotalSize) * 100);
                                            localBean.setDownloadPercent(percent);
                                            subscriber.onNext(localBean);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            retry = 10;
                                            break;
                                        }
                                    }
                                    f.a("RecordDownloadActivity").a((Object) "The file is being read!");
                                    // A good read resets the count, so only consecutive timeouts
                                    // can reach ten.
                                    retry = 0;
                                } else if (mRead == -10007) {
                                    f.a("RecordDownloadActivity").d("IOTCRDTApis.RDT_ER_TIMEOUT");
                                    retry++;
                                } else if (mRead == -10006) {
                                    f.a("RecordDownloadActivity").a((Object) "The file is Stored!");
                                    synchronized (this) {
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        RDTAPIs.RDT_Destroy(rdtSessionId);
                                    }

                                    // A gap of up to 5 bytes still counts as complete. For
                                    // example, with a total of 1000, 996 gives a gap of 4 and
                                    // status 1, while 990 gives a gap of 10, a deleted file and
                                    // status 2.
                                    if ((fileTotalSize - fileCurSize) > 5) {
                                        FileLogger.deleteFile(aviFile);
                                        localBean.setDownloadStatus(2);
                                        subscriber.onNext(localBean);
                                    } else {
                                        localBean.setDownloadStatus(1);
                                        subscriber.onNext(localBean);
                                    }

                                    f.a("RecordDownloadActivity").a((Object) ("RDT_Read(.), Session close,=" + mRead));

                                    break;
                                } else if (mRead < 0) {
                                    retry = 10;
                                }
                            } while (!isStopRequested && retry < 10);

                            // Covers the exits without -10006: ten timeouts in a row, or a stop
                            // from the cancel dialog. The session is destroyed, the stream is
                            // closed, the partial file is deleted, and the item is reported as failed.
                            if (retry >= 10 || isStopRequested) {
                                RDTAPIs.RDT_Destroy(rdtSessionId);
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                FileLogger.deleteFile(aviFile);
                                localBean.setDownloadStatus(2);
                                subscriber.onNext(localBean);
                            }

                        }
                    }
            ).b(b.g.a_2.d()).g().a(b.a.b.a_2.a()).b(new b_2<DownloadRecFilesBean>() {
                @Override
                public void call(DownloadRecFilesBean localBean) {
                    f.a("RecordDownloadActivity").a((Object) ("loadDownloadData(): onNext " + localBean.toString()));
                    if (isFinishing()) {
                        return;
                    }
                    updateItemProgress(localBean);
                }
            });
        }
    }

    /**
     * Applies a status to the row at currentIndex. Everything here depends on that row being laid
     * out. When findViewByPosition returns null, only the model update and the queue advance for
     * statuses 1 and 2 are applied.
     */
    private void updateItemProgress(DownloadRecFilesBean localBean) {
        View currentView = layoutManager.findViewByPosition(currentIndex);
        if (null == currentView) {
            f.b("CloudStorageDownLoadActivity----- setEvent: View == null", new Object[0]);
            int status = localBean.getDownloadStatus();
            if (status == 1 || status == 2) {
                downloadFiles.get(currentIndex).setDownloadStatus(status);
                if (status == 1) {
                    downloadFiles.get(currentIndex).setNeedDownload(false);
                }
                downloadAdapter.notifyItemChanged(currentIndex);
                advanceDownloadQueue();
            }
            return;
        }
        TextView mState = (TextView) currentView.findViewById(R.id.download_status);
        TextView mPercent = (TextView) currentView.findViewById(R.id.download_percent);
        TextView mFileName = (TextView) currentView.findViewById(R.id.download_file_name);
        ProgressBar mProgress = (ProgressBar) currentView.findViewById(R.id.download_progress);
        // Status 0 draws progress, 1 marks the row complete, and 2 marks it failed. Both 1 and 2
        // then advance the queue, and any other status clears the status text.
        switch (localBean.getDownloadStatus()) {
            case 0:
                mPercent.setVisibility(View.VISIBLE);
                mState.setText(AppContext.getAppContext().getResources()
                        .getString(R.string.cloud_storage_downloading));
                break;
            case 1:
                downloadFiles.get(currentIndex).setDownloadStatus(1);
                downloadFiles.get(currentIndex).setNeedDownload(false);

                mState.setText(AppContext.getAppContext().getResources()
                        .getString(R.string.cloud_storage_download_completed));
                mPercent.setVisibility(View.GONE);
                SnackbarHelper.makeShort(toolbarTitle, getString(R.string.cloud_storage_download_completed))
                        .setSuccessBackground().show2();
                advanceDownloadQueue();
                break;
            case 2:
                downloadFiles.get(currentIndex).setDownloadStatus(2);
                mState.setText(AppContext.getAppContext().getResources()
                        .getString(R.string.cloud_storage_download_failed));
                mPercent.setVisibility(View.GONE);
                SnackbarHelper.makeShort(toolbarTitle, getString(R.string.cloud_storage_download_failed))
                        .setErrorBackground().show2();
                advanceDownloadQueue();
                break;

            default:
                mState.setText("");
                break;
        }
        // The progress bar uses a 0 to 100 scale, the same scale as the computed percent. For
        // example, 49 is drawn as 49 and shown as "49%".
        mProgress.setMax(100);
        mProgress.setProgress(localBean.getDownloadPercent());
        mFileName.setText(localBean.getSaveName());
        mPercent.setText(String.valueOf(localBean.getDownloadPercent()).concat("%"));

    }

    /**
     * For example, with three playbacks and currentIndex 1, it moves to 2 and requests that
     * playback. With currentIndex 2, or with auto-advance off, it only sets isPlaybackFinished to
     * true.
     */
    private void advanceDownloadQueue() {
        if (isAutoDownloadNext) {
            if (!ListUtils.isEmpty(playbackList)) {
                int size = playbackList.size();
                if (currentIndex < size - 1) {
                    isPlaybackFinished = false;
                    currentIndex++;
                    requestDownloadContent();
                } else {
                    isPlaybackFinished = true;
                }
            } else {
                isPlaybackFinished = true;
            }
        } else {
            isPlaybackFinished = true;
        }
    }

    /**
     * Every local row is built from the same fixed arguments; only the file name changes.
     */
    private DownloadRecFilesBean createLocalBean(String name) {
        return new DownloadRecFilesBean("", false, name,
                "", 1, 100);
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            // In normal mode a tap acts on the row's status; in edit mode it toggles the row's
            // selection.
            if (!isEditMode) {//normal mode
                if (!ListUtils.isEmpty(downloadFiles) && camera != null) {
                    File mFile = new File(FileLogger.getRecordDir(RecFilesDownloadActivity.this,
                            camera.getUid()) + File.separator + downloadFiles.get(position).getSaveName());
                    int status = downloadFiles.get(position).getDownloadStatus();
                    // A completed row opens the player with the file's absolute path and its name.
                    if (status == 1) {
                        Intent intent = new Intent(RecFilesDownloadActivity.this, SimplePlayActivity.class);
                        intent.putExtra("url", mFile.getAbsolutePath());
                        intent.putExtra("fileName", mFile.getName());
                        startActivity(intent);
                    } else if (status == 2) {
                        if (mFile.exists()) {
                            FileLogger.deleteFile(mFile);
                        }
                        downloadFiles.get(position).setNeedDownload(true);

                        // The retry starts only when nothing else is in flight. It turns off
                        // auto-advance, so that only this row is fetched. The row's position must
                        // also be a valid index in playbackList.
                        if (isPlaybackFinished) {
                            isAutoDownloadNext = false;
                            currentIndex = position;
                            showProgress();
                            requestDownloadContent();
                        }
                    } else {
                        showErrorToast(R.string.running_download);
                    }
                }
            } else {
                selectedItems.put(position, !selectedItems.get(position));
                downloadAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showCancelDownloadDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.cancel_download))
                .positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Stops the read loop at its next check before the session is shut down.
                        isStopRequested = true;
                        if (null != downloadSubscription && !downloadSubscription.isUnsubscribed()) {
                            addSubscription(downloadSubscription);
                        }
                        // Tells the camera to stop with "STOP", destroys the session and deletes
                        // the partial file named from currentFileBaseName.
                        e_2.a(1).a(b.g.a_2.d()).b(new b_2<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                byte[] byStructToByte = "STOP".getBytes();
                                int nWrite = RDTAPIs.RDT_Write(rdtSessionId, byStructToByte, byStructToByte.length);
                                f.a("RecordDownloadActivity").a((Object) ("quitDownload(): nWrite stop=" + nWrite));

                                int destroyRdt = RDTAPIs.RDT_Destroy(rdtSessionId);
                                f.a("RecordDownloadActivity").a((Object) ("quitDownload destroyRdt :"
                                        + destroyRdt));

                                FileLogger.deleteFile(new File(FileLogger.getRecordDir(RecFilesDownloadActivity.this, camera.getUid()) + File.separator
                                        + currentFileBaseName + ".avi"));
                            }
                        });

                        // The activity finishes right after this work is scheduled, without
                        // waiting for it to run.
                        AppManager.getInstance().finishActivity(RecFilesDownloadActivity.this);
                    }
                }).build();

        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 3, the same value passed to subscribe after a successful send, posts a value of
        // -999 to the download event key.
        if (index == 3) {
            SMsgAVIoctrlRecfileDownload stopValue = new SMsgAVIoctrlRecfileDownload(-999);
            RxBus.getInstance().post("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", stopValue);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String obj) {
        if (isFinishing()) {
            return;
        }
        // Results for any other camera uid are ignored.
        if (camera != null && camera.getUid().equals(obj)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33909:
                    // Registers this activity as the IndexListener with index 3, which is the
                    // index that onIndexSelected reacts to.
                    subscribe(3, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String obj) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(obj)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33909:
                    // A failed send marks the current row as failed. updateItemProgress then
                    // advances the queue, so the next playback is still requested.
                    downloadFiles.get(currentIndex).setDownloadStatus(2);
                    updateItemProgress(downloadFiles.get(currentIndex));
                    dismissProgress();
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String obj) {
        // Connection failures of other cameras are ignored; for this camera the progress indicator
        // is dismissed and an error is shown.
        if (camera != null && camera.getUid().equals(obj)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }
}
