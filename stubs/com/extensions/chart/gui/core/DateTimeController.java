/*
 * Stands in for com.extensions.chart.gui.core.DateTimeController of the outside chart library,
 * which converts the chart's time values. A chart time is the wall-clock date and time of a
 * point, counted in milliseconds as if it were UTC.
 */
package com.extensions.chart.gui.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Conversions between chart times and their date and time fields.
 */
public class DateTimeController {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    protected DateTimeController() {
    }

    /**
     * The chart time of the given date and time; month runs from 1 to 12.
     */
    public static long toMillis(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        Calendar calendar = new GregorianCalendar(UTC);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    /**
     * The chart time as text, e.g. "24.12.2008 17:30:00.000".
     */
    public static String getDateTimeString(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
        format.setTimeZone(UTC);
        return format.format(new java.util.Date(millis));
    }
}
