/*
 * Lists the files found in the configured log directory and lets the user open, delete or upload
 * each one. initViews creates CameraLogFileAdapter over logFiles; initData then fills that same
 * list and calls notifyDataSetChanged on the adapter, so it relies on logAdapter already existing.
 * Tapping a row opens AppLogInfoActivity with the file's name and path. A long press asks for
 * confirmation and then deletes the file and its row. A tap on a row child asks for confirmation
 * and calls uploadLog, which sends the file through OssManager.putObject and shows a toast for the
 * outcome.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import b.l;
import b.a.b.a_2;
import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.adapter.CameraLogFileAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.cam.CameraLogFile;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.f.a.f;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppLogActivity extends BaseActivity {
    @BindView(R2.id.app_log_rv)
    RecyclerView appLogRecyclerView;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    private CameraLogFileAdapter logAdapter;
    /**
     * The same list instance is given to the adapter and read by every listener, so adapter
     * positions index into it directly.
     */
    private List<CameraLogFile> logFiles = new ArrayList<>();

    /**
     * Holds what the putObject chain in uploadLog returns; each upload replaces it, so only the
     * latest one is kept.
     */
    private l uploadSubscription;

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_app_log;
    }

    @Override
    protected void initViews() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appLogRecyclerView.setLayoutManager(layoutManager);
        appLogRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        logAdapter = new CameraLogFileAdapter(logFiles);
        // Upload is turned on for this list; the child-click listener below is what actually
        // starts an upload.
        logAdapter.setUploadEnabled(true);
        appLogRecyclerView.setAdapter(logAdapter);
        //点击事件
        logAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving while logFiles is empty; otherwise position must
                // match an index of logFiles.
                if (!ListUtils.isEmpty(logFiles)) {
                    CameraLogFile logFile = logFiles.get(position);
                    Intent intent = new Intent(AppLogActivity.this, AppLogInfoActivity.class);
                    intent.putExtra("logFileName", logFile.getFileName());
                    intent.putExtra("logFilePath", logFile.getFilePath());
                    startActivity(intent);
                }
            }
        });
        logAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                f.a("AppLogActivity--onItemLongClick ");
                new MaterialDialog.Builder(AppLogActivity.this)
                        .content(R.string.delete_log_hint)
                        .negativeText(R.string.cancel).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The path is looked up by position when the user confirms. If the file is
                        // already gone, neither the delete nor the row removal runs, so its row
                        // stays.
                        File file = new File(logFiles.get(position).getFilePath());
                        if (file.exists()) {
                            file.delete();
                            logAdapter.remove(position);
                        }
                    }
                }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        logAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                f.a("AppLogActivity--onItemChildClick ");
                new MaterialDialog.Builder(AppLogActivity.this)
                        .content(R.string.upload_log_hint)
                        .negativeText(R.string.cancel).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The position captured at the child click is what uploadLog uses to pick
                        // the file.
                        uploadLog(position);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Joins separator, root directory, separator and log directory, so a root "app" and a log
        // directory "log" give "/app/log".
        String path = File.separator + AppContext.getInstance().getConfig().getRootDirectory() + File.separator + AppContext.getInstance().getConfig().getLogDirectory();
        List<File> files = FormatUtil.FileLogger.getFileList(path, this);
        if (!ListUtils.isEmpty(files)) {
            for (File file : files) {
                // The file size is cast to int, so lengths above Integer.MAX_VALUE do not fit the
                // stored value.
                logFiles.add(new CameraLogFile((int) FormatUtil.FileLogger.getFileSize(file), file.getName(), file.getAbsolutePath()));
            }
            logAdapter.notifyDataSetChanged();
        } else {
            // A null or empty file list shows the no_log message and leaves the list empty.
            showErrorCode(R.string.no_log);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the last upload's value to the base class's addSubscription; it is null here when
        // no upload was started.
        addSubscription(uploadSubscription);
    }

    @OnClick(R2.id.toolbar_back)
    public void onViewClicked(View view) {
        // Only toolbar_back is bound to this handler.
        int viewId = view.getId();
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * 上传日志
     */
    private void uploadLog(int position) {
        // The progress shown here is dismissed in both the result callback and the error callback.
        showProgress();
        // Builds the object key from the current username and the file name, so user "u1" and file
        // "app.log" give "android_log/u1/app.log".
        String objectKey = String.format("android_log/%1$s/%2$s", UserConfig.getCurrentUsername(), logFiles.get(position).getFileName());
        f.a("AppLogActivity--upload objectKey=" + objectKey);
        // The putObject chain is given two b_2 callbacks: the first receives the OSSOpResult and
        // the second receives any Throwable.
        uploadSubscription = OssManager.getInstance().putObject(objectKey, logFiles.get(position).getFilePath())
                .a(a_2.a())
                .a(new b_2<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult opResult) {
                        f.a("AppLogActivity--uploadSubscription result=" + opResult.resultType);
                        dismissProgress();
                        // A resultType of 0 counts as success; any other value shows the failure
                        // toast.
                        if (opResult.resultType == 0) {
                            showErrorToast(R.string.success_desc);
                        } else {
                            showErrorToast(R.string.fail_desc);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        f.a(throwable.toString());
                        showErrorToast(R.string.fail_desc);
                    }
                });
    }
}
