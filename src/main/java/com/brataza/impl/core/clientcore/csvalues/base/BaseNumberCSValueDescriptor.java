/*
 * Base descriptor for numeric values that keeps a maximum input length and a DecimalFormat.
 * Subclasses supply the bounds and choose which format serves localized display and which serves
 * input. Each format and parse call locks the format it uses, because a DecimalFormat instance is
 * not safe for concurrent use.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.text.DecimalFormat;
import java.text.ParseException;

public abstract class BaseNumberCSValueDescriptor<T extends Number> extends BaseCSValueDescriptor<T>  {

	protected int maxLength;
	protected DecimalFormat format;

	public BaseNumberCSValueDescriptor(String name, String defaultValueCode, boolean changable) {
		super(name, defaultValueCode, changable);
	}

	public BaseNumberCSValueDescriptor(String name, String defaultValueCode, ICSTableCellRenderer renderer, String input, boolean changable) {
		super(name, defaultValueCode, renderer, input, changable);
	}

	final int getMaxLen() {
		return maxLength;
	}
	
	public abstract T getMinValue();
	public abstract T getMaxValue();
	
	protected abstract DecimalFormat getLocalizedFormat();
	protected abstract DecimalFormat getInputFormat();

	public String formatLocalizedValue(T value) {
		// The lock is taken on the returned format object, so a subclass that returns one instance
		// for both roles shares a single lock.
		synchronized (getLocalizedFormat()) {
			return getLocalizedFormat().format(value);	
		}
	}
	
	/**
	 * Returns whatever Number the format produces, normally Long or Double unless the format is
	 * set to parse BigDecimal.
	 */
	public Number parseLocalizedValue(String localizedValue) throws ParseException {
		synchronized (getLocalizedFormat()) {
			return getLocalizedFormat().parse(localizedValue);
		}
		
	}
	
	public String formatInputValue(T value) {
		synchronized (getInputFormat()) {
    		return getInputFormat().format(value);	
    	}
	}
	
	public String format(T value) {
		synchronized (format) {
			return format.format(value);
		}
	}
	
}
