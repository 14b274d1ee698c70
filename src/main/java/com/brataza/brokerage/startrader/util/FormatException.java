package com.brataza.brokerage.startrader.util;

/**
 * An exception used for format errors.
 */
public class FormatException extends Exception
{
	/**
	 * Constructor for FormatException.
	 *
	 */
	public FormatException()
	{
		super();
	}

	/**
	 * Constructor for FormatException.
	 *
	 * @param msg Message
	 */
	public FormatException(String msg)
	{
		super(msg);
	}

	/**
	 * Constructor for FormatException.
	 *
	 * @param msg Message
	 * @param field Field
	 */
	public FormatException(String msg, Object field)
	{
		// The field argument is not stored; only the message is kept.
		super(msg);
	}
}
