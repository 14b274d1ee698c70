package com.is_teledata.mdg;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for MDGObject of the outside market-data client library, which can't be had here. The
 * answer of the market-data server to one data request: a status (0 is ok) and the fields it
 * delivered. Row 0 holds the object's own fields; a list object (order book, price list, ...)
 * holds its entries in rows 1, 2, .... Values travel as text marked as number or text: numbers
 * are read as Double, dates and times from ISO text (2024-05-06T17:35:12+02:00, 2024-05-06T17:35:12,
 * 2024-05-06 or 17:35:12).
 */
public class MDGObject
{
    /** Status of a request that could not be sent. */
    protected static final int NOT_SENT = -1;
    /** Status of a request the server did not answer in time. */
    protected static final int NOT_ANSWERED = -2;

    private final String origRequest;
    private String answeredRequest;
    private int statusCode = NOT_ANSWERED;
    private String statusMessage = "not answered";
    /** row, then field name, then the value text with its kind in front: 'N' number, 'S' text */
    private final TreeMap<Integer, LinkedHashMap<String, String>> rows = new TreeMap<Integer, LinkedHashMap<String, String>>();

    protected MDGObject(String origRequest)
    {
        this.origRequest = origRequest;
        answeredRequest = origRequest;
    }

    /**
     * A copy that later changes of the other object leave alone.
     */
    protected MDGObject(MDGObject other)
    {
        origRequest = other.origRequest;
        answeredRequest = other.answeredRequest;
        statusCode = other.statusCode;
        statusMessage = other.statusMessage;
        for (Map.Entry<Integer, LinkedHashMap<String, String>> row : other.rows.entrySet())
        {
            rows.put(row.getKey(), new LinkedHashMap<String, String>(row.getValue()));
        }
    }

    /**
     * Asks the session's server for one data object.
     */
    public static MDGObject getInstance(MDGSession session, String request)
    {
        return getArray(session, new String[] { request })[0];
    }

    /**
     * Asks the session's server for several data objects at once; the answers are in the order of
     * the requests. Without a session every answer carries an error status.
     */
    public static MDGObject[] getArray(MDGSession session, String[] requests)
    {
        if (session == null)
        {
            MDGObject[] answers = new MDGObject[requests.length];
            for (int i = 0; i < requests.length; i++)
            {
                answers[i] = new MDGObject(requests[i]);
                answers[i].setStatus(NOT_SENT, "no session", requests[i]);
            }
            return answers;
        }
        return session.fetch(requests);
    }

    protected void setStatus(int code, String message, String answered)
    {
        statusCode = code;
        statusMessage = message;
        answeredRequest = answered;
    }

    /**
     * Takes over the fields given as words "row:NAME=value" from index from on (name and value
     * URL-encoded, the value with its kind in front).
     *
     * @return the values set, by row and name, as getValue reads them
     */
    protected Map<Integer, Hashtable<String, Object>> apply(String[] words, int from)
    {
        TreeMap<Integer, Hashtable<String, Object>> set = new TreeMap<Integer, Hashtable<String, Object>>();
        for (int i = from; i < words.length; i++)
        {
            int colon = words[i].indexOf(':');
            int equals = words[i].indexOf('=', colon + 1);
            if (colon < 1 || equals < 0)
            {
                continue;
            }
            Integer row = Integer.valueOf(words[i].substring(0, colon));
            String name = MDGSession.dec(words[i].substring(colon + 1, equals));
            String value = MDGSession.dec(words[i].substring(equals + 1));
            if (value.isEmpty())
            {
                continue;
            }
            LinkedHashMap<String, String> fields = rows.get(row);
            if (fields == null)
            {
                fields = new LinkedHashMap<String, String>();
                rows.put(row, fields);
            }
            fields.put(name, value);
            Hashtable<String, Object> changed = set.get(row);
            if (changed == null)
            {
                changed = new Hashtable<String, Object>();
                set.put(row, changed);
            }
            changed.put(name, typed(value));
        }
        return set;
    }

    private String text(int row, String name)
    {
        LinkedHashMap<String, String> fields = rows.get(row);
        String value = fields == null ? null : fields.get(name);
        return value == null ? null : value.substring(1);
    }

    private static Object typed(String value)
    {
        if (value.charAt(0) == 'N')
        {
            try
            {
                return Double.valueOf(value.substring(1));
            }
            catch (NumberFormatException e)
            {
                // not a number after all: read as text
            }
        }
        return value.substring(1);
    }

