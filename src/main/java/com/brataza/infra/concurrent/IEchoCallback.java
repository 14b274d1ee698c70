/*
 * Receives an echo together with the IEchoReference that describes it.
 */
package com.brataza.infra.concurrent;

public interface IEchoCallback
{
    public void echo( IEchoReference __ref );
}
