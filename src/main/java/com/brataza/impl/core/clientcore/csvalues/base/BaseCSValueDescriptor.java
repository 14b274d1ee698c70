package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.IContinuedInputChecker;
import com.brataza.service.core.clientcore.csvalues.push.IPushCSValueDescriptor;
import com.brataza.util.PatternCache;

import java.text.Format;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Common part of every value descriptor: name, default, table renderer, optional input regex and
 * the changable flag.
 */
public abstract class BaseCSValueDescriptor<T> implements IContinuedInputChecker, IPushCSValueDescriptor {
	/*****************************************************************************
	 * Diese Abstrakte Basisliste enthält Elemente und die dazugehörigen Methoden,
	 * die unabhäng von der Art des Elementes benötigt werden.
	 */

	private static Logger logger = Logger.getLogger( BaseCSValueDescriptor.class.getName() );

	String name;

	String defaultValue;

	ICSTableCellRenderer renderer;

	protected Pattern inputRegExp = null;

	private boolean changable = true;

	/**
	 * Returns a formated version of 'value'. This string is presented in the
	 * GUI as read only
	 *
	 */
	public abstract String formatLocalizedValue( T value );

	/**
	 * Returns a formated version of 'value'. This string is presented in the
	 * GUI to modify and should be parsable by 'parseValue', so that a similar
	 * value would be returned. (formatValue( parseValue( formatValue( val ) ) )
	 * == formatValue(val) )
	 *
	 */
	public abstract String formatInputValue( T value );

	public boolean isChangable() {

		return changable;
	}

	/**
	 * Sets the CSValue changable, means will be atempted to present it in table
	 * selectable (active) or not (inaktive).
	 */
	public void setChangable( boolean value ) {
		changable = value;
	}

	/**
	 * Theconstructor
	 */
	public BaseCSValueDescriptor(String name2, String defaultValue2, boolean isChangable) {
		name = name2;
		defaultValue = defaultValue2;
		changable = isChangable;
	}

	/**
	 * Theconstructor
	 */
	public BaseCSValueDescriptor(String name2, String defaultValue2, ICSTableCellRenderer renderer2, boolean isChangable) {
		// No input regex, so checkContinuedInput accepts everything unless a subclass overrides
		// it.
		this( name2, defaultValue2, renderer2, null, isChangable );
	}

	/**
	 * Theconstructor
	 */
	public BaseCSValueDescriptor(String name2, String defaultValue, ICSTableCellRenderer renderer2, String inputregexp, boolean isChangable) {
		name = name2;
		this.defaultValue = defaultValue;
		changable = isChangable;
		setRenderer( renderer2 );
		// The regex is set last and goes through setInputRegExp, so an invalid pattern never
		// aborts construction.
		setInputRegExp( inputregexp );
	}

	public final String getName() {
		return name;
	}

	/**
	 * returns the default value of the element, which is specified in the
	 * constructor (used by displayed tables).
	 */
	final String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets a regular expression-string for input validation. If regexp is 'null'
	 * or a zero length regexp is used, no regexp pattern is used. Example: regexp
	 * = "\\d" accepts only digits. Regular
	 * expressions (which are not null und zero length strings) do alter the
	 * result of the checkContinuedInput method in the following way: an object
	 * (String) is allowed when the regexp pattern matches this object using the
	 * pattern's java.util.regex.matches() method. For further information on
	 * classes used regular-expressions see <code>java.util.regex.Pattern</code>.
	 */
	protected void setInputRegExp(String regexp) {
		try {
			this.inputRegExp = ( ( regexp != null ) && ( regexp.length() != 0 ) ) ? PatternCache.getPattern( regexp ) : null;
		} catch ( PatternSyntaxException e ) {
			logger.log( 1, e );
			// A syntax error disables the regex check instead of failing; the error is only
			// logged.
			this.inputRegExp = null;
		}
	}

	/**
	 * returns the regexp pattern used for input checking (or null if none is
	 * used). This method should be rarely used, better use the method
	 * checkContinuedInput.
	 */
	public final Pattern getInputRegExp() {
		return this.inputRegExp;
	}

	public final ICSTableCellRenderer getRenderer() {
		return this.renderer;
	}

	/**
	 * Sets the Cell renderer used in tables.
	 */
	public final void setRenderer( ICSTableCellRenderer n ) {
		renderer = n;
	}

	public boolean checkContinuedInput( String str ) {
		if ( inputRegExp == null ) return true;
		// matches() needs the whole string to match, so "\\d" accepts "5" but not "55". A null
		// string with a pattern set throws NullPointerException; the subclasses here test null and
		// empty first.
		return inputRegExp.matcher( str ).matches();
	}

	public boolean isValueValid( Object value ) {
		// In this base class every value is accepted.
		return true;
	}

	/**
	 * @see com.brataza.service.core.clientcore.csvalues.push.IPushCSValueDescriptor#getAttributeName()
	 */
	public String getAttributeName() {
		return name;
	}

	/***
	 * returnes a format used for the CSValueDescriptor; not implemented in this
	 * base class
	 */
	public Format getFormat() {
		// Subclasses that offer a format override this; BaseDateCSValueDescriptor returns its date
		// formatter.
		throw new RuntimeException( "method is not implemented" );
	}

}
