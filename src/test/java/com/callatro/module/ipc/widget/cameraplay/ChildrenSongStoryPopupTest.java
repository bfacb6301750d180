/*
 * Robolectric test of the lullaby list: a song record is added to the test server, the play screen
 * opens, and once the tiles are enabled the children's-song tile opens a popup. The test finds the
 * song's index in the helper's list, taps that row in the popup's RecyclerView, and waits for the
 * "playing now" text that names the song's file.
 */
package com.callatro.module.ipc.widget.cameraplay;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivityTest;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChildrenSongStoryPopupTest {

    @Test
    public void lullabyChosenFromTheServersListPlaysOnTheCamera() throws Exception {
        // A song record in the form the server's list holds it: name, description, path, creation
        // time and style.
        JSONObject song = new JSONObject();
        song.put("name", "Twinkle");
        song.put("description", "lullaby");
        song.put("path", "songs/twinkle-lullaby.mp3");
        song.put("cTime", "2024-05-01 10:00:00");
        song.put("style", 0);
        // Added before the screen opens, so the list that the popup fetches contains the song.
        TestHost.servers().state.addSong(song);
        CameraPlayActivity play = CameraPlayActivityTest.openPlay("CamPlaySong", "CAMPLAYSONG00001");
        CameraPlayMoreFunctionView more = play.findViewById(R.id.camera_play_more_function_view);
        // The tiles can be used once the camera's device information has come.
        TestHost.await(() -> play.mCameraPlayView.tipLayout.getCurloadStatus() == 15 && play.cameraSetting.isEnabled());

        play.findViewById(R.id.layout_children_song).performClick();
        // The list loads asynchronously, so the test waits until the song is in it before looking
        // for its row.
        TestHost.await(() -> more.playHelper.getChildrenList().stream().anyMatch(s -> "Twinkle".equals(s.getName())));
        // The list index doubles as the RecyclerView position; the loop can't run past the end
        // because the wait above already found the name.
        int row = 0;
        while (!"Twinkle".equals(more.playHelper.getChildrenList().get(row).getName())) {
            row++;
        }
        RecyclerView songs = more.playHelper.getPopupWindow().getContentView().findViewById(R.id.pop_rv_camera);
        TestHost.tapRow(songs, row);
        // The message names only the file after the last slash, "twinkle-lullaby.mp3", not the
        // full path.
        String playing = String.format(play.getString(R.string.play_song_now), "twinkle-lullaby.mp3");
        TestHost.await(() -> TestHost.shows(play, playing));
    }
}
