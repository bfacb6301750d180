/*
 * Shows the text of one log file, either fetched in pieces from the current camera or read from
 * local storage. With a "fileName" extra it sends IO control 32776 built from that name. Each
 * rxManager "AGAIN" event then appends a piece to fileContent and sends the same request again,
 * until a "COMPLETE" event appends the last piece, shows the whole text and sends 32778. Without a
 * file name, the "logFileName" and "logFilePath" extras pick a local file to show, and no request
 * goes out.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.FileDownLoadResp;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;

public class CameraLogInfoActivity extends BaseActivity implements IOCtrlListener {

    private Camera camera;
    /**
     * Null or empty selects the local-file path and makes requestFileDownload do nothing.
     */
    private String fileName = null;

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.camera_log_info)
    TextView cameraLogInfo;

    /**
     * Collects the pieces across events; it is never cleared, so it holds everything received
     * since this activity was created.
     */
    private StringBuffer fileContent = new StringBuffer();

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_log_info_avtivity;
    }

    @Override
    protected void initViews() {
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fileName = intent.getStringExtra("fileName");
            // Set before the emptiness check; in local mode showLocalLogFile overwrites it when
            // both local extras are present.
            toolbarTitle.setText(fileName);
            if (TextUtils.isEmpty(fileName)) {
                showLocalLogFile(intent);
            }
        }
        // Runs in both modes; its own check on fileName keeps the local mode from contacting the
        // camera.
        requestFileDownload();
    }

    private void showLocalLogFile(Intent intent) {
        String logFileName = intent.getStringExtra("logFileName");
        String logFilePath = intent.getStringExtra("logFilePath");

        // Both extras must be non-empty; otherwise the body stays blank under the title set from
        // fileName.
        if (!TextUtils.isEmpty(logFileName) && !TextUtils.isEmpty(logFilePath)) {
            toolbarTitle.setText(logFileName);
            cameraLogInfo.setText(FileLogger.readFile(new File(logFilePath)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerDownloadListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Asks the camera to send the content of the named log file
    private void requestFileDownload() {
        if (!TextUtils.isEmpty(fileName) && camera != null) {
            byte[] requestStruct = AVIOCTRLDEFs.parseSMsgAVIoctrlFileDownloadSendContent(fileName);
            camera.sendIOCtrl(32776, requestStruct);
        }
    }

    private void registerDownloadListeners() {
        rxManager.on("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_COMPLETE", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp response) {
                if (isFinishing()) {
                    return;
                }

                if (response != null) {
                    // The last piece completes fileContent, and only here is the text view
                    // updated: pieces "ab" and "cd" from two AGAIN events followed by "ef" here
                    // show "abcdef".
                    fileContent.append(response.getFileBuffer());

                    cameraLogInfo.setText(fileContent.toString());

                    if (camera != null) {
                        // Sent after the text is shown, and only while camera is still set.
                        camera.sendIOCtrl(32778, null);
                    }
                }
            }
        });

        // More data is pending: keep the received part and request the next one
        rxManager.on("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_AGAIN", new Action1<FileDownLoadResp>() {
            @Override
            public void call(FileDownLoadResp response) {
                if (isFinishing()) {
                    return;
                }
                // A null response adds nothing but still triggers the next request.
                if (response != null) {
                    fileContent.append(response.getFileBuffer());
                }

                requestFileDownload();
            }
        });

    }

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {

    }
}
