/*
 * Hands a file path to SimplePlayActivity as the extra "url", with the path's last name part as
 * "fileName".
 */
package com.callatro.module.user.util;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.callatro.lib.gsyplayer.SimplePlayActivity;

import java.io.File;

/**
 * Plays a local screen recording full screen in the app's player.
 */
public class VideoPlayUtil {

    public static void playVideo(String filePath, Fragment fragment) {
        // Does nothing when the fragment is not attached, since the intent needs its activity.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SimplePlayActivity.class);
        intent.putExtra("url", filePath);
        intent.putExtra("fileName", new File(filePath).getName());
        fragment.startActivity(intent);
    }
}
