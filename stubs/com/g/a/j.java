// Stand-in for the socket client library's obfuscated response packet (com.g.a.j), which is not served by Maven
// Central: one received message.
package com.g.a;

public class j {
    private final String message;

    public j(String message) {
        this.message = message;
    }

    /** The message text, decoded with the client's charset, without the trailer. */
    public String b() {
        return message;
    }
}
