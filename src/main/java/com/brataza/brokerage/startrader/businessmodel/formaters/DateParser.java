package com.brataza.brokerage.startrader.businessmodel.formaters;

import java.util.GregorianCalendar;

/**
 * Hilfsklasse, die es ermöglicht, Zeichenketten in schnellerer Weise zu parsen als beim generischen SimpleDateFormat.
 *
 */
public class DateParser {

    /**
     * Wandelt einen String im Format "YYYY-MM-DD" in einen GregorianCalendar um (Uhrzeit 00:00:00).
     *
     * @param s Datum
     * @return GregorianCalendar oder null, wenn das Datum nicht gelesen werden kann
     */
    public static GregorianCalendar toDate(String s) {
        return toDate(s, "00:00:00");
    }

    /**
     * Wandelt ein Datum im Format "YYYY-MM-DD" und eine Uhrzeit im Format "HH:MM[:SS]" in einen GregorianCalendar um.
     * Ist die Uhrzeit nicht lesbar, wird 00:00 verwendet.
     *
     * @param s Datum
     * @param h Uhrzeit
     * @return GregorianCalendar oder null, wenn das Datum nicht gelesen werden kann
     */
    public static GregorianCalendar toDate(String s, String h) {
        int _year;
        int _mon;
        int _day;
        int _hour = 0;
        int _min = 0;
        int _sec = 0;

        try {
            // Fields are read from fixed positions: year 0-3, month 5-6, day 8-9. The separators
            // are never checked. Any failure (null, too short, non-digit) gives null.
            _year = Integer.parseInt(s.substring(0, 4));
            _mon = Integer.parseInt(s.substring(5, 7));
            _day = Integer.parseInt(s.substring(8, 10));
        } catch (Exception e) {
            return null;
        }

        // Other out-of-range values are not rejected. GregorianCalendar is lenient by default, so
        // month 13 rolls over into January of the next year.
        if (_year == 0 || _mon == 0 || _day == 0) {
            return null;        // Nullstring, kein Datum
        }

        // Seconds are read only when h is exactly 8 characters. For example, "14:30" gives
        // 14:30:00 and "14:30:15" gives 14:30:15.
        try {
            _hour = Integer.parseInt(h.substring(0, 2));
            _min = Integer.parseInt(h.substring(3, 5));
            if (h.length() == 8) {
                _sec = Integer.parseInt(h.substring(6, 8));
            }
        } catch (Exception e) {
            // An unreadable time falls back to midnight while the date is kept. Seconds are parsed
            // last, so they are still 0 here.
            _hour = 0;
            _min = 0;
        }

        // Java kalkuliert den Monat von 0..11
        return new GregorianCalendar(_year, _mon - 1, _day, _hour, _min, _sec);
    }

    /**
     * Wandelt eine Uhrzeit im Format "HH:MM[:SS]" in einen GregorianCalendar um.
     *
     * @param s Uhrzeit
     * @return GregorianCalendar oder null, wenn die Uhrzeit nicht gelesen werden kann
     */
    public static GregorianCalendar toTime(String s) {
        GregorianCalendar gcal = new GregorianCalendar();
        gcal.set(GregorianCalendar.YEAR, 0);
        gcal.set(GregorianCalendar.MONTH, 0);
        gcal.set(GregorianCalendar.DAY_OF_MONTH, 00);
    	// This resets the calendar to the epoch instant. The date part is therefore 1 January 1970
    	// in the default time zone, or 31 December 1969 west of UTC.
    	gcal.setTimeInMillis(0);

        int _hour = 0;
        int _min = 0;
        int _sec = 0;

        try {
            _hour = Integer.parseInt(s.substring(0, 2));
            _min = Integer.parseInt(s.substring(3, 5));
            if (s.length() == 8) {
                _sec = Integer.parseInt(s.substring(6, 8));
            }
		} catch (Exception e) {
			// Unlike toDate, an unreadable time yields null rather than midnight.
			return null;
		}
        gcal.set(GregorianCalendar.HOUR_OF_DAY, _hour);
        gcal.set(GregorianCalendar.MINUTE, _min);
        gcal.set(GregorianCalendar.SECOND, _sec);
    return gcal;
    }
}
