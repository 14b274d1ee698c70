/*
 * Exposes one default quote source, typed only as Object, so callers cast it.
 */
package com.brataza.service.bm.marketdata;

public interface IQuoteSource
{
	Object getDefaultQuoteSource();
}
