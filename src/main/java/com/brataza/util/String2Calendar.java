package com.brataza.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Turns the date and time texts of server replies into calendars. Dates are "yyyy-MM-dd" (or
 * "dd.MM.yyyy"), times "HH:mm:ss" (or "HH:mm").
 */
public final class String2Calendar {

	private static final String[] DATE_FORMATS = { "yyyy-MM-dd", "dd.MM.yyyy" };

	private static final String[] TIME_FORMATS = { "HH:mm:ss", "HH:mm" };

	private String2Calendar() {
	}

	/**
	 * @return the day at midnight, or null if the text is no date
	 */
	public static GregorianCalendar toDate(String date) {
		return parse(date.trim(), DATE_FORMATS, new String[] { "" });
	}

	/**
	 * @return the day at the time, or null if the texts are no date and time
	 */
	public static GregorianCalendar toDate(String date, String time) {
		return parse(date.trim() + " " + time.trim(), DATE_FORMATS, TIME_FORMATS);
	}

	private static GregorianCalendar parse(String text, String[] dateFormats, String[] timeFormats) {
		for (String d : dateFormats) {
			for (String t : timeFormats) {
				SimpleDateFormat format = new SimpleDateFormat(t.length() > 0 ? d + " " + t : d);
				format.setLenient(false);
				try {
					GregorianCalendar c = new GregorianCalendar();
					c.setTime(format.parse(text));
					return c;
				} catch (ParseException e) {
					// try the next format
				}
			}
		}
		return null;
	}
}
