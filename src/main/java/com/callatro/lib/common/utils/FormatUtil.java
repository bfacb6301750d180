package com.callatro.lib.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the app: FileLogger (folders under the storage root, log files, file
 * housekeeping) and IoUtil (stream writing).
 */
public class FormatUtil {

    /**
     * Folders named by the config live under {@link AppHelper#getStorageRoot}, i.e.
     * &lt;external storage or files dir&gt;/&lt;root directory&gt;/&lt;dir&gt;. Log files are
     * one text file per day in their folder; each write appends a time-stamped line.
     */
    public static class FileLogger {

        /** The cache folders are emptied once they hold more than this many bytes. */
        private static final long CACHE_LIMIT = 50L * 1024 * 1024;

        /** Storage base: external storage when mounted, else the app's files dir. */
        private static String getBasePath(Context context) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            return context.getFilesDir().getAbsolutePath();
        }

        private static File mkdirs(String path) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        /** The folder dir under the storage root, created when missing. */
        public static String getDirPath(Context context, String dir) {
            return mkdirs(AppHelper.getStorageRoot(context, dir)).getAbsolutePath();
        }

        public static String getDirectoryPath(String dir, Context context) {
            return getDirPath(context, dir);
        }

        public static String create(String dir, Context context) {
            return getDirPath(context, dir);
        }

        public static String createSaveDir(String dir, Context context) {
            return getDirPath(context, dir);
        }

        public static String createDir(String dir, Context context) {
            return getDirPath(context, dir);
        }

        public static String prepareDir(String dir, Context context) {
            return getDirPath(context, dir);
        }

        public static String init(String dir, Context context) {
            return getDirPath(context, dir);
        }

        /** Folder of the recordings downloaded from the camera with this uid. */
        public static String getRecordDir(Context context, String uid) {
            return getDirPath(context, AppContext.getInstance().getConfig().getDownloadRecfilesDirectory()
                    + File.separator + uid);
        }

        public static String getRecordPath(Context context, String uid) {
            return getRecordDir(context, uid);
        }

        /** Folder of the log files downloaded from the camera with this uid. */
        public static String getCameraLogDir(Context context, String uid) {
            return getDirPath(context, AppContext.getInstance().getConfig().getIpcLogDirectory()
                    + File.separator + uid);
        }

        /** The file name in the folder dir (the folder is created, the file is not). */
        public static File createFileIn(String dir, Context context, String name) {
            return new File(getDirPath(context, dir), name);
        }

        public static File createFile(String dir, Context context, String name) {
            return createFileIn(dir, context, name);
        }

        public static File buildImagePath(String dir, Context context, String name) {
            return createFileIn(dir, context, name);
        }

        public static File getThumbnailPath(String dir, Context context, String name) {
            return createFileIn(dir, context, name);
        }

        /** A recording file of the camera with this uid: its record folder, baseName + suffix. */
        public static File createFile(Context context, String uid, String baseName, String suffix) {
            return new File(getRecordDir(context, uid), baseName + suffix);
        }

        /** A new video file named by the current time in the video folder. */
        public static File createFile(Context context, String suffix) {
            return new File(getDirPath(context, AppContext.getInstance().getConfig().getVideoDirectory()),
                    System.currentTimeMillis() + suffix);
        }

        /** A new picture file named by the current time in the folder dir. */
        public static File createImageFile(String dir, Context context) {
            return new File(getDirPath(context, dir), System.currentTimeMillis() + ".jpg");
        }

        /** A new screenshot file in the photo folder, named by name (the user) and the current time. */
        public static File createScreenshotFile(String name, Context context) {
            return new File(getDirPath(context, AppContext.getInstance().getConfig().getPhotoDirectory()),
                    name + "_" + System.currentTimeMillis() + ".jpg");
        }

