/*
 * Records the enumeration order index a value held before its last non-empty assignment, so
 * hasChanged can report a move to a different element. When that happens, touchLastTime is called.
 * Both setters take a snapshot of the current index, delegate to the superclass, and then store
 * the snapshot only for non-empty input. expires asks the descriptor's element at the current
 * index. createDescriptor may overwrite the static ICSValueHelper.expiration, which
 * getExpirationTime returns to every instance.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueHelper;
import com.brataza.service.core.clientcore.csvalues.IExpirationEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public abstract class BaseExpirationEnumerationCSValue extends BaseEnumerationCSValue implements IExpirationEnumerationCSValue {

	private static Logger logger = Logger.getLogger(BaseExpirationEnumerationCSValue.class.getName());

	/**
	 * -1 means no non-empty assignment has been recorded yet, and hasChanged returns false while
	 * it stays -1.
	 */
	protected int oldEnumerationOrderIndex = -1;

	public BaseExpirationEnumerationCSValue(BaseCSValueDescriptor descriptor) {
		super(descriptor);
	}

	protected BaseExpirationEnumerationCSValue(String enumerationName) {
		super(enumerationName);
	}

	@Override
	public void setLocalizedValue(String localizedValue) throws ValueNotSupportedException {

		// The index is captured before the superclass call so the prior position survives the
		// assignment.
		int oldIndex = enumerationOrderIndex;

		super.setLocalizedValue(localizedValue);

		// Null or empty input leaves the recorded old index untouched, so clearing the value never
		// counts as a change.
		if (localizedValue != null && localizedValue.length() > 0) {
			oldEnumerationOrderIndex = oldIndex;

			if (this.hasChanged()) {
				touchLastTime();
			}
		}
	}

	@Override
	public void setValue(String systemValue) throws ValueNotSupportedException {

		// Uses the same snapshot-then-record pattern as setLocalizedValue, keyed on the system
		// value.
		int oldIndex = enumerationOrderIndex;

		super.setValue(systemValue);

		if (systemValue != null && systemValue.length() > 0) {
			oldEnumerationOrderIndex = oldIndex;

			if (this.hasChanged()) {
				touchLastTime();
			}
		}
	}

	@Override
	public ICSValue cloneObject() {
		BaseExpirationEnumerationCSValue result = (BaseExpirationEnumerationCSValue) super.cloneObject();
		result.oldEnumerationOrderIndex = oldEnumerationOrderIndex;

		return result;
	}

	public boolean expires() {
		// Only ExpirationEnumerationElement entries can expire. Any other element type yields
		// false.
		EnumerationElement element = ((BaseEnumerationCSValueDescriptor) this.descriptor).getEnumerationValues().getElement(enumerationOrderIndex);

		if (element instanceof ExpirationEnumerationElement) {
			return ((ExpirationEnumerationElement) element).expires();
		} else {
			return false;
		}
	}

	public boolean hasChanged() {
		// Example: an old index of 2 and a current index of 3 gives true. An old index of -1 gives
		// false whatever the current index is.
		if (oldEnumerationOrderIndex > -1 && enumerationOrderIndex != oldEnumerationOrderIndex) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected BaseCSValueDescriptor createDescriptor(String packageName, String className) {
		// The configured expirationTime goes into a static field shared by all users of
		// ICSValueHelper.expiration, not into the descriptor. Non-numeric text makes Long.valueOf
		// throw NumberFormatException.
		String expirationTimeStr = CSValuesConfiguration.getInstance().getBaseElement(packageName, className).getAttribute("expirationTime");

		if (expirationTimeStr != null && expirationTimeStr.length() > 0) {
			ICSValueHelper.expiration = Long.valueOf(expirationTimeStr);
		}

		return super.createDescriptor(packageName, className);
	}

	public long getExpirationTime() {
		return ICSValueHelper.expiration;
	}

}
