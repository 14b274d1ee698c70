/*
 * Runs Runnables, accepts IProcessable work, can be closed or exited, and reports whether the
 * caller is its own thread.
 */
package com.brataza.infra.concurrent;

public interface IProcessor
{

    public void execute( Runnable __r );

    public IProcessReference add( IProcessable __processable );

    public void close();

    public void exit();

    public boolean isProcessingThread();

}
