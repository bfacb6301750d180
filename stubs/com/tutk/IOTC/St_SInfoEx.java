// Stand-in for the TUTK SDK's com.tutk.IOTC.St_SInfoEx (camera P2P SDK, not available here):
// the session information IOTC_Session_Check_Ex fills in.
package com.tutk.IOTC;

public class St_SInfoEx {
    public byte Mode;
    public byte[] UID = new byte[21];
    public byte[] RemoteIP = new byte[47];
    public int RemotePort;
    public byte[] RemoteWANIP = new byte[47];
    public int RemoteWANPort;
    public byte LocalNatType;
    public byte RemoteNatType;
    public byte RelayType;
    public int NetState;
    public byte isSecure;
}
