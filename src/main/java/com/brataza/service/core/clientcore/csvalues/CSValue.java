/*
 * Declares the full contract for a client-side value object. It extends ICSValue with setters that
 * take strings, numbers and booleans, localized input and output, conversions to long, double,
 * calendar and boolean, a reset to a default, and an in-place modify that returns an int code.
 */
package com.brataza.service.core.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.GregorianCalendar;

/**
 * <p>Title: CSValue </p>
 * <p>Description: Basic interface for 'correct'-objects. Every CSValue
 * has a method to verify itself</p>
 */


public interface CSValue extends ICSValue {

	public static final int MODIFIED = 0;
	public static final int COULD_NOT_MODIFY = 1;
	public static final int NO_CHANGE = 2;


	/**
	 * Declares CSValueException, so callers must handle input that the implementation rejects.
	 */
	public void setLocalizedValue(String s) throws CSValueException;

	public String getLocalizedValue();

	public String getLocalizedInputValue();

	public ICSTableCellRenderer getCellRenderer();
	public void setCellRenderer(ICSTableCellRenderer renderer);

	public String getName();


	public void verify() throws CSValueException;

	public void setValue(String aValue) throws CSValueException;

	public void setValue(double aValue) throws CSValueException;

	public void setValue(long aValue) throws CSValueException;

	public void setValue(boolean aValue) throws CSValueException;

	public String getSystemValue();

	public boolean isNull();

	/**
	 * Returns the wider ICSValue type, so callers that need CSValue methods must cast the result.
	 */
	public ICSValue cloneObject();

	public void copyFrom(CSValue source);

	public long toInt();

	public double toDouble();

	public GregorianCalendar toDate();

	public boolean toBoolean();

	public String toString();

	public void toDefault();

	public String getDefaultValue();

	public int modify(Object obj);

	public String toLocalized(String value);

    public String toValue(String value);

	public ContinuedInputChecker getContinuedInputChecker();

}
