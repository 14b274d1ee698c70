/*
 * Ordered list of name/value pairs, each stored as a two-element String array. Lookups compare
 * names case-insensitively and return the first match, so with repeated names, getValue and
 * getParameter see only the earliest pair. Request writing and response parsing both fill it
 * through addParameter, and getParameters returns the pairs in insertion order.
 */
package com.brataza.push.transport.network.http;

import java.util.ArrayList;

public class MimeParameters {
    ArrayList parameters = new ArrayList ();

    public String getValue (String parameterName) {
        int idx = indexOf (parameterName);
        if (idx >= 0)
            return ((String[]) parameters.get (idx))[1];
        return null;
    }

    private int indexOf (String parameterName) {
        // A null name makes toLowerCase throw NullPointerException; getParameter checks for null
        // first, getValue does not.
        String tmp = parameterName.toLowerCase ();
        for (int i = 0; i < parameters.size (); i++) {
            if (((String[]) parameters.get (i))[0].toLowerCase ().equals (tmp)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With replace true, an existing pair keeps its position and its original name spelling and
     * only the value changes. Otherwise a new pair is always added.
     */
    public void addParameter (String name, String value, boolean replace) {
        int idx = indexOf (name);
        if (idx >= 0 && replace)
            ((String[]) parameters.get (idx))[1] = value;
        else
            parameters.add (new String[] { name, value });
    }

    public String[][] getParameters () {
        String params[][] = new String[parameters.size ()][2];
        // toArray fills the pre-sized array with the stored pair arrays themselves, so changing a
        // returned pair changes the list.
        parameters.toArray (params);
        return params;
    }

    public String getParameter (String name) {
        if (name != null) {
            int idx = indexOf (name);
            if (idx >= 0)
                return ((String[]) parameters.get (idx))[1];
        }
        return null;
    }
}
