/*
 * A unit of work handed to IEventBus.dispatch and carried out through deliverEvent.
 */
package com.brataza.infra.concurrent;

public interface IBusEvent
{
    public void deliverEvent();
}
