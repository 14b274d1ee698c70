/*
 * Joins the date and time value contracts and adds setters for the time part, from localized or
 * backend strings.
 */
package com.brataza.service.core.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

public interface IDateTimeCSValue extends IDateCSValue, ITimeCSValue {
    public void setLocalizedTimeValue(String localizedTimeDate) throws CSValueException;

    public void setTimeValue(String backendTimeDate) throws CSValueException;
}
