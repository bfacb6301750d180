/*
 * Shows a camera's log files in one of two modes, chosen from the launch intent. When the intent
 * carries a SMsgAVIoctrlIPCLogDownload, one log file is pulled over an RDT channel on the camera's
 * IOTC session into the per-camera log folder, with progress shown. Without it, the log files
 * already in that folder are listed. In that list an edit mode allows multi-selection and
 * deletion, and a tap opens CameraLogInfoActivity. The list and selection state are shared with
 * the adapter, while downloadCancelled and rdtId link the background download loop to the cancel
 * dialog and onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlIPCLogDownload;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.IpcLogDownloadFileAdapter;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;
import com.callatro.module.ipc.cloudutil.CapacityTextUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.RDTAPIs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：摄像机日志下载主页面
 */

public class CameraLogDownloadActivity extends BaseActivity {

    /**
     * Switches the list between opening a tapped file (false) and toggling its selection (true);
     * changed by the edit, cancel and delete handlers.
     */
    private boolean isEditMode = false;
    /**
     * Tracks whether the last select-all pass set every row; toggleSelectAll writes its negation
     * into every row and then flips it.
     */
    private boolean isAllSelected = false;

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.download_file_recycler_view)
    RecyclerView downloadRecyclerView;
    @BindView(R2.id.download_progress_bar)
    ProgressBar downloadProgressBar;
    @BindView(R2.id.download_status_tv)
    TextView downloadStatusTV;
    @BindView(R2.id.download_precent_tv)
    TextView downloadPrecentTV;
    @BindView(R2.id.download_file_name_tv)
    TextView downloadFileNameTV;
    @BindView(R2.id.download_file_edit)
    ImageView downloadFileEdit;
    @BindView(R2.id.download_file_pick_all)
    TextView downloadFilePickAll;
    @BindView(R2.id.download_file_cancel)
    TextView dowloadFileCancel;
    @BindView(R2.id.download_file_delete)
    ImageView downloadFiledDelete;
    @BindView(R2.id.rec_file_download_view)
    LinearLayout recfileDownloadView;
    @BindView(R2.id.sd_card_size)
    TextView sdCradSize;
    /**
     * Built over fileList and selectedFlags, so changing either list needs notifyDataSetChanged
     * for the rows to update.
     */
    private IpcLogDownloadFileAdapter fileAdapter;
    private TextView emptyView;
    private List<DownloadRecFilesBean> fileList = new ArrayList<>();
    /**
     * Holds the selection by row position; rows never written read as false, and the map is
     * cleared on cancel and after a delete.
     */
    private SparseBooleanArray selectedFlags = new SparseBooleanArray();
    private Camera camera = null;

    /**
     * Read size in bytes for every RDT_Read call, 102400 (100 KiB), and the size of the buffer
     * each download allocates.
     */
    private int bufferSize = 102400;
    /**
     * Starts true and is set to false just before startDownload; the cancel dialog sets it true
     * again, and the io-thread read loop checks it on every pass, hence volatile.
     */
    private volatile boolean downloadCancelled = true;
    /**
     * Stays -1 until RDT_Create returns a channel; the cancel dialog and onDestroy pass whatever
     * value it holds to RDT_Destroy.
     */
    private int rdtId = -1;
    private Subscription downloadSubscription;
    /**
     * Entry of the ipc_log_file string array picked by the request's file number; with logSuffix
     * it forms the saved file name.
     */
    private String logBaseName;
    private SMsgAVIoctrlIPCLogDownload logDownloadInfo;
    /**
     * Set true once the target file exists or the transfer reports status 1; it enables opening
     * the file and lets back leave without the cancel dialog.
     */
    private boolean downloadCompleted = false;
    private final String logSuffix = ".log";

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camer_log_download;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.log_download));
        // The capacity text is shown only outside edit mode; updateEditUi hides it while editing.
        sdCradSize.setText(CapacityTextUtil.formatCapacityText(this));
        // Kept disabled until parseIntentData picks list mode, so edit cannot start during a
        // download.
        RxView.enabled(downloadFileEdit).call(false);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(linearLayoutManager);
        downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        fileAdapter = new IpcLogDownloadFileAdapter(fileList, selectedFlags, this);
        downloadRecyclerView.setAdapter(fileAdapter);
        downloadRecyclerView.addOnItemTouchListener(itemClickListener);

        View emptyViewRoot = LayoutInflater.from(this).inflate(R.layout.common_empty_view,
                downloadRecyclerView, false);
        emptyView = (TextView) emptyViewRoot.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyView).call(true);
        // The adapter shows this view only after loadLocalFiles finds no files and calls
        // isUseEmpty(true).
        fileAdapter.setEmptyView(emptyViewRoot);

        initListeners();
    }

    @Override
    protected void initData() {

        // The camera is fetched once; the per-camera log folder is then created under the
        // configured log directory, named from the camera uid made safe for file names.
        if (camera == null) {
            camera = AppContext.getInstance().getCurrentCamera();
            FileLogger.createDir(AppContext.getInstance()
                    .getConfig().getIpcLogDirectory() + File.separator + StringUtils.getSafeFileName(camera.getUid()), this);
        }
        // Must run after camera is set, because both the download and the file listing resolve the
        // per-camera folder from camera.getUid().
        parseIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    private void initListeners() {

        //返回
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        //删除
        RxView.clicks(downloadFiledDelete).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Rows toggled back to false stay stored, so a selected row is looked for.
                if (selectedFlags == null || selectedFlags.indexOfValue(true) < 0) {
                    showErrorToast(R.string.choose_one_please);

                } else {
                    showDeleteConfirmDialog();
                }
            }
        });

        //编辑
        RxView.clicks(downloadFileEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                // Entering edit mode hides the back button, so cancel, delete or a completed
                // delete are the only ways out of it.
                if (!isEditMode) {
                    isEditMode = true;
                }

                updateEditUi();

                fileAdapter.setSelectable(true);
                fileAdapter.notifyDataSetChanged();
                // Languages other than Chinese hide the title while editing, which leaves room for
                // the extra toolbar buttons.
                if (!DeviceUtil.getLocaleLanguage().contains("zh")) {
                    toolbarTitle.setVisibility(View.GONE);
                }

            }
        });

        //全选
        RxView.clicks(downloadFilePickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The label is set from the state before the toggle: when rows are unselected, the
                // label becomes the cancel-select-all text because every row is about to be
                // selected.
                downloadFilePickAll.setText(getString(isAllSelected
                        ? R.string.choose_all : R.string.cancle_choose_all_1));
                toggleSelectAll();
            }
        });

        //取消编辑
        RxView.clicks(dowloadFileCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaving edit mode drops the whole selection and the select-all state, so the
                // next edit session starts with nothing chosen.
                if (isEditMode) {
                    isEditMode = false;
                }
                updateEditUi();
                isAllSelected = false;
                selectedFlags.clear();
                fileAdapter.setSelectable(false);
                fileAdapter.notifyDataSetChanged();
                toolbarTitle.setVisibility(View.VISIBLE);

            }
        });

        RxView.clicks(recfileDownloadView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Works only after a download finishes or the file already existed; the opened
                // path is built the same way startDownload saved it.
                if (camera != null && downloadCompleted) {
                    String baseFileName = logBaseName + logSuffix;
                    File logFile = new File(FileLogger.getCameraLogDir(CameraLogDownloadActivity.this, camera.getUid()) +
                            File.separator + baseFileName);
                    Intent intent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                    intent.putExtra("logFilePath", logFile.getAbsolutePath());
                    intent.putExtra("logFileName", logFile.getName());
                    startActivity(intent);
                }
            }
        });


    }

    private void updateEditUi() {
        // The three edit controls are visible only in edit mode, and back, edit and the capacity
        // text only outside it; the select-all label resets to choose_all on each switch.
        RxView.visibility(dowloadFileCancel).call(isEditMode);
        RxView.visibility(downloadFilePickAll).call(isEditMode);
        RxView.visibility(downloadFiledDelete).call(isEditMode);
        RxView.visibility(downloadFileEdit).call(!isEditMode);
        RxView.visibility(toolbarBack).call(!isEditMode);
        RxView.visibility(sdCradSize).call(!isEditMode);
        downloadFilePickAll.setText(getString(isEditMode
                ? R.string.choose_all : R.string.cancle_choose_all_1));
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        // Selection is by position, so each index from 0 to size-1 gets the same value; for
        // example, with 3 files and isAllSelected false, rows 0, 1 and 2 become true and the flag
        // becomes true.
        int fileSize = fileList.size();
        for (int i = 0; i < fileSize; i++) {
            selectedFlags.put(i, !isAllSelected);
        }
        fileAdapter.notifyDataSetChanged();
        isAllSelected = !isAllSelected;
    }

    private void deleteSelectedFiles() {
        // Edit mode is left before deleting, so the list returns to open-on-tap whether or not the
        // delete succeeds.
        if (isEditMode) {
            isEditMode = false;
        }

        updateEditUi();
        isAllSelected = false;

        if (ListUtils.isEmpty(fileList) || camera == null) {
            showErrorToast(R.string.delete_failed);

        } else {
            int fileSize = fileList.size();
            for (int i = 0; i < fileSize; i++) {
                // Index i of selectedFlags matches index i of fileList, so only files whose row
                // was set to true are removed from the per-camera folder.
                if (selectedFlags.get(i)) {
                    File deleteFile = new File(FileLogger.getCameraLogDir(this, camera.getUid()) +
                            File.separator + fileList.get(i).getSaveName());
                    FileLogger.deleteFile(deleteFile);
                }
            }

            // The list is emptied and rebuilt from disk by loadLocalFiles, so rows match the files
            // that remain after deletion.
            selectedFlags.clear();
            fileList.clear();
            fileAdapter.setSelectable(false);
            fileAdapter.notifyDataSetChanged();
            loadLocalFiles();
        }
    }

    private void showDeleteConfirmDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.delete_video)
                .content(R.string.is_delete_video)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                        deleteSelectedFiles();
                    }
                }).build();
        // The dialog is shown only while the activity is not finishing and still has window focus.
        if (!isFinishing() && hasWindowFocus()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 解析跳转参数
     */
    private void parseIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A non-null value here selects download mode; a missing intent, missing extras or
                // missing key selects the local list instead.
                logDownloadInfo = (SMsgAVIoctrlIPCLogDownload) bundle.getSerializable("ipc_log_download_list");

                if (logDownloadInfo != null) {
                    Logger.t("CameraLogDownloadActivity").d("playback file--getStartTime:" + logDownloadInfo.toString());
                    String[] logFileArray = getResources().getStringArray(R.array.ipc_log_file);
                    // getFileNum is used directly as the array index, so it must lie between 0 and
                    // the length of ipc_log_file minus 1.
                    logBaseName = logFileArray[logDownloadInfo.getFileNum()];
                    RxView.visibility(downloadFileEdit).call(false);
                    // Download mode shows the progress panel in place of the list and hides the
                    // edit button.
                    RxView.visibility(recfileDownloadView).call(true);
                    RxView.visibility(downloadRecyclerView).call(false);
                    // Cleared before startDownload, because the field starts true and the read
                    // loop would stop after its first pass.
                    downloadCancelled = false;
                    startDownload();

                } else {
                    RxView.enabled(downloadFileEdit).call(true);
                    loadLocalFiles();
                }

            } else {
                RxView.enabled(downloadFileEdit).call(true);
                loadLocalFiles();
            }

        } else {
            RxView.enabled(downloadFileEdit).call(true);
            loadLocalFiles();
        }

    }

    /**
     * 加载本地文件
     */
    private void loadLocalFiles() {
        if (camera != null) {
            // Lists the per-camera folder; nothing happens while camera is null.
            List<File> localFiles = FileLogger.listFiles(FileLogger.getCameraLogDir(this, camera.getUid()));

            if (!ListUtils.isEmpty(localFiles)) {
                // With rows already shown, only files whose name matches no row's save name are
                // appended, so a reload adds no duplicate rows; with no rows, every file is added.
                if (!ListUtils.isEmpty(fileList)) {
                    final int fileSize = fileList.size();
                    // No scheduler is set, so the filter and the add run synchronously on the
                    // calling thread before notifyDataSetChanged.
                    Observable.from(localFiles)
                            .filter(new Func1<File, Boolean>() {
                                @Override
                                public Boolean call(File file) {
                                    for (int i = 0; i < fileSize; i++) {
                                        if (file.getName().equals(fileList.get(i).getSaveName())) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            })
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    fileList.add(createFileBean(file.getName()));
                                }
                            });
                } else {

                    for (File file : localFiles) {
                        fileList.add(createFileBean(file.getName()));
                    }
                }


                fileAdapter.notifyDataSetChanged();
            } else {
                // An empty folder hides the edit button and shows the no-data text through the
                // adapter's empty view.
                RxView.visibility(downloadFileEdit).call(false);
                emptyView.setText(getString(R.string.no_data));
                fileAdapter.isUseEmpty(true);

            }
        }
    }

    private DownloadRecFilesBean createFileBean(String fileName) {

        // Only the file name differs between rows; every other constructor argument is fixed for
        // local log files.
        return new DownloadRecFilesBean("", false, fileName, "", 0, 100);
    }


    private void startDownload() {
        // The destination is the per-camera folder plus logBaseName and logSuffix, the same path
        // the open, delete and cancel code rebuild.
        final String saveDir = FileLogger.getCameraLogDir(this, camera.getUid());
        String baseFileName = logBaseName + logSuffix;
        final String logFileName = baseFileName;
        final File destAviFile = new File(saveDir + File.separator + logFileName);

        // An existing file is treated as already downloaded: progress is set to 100 and no channel
        // is opened.
        if (destAviFile.exists()) {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(100);
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            downloadFileNameTV.setText(logFileName);
            downloadCompleted = true;
        } else {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(0);

            downloadPrecentTV.setText("0%");
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_downloading));
            downloadFileNameTV.setText(logFileName);
            downloadCompleted = false;
            // Runs the transfer on an io thread and delivers every progress or result bean on the
            // main thread to updateDownloadState; status 0 means running, 1 success and 2 failure.
            downloadSubscription = Observable.create(new Observable.OnSubscribe<DownloadRecFilesBean>() {
                @Override
                public void call(Subscriber<? super DownloadRecFilesBean> subscriber) {
                    // Allocated per download and shared by the size handshake and the data reads,
                    // bufferSize bytes each.
                    byte[] buffer = new byte[bufferSize];

                    Logger.t("CameraLogDownloadActivity").i("startRdtDownloadIpcLog ----START---- download!!!!!!!!!!!!!!");
                    DownloadRecFilesBean fileBean = new DownloadRecFilesBean(logFileName);
                    fileBean.setNeedDownload(true);
                    fileBean.setDownloadPercent(0);
                    fileBean.setSavePath(saveDir);
                    fileBean.setDownloadStatus(0);

                    int nSID = camera.getIotc_sid();
                    Logger.t("CameraLogDownloadActivity").i("startRdtDownloadIpcLog nSID:" + nSID);

                    // A negative session id means the camera has no live session, so failure is
                    // reported at once.
                    if (nSID >= 0) {

                        //建立数据通道
                        int unRetryNum = 0; //连接重试 次数 3
                        // Tries RDT_Create at most 3 times, each with the 3000 timeout argument,
                        // and stops early once a channel id of 0 or more is returned.
                        do {
                            // The channel id goes into the shared field so the cancel dialog and
                            // onDestroy can act on it from other threads.
                            rdtId = RDTAPIs.RDT_Create(nSID, 3000, logDownloadInfo.getiChnnID());
                            Logger.t("CameraLogDownloadActivity").i("startRdtDownloadIpcLog RDT_Create nRDT_ID:" + rdtId);
                            unRetryNum++;
                        } while (rdtId < 0 && unRetryNum < 3);

                        if (rdtId < 0) {
                            // 连接重试次数耗尽
                            RDTAPIs.RDT_Destroy(rdtId);
                            fileBean.setDownloadStatus(2);
                            subscriber.onNext(fileBean);
                        } else {
                            // Both stay -1 until the device sends its size message and data
                            // arrives.
                            int fileTotalSize = -1;
                            int curFileSize = -1;

                            // The target file is created before the handshake, so every failure
                            // path below deletes it again.
                            File aviFile = FileLogger.createLogFile(CameraLogDownloadActivity.this, camera.getUid(),
                                    logBaseName, logSuffix);

                            Logger.t("CameraLogDownloadActivity").i("startRdtDownloadIpcLog aviFile.getAbsolutePath():"
                                    + aviFile.getAbsolutePath());
                            // Handshake: the first packet holds the file length as text, and the
                            // app answers with Start. unRetryNum still holds the 1 to 3 connect
                            // attempts, so a channel opened at the first try allows 9 read
                            // timeouts here before giving up.
                            do {
                                // 接收文件总长度信息
                                int nRead = RDTAPIs.RDT_Read(rdtId, buffer, bufferSize, 3000);
                                Logger.t("CameraLogDownloadActivity").i("startRdtDownloadIpcLog RDT_Read nRead:" + nRead);
                                // Any read result other than a positive count or -10007, including
                                // 0, closes the channel, deletes the file and reports failure.
                                if (nRead > 0) {
                                    byte[] tempTotal = new byte[nRead];
                                    System.arraycopy(buffer, 0, tempTotal, 0, nRead);
                                    // The whole read, trimmed, is parsed as a decimal number, e.g.
                                    // the bytes "2048" give 2048; anything else fails the download.
                                    try {
                                        fileTotalSize = Integer.parseInt(new String(tempTotal).trim());
                                    } catch (NumberFormatException e) {
                                        RDTAPIs.RDT_Destroy(rdtId);
                                        FileLogger.deleteFile(aviFile);
                                        fileBean.setDownloadStatus(2);
                                        subscriber.onNext(fileBean);
                                        return;
                                    }

                                    Logger.t("CameraLogDownloadActivity").d("startRdtDownloadIpcLog() nRead="
                                            + nRead + ",fileTotalSize=" + fileTotalSize);
                                    //发送 Start
                                    byte[] Start = "Start".getBytes();
                                    // Only a successful write ends the handshake and resets the
                                    // counter; a failed write loops back to another read without
                                    // counting a retry.
                                    int nWrite = RDTAPIs.RDT_Write(rdtId, Start, Start.length);
                                    Logger.t("CameraLogDownloadActivity").d("startRdtDownloadIpcLog(): nWrite=" + nWrite);

                                    if (nWrite > 0) {
                                        unRetryNum = 0;
                                        break;
                                    }
                                } else if (nRead == -10007) {
                                    // 读取超时
                                    unRetryNum++;
                                } else {
                                    // 其他错误，结束下载
                                    RDTAPIs.RDT_Destroy(rdtId);
                                    FileLogger.deleteFile(aviFile);
                                    fileBean.setDownloadStatus(2);
                                    subscriber.onNext(fileBean);
                                    return;
                                }

                            } while (unRetryNum < 10);

                            // Reached only when the handshake used up its timeouts; the channel is
                            // closed and the empty file deleted.
                            if (unRetryNum >= 10) {
                                RDTAPIs.RDT_Destroy(rdtId);
                                FileLogger.deleteFile(aviFile);
                                fileBean.setDownloadStatus(2);
                                subscriber.onNext(fileBean);
                                return;
                            }

                            // If the stream cannot be opened, fos stays null; the data loop still
                            // reads and counts timeouts but writes nothing and reports no
                            // progress.
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(aviFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Last read result; -10006 is treated as the end of the stored file.
                            int nReaded = -1;
                            boolean transferFailed = false;

                            // Ends on -10006, after 10 timeouts in a row (each chunk resets the
                            // count, so about 30 s of silence), on any other read error or a
                            // failed write, or once cancelled.
                            do {
                                // Each read waits with a 3000 timeout argument for up to
                                // bufferSize bytes.
                                nReaded = RDTAPIs.RDT_Read(rdtId, buffer, bufferSize, 3000);
                                Logger.t("CameraLogDownloadActivity").d("startRdtDownloadIpcLog(): RDT_Read(.)=" + nReaded);

                                if (nReaded > 0) {
                                    if (fos != null) {

                                        try {
                                            fos.write(buffer, 0, nReaded);
                                            // curFileSize starts at -1, so after 2048 bytes have
                                            // been written it holds 2047.
                                            curFileSize += nReaded;
                                            Logger.t("CameraLogDownloadActivity").d("startRdtDownloadIpcLog(): curFileSize=" + curFileSize);
                                            // Progress is truncated to a whole percent, e.g.
                                            // curFileSize 1023 of fileTotalSize 2048 gives 49.
                                            fileBean.setDownloadPercent((int) (((float) curFileSize / fileTotalSize) * 100));
                                            subscriber.onNext(fileBean);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            transferFailed = true;
                                        }
                                    }
                                    Logger.t("CameraLogDownloadActivity").d("The file is being read!");
                                    unRetryNum = 0;
                                } else if (nReaded == -10007) {
                                    Logger.t("CameraLogDownloadActivity").i("IOTCRDTApis.RDT_ER_TIMEOUT");
                                    unRetryNum++;
                                } else if (nReaded == -10006) {
                                    Logger.t("CameraLogDownloadActivity").d("The file is Stored!");

                                    // Locks the enclosing OnSubscribe instance, not the activity,
                                    // while the stream is closed and the channel destroyed.
                                    synchronized (this) {
                                        if (fos != null) {

                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        RDTAPIs.RDT_Destroy(rdtId);
                                    }

                                    //结果
                                    if (fileTotalSize - curFileSize > 5) {
                                        // Success needs the received count to be within 5 of the
                                        // announced length; with 2048 announced and curFileSize
                                        // 2047 the gap is 1, so the file is kept and status 1 is
                                        // reported.
                                        FileLogger.deleteFile(aviFile);
                                        fileBean.setDownloadStatus(2);
                                        subscriber.onNext(fileBean);

                                    } else {
                                        fileBean.setDownloadStatus(1);
                                        subscriber.onNext(fileBean);
                                    }
                                    Logger.t("CameraLogDownloadActivity").d("RDT_Read(.), Session close,=" + nReaded);

                                    break;
                                } else {
                                    // Any other read error ends the transfer as failed.
                                    transferFailed = true;
                                }
                            } while (!downloadCancelled && !transferFailed && unRetryNum < 10);


                            // 重试次数耗尽或已取消下载
                            if (unRetryNum >= 10 || downloadCancelled || transferFailed) {
                                // Cancellation, a failed transfer or 10 timeouts release the
                                // channel, close the partial file and delete it.
                                RDTAPIs.RDT_Destroy(rdtId);

                                // The stream is closed before the delete so the partial file is
                                // not left open.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                FileLogger.deleteFile(aviFile);
                                fileBean.setDownloadStatus(2);
                                subscriber.onNext(fileBean);
                            }
                        }
                    } else {
                        fileBean.setDownloadStatus(2);
                        subscriber.onNext(fileBean);
                    }
                }

            }).subscribeOn(Schedulers.io()).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DownloadRecFilesBean>() {
                // Runs on the main thread for every emitted bean, so the views can be changed
                // directly.
                @Override
                public void call(DownloadRecFilesBean fileBean) {
                    Logger.t("CameraLogDownloadActivity").d("startRdtDownloadIpcLog(): onNext " + fileBean.toString());
                    updateDownloadState(fileBean);

                }
            });

        }
    }

    //根据下载返回结果更新下载进度
    private void updateDownloadState(DownloadRecFilesBean fileBean) {
        // Each emission updates the bar and the percent text before the final status is checked.
        downloadProgressBar.setProgress(fileBean.getDownloadPercent());
        downloadPrecentTV.setText(fileBean.getDownloadPercent() + "%");
        //下载成功--通用
        if (fileBean.getDownloadStatus() == 1) {
            downloadCompleted = true;
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_completed));
            SnackbarHelper.makeShort(downloadStatusTV, getString(R.string.cloud_storage_download_completed)).setSuccessBackground().show2();
        }

        //下载失败--通用
        if (fileBean.getDownloadStatus() == 2) {
            RxView.visibility(downloadPrecentTV).call(false);
            downloadStatusTV.setText(getResources().getString(R.string.cloud_storage_download_failed));
            SnackbarHelper.makeShort(downloadStatusTV, getString(R.string.cloud_storage_download_failed)).setErrorBackground().show2();

        }
    }

    /**
     * 显示取消下载对话框
     */
    private void showCancelDownloadDialog() {

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.cancel_download))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Setting the flag first makes the io-thread read loop stop at its next
                        // check.
                        downloadCancelled = true;
                        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
                            addSubscription(downloadSubscription);
                        }

                        // STOP, the channel teardown and the partial-file delete run on an io
                        // thread, so the RDT calls stay off the main thread.
                        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                byte[] Stop = "STOP".getBytes();
                                int nWrite = RDTAPIs.RDT_Write(rdtId, Stop, Stop.length);
                                Logger.t("CameraLogDownloadActivity").d("quitDownload(): nWrite stop=" + nWrite);
                                int destroyRdt = RDTAPIs.RDT_Destroy(rdtId);

                                Logger.t("CameraLogDownloadActivity").d("quitDownload destroyRdt :" + destroyRdt);

                                // The path matches startDownload's target, so the unfinished file
                                // is removed.
                                File incompleteFile = new File(FileLogger.getCameraLogDir(CameraLogDownloadActivity.this, camera.getUid()) +
                                        File.separator + logBaseName + logSuffix);

                                FileLogger.deleteFile(incompleteFile);
                            }
                        });

                        // The activity finishes right away, without waiting for the io-thread
                        // cleanup to complete.
                        AppManager.getInstance().finishActivity(CameraLogDownloadActivity.this);
                    }
                }).build();
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // Only an unfinished download asks for confirmation; list mode and a completed or existing
        // file leave at once.
        if (logDownloadInfo != null && !downloadCompleted) {
            showCancelDownloadDialog();
        } else {
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download subscription goes to the base class's addSubscription while it is still
        // active.
        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
            addSubscription(downloadSubscription);
        }
        // rdtId is passed as it stands, -1 if no channel was ever created.
        int result = RDTAPIs.RDT_Destroy(rdtId);
        Logger.t("CameraLogDownloadActivity").d("CameraLogDownloadActivity onDestroy destroyRdt:" + result);

    }


    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Outside edit mode a tap opens the tapped file's log view; in edit mode it flips that
            // row's selection, where an unset row counts as false and so becomes true.
            if (!isEditMode) {
                if (!ListUtils.isEmpty(fileList) && camera != null) {
                    File logFile = new File(FileLogger.getCameraLogDir(CameraLogDownloadActivity.this, camera.getUid()) +
                            File.separator + fileList.get(position).getSaveName());
                    Intent intent = new Intent(CameraLogDownloadActivity.this, CameraLogInfoActivity.class);
                    intent.putExtra("logFilePath", logFile.getAbsolutePath());
                    intent.putExtra("logFileName", logFile.getName());
                    startActivity(intent);
                }

            } else {

                // 点击事件 满足选择条件
                selectedFlags.put(position, !selectedFlags.get(position));
                fileAdapter.notifyDataSetChanged();
            }
        }
    };

}
