/*
 * A news item kept as an IDataKeeper, with importance and advice flags, a type setter, attached
 * security codes, an ordering, and a round trip to and from a String.
 */
package com.brataza.service.bm.marketdata.news;

import com.brataza.service.data.IDataKeeper;

public interface INewsEntry extends IDataKeeper
{

	boolean isImportantNews();

	boolean isAdviceNews();

	void setNewsType( String newsType );

	void addSecurityCode( String securityCode );

	String[] getSecurityCodes();

	int compareTo( Object o );

	boolean decodeNewsFromString( String newsEntryString );

	String encodeNewsToString();
}
