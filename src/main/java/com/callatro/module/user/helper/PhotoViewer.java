package com.callatro.module.user.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.module.user.photo.PhotoViewPagerActivity;
import com.callatro.module.user.util.FileModifiedComparator;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Opens the full-screen photo viewer at a given snapshot.
 */
public class PhotoViewer {

    /**
     * The viewer pages through the photo folder newest first, so the snapshot's place in that
     * order is passed as "photo_position"; a path not found there opens the first photo.
     */
    public static void open(String photoPath, Fragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }
        List<File> files = FileLogger.listFiles(File.separator + AppContext.getInstance().getConfig().getRootDirectory()
                + File.separator + AppContext.getInstance().getConfig().getPhotoDirectory(), fragment.getActivity());
        Collections.sort(files, new FileModifiedComparator());
        int position = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getPath().equals(photoPath)) {
                position = i;
                break;
            }
        }
        Intent intent = new Intent(fragment.getActivity(), PhotoViewPagerActivity.class);
        intent.putExtra("photo_position", position);
        fragment.startActivity(intent);
    }
}
