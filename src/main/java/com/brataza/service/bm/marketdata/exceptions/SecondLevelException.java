/*
 * PushException whose three constructors pass a message, a linked exception, or both, unchanged to
 * PushException.
 */
package com.brataza.service.bm.marketdata.exceptions;

import com.brataza.util.PushException;

public class SecondLevelException extends PushException
{

	public SecondLevelException( Exception linkedException )
	{
		super( linkedException );
	}

	public SecondLevelException( String str )
	{
		super( str );
	}

	public SecondLevelException( String str, Exception linkedException )
	{
		super( str , linkedException );
	}

}
