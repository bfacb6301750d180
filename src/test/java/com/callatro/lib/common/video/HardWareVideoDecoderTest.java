package com.callatro.lib.common.video;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.callatro.lib.common.bean.cam.FrameData;
import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Hardware decoding (V1) on a device without the remote decoder service: the service never connects. */
@RunWith(AppTestRunner.class)
public class HardWareVideoDecoderTest {

    @Test
    public void withoutTheDecoderServiceFramesAreDroppedAndTheSurfaceCanComeAndGo() {
        Application app = RuntimeEnvironment.getApplication();
        SurfaceView view = new SurfaceView(app);
        HardWareVideoDecoder decoder = new HardWareVideoDecoder(app);
        decoder.setSurfaceView(view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        SurfaceHolder.Callback surface = holder.getCallbacks().iterator().next();

        surface.surfaceCreated(holder);
        // no decoder was handed over, so nothing was started: frames are dropped and stopping is a no-op
        decoder.decodeFrame(new FrameData(new byte[]{0, 0, 0, 1, 0x67, 0x42}, 6));
        decoder.stop();
        assertThrows(RuntimeException.class, () -> surface.surfaceCreated(holder));

        surface.surfaceDestroyed(holder);
        surface.surfaceCreated(holder);
        decoder.decodeFrame(new FrameData(new byte[]{0, 0, 0, 1, 0x65}, 5));
    }
}
