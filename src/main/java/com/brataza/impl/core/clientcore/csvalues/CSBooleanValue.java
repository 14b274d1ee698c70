/*
 * Despite its name, this value extends BaseEnumerationCSValue rather than a boolean base, so all
 * of its value handling comes from the enumeration base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSBooleanValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBooleanValue extends BaseEnumerationCSValue implements ICSBooleanValue {

	/** Constant for the configuration-entry for this valueobject */
	protected static final String CONFIGURATION_KEY = "BooleanValueKey";
	
	
	/** Constructor **/
	public CSBooleanValue(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        // Forwards the descriptor unchanged; nothing else runs before or after the call.
        super(descriptor);
    }

	/** Default Constructor **/
	public CSBooleanValue() throws ValueNotSupportedException {
		// Public, unlike most sibling classes, so code outside the package can also create an
		// instance bound to BooleanValueKey.
		super(CONFIGURATION_KEY);
	}
}
