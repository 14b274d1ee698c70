/*
 * Declares a calendar-backed value that exposes its time as a Date and as localized and backend
 * strings, and has its own time-null test.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public interface ITimeCSValue extends ICSValue {
    public boolean isTimeNull();

    public Date getTime();
    public String getLocalizedTimeValue();
    public String getTimeValue();
    public Calendar getValue();

    public String getBackendValue();

    public GregorianCalendar toDate();
}
