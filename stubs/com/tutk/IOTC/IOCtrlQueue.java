// Stand-in for the TUTK sample's com.tutk.IOTC.IOCtrlQueue (camera P2P SDK, not available here):
// the first-in first-out queue of IOCtrl requests waiting to be sent.
package com.tutk.IOTC;

import java.util.LinkedList;

public class IOCtrlQueue {
    private final LinkedList<IOCtrlSet> queue = new LinkedList<>();

    public synchronized void Enqueue(int type, byte[] data) {
        queue.addLast(new IOCtrlSet(type, data));
    }

    public synchronized IOCtrlSet Dequeue() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void removeAll() {
        queue.clear();
    }
}
