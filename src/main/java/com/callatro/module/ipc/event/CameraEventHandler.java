/*
 * Routes socket events by numeric code after the base handler's own dispatch. Codes 3 and 15 are
 * parsed here and answered with RxBus events. Codes 4 through 9 and 17 go to static
 * CameraSocketHandler methods, and any other code gets nothing beyond the base dispatch.
 */
package com.callatro.module.ipc.event;

import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.service.BaseSocketHandler;
import com.callatro.lib.common.service.CameraSocketHandler;
import com.callatro.lib.common.service.SocketHandler;
import com.callatro.lib.common.utils.ListUtils;

import java.util.List;

public class CameraEventHandler extends BaseSocketHandler implements SocketHandler {
    @Override
    public void dispatch(int event, String msg) {
        // The base class sees every event first, including the codes handled below.
        super.dispatch(event, msg);
        switch (event) {
            case 3:
                onShareListData(msg);
                break;

            case 4:
                CameraSocketHandler.onDeleteShareDevice(msg);
                break;

            case 5:
                CameraSocketHandler.onShareListData(msg);
                break;

            case 6:
                CameraSocketHandler.onDeleteShareDeviceResult(msg);
                break;

            case 7:
                CameraSocketHandler.onShareDeviceResult(msg);
                break;

            case 8:
                CameraSocketHandler.onSubDeleteShareDevice(msg);
                break;

            case 9:
                CameraSocketHandler.onCameraSubDeleteShare(msg);
                break;

            case 15:
                onDeleteShareDevice(msg);
                break;

            case 17:
                CameraSocketHandler.onCameraNotify(msg);
                break;

        }
    }

    private void onDeleteShareDevice(String message) {
        int messageType = MessageBuilder.getMessageType(message);

        // A message type of 0 posts the success event; any other type is posted with the failure
        // event, so subscribers receive the code.
        if (messageType == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ISPUSH_SUCCESS", messageType);
        } else {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_ISPUSH_FAILED", messageType);
        }
    }

    /**
     * Type 0 with a non-empty parsed list posts the cameras, and type 0 with no cameras posts the
     * empty-list event carrying 0. Any other type posts its code, converted to a string, on the
     * failure event.
     */
    private void onShareListData(String message) {
        int messageType = MessageBuilder.getMessageType(message);

        if (messageType == 0) {

            List<Camera> cameras = MessageBuilder.parseCameraList(message);

            if (!ListUtils.isEmpty(cameras)) {
                RxBus.getInstance().post("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", cameras);
            } else {
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", messageType);
            }
        } else {
            RxBus.getInstance().post("EVENT_STRING_$_SOCKET_GET_DEVICE_LIST_FAILED", String.valueOf(messageType));
        }
    }
}
