// Stand-in for the socket client library's obfuscated delegate (com.g.a.c), which is not served by Maven Central:
// what a com.g.a_2 client reports, on the main thread.
package com.g.a;

import com.g.a_2;

public interface c {
    /** onConnected */
    void a(a_2 client);

    /** onDisconnected: a connection that was up has closed. */
    void b(a_2 client);

    /** onResponse: one message (a line without its trailer) arrived. */
    void a(a_2 client, j message);

    /** onConnectFailed: the connection could not be made. */
    void c(a_2 client);
}
