/*
 * Holds a configurable string value whose delegate, system and localized forms are the same
 * string, so the conversion hooks just pass values through. A descriptor built from a
 * configuration element supplies the length bounds, an optional regex restriction and the table
 * renderer, and verify checks the current value against them. Incoming values arrive through the
 * update overloads, which route backend objects, other values, plain strings and null into
 * setDelegateValue, logging a rejected value instead of throwing. Equality, hashing and ordering
 * are all based on the value string.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.nls.NLS;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Defines the representation of Strings.
 */
public abstract class BaseStringCSValue extends BaseAbstractCSValue<String> implements IStringCSValue {

	private static Logger logger = Logger.getLogger(BaseStringCSValue.class.getName());

	public BaseStringCSValue(BaseCSValueDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * create a new String-CSValue with a given value
	 * 
	 * @param value
	 */
	protected BaseStringCSValue(String value) {
		super("panel_config", value);
	}

	/**
	 * Null values pass without checks. Bounds are inclusive: with minLen 2 and maxLen 5, "abcdef"
	 * (length 6) fails the length test before the pattern is consulted, and the pattern must match
	 * the whole string.
	 */
	@Override
	public synchronized void verify() throws ValueNotSupportedException {
		if (isNull) {
			return;
		}

		final int length = getLocalizedValue().length();
		final BaseStringCSValueDescriptor descr = (BaseStringCSValueDescriptor) this.descriptor;
		if (length < descr.getMinLen() || length > descr.getMaxLen()) {
			throw new ValueNotSupportedException(NLS.getNLS("InvalidLength", new String[] { descr.getName(), Integer.toString(length) }));
		}

		if (!descr.verifyPattern(getLocalizedValue())) {
			throw new ValueNotSupportedException(NLS.getNLS("InvalidPatternValue", new String[] { descr.getName(), getLocalizedValue() }));
		}
	}

	@Override
	public synchronized String getValue() {
		// An empty value is reported as null, so callers never receive the empty form;
		// getSystemValue and getSystemValueInternal return this same result.
		final boolean empty = isEmpty();
		if (empty) {
			return null;
		}

		return getLocalizedValue();
	}

	/**
	 * checks whether the current value is a string with the length 0 or not.
	 *
	 * @see #setDelegateValue(Object)
	 */
	public boolean hasLengthOfZero() {
		// Both checks are needed because getValue turns empty values into null but may return an
		// empty string otherwise.
		final String value = getValue();
		return value == null || value.isEmpty();
	}

	@Override
	public int compareTo(Object o) {
		// Any number value compares as greater, so strings sort before numbers.
		if (o instanceof BaseNumberCSValue) {
			return -1;
		}

		final String o2String = ((ICSValue) o).getLocalizedValue();

		final String thisString = getLocalizedValue();
		// String.compareTo orders by UTF-16 code units, so "B" precedes "a"; the result is then
		// clamped to -1, 0 or 1.
		int compareResult = thisString.compareTo(o2String);
		if (compareResult > 0) {
			compareResult = 1;
		} else if (compareResult < 0) {
			compareResult = -1;
		}
		return compareResult;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof IStringCSValue)) {
			return false;
		}

		final IStringCSValue other = (IStringCSValue) object;

		// identical states
		if (!isExisting()) {
			// A non-existing value equals only another non-existing one, whatever either holds.
			return !other.isExisting();
		}

