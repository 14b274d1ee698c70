/*
 * Describes a string-valued setting whose allowed values come from an EnumerationValues table,
 * adding that table to the base descriptor's name, default code, renderer, input and
 * changeability. Both display formatting and input formatting turn a system value into its
 * localized label through the table. The shorter constructors supply a new StringRenderer and,
 * where no input is given, a null input.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.StringRenderer;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

public class BaseEnumerationCSValueDescriptor extends BaseCSValueDescriptor<String> {

	EnumerationValues enumerationValues;

	public BaseEnumerationCSValueDescriptor(String name, String defaultValueCode, EnumerationValues enumerationValues, boolean changable) {
		this(name, defaultValueCode, enumerationValues, null, new StringRenderer(), changable);
	}
	
	public BaseEnumerationCSValueDescriptor(String name, String defaultValueCode, EnumerationValues enumerationValues, String input, boolean changable) {
		this(name, defaultValueCode, enumerationValues, input, new StringRenderer(), changable);
	}
	
	public BaseEnumerationCSValueDescriptor(String name, String defaultValueCode, EnumerationValues enumerationValues, String input, ICSTableCellRenderer renderer, boolean changable) {
		super(name, defaultValueCode, renderer, input, changable);
		this.enumerationValues = enumerationValues;
	}

	public final EnumerationValues getEnumerationValues() {
		return enumerationValues;
	}
	
	/**
	 * Input text is the same localized label that display shows, so an edit starts from the text
	 * the table shows.
	 */
	public String formatInputValue(String systemValue) {
		return formatLocalizedValue(systemValue);
	}

	public String formatLocalizedValue(String systemValue) {
		// A null system value formats as empty text and is never looked up in the table.
		if(systemValue == null) {
			return "";
		}
		
		return getEnumerationValues().getLocalizedValue(systemValue);
	}

}
