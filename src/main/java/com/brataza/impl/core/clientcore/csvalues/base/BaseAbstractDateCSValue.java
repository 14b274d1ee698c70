package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.csvalues.push.IPushCSValueDescriptor;
import com.extensions.gui.utils.NLS;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * Date value backed by a GregorianCalendar. Unless the value is an ITimeCSValue, every stored
 * calendar has its time of day cleared.
 */
public abstract class BaseAbstractDateCSValue extends BaseAbstractCSValue<GregorianCalendar> {

	private static Logger logger = Logger.getLogger(BaseAbstractDateCSValue.class.getName());

	/** there are some constants to compare dates */
	public static final int THIS_IS_NULL = 1;
	public static final int THAT_IS_NULL = 4;

	protected BaseAbstractDateCSValue() {
		super((BaseDateCSValueDescriptor) null);
	}

	public BaseAbstractDateCSValue(BaseCSValueDescriptor descriptor) {
		super(descriptor);
	}

	protected BaseAbstractDateCSValue(String nlsKey) {
		super(CSVALUES_CONFIG, nlsKey);
	}

	/**
	 * Check the inputRegExp at this point.
	 */
	@Override
	public synchronized void verify() throws ValueNotSupportedException {
		BaseDateCSValueDescriptor aDescriptor = (BaseDateCSValueDescriptor) descriptor;
		// Empty values skip the pattern check. A null pattern accepts any text.
		if (isNull() || (getBackendValue().length() == 0)) {
			return;
		}
		Pattern p = aDescriptor.getFinalInputRegExp();
		if ((p != null) && !p.matcher(getLocalizedValue()).matches()) {
			String s[] = { descriptor.getName(), getLocalizedValue() };
			throw new ValueNotSupportedException(NLS.getNLS("InvalidDateValue", s));
		}
	}

	@Override
	public String getErrorKey(int errorType) {
		switch (errorType) {
			default :
				return "InvalidDateValue";
		}
	}

	@Override
	public void setDelegateValue(GregorianCalendar newDelegateValue) throws ValueNotSupportedException {
		super.setDelegateValue(newDelegateValue);

		// TimeCSValue always has no reset
		if (this instanceof ITimeCSValue) {
			return;
		}
		resetTimePart();
	}

	@Override
	protected GregorianCalendar parseLocalizedToDelegate(String aLocalizedValue) throws ParseException {
		return convertToCalendar(aLocalizedValue, true);
	}

	@Override
	protected GregorianCalendar parseSystemToDelegate(String aValue) throws ParseException {
		return convertToCalendar(aValue, false);
	}

	abstract Date parseLocalizedValue(String localizedValue) throws ParseException;

	/**
	 * Is empty than only return an empty String.
	 */
	@Override
	public synchronized String getLocalizedValue() {
		// Reports "" whenever the value is null, even if text is still stored.
		if (isNull()) {
			return "";
		}
		return super.getLocalizedValue();
	}

	// attention there are different implementations in each subclass
	abstract String getBackendValue();

	@Override
	public synchronized CSValue cloneObject() {
		BaseAbstractDateCSValue clone = (BaseAbstractDateCSValue) super.cloneObject();
		clone.isNull = isNull;
		return clone;
	}

	/**
	 * compare the current date csvalue with another.
	 *
	 * @param compareDateArg the other BaseAbstractDateCSValue
	 *
	 * @return
	 *         <ul>
	 *         <li>+1 - if the other value is missing or null
	 *         <li>-1 - if only this value is null
	 *         <li>else the comparison of both dates
	 *         </ul>
	 */
	public int compareTo(Object compareDateArg) {
		// Throws ClassCastException for any argument that is not a date value.
		BaseAbstractDateCSValue compareDate = (BaseAbstractDateCSValue) compareDateArg;
		if (compareDate == null) {
			return 1;
		}
		// check if one of them is not initialised
		int deltaValue = 0;
		if (isNull)
			deltaValue += THIS_IS_NULL;
		if (compareDate.isNull)
			deltaValue += THAT_IS_NULL;

		switch (deltaValue) {
			case THIS_IS_NULL :
				return -1;
			case THAT_IS_NULL :
				return 1;
			default :
				return compareDateValues(compareDate);
		}
	}

