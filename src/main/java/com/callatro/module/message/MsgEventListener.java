/*
 * Callbacks for list reset, per-item picture or content updates, and a batch of file paths with an
 * error code.
 */
package com.callatro.module.message;

import android.content.Context;

import java.util.List;

public interface MsgEventListener {
    void onReset();
    void onPictureLoaded(int position, int status, String picPath, String content);
    void onAlarmUpdated(int position, String path, String content);
    void onPathsReady(Context ctx, List<String> paths, int errCode);
}
