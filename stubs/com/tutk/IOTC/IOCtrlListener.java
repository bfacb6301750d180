// Stand-in for the TUTK sample's com.tutk.IOTC.IOCtrlListener (camera P2P SDK, not available here):
// told by Camera whether each queued IOCtrl request was sent.
package com.tutk.IOTC;

public interface IOCtrlListener {
    void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid);

    void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid);

    void onCameraConnectFailed(String uid);
}
