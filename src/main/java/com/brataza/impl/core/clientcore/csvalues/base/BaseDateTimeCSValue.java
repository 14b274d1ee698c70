/*
 * Holds a date-and-time value on one GregorianCalendar, adding a time part to the inherited date
 * handling, with its own null flag (isTimeNull) and formatted text (timeString). Times enter
 * through setTimeValue or setLocalizedTimeValue, which both run applyTime: null clears the time,
 * an empty string records an empty value, and any other text is parsed by position into the
 * calendar's hour, minute and second fields. When setDelegateValue replaces the calendar, the time
 * text is recomputed from it. setValue(String) and setLocalizedValue read out the previous time
 * before the date changes and write it back afterwards. compareTo orders values by which of the
 * two parts are null before comparing dates, and toString joins the localized date and time.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.CalendarRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.extensions.gui.utils.NLS;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;

public class BaseDateTimeCSValue extends BaseDateCSValue implements IDateTimeCSValue {

    private static Logger log = Logger.getLogger(BaseDateTimeCSValue.class.getName());

    /**
     * Time text last produced by setDelegateValue or applyTime: the descriptor's time format
     * applied to the calendar, or the caller's string verbatim for setLocalizedTimeValue. It is
     * reset to "" at the start of every applyTime call.
     */
    protected String timeString;

    /**
     * True while the value has no time part. It is tracked apart from the inherited isNull, which
     * stands for the date part, so a value can hold a date without a time or a time without a
     * date.
     */
    protected boolean isTimeNull;

    /**
     * Each constructor starts with no time part: isTimeNull is true and timeString is empty.
     */
    protected BaseDateTimeCSValue() {
        // Casting null to a descriptor type selects the superclass constructor that takes a
        // descriptor instead of the one that takes a name.
        super((BaseDateTimeCSValueDescriptor) null);
        timeString = "";
        isTimeNull = true;
    }

    public BaseDateTimeCSValue(BaseCSValueDescriptor descriptor) {
        super(descriptor);
        timeString = "";
        isTimeNull = true;
    }

    protected BaseDateTimeCSValue(String name) {
        super(name);
        timeString = "";

        isTimeNull = true;
    }

    /**
     * setzt das uebergebene Calendar objekt als delegate werte. Passt die lokalizedTimeValue an an das uebergebene value
     * objekt
     * 
     * @param value
     */
    @Override
    public void setDelegateValue(GregorianCalendar value) throws ValueNotSupportedException {
        // The superclass stores the calendar first; the time text is then derived from that same
        // calendar.
        super.setDelegateValue(value);

        try {
            // A null calendar removes the time part together with the date.
            if (getValue() != null) {
                timeString = ((BaseDateTimeCSValueDescriptor) descriptor).formatTime(getValue().getTime());
                isTimeNull = false;
            } else {
                timeString = "";
                isTimeNull = true;
            }
        } catch (Exception e) {
            // If formatting fails, for example when the descriptor is not a
            // BaseDateTimeCSValueDescriptor and the cast throws, the time is only marked null and
            // timeString keeps its previous text.
            isTimeNull = true;
        }

    }

    /**
     * Erzeugt ein neues BaseDatetimCSValue objekt, mit den gleichen werten wie dieses.
     * 
     * @return
     */
    @Override
    public synchronized CSValue cloneObject() {
        // The superclass clone is cast back to this class, then the time fields, and isNull again,
        // are copied onto it.
        BaseDateTimeCSValue c = (BaseDateTimeCSValue) super.cloneObject();
        c.timeString = this.timeString;
        c.isNull = this.isNull;
        c.isTimeNull = this.isTimeNull;
        return c;
    }

    /**
     * Liefert den lokalizedTimeValue
     * 
     * @return
     */
    public synchronized String getLocalizedTimeValue() {
        // Returns null rather than the stored text when there is no time part, so callers can tell
        // a missing time from an empty time "".
        if (isTimeNull) {
            return null;
        } else {
            return timeString;
        }
    }

    /**
     * Vergleicht dieses Objekt mit x unter Beruecksichtigung der null-Zustaende von Datum und Zeit.
     * 
     * @param x
     *        das comparable objekt
     * @return <0 , wenn this kleiner als x, =0 wenn this gleich x, >0, wenn this groeszer als x.
     */
    @Override
    public int compareTo(java.lang.Object x) {
        // x must be a BaseDateTimeCSValue or null; any other type fails at this cast with
        // ClassCastException.
        BaseDateTimeCSValue y = (BaseDateTimeCSValue) x;

        if (y == null) { // if y ist not beeing set
            return +1; // a defined value is always greater than "null"
        }

        // The null states are packed into one number: bits 1 and 2 for this date and time, bits 4
        // and 8 for y, so each of the 16 combinations lands on exactly one case below.
        int thisIs = 0;
        if (isNull) {
            thisIs++;
        }
        if (isTimeNull) {
            thisIs += 2;
        }

        int thatIs = 0;
        if (y.isNull) {
            thatIs = +4;
        }
        if (y.isTimeNull) {
            thatIs += 8;
        }

        // Result of the cases: a fully null value sorts below everything else, a value without a
        // date sorts below one with a date, and within the same group the dates decide. Example:
        // this has only a time (1) and y is complete (0), so the sum is 1 and the result is -1. If
        // both have a date without a time, 2 + 8 = 10 and the dates are compared.
        switch (thisIs + thatIs) {
        case THIS_IS_NULL:
            return -1;
        case THIS_TIME_NULL:
            return compareDateValues(y);
        case THIS_IS_NULL_TIME_NULL:
            return -1;
        case THAT_IS_NULL:
            return +1;
        case THAT_IS_NULL_THIS_IS_NULL:
            // both dates are null
            return compareDateValues(y);
        case THAT_IS_NULL_THIS_TIME_NULL:
            return +1;
        case THAT_IS_NULL_THIS_IS_NULL_TIME_NULL:
            return -1;
        case THAT_TIME_NULL:
            return compareDateValues(y);
        case THAT_TIME_NULL_THIS_IS_NULL:
            return -1;
        case THAT_TIME_NULL_THIS_TIME_NULL:
            // both times are null
            return compareDateValues(y);
        case THAT_TIME_NULL_THIS_IS_NULL_TIME_NULL:
            return -1;
        case THAT_IS_NULL_TIME_NULL:
            return +1;
        case THAT_IS_NULL_TIME_NULL_THIS_IS_NULL:
            return +1;
        case THAT_IS_NULL_TIME_NULL_THIS_TIME_NULL:
            return +1;
        case THAT_IS_NULL_TIME_NULL_THIS_IS_NULL_TIME_NULL:
            // both are null
            return 0;
        // Only sum 0 reaches here, because every sum from 1 to 15 has its own case.
        default:
            // neither set "null"
            return compareDateValues(y);
        }
    }

    /**
     * Bit values for the null states used by compareTo; the combined constants are their sums, for
     * example THAT_IS_NULL_THIS_TIME_NULL is 4 + 2 = 6.
     */
    public final static int THIS_IS_NULL = 1;

    public final static int THIS_TIME_NULL = 2;

    public final static int THAT_IS_NULL = 4;

    public final static int THAT_TIME_NULL = 8;

    public final static int THIS_IS_NULL_TIME_NULL = THIS_IS_NULL + THIS_TIME_NULL;

    public final static int THAT_IS_NULL_THIS_IS_NULL = THAT_IS_NULL + THIS_IS_NULL;

    public final static int THAT_IS_NULL_THIS_TIME_NULL = THAT_IS_NULL + THIS_TIME_NULL;

    public final static int THAT_IS_NULL_THIS_IS_NULL_TIME_NULL = THAT_IS_NULL + THIS_IS_NULL_TIME_NULL;

    public final static int THAT_TIME_NULL_THIS_IS_NULL = THAT_TIME_NULL + THIS_IS_NULL;

    public final static int THAT_TIME_NULL_THIS_TIME_NULL = THAT_TIME_NULL + THIS_TIME_NULL;

    public final static int THAT_TIME_NULL_THIS_IS_NULL_TIME_NULL = THAT_TIME_NULL + THIS_IS_NULL_TIME_NULL;

    public final static int THAT_IS_NULL_TIME_NULL = THAT_IS_NULL + THAT_TIME_NULL;

    public final static int THAT_IS_NULL_TIME_NULL_THIS_IS_NULL = THAT_IS_NULL_TIME_NULL + THIS_IS_NULL;

    public final static int THAT_IS_NULL_TIME_NULL_THIS_TIME_NULL = THAT_IS_NULL_TIME_NULL + THIS_TIME_NULL;

    public final static int THAT_IS_NULL_TIME_NULL_THIS_IS_NULL_TIME_NULL = THAT_IS_NULL_TIME_NULL + THIS_IS_NULL_TIME_NULL;

    /**
     * kopiert die aus dem Calendar objekt gewonnen zeit information (HH,mm,ss) in das GregorianCalendar objekt
     * 
     * @param source
     * @param target
     */
    public static void copyTime(Calendar source, GregorianCalendar target) {
        // Only hour of day, minute and second are passed to copyField; no other field of target is
        // touched here.
        copyField(source, target, Calendar.HOUR_OF_DAY);
        copyField(source, target, Calendar.MINUTE);
        copyField(source, target, Calendar.SECOND);
    }

    /**
     * l&ouml;scht die Zeitinformationen
     */
    private void clearTime() {
        // The flag is set first. The calendar is then dropped completely when the date is null
        // too; otherwise only its time part is reset, so the date survives.
        isTimeNull = true;

        if (getValue() != null) {
            if (isNull) {
                setDelegateValueInternal(null);
            } else {
                resetTimePart();
            }
        }
    }

    /**
     * Empty input is kept apart from null: the calendar and both texts are emptied, yet both flags
     * become false, so getLocalizedTimeValue returns "" instead of null.
     */
    private void setEmptyValue() {
        timeString = "";
        setLocalizedInternal("");
        setDelegateValueInternal(null);
        isNull = false;
        isTimeNull = false;
    }

    /**
     * Used when a calendar is created only to carry a time; its year, month and day fields are
     * overwritten with 0.
     */
    private void clearDatePart() {
        if (getValue() != null) {
            getValue().set(Calendar.YEAR, 0);
            getValue().set(Calendar.MONTH, 0);
            getValue().set(Calendar.DAY_OF_MONTH, 0);

        }
    }

    /**
     * Setzt den delegatevalue (time) durch hh:mm:ss oder hh:mm (value des uebergebenen Strings). Hat value den wert null,
     * so werden die Zeitinformationen geloescht. ist value leer, wird ein NullString eingetragen.
     */

    public synchronized void setTimeValue(String value) throws ValueNotSupportedException {
        // On this non-localized path the stored text is regenerated with the descriptor's time
        // format rather than taken from value.
        applyTime(value, false);
    }

    /**
     * <p>Allgemeine Behandlung von: setValue / setLocalizedValue / setTimeValue.
     * 
     * @param value
     * @param isLocalized
     *        true - wert gewinnung aus getLocalizedTimeValue
     * @throws ValueNotSupportedException
     */
    private synchronized void applyTime(String value, boolean isLocalized) throws ValueNotSupportedException {
        // Cleared up front so that the null path and the failure path leave no old time text
        // behind.
        timeString = "";
        if (value == null) {
            clearTime();
        } else if (value.isEmpty()) {
            // An empty string also clears the date, because setEmptyValue removes the whole
            // calendar.
            setEmptyValue();
        } else {
            try {
                setTimeFields(value);
                // The localized path stores the caller's text as given, for example "09:30"; the
                // other path stores the formatted calendar time instead.
                if (isLocalized) {
                    timeString = value;
                } else {
                    timeString = ((BaseDateTimeCSValueDescriptor) descriptor).formatTime(getValue().getTime());
                }

                isTimeNull = false;
            } catch (Exception e) {
                // Any failure while parsing (too short, non-digits) or formatting resets the time
                // part and reports the descriptor name and the input; timeString stays "".
                isTimeNull = true;
                resetTimePart();
                String[] params = { this.descriptor.getName(), value };
                throw new ValueNotSupportedException(NLS.getNLS("InvalidDateValue", params));
            }
        }
    }

    /**
     * Liefert die im Calendar Objekt gespeichert Zeit als 'hh:mm:ss' String.
     */
    @Override
    public synchronized String getTimeValue() {
        // Unlike getLocalizedTimeValue, this ignores the descriptor format and always builds
        // zero-padded HH:mm:ss from the calendar: 9 h 5 min 7 s gives "09:05:07".
        if (isTimeNull) {
            return null;
        }

        StringBuffer retStr = new StringBuffer();

        // If the time flag is clear but there is no calendar, as after setEmptyValue, the result
        // is "".
        if (getValue() != null) {
            int hours = getValue().get(Calendar.HOUR_OF_DAY);
            int minutes = getValue().get(Calendar.MINUTE);
            int seconds = getValue().get(Calendar.SECOND);
            if (hours < 10) {
                retStr.append("0");
            }
            retStr.append(Integer.toString(hours));

            retStr.append(":");
            if (minutes < 10) {
                retStr.append("0");
            }

            retStr.append(Integer.toString(minutes));
            retStr.append(":");
            if (seconds < 10) {
                retStr.append("0");

            }
            retStr.append(Integer.toString(seconds));
        }

        return retStr.toString();
    }

    /**
     * Setzt die Zeit Werte(Stunde(HH), Minute(mm), Sekunde(ss)) welche durch value ('hh:mm' oder 'hh:mm:ss') definiert
     * werden.
     * 
     * @param value
     */
    private synchronized void setTimeFields(String value) {
        // containing at least (HH:mm) => length>=5
        if (getValue() == null) {
            // default values for date fileds, time fields will be set later
            setDelegateValueInternal(new GregorianCalendar());
            // A new calendar starts at the current moment; its date fields are zeroed before the
            // time fields are set below.
            clearDatePart();
        }

        int hours;
        int minutes;
        int seconds = 0;

        // Fields are read by fixed position and the separators are not checked: "09:30" gives 9,
        // 30, 0 and "09:30:15" gives 9, 30, 15. A string shorter than 5 characters, or one with
        // non-digits, throws, and applyTime turns that into ValueNotSupportedException.
        hours = Integer.parseInt(value.substring(0, 2));

        minutes = Integer.parseInt(value.substring(3, 5));
        // Seconds are read only when the string has exactly 8 characters; lengths 6 and 7 keep
        // seconds at 0.
        if (value.length() == 8) {
            seconds = Integer.parseInt(value.substring(6, 8));
        }

        getValue().set(Calendar.HOUR_OF_DAY, hours);
        getValue().set(Calendar.MINUTE, minutes);
        getValue().set(Calendar.SECOND, seconds);
    }

    /**
     * Kopiert die Werte von y in die aktuelle Instanz.
     * 
     * @param y
     */
    @Override
    public synchronized void copyFrom(CSValue y) {
        // y must be a BaseDateTimeCSValue; after the inherited fields are copied, its time text
        // and time flag are taken over.
        super.copyFrom(y);
        BaseDateTimeCSValue obj = (BaseDateTimeCSValue) y;
        timeString = obj.timeString;
        isTimeNull = obj.isTimeNull();
    }

    /**
     * Liefert, ob das Calendar Objekt zeit Werte (Stunen(HH), Minuten(mm) und Sekunden(ss)) besitzt.
     * 
     * @return
     */
    public boolean isTimeNull() {
        return isTimeNull;
    }

    /**
     * Liefert das in dem Calendar objekt gesetzte Datum.
     * 
     * @return
     */
    public Date getTime() {
        // Needs a calendar: with no delegate value the call throws NullPointerException.
        return getValue().getTime();
    }

    /**
     * Liefert den toString wert (Date + Time)
     */
    @Override
    public String toString() {
        // Date +time
        if (!isTimeNull()) {
            // A time without a date returns only the time, and a date whose localized text is
            // empty also falls back to the time alone; otherwise date and time are joined by one
            // space.
            if (isNull) {
                // just time
                return getLocalizedTimeValue();

            } else {
                // date+time
                if (getLocalizedValue().equals("")) {
                    return getLocalizedTimeValue();
                } else {
                    return getLocalizedValue() + " " + getLocalizedTimeValue();
                }
            }
        }

        // just date
        return getLocalizedValue();
    }

    @Override
    protected BaseCSValueDescriptor createDescriptor(String panelName, String columnName) {

        // All settings come from the configuration element for this panel and column. DOM
        // getAttribute returns "" for a missing attribute, so a missing len fails in parseInt.
        Element e = CSValuesConfiguration.getInstance().getBaseElement(panelName, columnName);

        int len = Integer.parseInt(e.getAttribute("len"));
        String name = e.getAttribute("name");
        String def = e.getAttribute("default");
        String dateFmt = e.getAttribute("dateFormat");
        String timeFmt = e.getAttribute("timeFormat");
        String rendere = e.getAttribute("renderer");
        String cha = e.getAttribute("changable");
        // Only the text "false", in any case, makes the value unchangeable; an absent attribute
        // means changeable.
        boolean changable = !"false".equalsIgnoreCase(cha);

        // Renderers are tried in order: a named renderer that resolves, then a CalendarRenderer
        // built from a positive global date_alignment setting, else the CalendarRenderer the
        // descriptor constructor creates itself.
        if (rendere != null && rendere.length() > 0) {
            ICSTableCellRenderer cnlRenderer = getCellRenderer(rendere);
            if (cnlRenderer != null) {
                return new BaseDateTimeCSValueDescriptor(name, def, len, dateFmt, timeFmt, cnlRenderer, changable);
            }
        }

        int alignment = -1;
        String align = CSValuesConfiguration.getInstance().getElementValue("configuration.date_alignment");
        if (align != null) {
            alignment = Integer.parseInt(align);
        }
        if (alignment > 0) {
            return new BaseDateTimeCSValueDescriptor(name, def, len, dateFmt, timeFmt, new CalendarRenderer(alignment), changable);
        }

        return new BaseDateTimeCSValueDescriptor(name, def, len, dateFmt, timeFmt, changable);
    }

    @Override
    public synchronized void setLocalizedValue(String value) throws ValueNotSupportedException {
        // The current time, or null when there is none, is saved before the superclass replaces
        // the date. It is written back in finally, so this also runs when the new date is
        // rejected.
        String oldTime = null;
        try {
            oldTime = currentTimeOrNull();
            super.setLocalizedValue(value);
        } finally {
            // Unlike setValue, nothing is restored while the time is marked null after the date
            // change.
            if (!isTimeNull) {
                restoreTime(oldTime);
            }
        }
    }

    @Override
    public synchronized void setValue(String value) throws ValueNotSupportedException {
        String oldTime = null;
        try {
            oldTime = currentTimeOrNull();
            super.setValue(value);
        } finally {
            // Always restores: a saved null clears the time part (dropping the calendar when the
            // date is null), and a saved HH:mm:ss is parsed back in.
            restoreTime(oldTime);
        }
    }

    private void restoreTime(String oldTime) {
        if (oldTime == null) {
            clearTime();
        } else if (!oldTime.isEmpty()) {
            try {
                setTimeValue(oldTime);
            } catch (ValueNotSupportedException e) {
                log.log(1, e);
            }
        }
    }

    private String currentTimeOrNull() {
        // Returns the HH:mm:ss form, which setTimeFields can parse back.
        return (isTimeNull() ? null : getTimeValue());
    }

    @Override
    public void setValue(long value) throws ValueNotSupportedException {
        try {
            // A new GregorianCalendar uses the default time zone for these milliseconds;
            // setDelegateValue then derives the time text from it.
            GregorianCalendar v = new GregorianCalendar();
            v.setTimeInMillis(value);
            setDelegateValue(v);
        } catch (Exception e) {
            // On failure both date and time are left null before the error carrying the number is
            // thrown.
            isTimeNull = true;
            isNull = true;
            setDelegateValue(null);
            Long[] params = { new Long(value) };
            throw new ValueNotSupportedException(NLS.getNLS("InvalidDateValue", params));
        }
    }

    /**
     * Setzt die Zeit mit dem in lokalizedForm uebergebenen value
     */
    public synchronized void setLocalizedTimeValue(String value) throws CSValueException {
        // On this localized path, value is stored as timeString exactly as given once its fields
        // have parsed.
        applyTime(value, true);
    }

}
