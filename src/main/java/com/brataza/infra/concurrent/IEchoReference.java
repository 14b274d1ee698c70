/*
 * Handle to one scheduled echo: its time, callback, cyclic flag and cancellation.
 */
package com.brataza.infra.concurrent;

public interface IEchoReference
{
    public long getEchoTime();

    public void cancelEcho();

    public IEchoCallback getEchoCallback();

    public boolean isCyclic();

}
