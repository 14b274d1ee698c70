/*
 * Push data updated on a clock: an init call, an update that returns a boolean, and a link to its
 * container.
 */
package com.brataza.service.bm.marketdata.push;

public interface IClockedData extends IPushData
{

	void init();

	boolean update();

	void setClockedQuoteContainer( IClockedQuoteContainer clockedIquoteContainer );
}
