/*
 * Builds client-side value objects by copying registered prototypes and then filling the copy from
 * a raw value, another value object, a string or an error. A subclass registers its prototypes in
 * putPrototypes through putCSValue, and init triggers that, so init must run before any factory
 * call or createFromPrototype throws. The two maps are the shared state: prototypes feeds every
 * get variant through createFromPrototype, and classesByAttributeName answers getClassByName. Each
 * variant then sets the value and a trend, which is 0 unless a push modification gives -1 or 1
 * through trendOf.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseAbstractCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseAbstractDateCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSNameMapper;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassResolver;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.HashMap;

public abstract class BaseGenericCSValueFactory extends AbstractOSGiService implements IGenericCSValueFac, ICSNameMapper {

	/**
	 * Holds one prototype per value class; a class may also appear under the class ClassResolver
	 * returns for it, and both keys then point to the same instance.
	 */
	private HashMap<Class<?>, ICSValue> prototypes = new HashMap<Class<?>, ICSValue>();
	/**
	 * Maps a descriptor's attribute name to the class it was registered with; a second
	 * registration with the same name replaces the first, since HashMap.put overwrites.
	 */
	private HashMap<String, Class<?>> classesByAttributeName = new HashMap<String, Class<?>>();

	/**
	 * Must run before any factory method is used; it only delegates to putPrototypes.
	 */
	protected void init() throws ValueNotSupportedException {
		this.putPrototypes();
	}

	/**
	 * Subclasses register each value type they support here, normally with one putCSValue call per
	 * type; a type left out makes later get calls for it throw.
	 */
	protected abstract void putPrototypes() throws ValueNotSupportedException;

	protected <T extends ICSValue> void putCSValue(Class<T> clazz, T prototype) {
		prototypes.put(clazz, prototype);

		// The prototype must be a BaseAbstractCSValue, because its descriptor supplies the
		// attribute name; other ICSValue implementations fail here with a ClassCastException.
		final String attributeName = ((BaseAbstractCSValue) prototype).getDescriptor().getAttributeName();
		if (attributeName != null)
			classesByAttributeName.put(attributeName, clazz);

		// register the prototype under the resolved class as well
		final Class resolvedClass = ClassResolver.getClass(clazz);
		// A second key is added only when the resolver gives a different class, so lookups by
		// either class reach the same prototype.
		if (resolvedClass != clazz) {
			prototypes.put(resolvedClass, prototype);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends ICSValue> T createFromPrototype(Class<T> clazz) {
		// Unregistered classes, including any class requested before init, end in the
		// RuntimeException below.
		final ICSValue prototype = prototypes.get(clazz);
		if (prototype == null)
			throw new RuntimeException("no prototype instance available for CSValue type " + clazz.getName());
		try {
			// The get variants set values on whatever cloneObject returns; an exception thrown
			// while cloning is wrapped together with the class name.
			return (T) ((BaseAbstractCSValue) prototype).cloneObject();
		} catch (Exception e) {
			throw new RuntimeException("cannot construct from prototype for CSValue type " + clazz.getName(), e);
		}
	}

	@Override
	public <T extends ICSValue> Class<T> getClassByName(String attributeName) {
		// Returns null for an attribute name that no registered descriptor carried; the cast is
		// unchecked, so the caller's expected type is not verified here.
		return (Class<T>) classesByAttributeName.get(attributeName);
	}

	@Override
	public <T extends IBigIntCSValue> T get(Class<T> valueType, int pIntValue) {
		IBigIntCSValue retVal = (IBigIntCSValue) createFromPrototype(valueType);
		// Integer.MIN_VALUE works as a no-value marker: get(type, Integer.MIN_VALUE) returns the
		// clone as copied and sets no trend.
		if (pIntValue != Integer.MIN_VALUE) {
			((BaseIntegerCSValue) retVal).setValue(pIntValue);
			((BaseIntegerCSValue) retVal).setTrend(0);
		}
		return (T) retVal;
	}

	@Override
	public <T extends IBigIntCSValue, E extends IBigIntCSValue> T get(Class<T> valueType, E value) {
		IBigIntCSValue retVal = (IBigIntCSValue) createFromPrototype(valueType);
		// A null source leaves the clone as copied; otherwise the source's value goes through
		// initDelegate and the trend is reset to 0.
		if (value != null) {
			((BaseIntegerCSValue) retVal).initDelegate(value.getValue());
			((BaseIntegerCSValue) retVal).setTrend(0);
		}
		return (T) retVal;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public <T extends IStringCSValue, E extends IStringCSValue> T get(Class<T> valueType, E value) throws ValueNotSupportedException {
		IStringCSValue retVal = (IStringCSValue) createFromPrototype(valueType);
		if (value != null) {
			((BaseAbstractCSValue) retVal).setValue(value.getValue());
			((BaseAbstractCSValue) retVal).setTrend(0);
		}
		return (T) retVal;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public <T extends IBigIntCSValue, E extends IBigIntCSValue> T get(Class<T> valueType, T value, E value2) {
		IBigIntCSValue retVal = (IBigIntCSValue) createFromPrototype(valueType);
		if (retVal != null) {
			try {
				// The first value is applied with trend 0, then the second value replaces it; a
				// null or isNull value clears the result at that step, so (5, null) ends with no
				// value and (5, 7) ends with 7.
				if (value != null && !value.isNull()) {
					((BaseIntegerCSValue) retVal).setValue(value.toInt());
					((BaseIntegerCSValue) retVal).setTrend(0);
				} else
					((BaseIntegerCSValue) retVal).setValue(null);
				if (value2 != null && !value2.isNull()) {
					((BaseIntegerCSValue) retVal).setValue(value2.toInt());
				} else
					((BaseIntegerCSValue) retVal).setValue(null);

			} catch (ValueNotSupportedException e) {
				// A rejected value is only printed, and the partly filled clone is still returned.
				e.printStackTrace();
			}
		}
		return (T) retVal;
	}

	@Override
	public <T extends IBigDecCSValue> T get(Class<T> valueType, double pBigDecimal) {
		// Unlike the int form there is no marker value here: every double, 0 included, is stored
		// with trend 0.
		IBigDecCSValue retVal = (IBigDecCSValue) createFromPrototype(valueType);
		((BaseBigDecCSValue) retVal).setValue(pBigDecimal);
		((BaseBigDecCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public <T extends IBigDecCSValue, E extends IBigDecCSValue> T get(Class<T> valueType, E value) {
		IBigDecCSValue retVal = (IBigDecCSValue) createFromPrototype(valueType);
		// Follows the integer copy: a null source leaves the clone as copied, otherwise the value
		// goes to initDelegate with trend 0.
		if (value != null) {
			((BaseBigDecCSValue) retVal).initDelegate(value.getValue());
			((BaseBigDecCSValue) retVal).setTrend(0);
		}
		return (T) retVal;
	}

	/**
	 * Like the integer form: the first value is set with a trend of 0, then the second value
	 * replaces it; a missing or empty value empties the result at that step.
	 */
	@Override
	public <T extends IBigDecCSValue, E extends IBigDecCSValue> T get(Class<T> valueType, T value, E value2) {
		IBigDecCSValue retVal = (IBigDecCSValue) createFromPrototype(valueType);
		if (retVal != null) {
			if (value != null && !value.isNull()) {
				((BaseBigDecCSValue) retVal).initDelegate(value.getValue());
				((BaseBigDecCSValue) retVal).setTrend(0);
			} else
				((BaseBigDecCSValue) retVal).initDelegate(null);
			if (value2 != null && !value2.isNull()) {
				((BaseBigDecCSValue) retVal).initDelegate(value2.getValue());
			} else
				((BaseBigDecCSValue) retVal).initDelegate(null);
		}
		return (T) retVal;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends ICSValue> T get(Class<T> valueType, String localizedStringValue) throws ValueNotSupportedException {
		// The string goes straight to setValue, so parsing and rejecting it is up to the concrete
		// value class; a null string is passed on as well.
		ICSValue retVal = createFromPrototype(valueType);
		((BaseAbstractCSValue) retVal).setValue(localizedStringValue);
		((BaseAbstractCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends ICSValue> T get(Class<T> valueType) {
		try {
			// Casting null to String selects the string overload rather than the value-copy
			// overloads; any exception there is printed and null is returned instead of a value.
			return this.get(valueType, (String) null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public <T extends IDateCSValue> T get(Class<T> valueType, GregorianCalendar backendValue) throws CSValueException {
		// The calendar goes to setDelegateValue unchanged and the trend is reset to 0; the
		// concrete type must be a BaseDateCSValue.
		IDateCSValue retVal = (IDateCSValue) createFromPrototype(valueType);
		((BaseDateCSValue) retVal).setDelegateValue(backendValue);
		((BaseDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public <T extends IDateCSValue, E extends IDateCSValue> T get(Class<T> valueType, E value) throws CSValueException {
		IDateCSValue retVal = (IDateCSValue) createFromPrototype(valueType);
		// A null source clears the value; in both branches the trend ends at 0.
		if (value == null) {
			((BaseDateCSValue) retVal).setValue(null);
		} else {
			((BaseDateCSValue) retVal).setValue(value.getBackendValue());
		}
		((BaseDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	public <T extends IDateCSValue> T get(Class<T> valueType, GregorianCalendar backendValue, IWithPushCSValue.Modification modification)
			throws ValueNotSupportedException {
		// Works like the plain calendar form, except that the trend comes from modification
		// through trendOf.
		IDateCSValue retVal = (IDateCSValue) createFromPrototype(valueType);
		((BaseDateCSValue) retVal).setDelegateValue(backendValue);
		((BaseDateCSValue) retVal).setTrend(trendOf(modification));
		return (T) retVal;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public <T extends IDateCSValue, E extends IDateCSValue> T get(Class<T> valueType, T pCSDate, E pCSTime) {
		IDateCSValue retVal = (IDateCSValue) createFromPrototype(valueType);
		if (retVal != null) {
			try {
				// Both sources feed setValue with their backend value, so the time's backend value
				// replaces the date's; a null at either step clears the value, and the trend is
				// set only when a date is given.
				if (pCSDate != null) {
					((BaseDateCSValue) retVal).setValue(pCSDate.getBackendValue());
					((BaseDateCSValue) retVal).setTrend(0);
				} else
					((BaseDateCSValue) retVal).setValue(null);
				if (pCSTime != null) {
					((BaseDateCSValue) retVal).setValue(pCSTime.getBackendValue());
				} else
					((BaseDateCSValue) retVal).setValue(null);

			} catch (ValueNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return (T) retVal;
	}

	@Override
	public <T extends IDateTimeCSValue> T getDateTime(Class<T> valueType, GregorianCalendar backendValue) throws CSValueException {
		// Only the backend calendar is set; no separate time value is copied here.
		IDateTimeCSValue retVal = (IDateTimeCSValue) createFromPrototype(valueType);
		((BaseDateCSValue) retVal).setDelegateValue(backendValue);
		((BaseDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	public <T extends IDateTimeCSValue, E extends IDateTimeCSValue> T getDateTime(Class<T> valueType, E value) throws CSValueException {
		IDateTimeCSValue retVal = (IDateTimeCSValue) createFromPrototype(valueType);
		if (value == null) {
			((BaseDateTimeCSValue) retVal).setValue(null);
		} else {
			((BaseDateTimeCSValue) retVal).setValue(value.getBackendValue());
			// The source is cast to BaseDateTimeCSValue to ask isTimeNull, so other
			// IDateTimeCSValue implementations fail here; the time part is copied only when the
			// source has one.
			if (!((BaseDateTimeCSValue) value).isTimeNull())
				((BaseDateTimeCSValue) retVal).setTimeValue(value.getTimeValue());
		}
		((BaseDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public <T extends IDateTimeCSValue, E extends IDateTimeCSValue> T getDateTime(Class<T> valueType, T pCSDate, E pCSTime) {
		IDateTimeCSValue retVal = (IDateTimeCSValue) createFromPrototype(valueType);
		if (retVal != null) {
			try {
				// For each source given, the backend value is set first and then its time value if
				// present; pCSTime overwrites what pCSDate set, and a null at either step clears
				// the backend value.
				if (pCSDate != null) {
					((BaseDateTimeCSValue) retVal).setValue(pCSDate.getBackendValue());
					if (!((BaseDateTimeCSValue) pCSDate).isTimeNull())
						((BaseDateTimeCSValue) retVal).setTimeValue(pCSDate.getTimeValue());
					((BaseDateTimeCSValue) retVal).setTrend(0);
				} else
					((BaseDateTimeCSValue) retVal).setValue(null);
				if (pCSTime != null) {
					((BaseDateTimeCSValue) retVal).setValue(pCSTime.getBackendValue());
					if (!((BaseDateTimeCSValue) pCSTime).isTimeNull())
						((BaseDateTimeCSValue) retVal).setTimeValue(pCSTime.getTimeValue());
				} else
					((BaseDateTimeCSValue) retVal).setValue(null);
			} catch (ValueNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return (T) retVal;
	}

	@Override
	public <T extends ITimeCSValue> T getTime(Class<T> valueType, GregorianCalendar backendValue) throws CSValueException {
		// Time values go through the shared date base class, so the concrete type must extend
		// BaseAbstractDateCSValue.
		ITimeCSValue retVal = (ITimeCSValue) createFromPrototype(valueType);
		((BaseAbstractDateCSValue) retVal).setDelegateValue(backendValue);
		((BaseAbstractDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public <T extends ITimeCSValue, E extends ITimeCSValue> T getTime(Class<T> valueType, E value) throws CSValueException {
		ITimeCSValue retVal = (ITimeCSValue) createFromPrototype(valueType);
		if (value == null) {
			((BaseAbstractDateCSValue) retVal).setValue(null);
		} else {
			((BaseAbstractDateCSValue) retVal).setValue(value.getBackendValue());
		}
		((BaseAbstractDateCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	public <T extends IBigDecCSValue> T get(Class<T> valueType, BigDecimal backendValue, IWithPushCSValue.Modification modification)
			throws ValueNotSupportedException {
		IBigDecCSValue retVal = (IBigDecCSValue) createFromPrototype(valueType);
		// The BigDecimal is turned into a double with doubleValue before setValue, while the
		// two-argument BigDecimal form hands it to initDelegate; both branches take the trend from
		// modification, so MODIFIED_INC gives 1.
		if (backendValue != null) {
			((BaseBigDecCSValue) retVal).setValue(backendValue.doubleValue());
			((BaseBigDecCSValue) retVal).setTrend(trendOf(modification));
		} else {
			((BaseBigDecCSValue) retVal).setValue(null);
			((BaseBigDecCSValue) retVal).setTrend(trendOf(modification));
		}
		return (T) retVal;
	}

	@Override
	public <T extends IBigDecCSValue> T get(Class<T> valueType, BigDecimal backendValue) {
		IBigDecCSValue retVal = (IBigDecCSValue) createFromPrototype(valueType);
		((BaseBigDecCSValue) retVal).initDelegate(backendValue);
		((BaseBigDecCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public <T extends IStringCSValue> T get(Class<T> valueType, String value, IWithPushCSValue.Modification modification)
			throws ValueNotSupportedException {
		IStringCSValue retVal = (IStringCSValue) createFromPrototype(valueType);
		((BaseAbstractCSValue) retVal).setValue(value);
		((BaseAbstractCSValue) retVal).setTrend(trendOf(modification));
		return (T) retVal;
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public <T extends ICSValue> T getModified(T value, Object obj) {
		// No prototype is used here: the given value clones itself and the clone is updated from
		// obj, so value must be non-null and its clone a BaseAbstractCSValue.
		ICSValue retVal = value.cloneObject();
		((BaseAbstractCSValue) retVal).update(obj);
		return (T) retVal;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public <T extends IStringCSValue, E extends IStringCSValue> T get(Class<T> valueType, T value, E value2) {
		IStringCSValue retVal = (IStringCSValue) createFromPrototype(valueType);
		if (retVal != null) {
			try {
				// Unlike the number forms only null is checked, not isNull; the second value
				// replaces the first, and a null second value clears the result even when the
				// first was set.
				if (value != null) {
					((BaseAbstractCSValue) retVal).setValue(value.getValue());
					((BaseAbstractCSValue) retVal).setTrend(0);
				} else
					((BaseAbstractCSValue) retVal).setValue(null);
				if (value2 != null)
					((BaseAbstractCSValue) retVal).setValue(value2.getValue());
				else
					((BaseAbstractCSValue) retVal).setValue(null);

			} catch (ValueNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return (T) retVal;
	}

	@Override
	public <T extends ICSValue> T get(Class<T> valueType, Exception error, String originalValue) {
		ICSValue retVal = createFromPrototype(valueType);
		// If clearing the value fails, the failure is printed and the error and original text are
		// still attached below.
		try {
			((BaseAbstractCSValue) retVal).setValue(null);
			((BaseAbstractCSValue) retVal).setTrend(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((BaseAbstractCSValue) retVal).setException(error);
		((BaseAbstractCSValue) retVal).setExceptionDescription(originalValue);

		return (T) retVal;
	}

	private int trendOf(IWithPushCSValue.Modification modification) {
		// Maps MODIFIED_DEC to -1 and MODIFIED_INC to 1; any other modification, null included,
		// gives 0.
		if (modification == IWithPushCSValue.Modification.MODIFIED_DEC)
			return -1;
		if (modification == IWithPushCSValue.Modification.MODIFIED_INC)
			return 1;
		return 0;
	}

	@Override
	public <T extends ICSValue> T getLocalized(Class<T> valueType, String localizedValue) throws ValueNotSupportedException {
		// Uses setLocalizedValue instead of setValue, so the string takes the value class's
		// localized path; the trend is reset to 0.
		ICSValue retVal = (ICSValue) createFromPrototype(valueType);
		((BaseAbstractCSValue) retVal).setLocalizedValue(localizedValue);
		((BaseAbstractCSValue) retVal).setTrend(0);
		return (T) retVal;
	}

	@Override
	public <T extends ICSValue> T getNonExisting(Class<T> valueType) {
		BaseAbstractCSValue retVal = (BaseAbstractCSValue) createFromPrototype(valueType);
		try {
			// A failure to clear is printed, and the result is still marked as not existing.
			retVal.setValue(null);
		} catch (ValueNotSupportedException e) {
			e.printStackTrace();
		}
		retVal.setExisting(false);
		return (T) retVal;
	}

}
