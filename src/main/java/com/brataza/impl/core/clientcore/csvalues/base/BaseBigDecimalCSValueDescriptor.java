/*
 * Describes a decimal value through its fraction digit limits, optional bounds and DecimalFormat
 * instances derived from them. The constructor stores the settings, builds the display format and
 * the input and system formats, then sets maxLength from the formatted maximum.
 * checkContinuedInput uses the input format and maxLength to judge text while it is typed. getCopy
 * rebuilds the descriptor with another maximum digit count.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

public class BaseBigDecimalCSValueDescriptor extends BaseNumberCSValueDescriptor<BigDecimal> {
	private static Logger logger = Logger.getLogger( BaseBigDecimalCSValueDescriptor.class.getName() );

	int maxFractionDigits;
	int minFractionDigits;
	int inputMaxFractionDigits;
	BigDecimal minValue;
	BigDecimal maxValue;
	DecimalFormat localizedFormat;
	DecimalFormat inputFormat;

	/**
	 * Builds a new descriptor because the formats are fixed at construction. The input pattern and
	 * any custom renderer are not carried over.
	 */
	public BaseBigDecimalCSValueDescriptor getCopy( int maxfractionDigits ) {
		return new BaseBigDecimalCSValueDescriptor( name, defaultValue, null, minFractionDigits, maxfractionDigits, inputMaxFractionDigits, minValue, maxValue, isChangable() );
	}

	/**
	 * Theconstructor
	 */
	public BaseBigDecimalCSValueDescriptor( String name2, String defaultValue, String inputregexp, int minfractionDigits, int maxFractionDigits, int inputmaxfractionDigits,
		BigDecimal minValue2, BigDecimal maxvalue, boolean isChangable ) {
		this( name2, defaultValue, inputregexp, minfractionDigits, maxFractionDigits, inputmaxfractionDigits, minValue2, maxvalue, new NumberRenderer(), isChangable );
	}

	/**
	 * Theconstructor
	 */
	public BaseBigDecimalCSValueDescriptor( String name2, String defaultValue, String inputregexp, int minfractionDigits, int maxfractionDigits, int inputmaxfractionDigits,
		BigDecimal minValue2, BigDecimal maxvalue, ICSTableCellRenderer renderer2, boolean isChangable ) {
		super( name2, defaultValue, renderer2, inputregexp, isChangable );

		maxFractionDigits = maxfractionDigits;
		minFractionDigits = minfractionDigits;
		inputMaxFractionDigits = inputmaxfractionDigits;
		this.minValue = minValue2;
		this.maxValue = maxvalue;

		initLocalizedFormat();
		initInputFormat();

		try {
			// maxLength is the length of the formatted maximum; 99999.99 with two input digits
			// gives 8. If formatting throws, maxLength keeps its inherited value.
			maxLength = inputFormat.format( maxvalue ).length();
		} catch ( Exception e ) {
		}
	}

	private void initLocalizedFormat() {
		// With maxFractionDigits 2 the pattern is "#.##", and 0 leaves "#". Grouping by three
		// under English symbols renders 1234567.5 as "1,234,567.5", and minFractionDigits 2 pads
		// 1.5 to "1.50".
		StringBuffer localized = new StringBuffer( "#" );
		if ( maxFractionDigits > 0 ) localized = new StringBuffer( "#." );
		for ( int i = 0; i < maxFractionDigits; i++ )
			localized.append( '#' );
		localizedFormat = new DecimalFormat( localized.toString() );
		localizedFormat.setMaximumFractionDigits( maxFractionDigits );
		localizedFormat.setMinimumFractionDigits( minFractionDigits );
		localizedFormat.setGroupingSize( 3 );
		localizedFormat.setGroupingUsed( true );
	}

	private void initInputFormat() {
		StringBuffer inputPattern = new StringBuffer( "#" );
		if ( inputMaxFractionDigits != 0 ) inputPattern.append( '.' );
		for ( int i = 0; i < inputMaxFractionDigits; i++ )
			inputPattern.append( '#' );
		// inputFormat uses the default locale without grouping, so typed text never carries group
		// separators.
		inputFormat = new DecimalFormat( inputPattern.toString() );
		inputFormat.setMaximumFractionDigits( inputMaxFractionDigits );
		inputFormat.setMinimumFractionDigits( minFractionDigits );
		inputFormat.setGroupingUsed( false );

		// The inherited format uses English symbols, which gives a '.' separator in any locale. It
		// limits fraction digits by maxFractionDigits, not by the input limit.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols( Locale.ENGLISH );
		format = new DecimalFormat( inputPattern.toString(), symbols );
		format.setMaximumFractionDigits( maxFractionDigits );
		format.setMinimumFractionDigits( minFractionDigits );
		format.setGroupingUsed( false );
	}

	public final int getMaxFractionDigits() {
		return maxFractionDigits;
	}

	public final int getMinFractionDigits() {
		return minFractionDigits;
	}

	public final BigDecimal getMinValue() {
		return minValue;
	}

	public final BigDecimal getMaxValue() {
		return maxValue;
	}

	protected DecimalFormat getInputFormat() {
		return inputFormat;
	}

	protected DecimalFormat getLocalizedFormat() {
		return localizedFormat;
	}

	public boolean checkContinuedInput( String str ) {
		try {
			// Null String und Leerstring werden als gültig angesehen.
			if ( str == null || str.length() == 0 ) return true;
			// Regular-expression?
			if ( !super.checkContinuedInput( str ) ) return false;
			// InputFormat?
			ParsePosition pos = new ParsePosition( 0 );
			// The parse must consume the whole string, so "12a" stops at index 2 and is rejected.
			// After that only the upper bound and maxLength are checked; the lower bound is left
			// to verify.
			if ( inputFormat.parseObject( str, pos ) == null || pos.getIndex() < str.length() ) return false;
			// Grenzen?
			if ( new BigDecimal( inputFormat.parse( str ).toString() ).compareTo( maxValue ) > 0 || str.length() > maxLength ) return false;

			char decSeparator = inputFormat.getDecimalFormatSymbols().getDecimalSeparator();

			// Whole numbers pass here without any fraction digit check.
			if ( str.indexOf( decSeparator ) < 0 ) return true;

			// ist InputMaxFractionDigits == 0, darf kein Decimal Separator auftreten
			if ( inputMaxFractionDigits == 0 ) return false;

			// Hinter dem DecimalSeparator dürfen höchstens inputMaxFractionDigits Zeichen folgen.
			if ( str.length() - str.indexOf( decSeparator ) - 1 <= inputMaxFractionDigits ) return true;
			// With two input digits and '.', "12.345" leaves 3 characters after index 2 and is
			// rejected, while "12.34" passes.
			return false;
		} catch ( Exception e ) {
			// Parsing or comparison failures are logged, and the input counts as invalid.
			logger.log( 1, e );
		}
		return false;
	}
}
