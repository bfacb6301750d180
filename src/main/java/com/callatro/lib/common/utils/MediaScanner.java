/*
 * Scans a batch of files into the media store through one MediaScannerConnection. scanFiles stores
 * the paths and MIME types and connects; the connected callback requests one scan per path; the
 * completion callback counts results and disconnects after the last one. filePaths and mimeTypes
 * are parallel arrays, so mimeTypes needs at least as many entries as filePaths. release
 * disconnects and drops the context.
 */
package com.callatro.lib.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Arrays;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private Context context = null;

    private MediaScannerConnection connection = null;

    private String[] filePaths;
    private String[] mimeTypes;

    /**
     * Counts completion callbacks for the current batch: with three paths, the third callback
     * disconnects and resets the count to 0 for the next batch.
     */
    private int scannedCount = 0;
    
    public MediaScanner(Context context) {
        this.context = context;

        connection = new MediaScannerConnection(this.context, this);
    }

    public void scanFiles(String[] filePaths, String[] mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;

        com.f.a.f.a("MediaScanner")
                .a((Object) ("MediaScanner scanFiles filePaths :" + Arrays.toString(filePaths) + "，mimeTypes：" + Arrays.toString(mimeTypes)));
        
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        if(filePaths == null || mimeTypes == null) {
            return;
        }

        for (int i = 0; i < filePaths.length; i++) {
            connection.scanFile(filePaths[i], mimeTypes[i]);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(filePaths == null) {
            return;
        }

        scannedCount++;
        if(scannedCount == filePaths.length) {
            connection.disconnect();

            scannedCount = 0;
        }
    }

    public void release() {
        if(connection != null) {
            connection.disconnect();
        }

        context = null;
    }
}
