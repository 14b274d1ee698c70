package com.is_teledata.mdg.push;

import java.util.Hashtable;

/**
 * Stands in for UpdateEvent of the outside market-data client library, which can't be had here.
 * The fields of one row that a push set, with their new values.
 */
public class UpdateEvent
{
    private final int row;
    private final Hashtable<String, Object> attributes;

    UpdateEvent(int row, Hashtable<String, Object> attributes)
    {
        this.row = row;
        this.attributes = attributes;
    }

    public int getRow()
    {
        return row;
    }

    /**
     * A new array each time.
     */
    public String[] getAttributeNames()
    {
        return attributes.keySet().toArray(new String[attributes.size()]);
    }

    /**
     * Field name to new value (Double for numbers, String else).
     */
    public Hashtable<String, Object> getAttributesHash()
    {
        return attributes;
    }
}
