package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.businessmodel.formaters.DateFormater;
import com.brataza.brokerage.startrader.businessmodel.formaters.FormatDescription;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.tables.renderer.CalendarRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.text.ParseException;
import java.util.Date;

/**
 * Date descriptor extended with a time formatter that is shared by every value using this
 * descriptor.
 */
public class BaseDateTimeCSValueDescriptor extends BaseDateCSValueDescriptor {

    private static Logger log = Logger.getLogger(BaseDateCSValueDescriptor.class.getName());

    DateFormater timeFormat;

    /**
     * Erzeugt eine neue Instanz dieser Clazz mit den uebergebenen Attributen
     * 
     * @param name
     * @param defaultVal
     * @param maxlen
     * @param dateFormat
     * @param timeFormat
     */
    public BaseDateTimeCSValueDescriptor(String name, String defaultVal, int maxlen, String dateFormat, String timeFormat, boolean changable) {
        // Without an explicit renderer a default CalendarRenderer is used.
        this(name, defaultVal, maxlen, dateFormat, timeFormat, new CalendarRenderer(), changable);
    }

    /**
     * Erzeugt eine neue Instanz dieser Clazz mit den uebergebenen Attributen
     * 
     * @param name
     * @param defaultVal
     * @param maxlen
     * @param dateFormat
     * @param timeFormat
     */
    public BaseDateTimeCSValueDescriptor(String name, String defaultVal, int maxlen, String dateFormat, String timeFormat, ICSTableCellRenderer renderer, boolean changable) {
        // The time format name is resolved to a formatter at construction time.
        this(name, defaultVal, maxlen, getADateFormat(dateFormat), createTimeFormat(timeFormat, name), renderer, changable);
    }

    /**
     * Erzeugt eine neue Instanz dieser Clazz mit den uebergebenen Attributen
     * 
     * @param name
     * @param defaultVal
     * @param maxlen
     * @param dateFormat
     * @param timeFormat
     */
    public BaseDateTimeCSValueDescriptor(String name, String defaultVal, int maxlen, FormatDescription dateFormat, DateFormater timeFormat, ICSTableCellRenderer renderer, boolean changable) {
        super(name, defaultVal, maxlen, dateFormat, renderer, changable);
        this.timeFormat = timeFormat;
    }

    private static final DateFormater createTimeFormat(String timeFormat, String name) {
        try {
            // A null or empty name falls back to the "DefaultTime" entry.
            if (timeFormat == null || timeFormat.length() == 0) {
                timeFormat = "DefaultTime";
            }
            return (DateFormater) OSGiServices.get(IFormaterFactory.class).getFormatDescription(timeFormat).getFormater();
        } catch (Exception e) {
            log.log(1, "cannot read time format " + timeFormat + " for csvalue descriptor " + name, e);
            return OSGiServices.get(IFormaterFactory.class).getTimeFormat();
        }
    }

    /**
     * Interne Formatings Methode.<br/>
     * Formatiert die uebergebene Date entsprechend der formatter eigenschaften, in einen String der date instanz.
     * 
     * @param date
     * @return das formatierte Date als String
     */
    public String formatTime(Date date) {
        // synchronized auf das formatierungsobjekt, da dies kein threadsafe objekt ist!
        synchronized (timeFormat) {
            // Locks the formatter itself, so formatTime and parseTime from all sharing values are
            // serialized against each other. timeFormat must be non-null.
            return timeFormat.format(date);
        }
    }

    /**
     * Interne parse methode.<br/>
     * Parst den uebergebenen String entsprechend der formatter eigenschaften und erzeugt daraus eine Date instanz,
     * welche diese repraesentiert.
     * 
     * @param localized
     * @return das erzeugte Date objekt aus dem String
     */
    public Date parseTime(String localized) throws ParseException {
        // Same lock as formatTime.
        synchronized (timeFormat) {
            return timeFormat.parse(localized);
        }
    }
}
