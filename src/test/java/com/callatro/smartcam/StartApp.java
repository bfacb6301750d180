/*
 * Starts the app the way the launcher would and records where it lands. It starts the servers,
 * then resolves the launcher activity from the manifest, marks it as the foreground task, and
 * builds it with the launcher intent. After one second of main-looper time, write draws the
 * activity window and any dialog still showing into a PNG. It also saves and prints the visible
 * texts, in view-tree order, with the activity class name first and the dialog's texts after a
 * "[dialog]" marker.
 */
package com.callatro.smartcam;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does (the application from the manifest, then the launcher activity),
 * on the replacement servers, and writes the screen it reaches to target/start/screen.png and its
 * visible texts to target/start/screen.txt. Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This starts the servers and points the app at them before any activity is built.
        TestHost.servers();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TestHost.foreground(launcher.getComponent());
        // The launcher class is known only by name, so it is loaded and narrowed to Activity
        // before Robolectric builds it.
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // This runs main-thread tasks due within one second of looper time, such as delayed
        // navigation after start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The latest dialog may be null or already dismissed; write checks both.
        write(screen, ShadowDialog.getLatestDialog());
    }

    /** Draws the activity and a showing dialog over it, and lists their visible texts. */
    private static void write(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB bitmap is transparent, so it is filled white before the window is drawn.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // The activity is dimmed with black at alpha 96 of 255 under the dialog.
            canvas.drawARGB(96, 0, 0, 0);
            canvas.save();
            // The dialog is drawn centred. For example, a 1080×1920 window and a 900×600 dialog
            // give an offset of (90, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
            texts.add("[dialog]");
            collectTexts(dialogRoot, texts);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity class name goes first, above any dialog marker.
        texts.add(0, "[" + activity.getClass().getName() + "]");
        Files.write(new File(dir, "screen.txt").toPath(), texts, StandardCharsets.UTF_8);
        System.out.println(String.join("\n", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks the ancestors, so a whole hidden subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so only visible words are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
