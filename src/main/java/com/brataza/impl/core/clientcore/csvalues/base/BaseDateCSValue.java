/*
 * Holds a date as a GregorianCalendar and converts between three text forms. The localized form is
 * parsed and formatted by a BaseDateCSValueDescriptor, the system form is handled by DateParser
 * and the IFormaterFactory service, and the backend form is built by hand as year-month-day.
 * createDescriptor builds the descriptor from a configuration element. The conversion methods cast
 * that descriptor to BaseDateCSValueDescriptor, so it must be one.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.businessmodel.formaters.DateParser;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.tables.renderer.CalendarRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;

public abstract class BaseDateCSValue extends BaseAbstractDateCSValue implements IDateCSValue {
	/*****************************************************************************
	 * Diese Klasse enthält Methoden für die Auswertung von Datums-Werten.
	 */
	private static Logger logger = Logger.getLogger( BaseDateCSValue.class.getName() );

	public static final int THIS_IS_NULL = 1;

	public static final int THAT_IS_NULL = 4;

	protected BaseDateCSValue() {
		super( (BaseDateCSValueDescriptor) null );
	}

	public BaseDateCSValue( BaseCSValueDescriptor theDescriptor ) {
		super( theDescriptor );
	}

	protected BaseDateCSValue( String value ) {
		super( value );
	}

	Date parseLocalizedValue( String age ) throws ParseException {
		// Throws ParseException for text that the descriptor's format rejects.
		return ( (BaseDateCSValueDescriptor) descriptor ).parseDate( age );
	}

	public synchronized String getBackendValue() {

		// A null value or empty localized text gives an empty backend string.
		if ( isNull() || getLocalizedValue().equals( "" ) ) return "";
		int year, month, day;
		StringBuffer sb = new StringBuffer();
		if ( getValue() != null ) { // now write the Date in the needed Format
			year = getValue().get( GregorianCalendar.YEAR );
			// MONTH is zero-based, hence the +1. Month index 2 and day 5 end as "-03-05", while
			// the year is written without padding.
			month = getValue().get( GregorianCalendar.MONTH ) + 1;
			day = getValue().get( GregorianCalendar.DAY_OF_MONTH );

			sb.append( Integer.toString( year ) );
			sb.append( "-" );
			if ( month < 10 ) sb.append( "0" );
			sb.append( Integer.toString( month ) );
			sb.append( "-" );
			if ( day < 10 ) sb.append( "0" );
			sb.append( Integer.toString( day ) );
		}
		return sb.toString();

	}

	protected GregorianCalendar convertToCalendar( String dateString, boolean isLocalized ) throws ParseException {

		if ( isLocalized ) {
			// Empty localized text means no date.
			if ( "".equals( dateString ) ) return null;
			// The constructor's field values do not survive, because setTime replaces them with
			// the parsed instant.
			GregorianCalendar newDate = new GregorianCalendar( 0, 0, 0, 0, 0, 0 );
			newDate.setTime( parseLocalizedValue( dateString ) );
			return newDate;
		}
		// Strings that are not localized are treated as system dates and go through DateParser.
		return DateParser.toDate( dateString );

	}

	protected BaseCSValueDescriptor createDescriptor( String section, String key ) {
		CSValuesConfiguration config = CSValuesConfiguration.getInstance();
		Element element = config.getBaseElement( section, key );

		// len must be present as a number, since a missing attribute yields an empty string and
		// parseInt throws.
		int len = Integer.parseInt( element.getAttribute( "len" ) );
		String name = element.getAttribute( "name" );
		String defaultValue = element.getAttribute( "default" );
		/****************/
		String dateFormatString = element.getAttribute( "dateFormat" );
		/****************/
		ICSTableCellRenderer renderer;
		// A named renderer that resolves is used as is. Unlike the decimal case, it does not get
		// the configured alignment.
		String rendererName = element.getAttribute( "renderer" );
		boolean isChangable = !"false".equalsIgnoreCase( element.getAttribute( "changable" ) );
		/****************/
		if ( rendererName != null && rendererName.length() > 0 && ( renderer = getCellRenderer( rendererName ) ) != null )
			return new BaseDateCSValueDescriptor( name, defaultValue, len, dateFormatString, renderer, isChangable );
		/****************/
		int dateAlignment = -1;
		String alignment = config.getElementValue( "configuration.date_alignment" );
		if ( alignment != null ) {
			dateAlignment = Integer.parseInt( alignment );
		}
		// A positive date_alignment builds a CalendarRenderer with that alignment; otherwise the
		// five-argument constructor supplies a default CalendarRenderer. An empty dateFormat falls
		// back to LongDate in the descriptor.
		if ( dateAlignment > 0 ) return new BaseDateCSValueDescriptor( name, defaultValue, len, dateFormatString, new CalendarRenderer( dateAlignment ), isChangable );
		return new BaseDateCSValueDescriptor( name, defaultValue, len, dateFormatString, isChangable );
	}

	/***************************************************************************
	 * toLocalized reformatiert eine value(GregorianCalendar) in localized("Datum
	 * im landestypischen Format" )
	 */
	public synchronized String toLocalized( String value ) {
		// Null and empty input come back unchanged. Other input is parsed as a system date and
		// formatted for display.
		if ( value == null || value.length() == 0 ) return value;
		GregorianCalendar date = DateParser.toDate( value );
		return ( (BaseDateCSValueDescriptor) descriptor ).formatDate( date.getTime() );
	}

	/**
	 * Reformatiert einen Wert im landestypischen Datumsformat in das
	 * Systemdatumsformat; liefert null, wenn der Wert nicht geparst werden kann.
	 */
	public synchronized String toValue( String value ) {
		if ( value == null || value.length() == 0 ) return value;
		try {
			// Unparsable localized text yields null, while empty input is returned as is.
			Date date = parseLocalizedValue( value );
			IFormaterFactory ff = OSGiServices.get( IFormaterFactory.class );
			return ff.getSystemDate( date );
		} catch ( ParseException e ) {
		}
		return null;
	}

	@Override
	protected String getSystemValueInternal() {
		IFormaterFactory ff = OSGiServices.get( IFormaterFactory.class );
		// Needs a non-null value; the system text comes from the formatter service.
		return ff.getSystemDate( getValue().getTime() );
	}

}
