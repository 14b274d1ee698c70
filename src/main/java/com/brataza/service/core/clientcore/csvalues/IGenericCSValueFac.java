/*
 * Declares a typed factory that builds client-side values from a requested class and a source. Its
 * overloads are grouped by value family: big integer, big decimal, date, date-time, time and
 * string. Each family can be built from a raw value or copied from another value of that family,
 * and most families can also fall back to a default value while copying. Other methods build an
 * empty value, a value parsed from a system or localized string, a value that carries a caught
 * exception and its input, a value marked non-existing, or a modified copy of an old value.
 */
package com.brataza.service.core.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue.Modification;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public interface IGenericCSValueFac {

    public <T extends IBigIntCSValue> T get(Class<T> clazz, int value);

    public <T extends IBigIntCSValue, E extends IBigIntCSValue> T get(Class<T> clazz, E copyFrom);

    /**
     * defaultValue has the same type as the result, while copyFrom may be any type in the
     * big-integer family.
     */
    public <T extends IBigIntCSValue, E extends IBigIntCSValue> T get(Class<T> clazz, T defaultValue, E copyFrom);

    public <T extends ICSValue> T get(Class<T> clazz);

    public <T extends ICSValue> T get(Class<T> clazz, String value) throws ValueNotSupportedException;

    public <T extends ICSValue> T getLocalized(Class<T> clazz, String value) throws ValueNotSupportedException;

    public <T extends ICSValue> T getModified(T oldValue, Object newValue);

    public <T extends ICSValue> T get(Class<T> clazz, Exception e, String input);

    public <T extends IBigDecCSValue> T get(Class<T> clazz, double value);

    public <T extends IBigDecCSValue, E extends IBigDecCSValue> T get(Class<T> clazz, E copyFrom);

    public <T extends IBigDecCSValue> T get(Class<T> clazz, BigDecimal value);

    /**
     * Takes an explicit Modification, so push callers can pass the result of
     * ICSValueHelper.getModification.
     */
    public <T extends IBigDecCSValue> T get(Class<T> clazz, BigDecimal value, Modification modification) throws ValueNotSupportedException;

    public <T extends IBigDecCSValue, E extends IBigDecCSValue> T get(Class<T> clazz, T defaultValue, E copyFrom);

    public <T extends IDateCSValue> T get(Class<T> clazz, GregorianCalendar backendValue) throws CSValueException;

    public <T extends IDateCSValue, E extends IDateCSValue> T get(Class<T> clazz, E copyFrom) throws CSValueException;

    public <T extends IDateCSValue> T get(Class<T> clazz, GregorianCalendar value, Modification modification) throws ValueNotSupportedException;

    public <T extends IDateCSValue, E extends IDateCSValue> T get(Class<T> clazz, T defaultValue, E copyFrom);


    /**
     * Named apart from get, because a get overload with these parameters would have the same
     * erasure as the date overload that takes a GregorianCalendar.
     */
    public <T extends IDateTimeCSValue> T getDateTime(Class<T> clazz, GregorianCalendar backendValue) throws CSValueException;

    public <T extends IDateTimeCSValue, E extends IDateTimeCSValue> T getDateTime(Class<T> clazz, E copyFrom) throws CSValueException;

    public <T extends IDateTimeCSValue, E extends IDateTimeCSValue> T getDateTime(Class<T> clazz, T defaultValue, E copyFrom);

    public <T extends ITimeCSValue> T getTime(Class<T> clazz, GregorianCalendar backendValue) throws CSValueException;

    public <T extends ITimeCSValue, E extends ITimeCSValue> T getTime(Class<T> clazz, E copyFrom) throws CSValueException;


    public <T extends IStringCSValue> T get(Class<T> clazz, String value, Modification modification) throws ValueNotSupportedException;

    public <T extends IStringCSValue, E extends IStringCSValue> T get(Class<T> clazz, T defaultValue, E copyFrom);

    public <T extends IStringCSValue, E extends IStringCSValue> T get(Class<T> clazz, E copyFrom) throws ValueNotSupportedException;

    public <T extends ICSValue> T getNonExisting(Class<T> clazz);

}
