/*
 * PushException built from a message and an optional cause, which can then be tagged with a code,
 * a stock exchange id and the IQuoteKey it concerns.
 */
package com.brataza.service.bm.marketdata.exceptions;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.PushException;

public class IndexQuoteKeyException extends PushException
{

	String code = null;
	String stockExchangeId = null;
	IQuoteKey errorQuoteKey = null;

	public IndexQuoteKeyException( String str )
	{
		super( str );
	}

	public IndexQuoteKeyException( String str, Exception exc )
	{
		super( str, exc );
	}

	/**
	 * The three fields start null and are set only here, so the getters return null until this has
	 * been called.
	 */
	public void setEntryAttributes( String code, String stockExchangeId, IQuoteKey errorQuoteKey )
	{
		this.code = code;
		this.stockExchangeId = stockExchangeId;
		this.errorQuoteKey = errorQuoteKey;
	}

	public String getCode()
	{
		return code;
	}

	public String getStockExchangeId()
	{
		return stockExchangeId;
	}

	public IQuoteKey getErrorQuotekey()
	{
		return errorQuoteKey;
	}

}