    /**
     * The value as delivered, as text; null when the object has no such field.
     */
    public Object getRawValue(int row, String name)
    {
        return text(row, name);
    }

    public Object getRawValue(String name)
    {
        return getRawValue(0, name);
    }

    /**
     * A number as Double, anything else as String; null when absent.
     */
    public Object getValue(int row, String name)
    {
        LinkedHashMap<String, String> fields = rows.get(row);
        String value = fields == null ? null : fields.get(name);
        return value == null ? null : typed(value);
    }

    public Object getValue(String name)
    {
        return getValue(0, name);
    }

    public String getFormattedValue(int row, String name)
    {
        return text(row, name);
    }

    public String getStringValue(int row, String name)
    {
        return text(row, name);
    }

    public String getStringValue(String name)
    {
        return getStringValue(0, name);
    }

    /**
     * Null when absent or not a number.
     */
    public Double getFloatValue(int row, String name)
    {
        String text = text(row, name);
        if (text == null)
        {
            return null;
        }
        try
        {
            return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public Double getFloatValue(String name)
    {
        return getFloatValue(0, name);
    }

    /**
     * The number cut to an Integer; null when absent or not a number.
     */
    public Integer getIntValue(int row, String name)
    {
        Double value = getFloatValue(row, name);
        return value == null ? null : Integer.valueOf(value.intValue());
    }

    public Integer getIntValue(String name)
    {
        return getIntValue(0, name);
    }

    /**
     * A calendar in the zone the value names (else the default zone); a time alone is taken as of
     * today. Null when absent or not a date or time.
     */
    public Calendar getCalendarValue(int row, String name)
    {
        String text = text(row, name);
        if (text == null)
        {
            return null;
        }
        try
        {
            return GregorianCalendar.from(OffsetDateTime.parse(text).toZonedDateTime());
        }
        catch (DateTimeParseException e)
        {
            // try the next form
        }
        try
        {
            return GregorianCalendar.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()));
        }
        catch (DateTimeParseException e)
        {
            // try the next form
        }
        try
        {
            return GregorianCalendar.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()));
        }
        catch (DateTimeParseException e)
        {
            // try the next form
        }
        try
        {
            return GregorianCalendar.from(LocalDate.now().atTime(LocalTime.parse(text)).atZone(ZoneId.systemDefault()));
        }
        catch (DateTimeParseException e)
        {
            return null;
        }
    }

    public Calendar getCalendarValue(String name)
    {
        return getCalendarValue(0, name);
    }

    public Date getDateValue(int row, String name)
    {
        Calendar value = getCalendarValue(row, name);
        return value == null ? null : value.getTime();
    }

    public Date getDateValue(String name)
    {
        return getDateValue(0, name);
    }

    /**
     * The plain protocol of the stand-in server carries no objects nested in a field, so there is
     * never one to give: always null.
     */
    public MDGObject getMDGObjectValue(int row, String name)
    {
        return null;
    }

    /**
     * How many values the object holds, over all rows.
     */
    public int getSize()
    {
        int size = 0;
        for (LinkedHashMap<String, String> fields : rows.values())
        {
            size += fields.size();
        }
        return size;
    }

    public boolean isValid()
    {
        return statusCode == 0;
    }

    public boolean isListObject()
    {
        return !rows.isEmpty() && rows.lastKey().intValue() > 0;
    }

    /**
     * Row 0 and the list rows; 0 for an object without any field.
     */
    public int getNumberOfRows()
    {
        return rows.isEmpty() ? 0 : rows.lastKey().intValue() + 1;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    /**
     * The request as the server answered it: the instrument it found for it, or the original
     * request when it found none.
     */
    public String getRequest()
    {
        return answeredRequest;
    }

    public String getOrigRequest()
    {
        return origRequest;
    }

    /**
     * The names of the object's own fields (row 0).
     */
    public String[] getAttributeNames()
    {
        return getAttributeNames(false);
    }

    /**
     * @param ofListRows true for the names found in the list rows, false for those of row 0
     */
    public String[] getAttributeNames(boolean ofListRows)
    {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (Map.Entry<Integer, LinkedHashMap<String, String>> row : rows.entrySet())
        {
            if ((row.getKey().intValue() > 0) == ofListRows)
            {
                names.addAll(row.getValue().keySet());
            }
        }
        return new ArrayList<String>(names).toArray(new String[names.size()]);
    }

    @Override
    public String toString()
    {
        return "MDGObject[" + origRequest + ", status " + statusCode + " " + statusMessage + ", " + getSize() + " values]";
    }
}
