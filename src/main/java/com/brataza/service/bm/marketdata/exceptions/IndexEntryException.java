/*
 * PushException that carries two collections together: quote keys that succeeded and the
 * exceptions raised for the others.
 */
package com.brataza.service.bm.marketdata.exceptions;

import com.brataza.util.PushException;

import java.util.Collection;

public class IndexEntryException extends PushException
{

	Collection successfulQuoteKeys;
	Collection indexQuoteKeyExceptions;

	/**
	 * Both collections are stored as given, with no copy or null check, so later changes to them
	 * show through the getters.
	 */
	public IndexEntryException( Collection successfulQuoteKeys, Collection indexQuoteKeyExceptions )
	{
		this.successfulQuoteKeys = successfulQuoteKeys;
		this.indexQuoteKeyExceptions = indexQuoteKeyExceptions;
	}

	public Collection getIndexQuoteKeyExceptions()
	{
		return indexQuoteKeyExceptions;
	}

	public Collection getSuccessfulQuoteKeys()
	{
		return successfulQuoteKeys;
	}

}
