/*
 * Connects SimplePlayActivity to its player view for Butter Knife. The constructor finds
 * R.id.video_player as a SampleVideo and stores it in videoPlayer.
 */
package com.callatro.lib.gsyplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimplePlayActivity_ViewBinding implements Unbinder {
    private SimplePlayActivity target;

    @UiThread
    public SimplePlayActivity_ViewBinding(SimplePlayActivity target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", SampleVideo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimplePlayActivity target = this.target;
        // A second unbind throws because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
    }
}
