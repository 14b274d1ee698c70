/*
 * A unit of work that runs through its single `process` method.
 */
package com.brataza.service.bm.marketdata.push;

public interface IPushTask 
{
	public void process();
}
