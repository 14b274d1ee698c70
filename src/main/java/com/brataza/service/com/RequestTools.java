package com.brataza.service.com;

import com.brataza.infra.concurrent.IProcessor;

import javax.swing.SwingUtilities;

/**
 * Administration class for structuring communication services.
 */
public class RequestTools {

    /**
     * Null until setProcessor is called; shared by all callers in the JVM.
     */
    protected static IProcessor processor_;

    public static IProcessor getProcessor() {
        return processor_;
    }

    /**
     * Sets processor to execute task. Client programmer has to take care to set this on initiating framework.
     */
    public static void setProcessor(IProcessor processor) {
        processor_ = processor;
    }

    /**
     * Determines whether the call is done in the AWT dispatch thread or not and,
     * if so, hands the given task to the processor to run it outside the AWT dispatch thread.
     *
     * @param task  Task to execute. Will be executed immediately,
     * if current thread is not the AWT dispatch thread.
     */
    public static void dispatchFromAWT(final Runnable task) {
        // Only the event dispatch thread is handed off, so the caller never blocks the UI; any
        // other thread runs the task synchronously before returning.
        if (SwingUtilities.isEventDispatchThread()) {
            // Fails with a NullPointerException if setProcessor has not been called, but only when
            // called from the event dispatch thread.
            getProcessor().execute(task);
        } else {
            task.run();
        }
    }
}
