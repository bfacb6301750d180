/*
 * Two Robolectric tests of the application object. The first checks what process start leaves
 * behind: the app type, the task runner, a MiPush receive-message broadcast and an empty stored
 * registration id. The second signs in with one camera and checks that going to the background
 * releases the camera only after 45 uninterrupted seconds. It replaces RxJava's computation
 * scheduler with a TestScheduler so that the test moves time by hand.
 */
package com.cn.dq.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(AppTestRunner.class)
public class HostApplicationTest {

    @Test
    public void processStartWithoutPlayServicesRegistersMiPushAndWatchesTheActivities() {
        HostApplication app = (HostApplication) RuntimeEnvironment.getApplication();
        assertEquals(8, UrlConfig.appType);
        assertTrue(app.getTaskRunner() instanceof AppLifecycleCallback);
        // The MiPush receive-message action among the sent broadcasts shows that push registration
        // ran, while no registration id has been stored yet.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> PushMessageReceiver.ACTION_RECEIVE_MESSAGE.equals(i.getAction())));
        assertEquals("", PreferenceUtils.getString2(app, "mipush_regId"));
    }

    /**
     * Returns the first camera in the shared list; each caller first waits until the list holds
     * exactly one.
     */
    private static Camera camera() {
        return AppContext.getInstance().getCameraList().get(0);
    }

    @Test
    public void camerasAreReleased45SecondsAfterTheAppGoesToTheBackground() throws Exception {
        MainActivity main = TestHost.signIn("LifecycleOwner", "LIFECYCLEUID0001");
        TestHost.await(() -> AppContext.getInstance().getCameraList().size() == 1 && camera().isConnected());
        TestScheduler clock = new TestScheduler();
        // From here on, every computation-scheduler lookup returns clock, so delays scheduled
        // there fire only when advanceTimeBy moves it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Instrumentation device = InstrumentationRegistry.getInstrumentation();

        device.callActivityOnStop(main);
        // 44 seconds is one short of the limit. Starting the activity again must cancel the
        // pending release, so a further 60 seconds must still leave the camera connected.
        clock.advanceTimeBy(44, TimeUnit.SECONDS);
        device.callActivityOnStart(main);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // The sleep and the main-looper idle give any work handed to other threads or posted to
        // the main thread a chance to run before the check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(camera().isConnected());

        device.callActivityOnStop(main);
        // Exactly 45 seconds in the background is enough. The release can finish asynchronously,
        // so await polls until the camera reports disconnected.
        clock.advanceTimeBy(45, TimeUnit.SECONDS);
        TestHost.await(() -> !camera().isConnected());
    }
}
