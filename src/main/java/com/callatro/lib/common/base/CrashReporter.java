/*
 * Holds the crash settings in static fields and reads them only when a crash happens, so setIcon
 * and setDebug apply to any later crash, and init must run before the first crash because the
 * handler starts the error screen from appContext. The static getters decode the extras the
 * handler wrote, each with its own default when an extra is absent. restartApplication and
 * closeApplication first tell the optional CrashAction, then finish the error screen and end its
 * process.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * Replaces the crash dialog with DefaultErrorActivity. init installs a handler for uncaught
 * exceptions that starts the error screen with the stack trace and ends the process; the error
 * screen reads its settings back from the intent.
 */
public final class CrashReporter {
    /**
     * Extra keys shared between the handler in init and the getters below; a key that differs
     * between the two sides makes the getter fall back to its default.
     */
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "crash_reporter_restart_activity_class";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "crash_reporter_show_error_details";
    private static final String EXTRA_STACK_TRACE = "crash_reporter_stack_trace";
    private static final String EXTRA_IMAGE_DRAWABLE_ID = "crash_reporter_image_drawable_id";
    private static final String EXTRA_CRASH_ACTION = "crash_reporter_crash_action";

    private static Context appContext;
    private static int iconId;
    /**
     * Stays true until setDebug changes it, so error details are offered by default.
     */
    private static boolean debug = true;

    /**
     * Called from the error screen when the user restarts or closes the app.
     */
    public interface CrashAction extends Serializable {
        void onRestart();

        void onClose();
    }

    private CrashReporter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Kept so that a crash inside the error screen can still be passed on; it may be null, and
        // then such a crash is simply dropped here.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // A crash of the error screen itself goes to the previous handler, so it cannot
                // loop.
                if (isFromErrorScreen(throwable)) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                    return;
                }
                StringWriter trace = new StringWriter();
                // The full trace, causes included, becomes one string extra that getErrorDetails
                // appends to the device lines.
                throwable.printStackTrace(new PrintWriter(trace));
                Intent intent = new Intent(appContext, DefaultErrorActivity.class);
                intent.putExtra(EXTRA_STACK_TRACE, trace.toString());
                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, AppStart.class);
                intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, debug);
                intent.putExtra(EXTRA_IMAGE_DRAWABLE_ID, iconId);
                // NEW_TASK is needed because appContext is not an activity; CLEAR_TASK drops the
                // crashed task so the error screen starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                appContext.startActivity(intent);
                // The start request is already with the system, so ending the process here stops
                // the crashed app from running on.
                killCurrentProcess();
            }
        });
    }

    private static boolean isFromErrorScreen(Throwable throwable) {
        for (StackTraceElement element : throwable.getStackTrace()) {
            // A prefix match also catches the error screen's inner and anonymous classes, whose
            // names are its name followed by $ and more.
            if (element.getClassName().startsWith(DefaultErrorActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    public static void setIcon(int drawableId) {
        iconId = drawableId;
    }

    /**
     * @param isDebug whether the error screen offers the error details
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClass(Intent intent) {
        return (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
    }

    public static CrashAction getCrashAction(Intent intent) {
        return (CrashAction) intent.getSerializableExtra(EXTRA_CRASH_ACTION);
    }

    public static boolean isShowErrorDetails(Intent intent) {
        // A missing extra means details are shown, in line with the debug default.
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    public static int getErrorDrawableId(Intent intent) {
        // Falls back to the iconId of the current process, which is 0 unless setIcon ran in it.
        return intent.getIntExtra(EXTRA_IMAGE_DRAWABLE_ID, iconId);
    }

    /**
     * The device, the Android version and the stack trace of the crash.
     */
    public static String getErrorDetails(Context context, Intent intent) {
        // A missing trace extra shows as the text null, since string concatenation turns a null
        // reference into that word.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Package: " + context.getPackageName() + "\n\n"
                + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static void restartApplication(Activity activity, Intent intent, CrashAction action) {
        if (action != null) {
            action.onRestart();
        }
        // The caller's intent is changed in place; the flags clear the old task the same way the
        // crash handler does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        // finish comes first so the error screen leaves the stack, and the start request is handed
        // to the system before the process is killed.
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CrashAction action) {
        if (action != null) {
            action.onClose();
        }
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
