package com.brataza.service.core.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * <p>Title: ICSValueFactory</p>
 * <p>Description: class for generating concrete CSValues</p>
 */

public interface ICSValueFactory extends IGenericCSValueFac {

	/**
	 * The int type is the factory's index for a kind of value.
	 */
	public IEnumerationValues getEnumerationValues(int type);

	/**
	 * Deprecated int-keyed creation; the inherited IGenericCSValueFac methods create values by
	 * class instead.
	 */
	@Deprecated
	public CSValue getCSValueObject(int type, boolean modifiable);

	@Deprecated
	public PushCSValue getPushCSValueObject(int type);

	@Deprecated
	public CSValue getCSValueObject(int type);

	@Deprecated
	public CSValue getCSValueObject(int type, String value, boolean isSystemString) throws  CSValueException;

	@Deprecated
	public CSValue getCSValueObjectWithoutException(int type, String value, boolean isSystemString);

	public String getDefaultValue(int type);

    /**
     * This method transforms the passed backendValue into its localized
     * value. Dependent on the index the implementor implement latter.</p>
     *
     * @param type index for cspFactory
     * @param backendValue the backend value, which should be localized
     *
     * @return the localized backend value for the passed cspFactory
     */
    public String toLocalized(int type, String backendValue);

    public String toValue(int type, String backendValue);

	/**
	 * Overloads Object.getClass() by arity, so there is no clash, but the two are easily confused.
	 */
	public Class<? extends ICSValue> getClass(int type);

	/**
	 * Maps a value class to its int type; getClass(int) maps an int type to a class.
	 */
	public Integer getIndex(Class<? extends ICSValue> clazz);

	public ContinuedInputChecker getInputChecker(int type);

	/**
	 * Declares no checked exception, unlike setValue; the outcome comes back as a boolean.
	 */
	public boolean setCSValueWithoutException(CSValue csvalue, String value, boolean isSystemValue);

	public String getFieldNameByIndex(int index);

	public String getAdaptedFieldNameByIndex(int index);

	public boolean hasCumulativeBidAskColumns();
}
