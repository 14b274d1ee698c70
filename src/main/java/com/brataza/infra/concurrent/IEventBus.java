/*
 * Accepts IBusEvent objects for delivery; CumulatingCallback hands its final result through it.
 */
package com.brataza.infra.concurrent;

public interface IEventBus
{
    public void dispatch( IBusEvent __event );
}
