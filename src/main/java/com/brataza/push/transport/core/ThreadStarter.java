/*
 * Contract for launching a Runnable under a given thread name, returning a boolean result.
 */
package com.brataza.push.transport.core;

public interface ThreadStarter {
    public boolean start(Runnable task, String name);
}
