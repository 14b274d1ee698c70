/*
 * Built by ClassifiedExceptionFactory for the MWPinRescue name. Besides the usual classification,
 * message, cause and details, it carries an internalProblem flag.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class PinRescueException extends ClassifiedException
{
	/**
	 * Stays false unless set by one of the two constructors that take a boolean. Those first
	 * delegate through this() and then assign the flag; the factory's four-argument path leaves it
	 * false.
	 */
	private boolean internalProblem = false;

	public PinRescueException(Integer classification, String detailMessage)
	{
		super(classification, detailMessage);
	}

	public PinRescueException(Integer classification, String detailMessage, boolean internalProblem)
	{
		this(classification, detailMessage);
		this.internalProblem = internalProblem;
	}

	public PinRescueException(Integer classification, String detailMessage, java.lang.Exception cause)
	{
		super(classification, detailMessage, cause);
	}

	public PinRescueException(Integer classification, String detailMessage, java.lang.Exception cause, boolean internalProblem)
	{
		this(classification, detailMessage, cause);
		this.internalProblem = internalProblem;
	}

	public PinRescueException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
	{
		super(classification, detailMessage, details, cause);
	}

	public boolean isInternalProblem()
	{
		return internalProblem;
	}
}
