/*
 * Holds one entry of the lock's main function list: an int type, a drawable resource id and a
 * text, all settable after construction. The four TYPE constants are the type values the class
 * declares, numbered 0 to 3.
 */
package com.callatro.module.ipc.bean.yl19lock;

import android.support.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LockMainFunctionBean {
    /**
     * The constructor and setType store any int without checking it against these four values.
     */
    public static final int TYPE_SERVER_PWD_UNLOCK = 0;
    public static final int TYPE_PASSWORD_UNLOCK = 1;
    public static final int TYPE_TEMP_PWD_GENERATE = 2;
    public static final int TYPE_TEMP_PWD_UNLOCK = 3;

    private int type;
    private int drawableResId;
    private String contextText;

    public LockMainFunctionBean(int type, @DrawableRes int drawableResId, String contextText) {
        this.type = type;
        this.drawableResId = drawableResId;
        this.contextText = contextText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getContextText() {
        return contextText;
    }

    public void setContextText(String contextText) {
        this.contextText = contextText;
    }

    /**
     * SOURCE retention drops this annotation at compile time, so nothing of it reaches the class
     * file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockMainFunctionType {
    }
}
