/*
 * Holds a limit type as an enumeration value under the key BackendLimitType. Two methods translate
 * the current value, each by delegating to a static method of ICSOrderLimitTypeConverter.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.impl.core.clientcore.csvalues.converter.ICSOrderLimitTypeConverter;
import com.brataza.service.clientcore.csvalues.ICSBackendLimitType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBackendLimitType extends BaseEnumerationCSValue implements ICSBackendLimitType {
    protected static final String CONFIGURATION_KEY = "BackendLimitType";

	public CSBackendLimitType(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    
    CSBackendLimitType() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
	
	/**
	 * Calls getValue() on each invocation, so the result follows the value held at that moment,
	 * not one captured at construction.
	 */
	public String mapBackend2NewLimitType() {
		return ICSOrderLimitTypeConverter.mapBackend2NewLimitType(getValue());
	}
	/**
	 * The isBuy flag goes to the converter ahead of the value. The mapping rules themselves live
	 * in the converter.
	 */
	public String mapOld2NewLimitType(boolean isBuy) {
		return ICSOrderLimitTypeConverter.mapOld2NewLimitType(isBuy,getValue());
	}
}