        /** Today's log file in the folder dir. */
        public static File createLogFile(String dir, Context context) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            return new File(getDirPath(context, dir), day + ".txt");
        }

        public static File getLogFile(String dir, Context context) {
            return createLogFile(dir, context);
        }

        public static File getRecordFile(String dir, Context context) {
            return createLogFile(dir, context);
        }

        public static String buildLogPath(String dir, Context context) {
            return createLogFile(dir, context).getAbsolutePath();
        }

        /** A log file downloaded from the camera with this uid: baseName + suffix. */
        public static File createLogFile(Context context, String uid, String baseName, String suffix) {
            return new File(getCameraLogDir(context, uid), baseName + suffix);
        }

        /** Appends one line, prefixed with the current time, to the log file. */
        public static synchronized void write(File logFile, String msg) {
            if (logFile == null || msg == null) {
                return;
            }
            File parent = logFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(time + " " + msg + (msg.endsWith("\n") ? "" : "\n"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static void write(String logPath, String msg) {
            if (!TextUtils.isEmpty(logPath)) {
                write(new File(logPath), msg);
            }
        }

        public static void log(File logFile, String msg) {
            write(logFile, msg);
        }

        public static void appendLog(File logFile, String msg) {
            write(logFile, msg);
        }

        public static void writeLog(File logFile, String msg) {
            write(logFile, msg);
        }

        /** The whole file as UTF-8 text, "" when it can't be read. */
        public static String readFile(File file) {
            if (file == null || !file.isFile()) {
                return "";
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        public static boolean isFileExists(String path) {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }

        public static boolean isFileExist(String path) {
            return isFileExists(path);
        }

        public static boolean exists(String path) {
            return isFileExists(path);
        }

        public static boolean isPathValid(String path) {
            return isFileExists(path);
        }

        public static long getFileSize(File file) {
            return file != null && file.isFile() ? file.length() : 0;
        }

        public static long fileLength(File file) {
            return getFileSize(file);
        }

        /** Total bytes of all files below the folder. */
        public static long getFolderSize(File dir) {
            if (dir == null || !dir.exists()) {
                return 0;
            }
            if (dir.isFile()) {
                return dir.length();
            }
            long size = 0;
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFolderSize(child);
                }
            }
            return size;
        }

        /** Bytes as text: "512 B", "1.50 KB", "2.00 MB", "1.25 GB". */
        public static String formatSize(long size) {
            if (size < 1024) {
                return size + " B";
            }
            String[] units = {"KB", "MB", "GB", "TB"};
            double value = size;
            int unit = -1;
            while (value >= 1024 && unit < units.length - 1) {
                value /= 1024;
                unit++;
            }
            return String.format(Locale.ENGLISH, "%.2f %s", value, units[unit]);
        }

        /** The files in the folder (not its sub-folders), newest first; empty when there are none. */
        public static List<File> listFiles(String path) {
            List<File> list = new ArrayList<>();
            if (TextUtils.isEmpty(path)) {
                return list;
            }
            File[] files = new File(path).listFiles();
            if (files == null) {
                return list;
            }
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            return list;
        }

        /** The files in the folder at path below the storage base. */
        public static List<File> listFiles(String path, Context context) {
            return listFiles(getBasePath(context) + path);
        }

        public static List<File> getFileList(String path, Context context) {
            return listFiles(path, context);
        }

        /** The .mp4 files in the folder at path below the storage base, newest first. */
        public static List<File> loadVideoFiles(String path, Context context) {
            List<File> videos = new ArrayList<>();
            for (File file : listFiles(path, context)) {
                if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
                    videos.add(file);
                }
            }
            return videos;
        }

        /** Path of the newest file in the folder dir, or null when it is empty. */
        public static String getLastFilePath(String dir, Context context) {
            List<File> files = listFiles(getDirPath(context, dir));
            return files.isEmpty() ? null : files.get(0).getAbsolutePath();
        }

        /** The cached cloud video fileName of camera uid, or null when it isn't downloaded. */
        public static String getCachedFilePath(String fileName, String uid) {
            Context context = AppContext.getAppContext();
            File file = new File(AppHelper.getStoragePathWithSub(context,
                    AppContext.getInstance().getConfig().getCloudStorageCacheDirectory(), uid), fileName);
            return file.exists() ? file.getAbsolutePath() : null;
        }

        /** The downloaded short video fileName of device uid, or null when it isn't downloaded. */
        public static String getLocalFilePath(String fileName, String uid) {
            Context context = AppContext.getAppContext();
            File file = new File(AppHelper.getStoragePathWithSub(context,
                    AppContext.getInstance().getConfig().getShortVideoDirectory(), uid), fileName);
            return file.exists() ? file.getAbsolutePath() : null;
        }

        /** The file path behind a file: or content: uri, or null. */
        public static String getFilePath(Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                }
                return null;
            }
            return uri.getPath();
        }

        /** Hands every file in the folder dir (under the storage root) to the media scanner. */
        public static void scanFolder(String dir, Context context) {
            List<File> files = listFiles(AppHelper.getStorageRoot(context, dir));
            if (files.isEmpty()) {
                return;
            }
            String[] paths = new String[files.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = files.get(i).getAbsolutePath();
            }
            MediaScannerConnection.scanFile(context, paths, null, null);
        }

        /** Empties the cache folder once it holds more than CACHE_LIMIT bytes. */
        public static void applyCacheStrategy(String path) throws IOException {
            File dir = new File(path);
            if (getFolderSize(dir) > CACHE_LIMIT) {
                deleteFolder(dir);
            }
        }

        public static boolean deleteFile(File file) {
            return file != null && file.exists() && file.delete();
        }

        /** Deletes the folder dir directly under the storage base (the old layout) with its files. */
        public static void deleteFile(String dir, Context context) {
            if (TextUtils.isEmpty(dir)) {
                return;
            }
            File folder = new File(getBasePath(context), dir);
            try {
                deleteFolder(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static void deleteFileWithContext(Context context, String dir) {
            deleteFile(dir, context);
        }

        /** Deletes the folder and everything in it; a missing folder is not an error. */
        public static void deleteFolder(File dir) throws IOException {
            if (dir == null || !dir.exists()) {
                return;
            }
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolder(child);
                }
            }
            if (!dir.delete()) {
                throw new IOException("Unable to delete " + dir);
            }
        }

        public static void deleteDirectory(File dir) throws IOException {
            deleteFolder(dir);
        }

        public static void copyFile(File src, File dest, boolean preserveDate) throws IOException {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (preserveDate) {
                dest.setLastModified(src.lastModified());
            }
        }

        /** Moves the file into destDir (created when createDestDir is set). */
        public static void moveFileToDirectory(File src, File destDir, boolean createDestDir) throws IOException {
            if (!destDir.exists()) {
                if (!createDestDir || !destDir.mkdirs()) {
                    throw new IOException("Destination directory " + destDir + " does not exist");
                }
            }
            File dest = new File(destDir, src.getName());
            if (!src.renameTo(dest)) {
                copyFile(src, dest, true);
                if (!src.delete()) {
                    throw new IOException("Unable to delete " + src);
                }
            }
        }
    }

    public static class IoUtil {

        /** Writes the text as UTF-8 and closes the stream. */
        public static void writeString(String text, OutputStream out) throws IOException {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } finally {
                out.close();
            }
        }
    }
}
