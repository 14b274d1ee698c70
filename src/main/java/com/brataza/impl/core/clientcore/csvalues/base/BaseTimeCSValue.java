/*
 * Represents a time of day stored as a GregorianCalendar and converts between three string forms:
 * a localized form parsed and formatted by the descriptor's DateFormater, a system form produced
 * by the IFormaterFactory service and read back by DateParser.toTime, and a zero-padded HH:mm:ss
 * backend form. convertToCalendar picks the parser according to whether the input is localized.
 * The descriptor, created from the configuration element, also fixes the input length and chooses
 * the cell renderer.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.businessmodel.formaters.DateParser;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.tables.renderer.CalendarRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;

/**
 * <p>
 * Defines the representation of times.
 * </p>
 */
public class BaseTimeCSValue extends BaseAbstractDateCSValue implements ITimeCSValue {

	private static Logger logger = Logger.getLogger(BaseTimeCSValue.class.getName());

	/**
	 * constructor for uninitialized timefield
	 */
	protected BaseTimeCSValue() {
		super((BaseTimeCSValueDescriptor) null);
	}

	/**
	 * constructor for uninitialized timefield
	 *
	 * @param descriptor TimeCSValueDescriptor
	 */
	public BaseTimeCSValue(BaseCSValueDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * constructor for initialized timefield
	 */
	protected BaseTimeCSValue(String timeValue) {
		super(timeValue);
	}

	@Override
	Date parseLocalizedValue(String value) throws ParseException {
		// Delegates to the descriptor's shared formatter, which is locked while parsing.
		return ((BaseTimeCSValueDescriptor) descriptor).parseTime(value);
	}

	@Override
	public synchronized String getBackendValue() {
		return getTimeValue();
	}

	/**
	 * gets the value of the CSValue in the Format hh:mm:ss
	 */
	public synchronized String getTimeValue() {
		// Null values have no backend text; an existing value without a calendar yields an empty
		// string.
		if (isNull()) {
			return null;
		}

		final StringBuffer retValue = new StringBuffer();
		if (getValue() != null) {
			// Uses the 24-hour field and pads each part to two digits, e.g. 9:05:07 becomes
			// "09:05:07" and 14:30:00 stays "14:30:00".
			final int hours = (getValue().get(Calendar.HOUR_OF_DAY));
			final int minutes = (getValue().get(Calendar.MINUTE));
			final int seconds = (getValue().get(Calendar.SECOND));

			if (hours < 10) {
				retValue.append("0");
			}
			retValue.append(Integer.toString(hours));
			retValue.append(":");
			if (minutes < 10) {
				retValue.append("0");
			}
			retValue.append(Integer.toString(minutes));
			retValue.append(":");
			if (seconds < 10) {
				retValue.append("0");
			}
			retValue.append(Integer.toString(seconds));
		}

		return retValue.toString();
	}

	@Override
	protected GregorianCalendar convertToCalendar(String value, boolean localized) throws ParseException {
		if (localized) {

			// an empty localized value is treated as null
			if ("".equals(value)) {
				return null;
			}
			// setTime replaces every field set by the constructor with the parsed instant.
			final GregorianCalendar time = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			time.setTime(parseLocalizedValue(value));
			return time;
		} else {
			// System strings go through DateParser.toTime instead of the localized formatter.
			return DateParser.toTime(value);
		}
	}

	/**
	 * <p>
	 * Creates the time descriptor.
	 * </p>
	 */
	@Override
	protected BaseCSValueDescriptor createDescriptor(final String localName, final String key) {
		final Element bundle = CSValuesConfiguration.getInstance().getBaseElement(localName, key);
		// The len attribute must hold an integer: a missing one reads as an empty string, on which
		// parseInt throws.
		final int len = Integer.parseInt(bundle.getAttribute("len"));
		final String name = bundle.getAttribute("name");
		final String defaultValue = bundle.getAttribute("default");
		final String timeFormat = bundle.getAttribute("timeFormat");

		final String rendererClassName = bundle.getAttribute("renderer");

		final boolean isChangable = !"false".equalsIgnoreCase(bundle.getAttribute("changable"));

		if (rendererClassName != null && rendererClassName.length() > 0) {
			final ICSTableCellRenderer tableRenderer = getCellRenderer(rendererClassName);

			// An unresolvable renderer class falls through to the alignment check below.
			if (tableRenderer != null) {
				return new BaseTimeCSValueDescriptor(name, defaultValue, len, timeFormat, tableRenderer, isChangable);
			}
		}

		// Reads gui.configuration.date_alignment: a positive number gives a CalendarRenderer with
		// that alignment, a missing value becomes -1 and selects the descriptor's default
		// CalendarRenderer, and non-numeric text makes parseInt throw.
		final String strAlign = CSValuesConfiguration.getInstance().getElementValue("configuration.date_alignment");
		final int alignment = (strAlign != null ? Integer.parseInt(strAlign) : -1);
		if (alignment > 0) {
			return new BaseTimeCSValueDescriptor(name, defaultValue, len, timeFormat, new CalendarRenderer(alignment), isChangable);
		} else {
			return new BaseTimeCSValueDescriptor(name, defaultValue, len, timeFormat, isChangable);
		}
	}

	@Override
	public synchronized String toLocalized(String systemValue) {
		if (systemValue == null || systemValue.length() == 0) {
			return systemValue;
		}
		// System text is parsed by DateParser.toTime, and its instant is then formatted with the
		// descriptor's time format.
		final GregorianCalendar date = DateParser.toTime(systemValue);
		return ((BaseTimeCSValueDescriptor) descriptor).formatTime(date.getTime());
	}

	@Override
	public synchronized String toValue(String localizedValue) {
		if (localizedValue == null || localizedValue.length() == 0) {
			return localizedValue;
		}

		Date date = null;
		try {
			// A localized string the formatter cannot parse yields null rather than an exception.
			date = parseLocalizedValue(localizedValue);
		} catch (ParseException e) {
			return null;
		}
		final IFormaterFactory formaterFactory = OSGiServices.get(IFormaterFactory.class);

		return formaterFactory.getSystemTime(date);
	}

	@Override
	protected String getSystemValueInternal() {
		final IFormaterFactory formaterFactory = OSGiServices.get(IFormaterFactory.class);

		// Needs a non-null calendar; its instant is rendered in the formatting service's system
		// time format.
		return formaterFactory.getSystemTime(getValue().getTime());
	}

	/**
	 * gets the localized value of the CSValue
	 */
	public synchronized String getLocalizedTimeValue() {
		return getLocalizedValue();
	}

	/**
	 * sets the value to the localized time value as String
	 */
	public void setLocalizedTimeValue(String value) throws CSValueException {
		super.setLocalizedValue(value);
	}

	/**
	 * sets the value to the time value as String.
	 */
	public void setTimeValue(String timeValue) throws CSValueException {
		super.setValue(timeValue);
	}

	/**
	 * returns true if the time is null
	 */
	public boolean isTimeNull() {
		return isNull();
	}

	/**
	 * returns the value of the CSValue as time
	 *
	 */
	public Date getTime() {
		// Like getSystemValueInternal, this dereferences the calendar, so it is only usable on
		// values that hold one.
		return getValue().getTime();
	}
}
