/*
 * Binds the key TIME_ASK to a BaseTimeCSValue subtype. All value handling is inherited, and this
 * class only supplies the key and the constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSAskTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAskTime extends BaseTimeCSValue implements ICSAskTime {
    protected static final String CONFIGURATION_KEY = "TIME_ASK";

    public CSAskTime(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    /**
     * Unlike most sibling classes this constructor is protected, so subclasses outside the package
     * can call it too. A subclass field of the same name would only hide CONFIGURATION_KEY, and
     * this call would still pass TIME_ASK.
     */
    protected  CSAskTime() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
