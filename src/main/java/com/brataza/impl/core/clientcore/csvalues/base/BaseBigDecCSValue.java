/*
 * Holds a decimal value as a BigDecimal and links it to a BaseBigDecimalCSValueDescriptor built
 * from configuration. createDescriptor reads the bounds, fraction digits, input pattern and
 * renderer from a configuration element, and verify checks the current value against that
 * descriptor's bounds and display format. The conversion hooks turn doubles, longs and system
 * strings into BigDecimal. update reads a float from a backend data object and hands it to the
 * update overload that takes the number. setMaxFractionDigits swaps the descriptor for a copy, so
 * later formatting uses the new digit count.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.extensions.gui.utils.NLS;

import java.math.BigDecimal;

import javax.swing.JLabel;

import org.w3c.dom.Element;

public abstract class BaseBigDecCSValue extends BaseNumberCSValue<BigDecimal> implements IBigDecCSValue {
	/*****************************************************************************
	 * Diese Klasse enthält allgemeine Methoden zur Verarbeitung von realen
	 * Zahlenwerten.
	 */

	private static Logger logger = Logger.getLogger( BaseBigDecCSValue.class.getName() );

	/**
	 * The null is cast so the call picks the descriptor-taking superclass constructor rather than
	 * the String one.
	 */
	public BaseBigDecCSValue() {
		super( (BaseBigDecimalCSValueDescriptor) null );
	}

	public BaseBigDecCSValue( BaseCSValueDescriptor theDescriptor ) {
		super( theDescriptor );
	}

	protected BaseBigDecCSValue( String value ) {
		super( value );
	}

	/**
	 * Returns the delegate equivalent representation of the given double value.
	 * Should be implemented to return a representation as return type of getValue().
	 */
	protected BigDecimal doubleToDelegate( double d ) {
		// valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 and not the long binary
		// expansion that new BigDecimal(0.1) would give.
		return BigDecimal.valueOf( d );
	}

	/**
	 * Returns the delegate equivalent representation of the given long value.
	 * Should be implemented to return a representation as return type of getValue().
	 */
	protected BigDecimal longToDelegate( long l ) {
		return BigDecimal.valueOf( l );
	}

	protected BigDecimal systemStringToDelegate( String s ) {
		// Expects the locale-free form with '.' as separator, such as "1234.5"; other text throws
		// NumberFormatException.
		return new BigDecimal( s );
	}

	public synchronized void verify() throws ValueNotSupportedException {

		boolean isVerified = true;
		BaseBigDecimalCSValueDescriptor descriptor = (BaseBigDecimalCSValueDescriptor) this.descriptor;

		// A null value fails. So does a value outside the descriptor bounds: with a maximum of
		// 100, the value 100.01 compares as 1 and is rejected.
		final BigDecimal value = getValue();
		if ( value == null
			|| ( value.compareTo( descriptor.getMinValue() ) == -1 )
			|| ( value.compareTo( descriptor.getMaxValue() ) == 1 ) ) isVerified = false;

		char decSeparator = descriptor.getLocalizedFormat().getDecimalFormatSymbols().getDecimalSeparator();
		// Also rejects localized text ending in the separator, such as "12," under a comma locale,
		// where indexOf and length-1 are both 2. Empty text fails as well, because both sides are
		// -1.
		if ( getLocalizedValue().indexOf( decSeparator ) == getLocalizedValue().length() - 1 ) isVerified = false;

		if ( !isVerified ) {
			String[] args = { this.descriptor.getName(), getLocalizedValue() };
			throw new ValueNotSupportedException( NLS.getNLS( "InvalidDigitalValue", args ) );
		}
	}

	protected int compareWithDelegates( BigDecimal delegate2 ) {
		// compareTo ignores scale, so 1.0 and 1.00 compare as equal.
		return getValue().compareTo( delegate2 );
	}

	protected BaseCSValueDescriptor createDescriptor( String section, String key ) {
		CSValuesConfiguration config = CSValuesConfiguration.getInstance();
		Element element = config.getBaseElement( section, key );

		// getAttribute gives an empty string for a missing attribute, so both fraction digit
		// attributes must be present or parseInt throws NumberFormatException.
		int maxFractionDigits = Integer.parseInt( element.getAttribute( "maxFractionDigits" ) );
		int minFractionDigits = Integer.parseInt( element.getAttribute( "minFractionDigits" ) );
		// Without inputMaxFractionDigits, typed input allows as many fraction digits as the
		// display does.
		int inputMaxFractionDigits = maxFractionDigits;
		String inputMaxFracStr = element.getAttribute( "inputMaxFractionDigits" );
		if ( inputMaxFracStr != null && inputMaxFracStr.length() > 0 )
			inputMaxFractionDigits = Integer.parseInt( inputMaxFracStr );
		/****************/
		BigDecimal minValue = null;
		String minValueStr = element.getAttribute( "minValue" );
		if ( minValueStr != null && minValueStr.length() > 0 ) minValue = new BigDecimal( minValueStr );
		/****************/
		BigDecimal maxValue = null;
		String maxValueStr = element.getAttribute( "maxValue" );
		if ( maxValueStr != null && maxValueStr.length() > 0 ) maxValue = new BigDecimal( maxValueStr );
		/****************/
		String name = element.getAttribute( "name" );
		String defaultValue = element.getAttribute( "default" );
		String inputRegExp = element.getAttribute( "input" );
		if ( inputRegExp != null && inputRegExp.length() == 0 ) inputRegExp = null;
		/****************/
		int floatAlignment = -1;
		String alignmentString = config.getElementValue( "configuration.float_alignment" );
		if ( alignmentString != null ) {
			floatAlignment = Integer.parseInt( alignmentString );
		}
		ICSTableCellRenderer renderer;
		String rendererName = element.getAttribute( "renderer" );
		// Any value other than "false", in any case, leaves the value changeable, and so does a
		// missing attribute.
		boolean isChangable = !"false".equalsIgnoreCase( element.getAttribute( "changable" ) );
		/****************/
		if ( rendererName != null && rendererName.length() > 0
			&& ( renderer = getCellRenderer( rendererName ) ) != null ) {
			// The float alignment is applied only to a named renderer that is a JLabel, and only
			// when it is positive.
			if ( renderer instanceof JLabel && floatAlignment > 0 ) {
				( (JLabel) renderer ).setHorizontalAlignment( floatAlignment );
			}
			return new BaseBigDecimalCSValueDescriptor( name, defaultValue, inputRegExp, minFractionDigits, maxFractionDigits, inputMaxFractionDigits, minValue, maxValue, renderer,
				isChangable );
		}
		/****************/
		if ( floatAlignment > 0 ) return new BaseBigDecimalCSValueDescriptor( name, defaultValue, inputRegExp, minFractionDigits, maxFractionDigits, inputMaxFractionDigits, minValue,
			maxValue, new NumberRenderer( floatAlignment ), isChangable );
		// Reached when no named renderer resolves and the alignment is not positive; this
		// constructor then supplies a default NumberRenderer.
		return new BaseBigDecimalCSValueDescriptor( name, defaultValue, inputRegExp, minFractionDigits, maxFractionDigits, inputMaxFractionDigits, minValue, maxValue, isChangable );
	}

	public void update( MdalDataObject mdgo ) {
		if ( !checkMdgObject( mdgo ) ) return;

		Double i = null;
		try {
			// List objects are read by index. The low threshold takes PRICE from index 2, the high
			// threshold takes PRICE from index 1, and any other name takes its mapped backend
			// field from index 1.
			if ( mdgo.isListObject() ) {
				if ( "LOW_THRESHOLD".equals( descriptor.getName() ) ) {
					i = mdgo.getFloatValue( 2, "PRICE" );
				} else if ( "HIGH_THRESHOLD".equals( descriptor.getName() ) ) {
					i = mdgo.getFloatValue( 1, "PRICE" );
				} else {
					i = mdgo.getFloatValue( 1, mdgo.mapFieldNameToBackendName( descriptor.getName() ) );
				}
			} else {
				i = mdgo.getFloatValue( mdgo.mapFieldNameToBackendName( descriptor.getName() ) );
			}
		} catch ( Exception e ) {
			// Any read failure returns silently and keeps the old value.
			return;
		}

		update( i );
	}

	public void setMaxFractionDigits( int maxfractionDigits ) {
		// The copy keeps the name, default, bounds, minimum digits and changeability, but it has
		// no input pattern and gets a fresh default NumberRenderer.
		this.descriptor = ( (BaseBigDecimalCSValueDescriptor) getPushDescriptor() ).getCopy( maxfractionDigits );
	}

	protected BigDecimal cloneDelegateInternal( BigDecimal delegate ) {
		// Rebuilding from toString keeps both the unscaled value and the scale, so 1.50 stays
		// 1.50.
		final BigDecimal result = new BigDecimal( delegate.toString() );
		result.setScale( delegate.scale() );
		return result;
	}

}
