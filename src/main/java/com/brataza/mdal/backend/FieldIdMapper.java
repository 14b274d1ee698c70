/*
 * Translates field keys between string names and provider-side key objects, singly or as lists.
 */
package com.brataza.mdal.backend;

import java.util.ArrayList;

public interface FieldIdMapper {
	public Object convertToProvider(String key);
	public ArrayList convertToProvider(ArrayList keys);
	public String convertFromProvider(Object providerkey);
}
