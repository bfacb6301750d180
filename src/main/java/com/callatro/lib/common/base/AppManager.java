package com.callatro.lib.common.base;

import android.app.Activity;
import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity stack management
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private boolean flagA;
    private boolean flagC;
    private boolean flagB;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;

    private AppManager() {
    }

    /**
     * Singleton implementation of AppManager
     *
     * @return AppManager singleton instance
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }

        // The stack is replaced whenever it is null or empty, so instance methods can rely on
        // activityStack being non-null once getInstance has run. Any reference to an old empty
        // stack is left behind.
        if (activityStack == null || activityStack.empty()) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * Finds an Activity by its class type
     *
     * @param clazz the class type of the Activity to find
     * @return the found Activity, or null if not found
     */
    public static Activity findActivity(Class<?> clazz) {
        // This method is static and may run before getInstance, hence the null check. The class
        // must match exactly, so subclasses do not count, and the first pushed match is returned.
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Adds an Activity to the stack
     *
     * @param activity the Activity to add
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Gets the top Activity in the stack
     *
     * @return the top Activity, or null if stack is empty
     */
    public Activity getTopActivity() {
        if (!activityStack.empty()) {
            // lastElement is the most recently pushed activity.
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * Ends the top Activity in the stack
     */
    public void finishTopActivity() {
        if (!activityStack.empty()) {
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * Ends the specified Activity
     *
     * @param activity the Activity to end
     */
    public void finishActivity(Activity activity) {
        // Activities that are not in the stack are not finished.
        if (activity != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Ends the first Activity of the specified class
     *
     * @param clazz the class type of the Activity to end
     */
    public void finishActivityByClass(Class<?> clazz) {
        // The break is required. finishActivity removes from the stack while this for-each is
        // iterating, and continuing would throw ConcurrentModificationException.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * Ends all Activities
     */
    public void finishAllActivities() {
        // Activities are finished oldest first in push order, and null entries are skipped. The
        // stack is emptied afterwards.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Ends all other activities except the specified Activity
     *
     * @param className simple class name of the Activity to keep
     */
    public void finishAllExceptSimpleName(String className) {
        Iterator<Activity> stackIterator = activityStack.iterator();
        // iterator.remove keeps the iteration valid while removing. Null entries are neither
        // finished nor removed.
        while (stackIterator.hasNext()) {
            Activity activity = stackIterator.next();
            if (activity != null) {
                String name = activity.getClass().getSimpleName();
                if (!name.equals(className)) {
                    stackIterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * End all activities except for the given classNames.
     *
     * @param classNames list of fully qualified Activity class names
     */
    public void finishAllExceptClassNames(List<String> classNames) {
        com.f.a.f.c("AppManager--finishAllActivityExceptMainAndCameraPlay: " + classNames.toString());
        Iterator<Activity> stackIterator = activityStack.iterator();
        while (stackIterator.hasNext()) {
            Activity activity = stackIterator.next();
            if (activity != null) {
                String className = activity.getClass().getName();
                // Matching here uses the fully qualified name, unlike finishAllExceptSimpleName,
                // which compares simple names.
                if (!classNames.contains(className)) {
                    com.f.a.f.c("finishAllActivityExceptMainAndCameraPlay finishActivity className = " + className);
                    stackIterator.remove();
                    activity.finish();
                } else {
                    com.f.a.f.c("finishAllActivityExceptMainAndCameraPlay not finishActivity className = " + className);
                }
            }
        }
    }

    /**
     * Checks if the specified Activity is alive
     *
     * @param cls the class type of the Activity to check
     * @param <T> the type of Activity class
     * @return true if Activity is alive, false otherwise
     */
    public static <T extends Activity> boolean isActivityAlive(Class<T> cls) {
        boolean isAlive = false;
        Activity activity = AppManager.findActivity(cls);
        if (activity == null) {
            isAlive = false;
        } else if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            isAlive = false;
        } else {
            isAlive = true;
        }
        return isAlive;
    }

    public boolean getFlagA() {
        return flagA;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public boolean getFlagB() {
        return flagB;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    public boolean getFlagE() {
        return flagE;
    }

    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    public boolean getFlagF() {
        return flagF;
    }

    /**
     * Sets flagF, which is true while the YL19 one-key unlock page is open.
     */
    public void setUnlockPageActive(boolean active) {
        this.flagF = active;
    }

    /**
     * Gets the number of Activities in the stack
     *
     * @return the size of the Activity stack
     */
    public int getActivityCount() {
        return activityStack.size();
    }
}
