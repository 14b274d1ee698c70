/*
 * Adds and removes INewsListener subscriptions, keyed either by day or by security code, and
 * refreshes one day's news for a single listener.
 */
package com.brataza.service.bm.marketdata.news;

import java.util.Date;

public interface INewsService
{

	void subscribeNews( Date day, INewsListener listener );

	void unsubscribeNews( Date day, INewsListener listener );

	void subscribeNews( String securityCode, INewsListener listener );

	void unsubscribeNews( String securityCode, INewsListener listener );

	void refreshNewsForDay( Date day, INewsListener listener );
}
