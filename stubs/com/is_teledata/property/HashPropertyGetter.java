package com.is_teledata.property;

import java.util.Hashtable;

/**
 * Stands in for HashPropertyGetter of the outside market-data client library, which can't be had
 * here. Holds the configuration properties of a session; names are looked up with the prefix
 * given at construction put in front.
 */
public class HashPropertyGetter
{
    private final String prefix;
    private final Hashtable<String, Object> values = new Hashtable<String, Object>();

    public HashPropertyGetter(String prefix)
    {
        this.prefix = prefix == null ? "" : prefix;
    }

    /**
     * A later value for the same name replaces the earlier one.
     */
    public void put(String name, Object value)
    {
        values.put(name, value);
    }

    /**
     * The value as text, or null when it is not set.
     */
    public String getProperty(String name)
    {
        Object value = values.get(prefix + name);
        return value == null ? null : value.toString();
    }
}
