// Stand-in for the socket client library's packet settings (the type of com.g.a_2.j()), which are not served by Maven
// Central: the trailer that ends each message sent and each message received.
package com.g.a;

public class SocketPacketHelper {
    private String sendTrailer = "";
    private String receiveTrailer = "";

    /** setSendTrailer */
    public void a(String trailer) {
        sendTrailer = trailer;
    }

    /** setReceiveTrailer */
    public void b(String trailer) {
        receiveTrailer = trailer;
    }

    public String getSendTrailer() {
        return sendTrailer;
    }

    public String getReceiveTrailer() {
        return receiveTrailer;
    }
}
