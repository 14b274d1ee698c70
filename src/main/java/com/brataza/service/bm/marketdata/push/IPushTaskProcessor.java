/*
 * Processes an arbitrary object, which is passed untyped as Object.
 */
package com.brataza.service.bm.marketdata.push;

public interface IPushTaskProcessor 
{
	public void process(Object obj);
}
