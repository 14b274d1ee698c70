/*
 * Implements FieldIdMapper as an identity mapping that returns each id or list unchanged.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.mdal.backend.FieldIdMapper;

import java.util.ArrayList;

public class MDGFieldIdMapper implements FieldIdMapper
{
    public Object convertToProvider(String id) {return id;}
    public ArrayList convertToProvider(ArrayList ids) {return ids;}

    /**
     * This is a cast, so an id that is not a String raises ClassCastException.
     */
    public String convertFromProvider(Object id) { return (String)id; }
}
