/*
 * Checked Exception that records an index id, with or without a message.
 */
package com.brataza.service.bm.marketdata.exceptions;

public class NoSuchIndexException extends Exception
{

	String indexId;

	/**
	 * Calls super() with no arguments, so getMessage returns null here.
	 */
	public NoSuchIndexException( String indexId )
	{
		super();
		this.indexId = indexId;
	}

	public NoSuchIndexException( String msg, String indexId )
	{
		super( msg );
		this.indexId = indexId;
	}

	public String getIndexId()
	{
		return indexId;
	}

}
