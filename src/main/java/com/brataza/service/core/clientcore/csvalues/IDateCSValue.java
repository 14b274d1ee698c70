/*
 * Declares a Calendar-backed value that can also be read as a backend string or a
 * GregorianCalendar.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.util.Calendar;
import java.util.GregorianCalendar;

public interface IDateCSValue extends ICSValue {
    public Calendar getValue();

    public String getBackendValue();

    public GregorianCalendar toDate();
}
