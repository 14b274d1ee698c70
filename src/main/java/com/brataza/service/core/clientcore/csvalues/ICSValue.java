/*
 * Defines the read side that every client-side value shares: raw, system and localized forms, a
 * null test, verification, cloning and copying, rendering and input-check hooks, and an error
 * state. Through its parents it also reports emptiness and existence and is Comparable.
 */
package com.brataza.service.core.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.data.IDataClonable;

/**
 * <p>Title: ICSValue </p>
 * <p>Description: Interface for 'correct'-objects. Every CSValue
 * has a method to verify itself.</p>
 */


public interface ICSValue extends ICanBeNonExistant, Comparable, IDataClonable {

	public String getLocalizedValue();

	public Object getValue();

	public boolean isNull();

	public String getSystemValue();

	public String getName();

	public String getLocalizedInputValue();

	public String getDefaultValue();

	public void verify() throws CSValueException;

	public ICSValue cloneObject();

	void copyFrom(CSValue source);

	public ICSTableCellRenderer getCellRenderer();

	public ContinuedInputChecker getContinuedInputChecker();

	public Exception getException();
	public String getExceptionDescription();
	public boolean hasError();
}
