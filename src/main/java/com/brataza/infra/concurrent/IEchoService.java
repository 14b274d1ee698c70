/*
 * Schedules echoes to an IEchoCallback, either after a delay in milliseconds or at a calendar
 * time, once or repeatedly, and returns an IEchoReference for each one.
 */
package com.brataza.infra.concurrent;

import java.util.GregorianCalendar;

public interface IEchoService
{
    public IEchoReference ping( long __delayTimeInMillis, IEchoCallback __callback );

    public IEchoReference pingCyclic( long __delayTimeInMillis, IEchoCallback __callback );

    public IEchoReference ping( GregorianCalendar __timeToPing, IEchoCallback __callback );

    /**
     * The repeating calendar form takes both the first time and the delay between later echoes.
     */
    public IEchoReference pingCyclic(
                                      GregorianCalendar __firstTimeToPing,
                                      long __delayTimeInMillis,
                                      IEchoCallback __callback );

}
