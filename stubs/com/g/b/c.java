// Stand-in for a utility of the socket client library (com.g.b.c), which is not served by Maven Central.
package com.g.b;

public class c {

    /** An IPv4 address held in an int with its first byte lowest (as devices send in_addr), as "a.b.c.d". */
    public static String a(long address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "."
                + ((address >> 24) & 0xff);
    }
}
