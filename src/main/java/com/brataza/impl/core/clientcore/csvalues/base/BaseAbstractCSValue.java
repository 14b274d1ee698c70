/*
 * Holds a typed delegate value together with its formatted localized text, a trend and an update
 * timestamp. Text comes in through setValue (system form) or setLocalizedValue (localized form),
 * and subclasses parse it into the delegate. setDelegateValue then formats the delegate back
 * through the descriptor. It also compares the old and new value with ICSValueHelper to record a
 * rise or fall, and clears the error state. The descriptor supplies the name, default, renderer,
 * formatting and push attribute name. The text setters and readers are synchronized on the
 * instance. cloneObject builds copies by reflection through a one-argument descriptor constructor.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.businessmodel.formaters.Formater;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueHelper;
import com.brataza.service.core.clientcore.csvalues.IContinuedInputChecker;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.csvalues.push.IPushCSValueDescriptor;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.ClassResolver;
import com.extensions.gui.utils.NLS;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.GregorianCalendar;

public abstract class BaseAbstractCSValue<T> implements ICSValue, PushCSValue, IWithPushCSValue {

	/**
	 * One logger is shared by every instance and by the static helpers.
	 */
	private static Logger logger = Logger.getLogger(BaseAbstractCSValue.class.getName());

	/** delegate to real value */
	private T delegateValue = null;

	/**
	 * Every change goes through setModification, which also stamps lastTime.
	 */
	private Modification modification;

	private boolean existing = true;

	/**
	 * Set to the current millis by touchLastTime and read by isExpired and cloneObject.
	 */
	private long lastTime;                 // update timestamp

	/**
	 * Stored by setException and cleared by each setDelegateValue; hasError reports it.
	 */
	protected Exception      exception;

	protected String                   exceptionDescription;

	/**
	 * Passed to getErrorKey to pick a message key; the base ignores the argument and always
	 * returns "InvalidValue".
	 */
	public static final int LOCALIZED = 0;
	public static final int PLAIN = 1;

	public final static String CSVALUES_CONFIG = "panel_config";

	/** description of the CSValue */
	protected BaseCSValueDescriptor<T> descriptor;

	/**
	 * The locale value, just for performance reasons, this is really queried, set at the setDelegateValue method
	 */
	private String localizedValue = "";

	/** is the value a not initialized CSValue */
	protected boolean isNull = true;

	/**
    * The Formater.
    */
   protected Formater formater;
	
	/**
	 * createInstance finds this one-argument form by reflection, so a concrete subclass needs a
	 * public constructor shaped like it.
	 */
	public BaseAbstractCSValue(BaseCSValueDescriptor descriptor) {
		this.descriptor = descriptor;
		setModification(Modification.UNMODIFIED);
	}

	protected BaseAbstractCSValue(String bundleName) {
		this(CSVALUES_CONFIG, bundleName);
	}

	/**
	 * createDescriptor runs inside the superclass constructor, so a subclass implementation must
	 * not rely on its own instance fields, which are not yet initialized.
	 */
	protected BaseAbstractCSValue(String configuration, String NLSKey) {
		descriptor = createDescriptor(configuration, NLSKey);
		setModification(Modification.UNMODIFIED);
	}

	public T getValue() {
		return delegateValue;
	}

	protected void setDelegateValueInternal(T delegateValue) {
		this.delegateValue = delegateValue;
	}

	protected abstract T parseLocalizedToDelegate(String localized) throws ParseException;

	protected abstract T parseSystemToDelegate(String system) throws ParseException;

	public IContinuedInputChecker getContinuedInputChecker() {
		return descriptor;
	}

	/**
	 * @return Returns the formater.
	 */
	public Formater getFormater() {
		return formater;
	}

	/**
	 * @param formater The formater to set.
	 */
	public void setFormater(Formater formater) {
		this.formater = formater;
	}
	
	/**
	 * setFormater must be called first: with a null formater the synchronized block throws
	 * NullPointerException.
	 */
	public String format(String text)
	{
	   synchronized (formater)
	   {
	      return formater.format(text);
	   }
	}

	public Modification getModification() {
		return modification;
	}

	protected void setModification(Modification newModification) {
		modification = newModification;
		touchLastTime();
	}

	protected void setLocalizedInternal(String localizedValue) {
		this.localizedValue = localizedValue;
	}

	public abstract void verify() throws ValueNotSupportedException;

	public abstract int compareTo(Object cv);

	/**
	 * The clone shares the delegate object by reference rather than copying it through
	 * cloneDelegate. lastTime is copied after setModification so that the fresh timestamp is
	 * replaced by the source's.
	 */
	public ICSValue cloneObject() {
		BaseAbstractCSValue<T> clone = createInstance();
		clone.setDelegateValueInternal(getValue());
		clone.setLocalizedInternal(localizedValue);
		clone.isNull = isNull;
		clone.formater = formater;
		clone.setModification(getModification());
		// allow copy of timestamp
		clone.lastTime = lastTime;
		return clone;
	}

	/**
	 * Create a new "empty" instance of the concrete class.
	 *
	 * @return a new instance of the concrete class
	 */
	protected final BaseAbstractCSValue<T> createInstance() {
		// Returns an instance from the first public constructor with one parameter that can take a
		// BaseCSValueDescriptor, for example one typed BaseCSValueDescriptor or Object. Returns
		// null when no such constructor exists or construction fails.
		Constructor[] c = this.getClass().getConstructors();
		try {
			for (int i = 0; i < c.length; i++) {
				Class[] psc = c[i].getParameterTypes();
				if ((psc.length == 1) && (psc[0].isAssignableFrom(BaseCSValueDescriptor.class))) {
					return (BaseAbstractCSValue<T>) c[i].newInstance(new Object[] { getDescriptor() });
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected abstract T cloneDelegateInternal(T delegateValue);

	/**
	 * Create an inner clone of a CSValue value.<br>
	 * This should be useful for underlaying classes like GregorianCalendar if we want to store some objects in a collection and want<br>
	 * to avoid supposed problems when the original object has changed.
	 *
	 * @param cloneValue
	 * @return a clone of a actual delegate value, or null if the given value is null
	 */
	protected final T cloneDelegate(T cloneValue) {
		// A null delegate yields null, so cloneDelegateInternal only ever sees non-null values.
		if (cloneValue == null)
			return null;

		return cloneDelegateInternal(cloneValue);
	}

	protected abstract BaseCSValueDescriptor createDescriptor(String configuration, String NLSKey);

	public String getErrorKey(int errorType) {
		return "InvalidValue";
	}

	protected synchronized void setDelegateValue(T newDelegateValue) throws ValueNotSupportedException {
		// The old value is copied before it is overwritten, so the trend compares against the
		// prior state.
		T old = cloneDelegate(getValue());
		// set to default initial value:
		setLocalizedInternal("");
		isNull = (newDelegateValue == null);
		setDelegateValueInternal(newDelegateValue);

		// clear old exception
		exception = null;
		exceptionDescription = null;
		try {
			// format value
			if (newDelegateValue != null) {
			   setLocalizedInternal(descriptor.formatLocalizedValue(newDelegateValue));
			}
		}
		catch(Exception e)
		{
			// The new delegate stays set, but the value is flagged null and the failure is
			// rethrown as ValueNotSupportedException with the name and value as message arguments.
			isNull = true;
			if(e instanceof ValueNotSupportedException)
			{
				throw (ValueNotSupportedException)e;
			}
			Object[] args = new Object[]{getName(),newDelegateValue};
			throw new ValueNotSupportedException(NLS.getNLS(getErrorKey(PLAIN),args));
		}
		
		Modification newMod = ICSValueHelper.getModification(old, getValue());

		// Only a rise or fall is recorded; any other result keeps the previous modification and
		// timestamp.
		if (Modification.MODIFIED_DEC.equals(newMod) || Modification.MODIFIED_INC.equals(newMod)) {
			setModification(newMod);
		}
		// A null value always ends as UNMODIFIED, overriding a trend just set.
		if (isNull()) {
			setModification(Modification.UNMODIFIED);
		}
	}

	public synchronized String getLocalizedValue() {
		return localizedValue;
	}

	public boolean isNull() {
		return isNull;
	}

	@Override
	public String toString() {
		return getLocalizedValue();
	}

	/**
	 * Define the CSValue to the defaultValue from descriptor.
	 */
	public void toDefault() {
		try {
			setValue(descriptor.getDefaultValue());
		}
		catch (ValueNotSupportedException e) {
			logger.log(1, e);
			throw new RuntimeException("Unsolvable Inconsistency, cannot set CSValue " + getName() + " to default Value " + descriptor.getDefaultValue());
		}
	}

	public String getDefaultValue() {
		return descriptor.getDefaultValue();
	}

	/**
	 * Compare both IntPushCSValues but if one of them is "empty" return 0 if both are empty or the empty is smaller
	 */
	public static int compareIgnorNull(ICSValue csv1, ICSValue csv2) {
		// Empty values sort first. For example, an empty csv1 against a filled csv2 gives -1, two
		// empty values give 0, and only two filled values reach compareTo.
		if (checkForNull(csv1)) {
			if (checkForNull(csv2))
				return 0;
			return -1;
		}
		if (checkForNull(csv2))
			return 1;
		return csv1.compareTo(csv2);
	}

	/**
	 * Returns true if the given CSValue is null or "empty".
	 */
	public static final boolean checkForNull(ICSValue csv) {
		if ((csv == null) || csv.isNull()) {
			return true;
		}
		return false;
	}

	public BaseCSValueDescriptor getDescriptor() {
		return descriptor;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.brataza.service.core.clientcore.csvalues.push.PushCSValue#getPushDescriptor()
	 */
	public IPushCSValueDescriptor getPushDescriptor() {
		return descriptor;
	}

	public boolean isExisting() {
		return existing;
	}

	public void setExisting(boolean existing) {
		this.existing = existing;
	}

	public final void copyFrom(ICSValue fromCsv) {
		copyFrom((CSValue) fromCsv);
	}

	/**
	 * The descriptor is adopted only from a BaseAbstractCSValue. The source's localized text is
	 * then reparsed and its isNull flag copied over the parse result. A parse failure is logged
	 * and not rethrown.
	 */
	public synchronized void copyFrom(CSValue copyValue) {
		if (copyValue instanceof BaseAbstractCSValue<?>) {
			descriptor = (BaseCSValueDescriptor<T>) ((BaseAbstractCSValue<?>) copyValue).descriptor;
		}
		try {
			setLocalizedValue(copyValue.getLocalizedValue());
			isNull = copyValue.isNull();
		}
		catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Create a cellrenderer by the given String
	 */
	protected ICSTableCellRenderer getCellRenderer(String renderkey) {
		ICSTableCellRenderer icstableCellRenderer = null;
		try {
			// Returns null when renderkey cannot be resolved or instantiated.
			icstableCellRenderer = (ICSTableCellRenderer) ClassResolver.getClass(renderkey).newInstance();
		}
		catch (Exception e) {
			// do nothing
		}
		return icstableCellRenderer;
	}

	public synchronized void setValue(String bValue) throws ValueNotSupportedException {
		// isNull is preset from the input, and a null string is still handed to
		// parseSystemToDelegate.
		isNull = (bValue == null);
		try {
			T parseSystemToDelegate = parseSystemToDelegate(bValue);
			setDelegateValue(parseSystemToDelegate);
			// set 'null' to false if you parse correctly ""
			if ("".equals(getValue())) {
				isNull = false;
			}
			return;
		}
		catch (Exception e) {
			// Any failure leaves the value flagged null. Non-ValueNotSupportedException errors are
			// wrapped using the PLAIN error key with the name and the raw input.
			isNull = true;
			if(e instanceof ValueNotSupportedException)
			{
				throw (ValueNotSupportedException)e; 
			}
			String[] args = new String[] { getName(), bValue };
			throw new ValueNotSupportedException(NLS.getNLS(getErrorKey(PLAIN), args));
		}
	}

	public synchronized void setLocalizedValue(String localizedValue) throws ValueNotSupportedException {
		String[] args = new String[] { getName(), localizedValue };
		// The delegate and its text are cleared first. A null text returns with isNull true and no parse.
		setDelegateValueInternal(null);
		setLocalizedInternal("");
		isNull = (localizedValue == null);
		if (isNull)
			return;
		try {
			T parseLocalizedToDelegate = parseLocalizedToDelegate(localizedValue);
			setDelegateValue(parseLocalizedToDelegate);
			// set 'null' to false if you parse correctly ""
			if ("".equals(getValue())) {
				isNull = false;
			}
			return;
		}
		catch (Exception e) {
			isNull = true;
			if(e instanceof ValueNotSupportedException)
			{
				throw (ValueNotSupportedException)e; 
			}
			// Localized parse failures use the LOCALIZED error key.
			throw new ValueNotSupportedException(NLS.getNLS(getErrorKey(LOCALIZED), args));
		}
	}

	public synchronized String getLocalizedInputValue() {
		// An empty text returns "" without asking the descriptor to format the delegate.
		if ("".equals(getLocalizedValue())) {
			return "";
		}
		return descriptor.formatInputValue(getValue());
	}

	public ICSTableCellRenderer getCellRenderer() {
		return descriptor.getRenderer();
	}

	public void setCellRenderer(ICSTableCellRenderer csTableRenderer) {
		if (descriptor != null) {
			descriptor.setRenderer(csTableRenderer);
		}
	}

	public String getName() {
		return descriptor.getName();
	}

	/**
	 * This overload and the long and boolean ones throw unless a subclass overrides them.
	 */
	public void setValue(double myNumber) throws ValueNotSupportedException {
		throw new RuntimeException("method setValue (double) is not implemented");
	}

	public void setValue(long myNumber) throws ValueNotSupportedException {
		throw new RuntimeException("method setValue (long) is not implemented");
	}

	public void setValue(boolean myNumber) throws ValueNotSupportedException {
		throw new RuntimeException("method setValue (boolean) is not implemented");
	}

	public synchronized String getSystemValue() {
		// An empty text short-circuits to "", so getSystemValueInternal only runs for formatted
		// values.
		if ("".equals(getLocalizedValue())) {
			return "";
		}
		return getSystemValueInternal();
	}

	protected abstract String getSystemValueInternal();

	/**
	 * The base supports no numeric, boolean or date conversion; subclasses override the ones they
	 * support.
	 */
	public long toInt() {
		throw new RuntimeException(NLS.getNLS("TransformToIntError"));
	}

	public double toDouble() {
		throw new RuntimeException(NLS.getNLS("TransformToDoubleError"));
	}

	public boolean toBoolean() {
		throw new RuntimeException(NLS.getNLS("TransformToBooleanError"));
	}

	public String getAttributeName() {
		return getPushDescriptor().getAttributeName();
	}

	public int getTrend() {
		// Maps MODIFIED_INC to 1, MODIFIED_DEC to -1 and everything else to 0, the inverse of
		// setTrend.
		if (getModification().equals(Modification.MODIFIED_INC))
			return 1;
		if (getModification().equals(Modification.MODIFIED_DEC))
			return -1;
		return 0;
	}

	public void setTrend(int trend) {
		switch (trend) {
			case -1 :
				setModification(Modification.MODIFIED_DEC);
				break;
			case 1 :
				setModification(Modification.MODIFIED_INC);
				break;
			// Any value other than -1 or 1, for example 2 or 0, resets to UNMODIFIED.
			default :
				setModification(Modification.UNMODIFIED);
		}
	}

	public void setIncDecTrend(int trend) {
		setTrend(trend);
	}

	public int getIncDecTrend() {
		return getTrend();
	}

	public long getLastTime() {
		return lastTime;
	}

	public boolean isExpired() {
		// A non-positive pushExpiration disables expiry. For example, with 5000 and a value last
		// touched 6000 ms ago, the value is expired.
		return (ICSValueHelper.pushExpiration > 0 &&
				(System.currentTimeMillis() - lastTime) >= ICSValueHelper.pushExpiration);
	}

	protected void touchLastTime() {
		lastTime = System.currentTimeMillis();
	}

	public boolean equals(Object aValue) {
		if (aValue == null || !(aValue instanceof ICSValue)) {
			return false;
		}
		else {
			ICSValue s = (ICSValue) aValue;
			// A non-existing value equals only another non-existing one. A null delegate equals an
			// existing value whose delegate is also null. Otherwise the localized texts are
			// compared, which needs aValue to be a CSValue.
			if (!isExisting())
				return ! s.isExisting();
			if (getValue() == null) {
				return s.isExisting() && s.getValue() == null;
			}
			return getLocalizedValue().equals(((CSValue) aValue).getLocalizedValue());
		}
	}

	public int hashCode() {
		// Returns 0 for a non-existing value or a null delegate, matching the cases equals treats
		// alike.
		return (!isExisting() || getValue() == null) ? 0 : getValue().hashCode();
	}

	public int modify(Object aUpdateInfo) {
		// The base applies no update and always reports 0.
		return 0;
	}

	public GregorianCalendar toDate() {
		throw new RuntimeException(NLS.getNLS("TransformToDateError"));
	}

	/**
	 * @see com.brataza.service.core.clientcore.csvalues.ICSValue#isEmpty()
	 */
	public boolean isEmpty() {
		return isNull();
	}

	/** true e.g. if object is no null and isValid **/
	public static boolean checkMdgObject(final MdalDataObject mdgObject) {
		try {
			// An exception from isValid is logged and counted as invalid.
			return ((mdgObject != null) && mdgObject.isValid());
		}
		catch (Exception e) {
			logger.log(1, e);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.push.PushCSValue#getModification(java.lang.Object, java.lang.Object)
	 */
	public static Modification getModification(Object oldValue, Object newValue) {
		return ICSValueHelper.getModification(oldValue, newValue);
	}

	public void setException(Exception e) {
		try {
			// A null exception changes nothing. Otherwise the value is cleared through
			// setValue(null) before the exception is stored; if that clearing throws, the
			// exception is not stored and the stack trace is printed.
			if(e != null) {
				setValue((String)null);
			   exception = e;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Exception getException() {
		return exception;
	}

	public String getExceptionDescription() {
		return exceptionDescription;
	}

	public void setExceptionDescription(String string) {
		this.exceptionDescription = string;
	}

	public boolean hasError() {
		// Either a stored exception or a non-empty description counts as an error.
		return ((exception != null) || ((exceptionDescription != null) && (exceptionDescription.length() > 0)));
	}

}
