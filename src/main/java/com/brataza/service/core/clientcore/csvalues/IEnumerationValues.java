/*
 * Declares a lookup table of enumeration elements, each with an index, a system value and
 * localized text. Elements can be reached by index, by value or by localized text. Other methods
 * convert between those three keys, filter by visibility, and expose the elements as a localized
 * Vector or as a Hashtable keyed by value.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public interface IEnumerationValues {
    public IEnumerationValues cloneValues();

    public void setValues(Collection objects);

    public void setVisibleByValue(String value, boolean visible);

    public int getIndexByValue(String value);

    public int getIndexByLocalized(String localizedValue);

    public String getValue(int index);

    public String getValue(String matchValue);

    public boolean isVisible(String value);

    public String getLocalizedValue(String value);

    public String getShortLocalizedValue(String value);

    public String getLocalizedValue(String value, String aSystem);

    public String getLocalizedValue(int index);

    public String getLocalizedValue(int index, String aSystem);

    public int size();

    public IEnumerationElement getElement(int index);

    public IEnumerationElement getElement(String matchValue);

    public IEnumerationElement getElementLocalized(String matchValue);

    public boolean containsValue(String value);

    public boolean contains(int aIndex);

    public boolean containsLocalized(String aLocalized);

    public Vector getLocalizedValuesArray();

    public Hashtable getElementsByValue();
}
