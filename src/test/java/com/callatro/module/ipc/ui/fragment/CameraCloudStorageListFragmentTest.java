/*
 * Signs in an owner of two cameras, pays a cloud order on the server for only the first, then
 * checks the cloud tab's rows and that tapping the paid row opens the cloud service for that
 * camera. The order is paid before the tab is opened. Rows are read through status, which needs a
 * bound view holder, so the test first waits until position 1 has one.
 */
package com.callatro.module.ipc.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CameraCloudStorageListFragmentTest {

    /**
     * findViewHolderForAdapterPosition gives null for a row that isn't laid out, so callers wait
     * for the holder before reading its status text.
     */
    private static String status(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_cloud_storage_use_status)).getText().toString();
    }

    @Test
    public void cloudTabShowsWhichCamerasHaveCloudStorageAndOpensTheService() throws Exception {
        MainActivity main = TestHost.signIn("CloudTabOwner", "CLOUDTABINUSE001", "CLOUDTABNONE0001");
        State state = TestHost.servers().state;
        // The orderId from the created order is marked paid, so CLOUDTABINUSE001 has cloud storage
        // and CLOUDTABNONE0001 has none.
        state.setPaid(state.createOrder(state.account("CloudTabOwner"), "CLOUDTABINUSE001", TestHost.cloudPlan())
                .getString("orderId"));

        TestHost.await(() -> AppContext.getInstance().getCameraList().size() == 2);
        main.findViewById(R.id.tab_cloud_storage).performClick();
        RecyclerView list = main.findViewById(R.id.camera_cloud_storage_recyclerView);
        TestHost.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        String label = main.getString(R.string.cloud_storage_use_status);
        // The paid camera is expected in the first row, with the label followed by the in-use
        // text; the unpaid camera shows the bare label.
        assertEquals(label + main.getString(R.string.cloud_storage_using), status(list, 0));
        assertEquals(label, status(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_camera_cloud_storage).performClick();
        TestHost.started(CloudStorageUserActivity.class);
        // Opening the service from a row also makes that row's camera the app's current camera.
        assertEquals("CLOUDTABINUSE001", AppContext.getInstance().getCurrentCamera().getUid());
    }
}