	protected int compareDateValues(BaseAbstractDateCSValue compareDate) {
		if (getValue() != null && compareDate.getValue() != null) {
			return getValue().getTime().compareTo(compareDate.getValue().getTime());
		}
		
		if (getValue() == null && compareDate.getValue() == null) {
			return 0;
		}
		
		if (getValue() == null ) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * Checks if two objects are equal by comparing their delegate values.
	 *
	 * @param compareDateArg the BaseAbstractDateCSValue to compare
	 *
	 * @return true if the both objects a are equal and false otherwise
	 */
	public boolean equals(Object compareDateArg) {
		// Compares only the instant. The existing flag and the localized text are ignored, and two
		// null delegates are equal.
		if (compareDateArg instanceof BaseAbstractDateCSValue) {
			BaseAbstractDateCSValue compareDate = (BaseAbstractDateCSValue) compareDateArg;

			GregorianCalendar otherDate = compareDate.getValue();
			if (otherDate != null) {
				if (getValue() != null) {
					return otherDate.getTime().equals(getValue().getTime());
				}
				else {
					return false;
				}
			}
			else if (getValue() == null) {
				return true;
			}
		}
		return false;
	}

	abstract GregorianCalendar convertToCalendar(String aDateAsString, boolean localized) throws ParseException;

	/**
	 * Copies field "field" from "src" to "dest".
	 *
	 * @param src
	 * @param dest
	 * @param field
	 */
	public static void copyField(Calendar src, GregorianCalendar dest, int field) {
		dest.set(field, src.get(field));
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getLocalizedValue();
	}

	@Override
	protected abstract BaseCSValueDescriptor createDescriptor(String section, String key);

	/** {@inheritDoc} */
	public GregorianCalendar toDate() {
		return getValue();
	}

	public synchronized String getSystemValue() {
		// Bypasses the base class check for empty text and uses the subclass backend format.
		return getBackendValue();
	}

	/**
	 * Allows to set the value of a TimeCSValue aka WithTimeCSValue by using the millis value.
	 *
	 * @param millis the value in milliseconds to be used
	 *
	 * @throws ValueNotSupportedException if the date could not be set for any reason
	 */
	public void setValue(long millis) throws ValueNotSupportedException {
		try {
			GregorianCalendar cal1 = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			cal1.setTimeInMillis(millis);
			setDelegateValue(cal1);
		}
		catch (Exception e) {
			setDelegateValue(null);
			Object[] args = new Object[]{new Long(millis)};
			throw new ValueNotSupportedException(NLS.getNLS("InvalidDateValue", args));
		}
	}

	protected GregorianCalendar cloneDelegateInternal(GregorianCalendar delegateValue) {
		// Only the instant is copied; the clone uses the default time zone and locale.
		GregorianCalendar cal1 = new GregorianCalendar(0, 0, 0, 0, 0, 0);
		cal1.setTimeInMillis(delegateValue.getTimeInMillis());
		return cal1;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.brataza.service.core.clientcore.csvalues.push.PushCSValue#getPushDescriptor()
	 */
	/** {@inheritDoc} */
	public IPushCSValueDescriptor getPushDescriptor() {
		return descriptor;
	}

	public void update(Object theMdgAttributValue) {
		// The dispatch order is checked top to bottom. A null argument goes to update(Date), which
		// ignores it, and any other type is ignored.
		if (theMdgAttributValue instanceof MdalDataObject)
		{
			update((MdalDataObject) theMdgAttributValue);		   
		} 
		else if (theMdgAttributValue instanceof Calendar)
		{
			update((Calendar) theMdgAttributValue);
		} 
		else if (theMdgAttributValue instanceof Date)
		{
			update((Date) theMdgAttributValue);
		} 
		else if (theMdgAttributValue instanceof CSValue)
		{
			update((CSValue) theMdgAttributValue);
		}
	   else if (theMdgAttributValue == null)
		{
			update((Date) theMdgAttributValue);
		}   
	}

	/** {@inheritDoc} */
	public void update(Calendar aCalendarValue) {
		// The instant is copied into a new calendar, so resetTimePart never alters the caller's
		// calendar. A null argument leaves the value unchanged.
		if (aCalendarValue != null) {
			GregorianCalendar cal = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			try {
				cal.setTime(aCalendarValue.getTime());
				setDelegateValue(cal);
			}
			catch (ValueNotSupportedException e1) {
				logger.log(1, e1);
			}
		}
	}

	/** {@inheritDoc} */
	@Deprecated
	public void update(Date aDateValue) {
		if (aDateValue != null) {
			GregorianCalendar cal = new GregorianCalendar(0, 0, 0, 0, 0, 0);
			try {
				cal.setTime(aDateValue);
				setDelegateValue(cal);
			}
			catch (ValueNotSupportedException e1) {
				logger.log(1, e1);
			}
		}
	}

	/** {@inheritDoc} */
	public void update(final MdalDataObject theMdgAttributValue) {

		if (!checkMdgObject(theMdgAttributValue)) {
			return;
		}
		Calendar valueCalendar = null;

		try {
			// For list objects the field is read at index 1.
			if (theMdgAttributValue.isListObject()) {
				valueCalendar = calendarOf(1, theMdgAttributValue);
			}
			else {
				valueCalendar = calendarOf(theMdgAttributValue);
			}
		}
		catch (Exception e) {
			logger.log(1, e);
			return;
		}
		update(valueCalendar);
	}

	public void update(CSValue csValue) {
		BaseAbstractDateCSValue timeValue = (BaseAbstractDateCSValue) csValue;
		try {
			// Stores a copy of the other value's calendar, not the object itself.
			setDelegateValue(cloneDelegate(timeValue.getValue()));
		}
		catch (ValueNotSupportedException e1) {
			logger.log(1, e1);
		}
	}

	/** Returns a calendar of the current field value in the MdalDataObject. */
	private Calendar calendarOf(final int n, final MdalDataObject theMdgAttributValue) {
		return theMdgAttributValue.getCalendarValue(n, theMdgAttributValue.mapFieldNameToBackendName(descriptor
				.getAttributeName()));
	}

	/** Returns a calendar of the current field value in the MdalDataObject. */
	private Calendar calendarOf(final MdalDataObject theMdgAttributValue) {
		return theMdgAttributValue.getCalendarValue(theMdgAttributValue.mapFieldNameToBackendName(descriptor
				.getAttributeName()));
	}

	/**
	 * Reset the time portion of a Calendar instance.
	 */
	protected void resetTimePart() {
		if (getValue() != null) {
			getValue().set(GregorianCalendar.HOUR_OF_DAY, 0);
			getValue().set(GregorianCalendar.MINUTE, 0);
			getValue().set(GregorianCalendar.SECOND, 0);
			getValue().set(GregorianCalendar.MILLISECOND, 0);
		}
	}

}
