/*
 * Timer callback invoked on each tick; it returns a boolean result.
 */
package com.brataza.service.bm.marketdata.push;

public interface IPushTimerListener
{
	public boolean tick();
}
