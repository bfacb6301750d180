/*
 * Connects a CameraPlayMoreFunctionView to its inflated layout. The constructor looks up each
 * required view in source and stores it in the matching field of the target. It also wires the
 * song, story and pet layouts to UIClick through listeners that ignore clicks coming too fast
 * after another. unbind reverses all of this exactly once.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraPlayMoreFunctionView_ViewBinding implements Unbinder {
    private CameraPlayMoreFunctionView target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    private View viewChildrenSong;
    private View viewChildrenStory;
    private View viewPetSong;

    @UiThread
    public CameraPlayMoreFunctionView_ViewBinding(CameraPlayMoreFunctionView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.view_camera_play_more_features_layout, "field 'rootView'", LinearLayout.class);
        target.ivChildrenSong = Utils.findRequiredViewAsType(source, R.id.iv_children_song, "field 'ivChildrenSong'", ImageView.class);
        target.ivChildrenStory = Utils.findRequiredViewAsType(source, R.id.iv_children_story, "field 'ivChildrenStory'", ImageView.class);
        target.ivChildrenPet = Utils.findRequiredViewAsType(source, R.id.iv_pet_song, "field 'ivChildrenPet'", ImageView.class);
        target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.more_fun_recyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
        target.rlLayoutAmusement = Utils.findRequiredViewAsType(source, R.id.layout_amusement, "field 'rlLayoutAmusement'", RelativeLayout.class);
        target.llLayoutAmusement = Utils.findRequiredViewAsType(source, R.id.ll_layout_amusement, "field 'llLayoutAmusement'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, R.id.line, "field 'viewLine'");
        // All three layouts route to the same UIClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.layout_children_song, "method 'UIClick'");
        viewChildrenSong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_children_story, "method 'UIClick'");
        viewChildrenStory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_pet_song, "method 'UIClick'");
        viewPetSong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.UIClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraPlayMoreFunctionView target = this.target;
        // Clearing target on the next line makes a second unbind fail here instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.ivChildrenSong = null;
        target.ivChildrenStory = null;
        target.ivChildrenPet = null;
        target.moreFunRecyclerView = null;
        target.rlLayoutAmusement = null;
        target.llLayoutAmusement = null;
        target.viewLine = null;

        // Removing the listeners stops these views from still calling into the released target.
        viewChildrenSong.setOnClickListener(null);
        viewChildrenSong = null;
        viewChildrenStory.setOnClickListener(null);
        viewChildrenStory = null;
        viewPetSong.setOnClickListener(null);
        viewPetSong = null;
    }
}
