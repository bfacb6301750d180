/*
 * Binds each row of a song or story list: a style icon picked by styleType, the item's name, a
 * source icon, and a grey background when the row's layout position equals selectedPosition. One
 * ObjectAnimator is shared by all rows and spins the source icon of the last bound item that needs
 * a download. downloadingName remembers that item, so a later bind of the same item, once it no
 * longer needs a download, stops the spin. Binding another item that needs a download cancels the
 * current spin before starting a new one. The setters only store values, so the caller must
 * refresh the list to show a change.
 */
package com.callatro.module.ipc.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.ChildrenSSResp;
import com.f.a.f;

import java.util.List;

public class ChildrenSongStoryAdapter extends BaseQuickAdapter<ChildrenSSResp, BaseViewHolder> {

    /**
     * The only animator for all rows; null when nothing has started yet or after a spin has been
     * stopped.
     */
    private ObjectAnimator animator;
    /**
     * -1 matches no layout position, so no row is highlighted until this is set.
     */
    private int               selectedPosition = -1;
    /**
     * 0, 1 and 2 each pick one of the drawables in bindSongItem; any other value keeps the case 0
     * default.
     */
    private int               styleType        = 0;
    private String            downloadingName  = "";

    public ChildrenSongStoryAdapter(@LayoutRes int layoutResId, @Nullable List<ChildrenSSResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenSSResp item) {
        bindSongItem(helper,item);
    }

    protected void bindSongItem(BaseViewHolder helper, ChildrenSSResp item) {

        // The default also covers styleType values outside 0 to 2, since the switch has no default
        // branch.
        int styleResId = R.drawable.children_song_common;
        switch (styleType) {
            case 0:
                styleResId = R.drawable.children_song_common;
                break;
            case 1:
                styleResId = R.drawable.children_story_common;
                break;
            case 2:
                styleResId = R.drawable.ic_pet_music_common;
                break;
        }

        ImageView ivStyle = helper.getView(R.id.pop_iv_song_style);
        ivStyle.setImageResource(styleResId);
        TextView songTv = helper.getView(R.id.pop_tv_song_name);
        songTv.setText(item.getName());

        ImageView ivSource = helper.getView(R.id.pop_iv_song_source);
        com.d.a.b.a_2.g(ivSource).call(item.isNeedDownload());
        if (item.isNeedDownload()) {
            f.b("ChildrenMusicAndStory cam : " + item.getName() + "  start ");
            // Ties the running spin to this name; for example, binding "A" while it needs a
            // download sets this to "A", and a later bind of "A" without a download stops the
            // spin.
            downloadingName = item.getName();
            // The old animator must be cancelled before it is replaced, or it would keep rotating
            // its view with no reference left to stop it.
            if (animator != null) {
                animator.cancel();
            }
            // Ending at 359 rather than 360 degrees keeps the last frame from showing the same
            // angle as the first when the loop restarts; one turn takes 2000 ms and repeats until
            // cancelled.
            animator = ObjectAnimator.ofFloat(ivSource, "rotation",0f,359f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(2000);
            animator.start();
        } else {
            if (animator != null) {
                // Only a bind of the item whose name matches the spinning one stops it; binding
                // other finished items leaves the spin running.
                if (downloadingName.equals(item.getName())) {
                    if (animator.isStarted() || animator.isRunning()) {
                        f.b("ChildrenMusicAndStory cam : " + item.getName() + "  end");
                        animator.cancel();
                        animator = null;
                    }
                }
            }
        }

        // The highlight follows the layout position, not the item, so it moves with the rows if
        // the data shifts.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_light_gray));
        } else {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
