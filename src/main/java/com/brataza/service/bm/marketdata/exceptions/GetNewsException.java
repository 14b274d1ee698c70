/*
 * ClassifiedException subtype with four constructors, each passing its arguments unchanged to the
 * matching superclass constructor: a message, then optionally an Integer code, a List of objects
 * and a linked exception.
 */
package com.brataza.service.bm.marketdata.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetNewsException extends ClassifiedException
{

	public GetNewsException( String message )
	{
		super( message );
	}

	public GetNewsException( Integer code, String message )
	{
		super( code, message );
	}

	public GetNewsException( Integer code, String message, Exception linkedException )
	{
		super( code, message, linkedException );
	}

	public GetNewsException( Integer code, String message, List objects, Exception linkedException )
	{
		super( code, message, objects, linkedException );
	}

}
