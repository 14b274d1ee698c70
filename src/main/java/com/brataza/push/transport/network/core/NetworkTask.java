/*
 * A single polling loop serves every network transport. It checks the shared selector in
 * NetworkTransport without blocking, passes each ready key to its attached transport's doAccept or
 * doRead, and sleeps 32 ms when nothing is ready. It also keeps a FIFO list of pending transports,
 * guarded by the class lock. On each pass, it closes the oldest of these if it was created more
 * than 30 seconds ago.
 */
package com.brataza.push.transport.network.core;

import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.transport.core.StopException;

import java.nio.channels.SelectionKey;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class NetworkTask implements Runnable {
    /**
     * Raw list of NetworkTransport objects kept in insertion order; it is accessed only through
     * the synchronized static methods below.
     */
    protected static LinkedList PENDING_TRANSPORTS = new LinkedList();

    public static synchronized void addPendingTransport(NetworkTransport networkTransport) {
        PENDING_TRANSPORTS.addLast(networkTransport);
    }

    public static synchronized void removePendingTransport(NetworkTransport networkTransport) {
        PENDING_TRANSPORTS.remove(networkTransport);
    }

    private static synchronized NetworkTransport peekPendingTransport() {
        return (NetworkTransport) (PENDING_TRANSPORTS.isEmpty() ? null : PENDING_TRANSPORTS.getFirst());
    }

    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Thread.interrupted clears the flag. An interrupt during the sleep arrives as
        // InterruptedException and is turned into StopException below, which ends the loop.
        while (!Thread.interrupted()) {
            try {
                boolean addRead = false;
                if (NetworkTransport.selector.selectNow() != 0) {
                    addRead = true;
                    while (addRead) {
                        addRead = false;
                        Set readyKeys = NetworkTransport.selector.selectedKeys();
                        Iterator iterator = readyKeys.iterator();
                        while (iterator.hasNext()) {
                            SelectionKey selectionKey = (SelectionKey) iterator.next();
                            NetworkTransport transport = (NetworkTransport) selectionKey.attachment();
                            // Keys cancelled since selection are skipped but stay in the selected
                            // set.
                            if (!selectionKey.isValid()) {
                                continue;
                            }
                            if (selectionKey.isAcceptable()) {
                                // A key leaves the selected set only when the transport reports it
                                // handled. Otherwise it stays and is offered again after the next
                                // successful selectNow.
                                if (transport.doAccept(selectionKey)) {
                                    iterator.remove();
                                }

                            } else if (selectionKey.isReadable()) {
                                if (transport.doRead(selectionKey)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                } else {
                    Thread.sleep(32);
                }

                // Only the head of the queue is checked on each pass, so expiring several stale
                // transports takes several passes.
                NetworkTransport transport = peekPendingTransport();
                if (transport != null && (System.currentTimeMillis() - transport.getCreatitionTime() > 30 * 1000)) {
                    removePendingTransport(transport);
                    PushControllerImpl.debug(1, "Close pending transport (30sec. inactivity): [" + transport.getId() + "]");
                    transport.close();
                }
            } catch (Exception e) {
                // Any other exception is printed, and the loop continues.
                if (e instanceof InterruptedException) {
                    throw new StopException();
                }
                e.printStackTrace();
            }
        }
    }

}
