/*
 * Connects the activity to its player view for Butter Knife. The constructor finds
 * R.id.video_player in the source view, requires it to be a SampleVideo and stores it in
 * shortVideoPlayer.
 */
package com.callatro.lib.gsyplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LiteOSShortVideoPlayActivity_ViewBinding implements Unbinder {
    private LiteOSShortVideoPlayActivity target;

    @UiThread
    public LiteOSShortVideoPlayActivity_ViewBinding(LiteOSShortVideoPlayActivity target, View source) {
        this.target = target;

        target.shortVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'shortVideoPlayer'", SampleVideo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiteOSShortVideoPlayActivity target = this.target;
        // unbind nulls the target first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shortVideoPlayer = null;
    }
}
