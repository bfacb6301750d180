/*
 * Shows either a CameraListFragment or a FourPictureFragment inside R.id.fragment_container, and
 * swaps between them through FragmentReplacer on this fragment's child fragment manager. onCreate
 * stores the container id that every swap reads, and initViews puts the camera list in first. Each
 * child is built on its first request and then reused, so switching back shows the same instance.
 */
package com.callatro.module.ipc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.module.ipc.R;
import com.f.a.f;

public class CamerasFragment extends BaseMvpFragment {

    /**
     * Created on the first replaceCameraListFragment call and kept for later swaps.
     */
    private CameraListFragment cameraListFragment = null;

    private FourPictureFragment fourPictureFragment = null;

    /**
     * Stays 0 until onCreate sets it; replaceFragment passes it as the container to replace into.
     */
    int containerId;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = R.id.fragment_container;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        f.c("CamerasFragment--onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        f.c("CamerasFragment--getRootView");
        // Inflated with attachToRoot false, so the view is returned to the base class rather than
        // added to container here.
        rootView = inflater.inflate(R.layout.fragment_cameras, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        f.a((Object) "CamerasFragment initView  replaceCameraListFragment");
        replaceCameraListFragment();
    }

    public void replaceCameraListFragment() {
        if (cameraListFragment == null) {
            cameraListFragment = new CameraListFragment();
        }
        replaceFragment(cameraListFragment);
    }

    public void replaceFourPictureFragment() {
        if (fourPictureFragment == null) {
            fourPictureFragment = new FourPictureFragment();
        }
        replaceFragment(fourPictureFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {

    }
    public FragmentReplacer getMyFragmentManager(){
        f.a((Object) "CamerasFragment--getMyFragmentManager");
        // A new wrapper is made on each call; it holds only this fragment's child manager, so no
        // state carries over between swaps.
        FragmentReplacer replacer = FragmentReplacer.of(this);
        return replacer;
    };
    public void replaceFragment(Fragment fragment){
        f.a((Object) "CamerasFragment--replaceFragment");
        getMyFragmentManager().replaceFragment(this.containerId, fragment);
    }

}
