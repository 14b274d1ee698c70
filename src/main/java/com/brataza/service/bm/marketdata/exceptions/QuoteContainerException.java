/*
 * PushException that also records a type code, chosen from the linked exception when one is given.
 */
package com.brataza.service.bm.marketdata.exceptions;

import com.brataza.util.PushException;

public class QuoteContainerException extends PushException
{
	public static final int NO_HINTS = 0;
	public static final int NO_CONNECTION = 1;
	public static final int WRONG_VALUE = 2;
	public static final int PUSH_ERROR = 3;

	/**
	 * Only NO_HINTS and PUSH_ERROR are ever chosen by these constructors; NO_CONNECTION and
	 * WRONG_VALUE are not assigned anywhere in this class.
	 */
	int type = NO_HINTS;

	public QuoteContainerException()
	{
		super();
	}

	public QuoteContainerException( String str )
	{
		super( str );
	}

	public QuoteContainerException( String message, Exception linkedException )
	{
		super( message, linkedException );
		// Copies the request from a linked PushException so the wrapper reports the same request
		// as its cause.
		if( linkedException instanceof PushException )
		{
			this.request = ( ( PushException )linkedException ).getRequest();
		}
		this.type = determineType( linkedException );
	}

	public QuoteContainerException( Exception linkedException )
	{
		// The message is null here. A PushException argument still yields PUSH_ERROR; any other
		// exception, or null, yields NO_HINTS.
		this( null, linkedException );
	}

	/**
	 * A null argument fails the instanceof test, so it maps to NO_HINTS.
	 */
	private int determineType( Exception linkedException )
	{
		int type = NO_HINTS;
		if( linkedException instanceof PushException )
		{
			type = PUSH_ERROR;
		}
		return type;
	}

	public int getType()
	{
		return type;
	}
}
