/*
 * Unchecked exception, so methods that throw it need not declare it; it holds at most a message.
 */
package com.brataza.brokerage.startrader.businessmodel.consorsvalues;

public class CSVConversionException extends RuntimeException
{

	public CSVConversionException()
	{
		super();
	}

	public CSVConversionException(String message)
	{
		super(message);
	}

}
