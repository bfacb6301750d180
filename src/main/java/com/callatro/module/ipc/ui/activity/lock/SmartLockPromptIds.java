/*
 * Holds the four drawable ids of the add-lock prompt images in order. getPromptIds returns the
 * same shared array each time, so any change made by a caller is seen by every caller.
 */
package com.callatro.module.ipc.ui.activity.lock;

import com.callatro.module.ipc.R;

public class SmartLockPromptIds {

    private final static Integer[] promptIds = new Integer[] {R.drawable.smart_lock_add_prompt_1, R.drawable.smart_lock_add_prompt_2,
                                                            R.drawable.smart_lock_add_prompt_3, R.drawable.smart_lock_add_prompt_4};

    public static Integer[] getPromptIds() {
        return promptIds;
    }

}
