/*
 * Describes one push notification. It has a type and a settable action, and `cumulate` can fold
 * another event into it while `reset` clears it. It also links back to its quote container, push
 * data and source.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

public interface IPushEvent
{
	public boolean showUndelayed();

	public boolean isError();

	public boolean isEmpty();

	public void setAction(int action);

	public int getType();

	public int getAction();

	public boolean isAction(int action);

	/**
	 * Merges a later event into this one, so several updates can travel as a single notification.
	 */
	public void cumulate(IPushEvent event);

	public void reset();

	public Object getInfo();

	public void setQuoteContainer(IQuoteContainer container);

	public IQuoteContainer getQuoteContainer();

	public IPushData getPushData();

	public Object getSource();
}
