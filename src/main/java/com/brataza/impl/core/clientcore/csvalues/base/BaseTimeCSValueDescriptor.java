/*
 * Describes a time field: a maximum input length, a DateFormater for parsing and formatting
 * localized text, and final and input regular expressions, all taken from a FormatDescription that
 * the IFormaterFactory service resolves from a format identifier. The constructors chain so that a
 * missing renderer becomes a CalendarRenderer and a missing identifier becomes "DefaultTime".
 * Every use of the formatter locks it, so values sharing this descriptor never run it
 * concurrently.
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

/**
 * Descriptor for Time objects.
 */
public class BaseTimeCSValueDescriptor extends BaseCSValueDescriptor {

	private static Logger logger = Logger.getLogger(BaseDateCSValueDescriptor.class.getName());

	int len;

	DateFormater timeFormat;

	Pattern finalRegExp = null;

	public BaseTimeCSValueDescriptor(String name, String pattern, int len, String formatIdentifier, boolean changeable) {
		this(name, pattern, len, formatIdentifier, new CalendarRenderer(), changeable);
	}

	public BaseTimeCSValueDescriptor(String name, String pattern, int len, String formatIdentifier, ICSTableCellRenderer tableRenderer, boolean changeable) {
		this(name, pattern, len, resolveFormatDescription(formatIdentifier, name), tableRenderer, changeable);
	}

	public BaseTimeCSValueDescriptor(String name, String pattern, int len, FormatDescription formatDescription, ICSTableCellRenderer tableRenderer, boolean changeable) {
		// No input definition is passed; input checks rely on the inputRegExp assigned below.
		super(name, pattern, tableRenderer, null, changeable);
		this.len = len;
		// The factory's formatter must be a DateFormater, and this one instance is shared by every
		// value using the descriptor.
		this.timeFormat = (DateFormater) formatDescription.getFormater();
		this.finalRegExp = formatDescription.getFinalRegExp();
		this.inputRegExp = formatDescription.getInputRegExp();
	}

	private final static FormatDescription resolveFormatDescription(String formatIdentifier, String name) {
		if (formatIdentifier == null || formatIdentifier.length() == 0) {
			formatIdentifier = "DefaultTime";
		}

		final IFormaterFactory formaterFactory = OSGiServices.get(IFormaterFactory.class);

		return formaterFactory.getFormatDescription(formatIdentifier);
	}

	/**
	 * Checks if the given text fits the maximum length and the input mask
	 */
	@Override
	public boolean checkContinuedInput(String text) {
		final int actLen = (text == null ? 0 : text.length());
		// Null or empty text is always accepted; otherwise the text must be no longer than len
		// before the superclass input check runs, e.g. with len 8 "12:30:45" passes and
		// "12:30:456" fails.
		return (text == null || actLen == 0 || ((actLen <= getLen()) && super.checkContinuedInput(text)));
	}

	public final int getLen() {
		return this.len;
	}

	public Pattern getFinalInputRegExp() {
		return this.finalRegExp;
	}

	public String formatTime(Date value) {
		// Locking the formatter keeps concurrent format and parse calls from interleaving inside
		// it.
		synchronized (this.timeFormat) {
			return this.timeFormat.format(value);
		}
	}

	public Date parseTime(String value) throws ParseException {
		synchronized (this.timeFormat) {
			return this.timeFormat.parse(value);
		}
	}

	@Override
	public Format getFormat() {
		return this.timeFormat;
	}

	@Override
	public String formatLocalizedValue(Object value) {

		// Expects a GregorianCalendar; only its instant is formatted.
		return formatTime(((GregorianCalendar) value).getTime());
	}

	@Override
	public String formatInputValue(Object value) {
		return formatTime(((GregorianCalendar) value).getTime());
	}
}
