// Stand-in for the TUTK sample's com.tutk.IOTC.IOCtrlSet (camera P2P SDK, not available here):
// one queued IOCtrl request and the result avSendIOCtrl gave for it.
package com.tutk.IOTC;

public class IOCtrlSet {
    public int IOCtrlType;
    public byte[] IOCtrlBuf;
    public int ret;

    public IOCtrlSet(int type, byte[] buf) {
        IOCtrlType = type;
        IOCtrlBuf = buf;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