		// if this is null, equals only if other is null, too.
		if (getValue() == null) {
			return other.isExisting() && other.getValue() == null;
		}
		return getValue().equals(other.getValue());
	}

	@Override
	public int hashCode() {
		// Null hashes to 0, matching equals, which treats two null values as equal.
		final String value = getValue();
		return value == null ? 0 : value.hashCode();
	}

	/**
	 * Creates a descriptor from the configuration element of localName and key.
	 * 
	 * @param localName
	 * @param key
	 */
	@Override
	protected BaseCSValueDescriptor createDescriptor(final String localName, final String key) {
		// localName and key are joined as "localName.key" to look up the element in the
		// configuration service.
		final Element element = CSValuesConfiguration.getInstance().getBaseElement(localName, key);

		// Defaults are used when attributes are missing: minLen 0, maxLen Integer.MAX_VALUE. Each
		// is parsed on its own, so a failing one keeps its default and the other is still read.
		int minLen = 0;
		int maxLen = Integer.MAX_VALUE;
		try {
			// DOM getAttribute returns an empty string for a missing attribute, which parseInt
			// rejects, so the default stays.
			minLen = Integer.parseInt(element.getAttribute("minLen"));
		} catch (Exception e) {
			// do nothing --> use default values
		}
		try {
			maxLen = Integer.parseInt(element.getAttribute("maxLen"));
		} catch (Exception e) {
			// do nothing --> use default values
		}
		final String restriction = element.getAttribute("restriction");
		final String name = element.getAttribute("name");
		final String defaultValue = element.getAttribute("default");
		String input = element.getAttribute("input");
		// An empty input attribute is stored as null so the descriptor sees no input definition.
		if (input != null && input.length() == 0) {
			input = null;
		}
		final String rendererClassName = element.getAttribute("renderer");
		// Any value other than "false" (case-insensitive), including a missing attribute, makes
		// the value changeable.
		final boolean isChangable = !"false".equalsIgnoreCase(element.getAttribute("changable"));

		if (rendererClassName != null && rendererClassName.length() > 0) {
			final ICSTableCellRenderer tableRenderer = getCellRenderer(rendererClassName);

			// If the renderer class cannot be resolved, this falls through to the constructor that
			// installs a StringRenderer.
			if (tableRenderer != null) {
				return new BaseStringCSValueDescriptor(name, defaultValue, input, restriction, minLen, maxLen, tableRenderer, isChangable);
			}
		}

		return new BaseStringCSValueDescriptor(name, defaultValue, input, restriction, minLen, maxLen, isChangable);
	}

	@Override
	public synchronized String getSystemValue() {
		return getValue();
	}

	@Override
	public synchronized String toLocalized(String value) {
		return value;
	}

	@Override
	public synchronized String toValue(String value) {
		return value;
	}

	@Override
	protected String cloneDelegateInternal(String newDelegate) {
		return newDelegate;
	}

	public void update(MdalDataObject object) {
		// Objects rejected by checkMdgObject leave the value untouched.
		if (!checkMdgObject(object)) {
			return;
		}

		String newValue = null;
		try {
			if (object.isListObject()) {
				// List objects are read with getValue(1, ...) and single objects by field name
				// alone; either way the field name is first mapped to its backend name.
				Object sourceObject = object.getValue(1, object.mapFieldNameToBackendName(descriptor.getAttributeName()));
				// A missing backend value returns without calling update, so the current value is
				// kept rather than cleared.
				if (sourceObject == null) {
					return;
				}

				newValue = sourceObject.toString();
			} else {
				Object sourceObject = object.getValue(object.mapFieldNameToBackendName(descriptor.getAttributeName()));
				if (sourceObject == null) {
					return;
				}

				newValue = sourceObject.toString();
			}
		} catch (Exception e) {
			// Read failures are logged and swallowed, and the value is not changed.
			logger.log(1, e);
			return;
		}

		update(newValue);
	}

	/**
	 * Dispatches to the update method matching the type of the given object.
	 */
	@Override
	public void update(Object clone) {
		if (clone instanceof MdalDataObject) {
			update((MdalDataObject) clone);
		} else if (clone instanceof String) {
			update((String) clone);
		} else if (clone instanceof CSValue) {
			update((CSValue) clone);
		} else if (clone == null) {
			update((String) clone);
		}
	}

	public void update(CSValue clone) {
		// Copies the other value through its system form.
		update(clone.getSystemValue());
	}

	public void update(String text) {
		try {
			// A rejected value is logged and not passed on to the caller.
			setDelegateValue(text);
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
	}

	@Override
	protected String getSystemValueInternal() {
		return getValue();
	}

	@Override
	protected String parseLocalizedToDelegate(String localizedValue) throws ParseException {
		return localizedValue;
	}

	@Override
	protected String parseSystemToDelegate(String localizedValue) throws ParseException {
		return localizedValue;
	}
}
