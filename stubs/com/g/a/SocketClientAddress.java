// Stand-in for the socket client library's address settings (the type of com.g.a_2.g()), which are not served by
// Maven Central: where the client connects and how long it waits for the connection.
package com.g.a;

public class SocketClientAddress {
    private String remoteIP;
    private int remotePort;
    private int connectionTimeout = 15000;

    /** getRemoteIP */
    public String a() {
        return remoteIP;
    }

    /** setRemoteIP */
    public void a(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    /** getRemotePort */
    public int b() {
        return remotePort;
    }

    /** setRemotePort */
    public void a(int remotePort) {
        this.remotePort = remotePort;
    }

    /** setConnectionTimeout, in milliseconds */
    public void b(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }
}
