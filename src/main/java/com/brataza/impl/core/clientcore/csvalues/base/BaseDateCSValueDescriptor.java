/*
 * Describes a date value through a maximum input length, a DateFormater from the IFormaterFactory
 * service, and two patterns, one for partial input and one for complete input. The constructors
 * resolve a format name to a FormatDescription and take the formatter and both patterns from it.
 * formatDate and parseDate then serve all display and parsing.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.businessmodel.formaters.DateFormater;
import com.brataza.brokerage.startrader.businessmodel.formaters.FormatDescription;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.tables.renderer.CalendarRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.text.Format;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class BaseDateCSValueDescriptor extends BaseCSValueDescriptor {
	/*****************************************************************************
	 * Diese Klasse beschreibt einen Datums-Wert.
	 */

	private static Logger logger = Logger.getLogger( BaseDateCSValueDescriptor.class.getName() );

	int len;

	DateFormater dateFormat;

	Pattern finalRegExp = null;

	/**
	 * Theconstructor
	 */

	public BaseDateCSValueDescriptor(String name, String defaultValue, int len2, String dateFormat2, boolean isChangable) {
		this( name, defaultValue, len2, dateFormat2, new CalendarRenderer(), isChangable );
	}

	/**
	 * Theconstructor
	 */

	public BaseDateCSValueDescriptor(String name, String defaultValue, int len2, String dateFormat2, ICSTableCellRenderer renderer2, boolean isChangable) {
		this( name, defaultValue, len2, getADateFormat( dateFormat2 ), renderer2, isChangable );
	}

	protected static final FormatDescription getADateFormat( String dateFormat2 ) {

		String tmp = dateFormat2;

		// A null or empty name selects the LongDate format.
		if ( tmp == null || tmp.length() == 0 ) tmp = "LongDate";
		IFormaterFactory ff = OSGiServices.get( IFormaterFactory.class );
		FormatDescription fd = ff.getFormatDescription( tmp );
		return fd;
	}

	/**
	 * Theconstructor
	 */
	public BaseDateCSValueDescriptor(String name2, String defaultValue2, int len2, FormatDescription format2, ICSTableCellRenderer renderer2, boolean isChangable) {
		// Passing null clears the pattern in the superclass. The input pattern is then taken
		// straight from the format description, so setInputRegExp is bypassed.
		super( name2, defaultValue2, renderer2, null, isChangable );
		len = len2;
		dateFormat = (DateFormater) format2.getFormater();
		finalRegExp = format2.getFinalRegExp();
		inputRegExp = format2.getInputRegExp();
		dateFormat.setLenient( false );
	}

	public boolean checkContinuedInput( String str ) {
		if ( str == null || str.length() == 0 ) return true;
		int numSymbols = str.length();
		// Text longer than len fails before the pattern is tried; with len 10, an 11-character
		// entry is rejected.
		if ( numSymbols > getLen() ) return false;
		return super.checkContinuedInput( str );
	}

	/**
	 * getter-Methode: Gibt die Länge zurück.
	 */
	public final int getLen() {
		return len;
	}

	public Pattern getFinalInputRegExp() {
		return finalRegExp;
	}

	public String formatDate( Date date ) {
		// One formatter instance serves every caller of this descriptor, so format and parse calls
		// on it are serialized.
		synchronized ( dateFormat ) {
			return dateFormat.format( date );
		}
	}

	public Date parseDate( String parse_me ) throws ParseException {
		synchronized ( dateFormat ) {
			return dateFormat.parse( parse_me );
		}
	}

	public Format getFormat() {
		return this.dateFormat;
	}

	public String formatLocalizedValue( Object value ) {
		// Both format methods give the same text, so input text can be read back by parseDate. A
		// value that is not a GregorianCalendar throws ClassCastException.
		return formatDate( ( (GregorianCalendar) value ).getTime() );
	}

	public String formatInputValue( Object value ) {
		return formatDate( ( (GregorianCalendar) value ).getTime() );
	}

}
