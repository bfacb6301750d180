/*
 * Swaps fragments into a container through a fragment's child FragmentManager, using a fade
 * transition and tagging each fragment with its simple class name. Instances come only from of(),
 * which binds the given fragment's child manager.
 */
package com.callatro.module.ipc.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.callatro.lib.common.base.BaseMvpFragment;

/**
 * Fragment helper class, mediates the FragmentManager and the Fragments
 */
public class FragmentReplacer {

    public static FragmentReplacer of(BaseMvpFragment fragment) {
        return new FragmentReplacer(fragment.getChildFragmentManager());
    }

    private FragmentReplacer(FragmentManager manager) {
        fragmentManager = manager;
    }

    private FragmentManager fragmentManager;

    public FragmentTransaction beginTransaction() {
        return fragmentManager.beginTransaction();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(containerId, fragment, tagOf(fragment));
        // Commits even after state has been saved, so a swap made then can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * get the simple class name of the object
     */
    public static String tagOf(Object obj) {
        String name = obj.getClass().getName();
        // Example: for "a.b.Foo" lastIndexOf gives 3, so i is 4 and "Foo" is returned; with no dot
        // i is 0 and the full name comes back.
        int i = name.lastIndexOf('.') + 1;
        if (i > 0) {
            return name.substring(i);
        }
        return name;
    }

}
