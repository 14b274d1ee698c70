/*
 * Registers update listeners against quote keys and returns the IFirstLevel objects they observe,
 * either one at a time or in bulk with an optional IRequestCallback. It builds
 * IFirstLevelDescriptor values through four overloads and removes listeners either by container or
 * by a collection of keys. It extends IPushManager.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.util.Collection;

public interface IFirstLevelManager extends IPushManager
{

	/**
	 * One key and one listener give back a single IFirstLevel, which can be read or later passed
	 * to removeFirstLevelListener.
	 */
	IFirstLevel addFirstLevelListener( IQuoteKey quoteKey, IUpdateListener lis );


	Collection<IFirstLevel> addFirstLevelListeners( Collection<IQuoteKey> quoteKeys,
													Collection<IUpdateListener> listeners );

	/**
	 * Same as the two-argument bulk form, plus an IRequestCallback for the request.
	 */
	Collection<IFirstLevel> addFirstLevelListeners( Collection<IQuoteKey> quoteKeys,
													Collection<IUpdateListener> listeners,
													IRequestCallback requestCallback );


	IFirstLevel getFirstLevel( IQuoteKey qk );

	/**
	 * The shorter overloads below drop the depth, the comment and OCT quantity, or all three.
	 */
	IFirstLevelDescriptor createFirstLevelDescriptor( IQuoteKey quoteKey, boolean expanded, int secondLevelDepthChangedManually, String cmt, String octQuantity );

	IFirstLevelDescriptor createFirstLevelDescriptor( IQuoteKey quoteKey, boolean expanded, String cmt, String octQuantity );

	IFirstLevelDescriptor createFirstLevelDescriptor( IQuoteKey quoteKey, boolean expanded, int secondLevelDepthChangedManually );

	IFirstLevelDescriptor createFirstLevelDescriptor( IQuoteKey quoteKey, boolean expanded );

	void removeFirstLevelListener( IUpdateListener lis, IQuoteContainer qc, IRequestCallback cb );

	/**
	 * quoteKeys is a raw Collection, so the type of its elements is not checked at compile time.
	 */
	void removeFirstLevelListener( Collection<IUpdateListener> listeners, Collection quoteKeys );

	void removeFirstLevelListener( Collection<IUpdateListener> listeners, Collection quoteKeys, IRequestCallback callback );
}
