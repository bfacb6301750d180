package com.callatro.module.ipc.ui.activity.lock;

import com.callatro.module.ipc.IpcResources;

public class SmartLockPromptIds {

    /**
     * The four prompt drawables in display order. getPromptIds returns this same array, not a
     * copy, so a change by one caller is seen by all.
     */
    private final static Integer[] promptIds = new Integer[] {IpcResources.Drawable2.smart_lock_add_prompt_1, IpcResources.Drawable2.smart_lock_add_prompt_2,
                                                            IpcResources.Drawable2.smart_lock_add_prompt_3, IpcResources.Drawable2.smart_lock_add_prompt_4};

    public static Integer[] getPromptIds() {
        return promptIds;
    }

}
