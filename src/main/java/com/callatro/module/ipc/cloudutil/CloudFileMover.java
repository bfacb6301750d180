/*
 * Moves a camera's cached cloud files out of the shared cloud-storage and downloaded-records
 * folders into per-camera folders given by AppHelper and FileLogger. moveCloudFiles runs the
 * storage pass and then the record pass. Each pass lists its source folder and hands the list, the
 * source and the target to moveFilesAsync. Source paths are built here from external storage when
 * it is mounted, or else the app's internal files directory, followed by configured folder names
 * and the camera uid.
 */
package com.callatro.module.ipc.cloudutil;

import android.content.Context;
import android.os.Environment;

import b.c.b_2;
import b.e_2;
import b.g.a_2;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.f.a.f;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CloudFileMover {

    public static void moveCloudFiles(Context context, Camera camera) {
        moveLocalCloudFiles(context, camera);

        moveRemoteCloudFiles(context, camera);
    }

    private static void moveLocalCloudFiles(Context context, Camera camera) {
        String fromPath = getCloudStoragePath(context, camera.getUid());
        List<File> localFiles = FileLogger.listFiles(fromPath);
        File fromFile = new File(fromPath);
        final File toFile = new File(AppHelper.getStoragePath(context, camera.getUid()));
        moveFilesAsync(localFiles, fromFile, toFile);
    }

    private static void moveRemoteCloudFiles(Context context, Camera camera) {
        String fromPath = getCloudRecordPath(context, camera.getUid());
        List<File> remoteFiles = FileLogger.listFiles(fromPath);
        File fromFile = new File(fromPath);
        final File toFile = new File(FileLogger.getRecordPath(context, camera.getUid()));
        moveFilesAsync(remoteFiles, fromFile, toFile);
    }

    /**
     * With files present, the first callback receives each element as a File and moves it, and the
     * second receives a Throwable and logs it; with no files, an existing source folder is just
     * deleted.
     */
    private static void moveFilesAsync(List<File> files, final File fromFile, final File toFile) {
        if (!ListUtils.isEmpty(files)) {
            e_2.a(files)
                    .a(a_2.d())
                    .a(new b_2() {
                        @Override
                        public void call(Object o) {
                            moveFile((File) o);
                        }

                        public void moveFile(File file) {
                            try {
                                // A failed move is only printed, so the other files are still
                                // processed.
                                FileLogger.moveFileToDirectory(file, toFile, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs after every file, whatever the move result; File.delete refuses
                            // a non-empty directory, so the source folder can only be removed once
                            // nothing is left in it.
                            fromFile.delete();
                        }
                    }, new b_2() {
                        @Override
                        public void call(Object o) {
                            logError((Throwable) o);
                        }

                        public void logError(Throwable th) {
                            f.a(th, "CameraListFragment---move cloud file:");
                        }
                    });
        } else if (fromFile.exists()) {
            fromFile.delete();
        }
    }

    private static String getCloudStoragePath(Context context, String deviceId) {
        final StringBuilder pathBuilder = new StringBuilder();
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so external storage is chosen only
        // when it is mounted with read and write access.
        if (Environment.getExternalStorageState()
                .equals("mounted")) {
            pathBuilder.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
        } else {
            pathBuilder.append(context.getFilesDir()
                    .getAbsolutePath());
        }
        // The result has the shape storage-root/root-dir/cloud-storage-dir/uid, with the parts
        // joined by File.separator.
        return pathBuilder.append(File.separator)
                .append(AppContext.getInstance().getConfig()
                        .getRootDirectory())
                .append(File.separator)
                .append(AppContext.getInstance().getConfig()
                        .getCloudStorageDirectory())
                .append(File.separator)
                .append(deviceId)
                .toString();
    }

    /**
     * Uses the same root choice as getCloudStoragePath; only the middle folder differs, taken from
     * the download-record-files setting.
     */
    private static String getCloudRecordPath(Context context, String deviceId) {
        final StringBuilder pathBuilder = new StringBuilder();
        if (Environment.getExternalStorageState()
                .equals("mounted")) {
            pathBuilder.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
        } else {
            pathBuilder.append(context.getFilesDir()
                    .getAbsolutePath());
        }
        return pathBuilder.append(File.separator)
                .append(AppContext.getInstance().getConfig()
                        .getRootDirectory())
                .append(File.separator)
                .append(AppContext.getInstance().getConfig()
                        .getDownloadRecfilesDirectory())
                .append(File.separator)
                .append(deviceId)
                .toString();
    }
}
