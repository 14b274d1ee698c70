/*
 * Describes one pushed update: the names of the changed attributes, the row it applies to, and a
 * table of attributes.
 */
package com.brataza.mdal.backend;

import java.util.Hashtable;

public interface MdalUpdateEvent
{
    public String [] getUpdatedAttributeNames();
    public int getRow();
    
    public Hashtable getAttributesHash();

}
