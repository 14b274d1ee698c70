/*
 * Declares one entry of an enumeration: a system value with an optional object, short and full
 * localized texts (possibly several), a changeable index, a visibility flag, ordering and cloning.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.util.Collection;

public interface IEnumerationElement {
    public boolean isVisible();

    public void setVisible(boolean visible);

    public String getValue();

    public Object getObject();

    public String getShortLocalized();

    public String getLocalized();

    public String getLocalized(String matchValue);

    public Collection getAllLocalized();

    public int getLocalizedCount();

    public int getIndex();

    public void changeIndex(int index);


    public String toString();

    public int compareTo(Object obj);

    public IEnumerationElement clone();
}
