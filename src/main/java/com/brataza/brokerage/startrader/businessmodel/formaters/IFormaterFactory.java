package com.brataza.brokerage.startrader.businessmodel.formaters;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Factory for formatters and for date and time conversions. The parse methods declare
 * ParseException for text they cannot read.
 */
public interface IFormaterFactory {

    /**
     * Returns the format description for an identifier.
     */
    public abstract FormatDescription getFormatDescription(String id);

    /**
     * Returns a formatter by an identifier.
     */
    public abstract Formater getFormat(String id);

    /**
     * The argument must be a SimpleDateFormat pattern, since DateFormater's only constructor
     * passes its pattern to SimpleDateFormat.
     */
    public abstract DateFormater getDateFormat(String DatePattern);

    public abstract GregorianCalendar parseDate(String timeStr) throws ParseException;

    public abstract String getDate(GregorianCalendar cGregCal);

    public abstract String getLongDate(Date time);

    public abstract GregorianCalendar parseLongDate(String timeStr) throws ParseException;

    /**
     * Overload of getLongDate(Date) for a GregorianCalendar.
     */
    public abstract String getLongDate(GregorianCalendar time);

    public abstract DateFormater getLongDateFormat();

    public abstract String getSystemDate(Date time);

    public abstract GregorianCalendar parseSystemDate(String timeStr) throws ParseException;

    public abstract String getSystemTime(Date time);

    public abstract GregorianCalendar parseSystemTime(String timeStr) throws ParseException;

    public abstract String getTime(GregorianCalendar time);

    public abstract String getTimePattern();

    public abstract String getTime(Date time);

    public abstract GregorianCalendar parseTime(String timeStr) throws ParseException;

    public abstract DateFormater getTimeFormat();

    public abstract String getShortTime(GregorianCalendar time);

    public abstract String getTimeAndDate(GregorianCalendar time);

    public abstract String getKString(long number);

    /**
     * Identifier of the default date formatter, in the same group as the documented formatter
     * constants below.
     */
    public static final String DEFAULT_DATE = "DefaultDate";
    /** constant for a formatter returning a long date */
    public static final String LONG_DATE = "LongDate";
    /** constant for a formatter returning the system date */
    public static final String SYSTEM_DATE = "SystemDate";
    /** constant for a formatter returning a default time */
    public static final String DEFAULT_TIME = "DefaultTime";
    /** constant for a formatter returning a short time */
    public static final String SHORT_TIME = "ShortTime";
    /** constant for a formatter returning a date and time */
    public static final String TIME_AND_DATE = "TimeAndDate";
    /** constant for a formatter returning the system time */
    public static final String SYSTEM_TIME = "SystemTime";
}
