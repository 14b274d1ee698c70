/*
 * Wraps one integer-typed value and fixes its key to AnswerNewsTimeoutKey. All other behaviour is
 * inherited from BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSAnswerNewsTimeout;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAnswerNewsTimeout extends BaseIntegerCSValue implements ICSAnswerNewsTimeout {
    protected static final String CONFIGURATION_KEY = "AnswerNewsTimeoutKey";

    public CSAnswerNewsTimeout(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    /**
     * This constructor has no access modifier, so only code in this package can build an instance
     * from the fixed key. Any ValueNotSupportedException can only come from the base constructor,
     * since nothing else runs here.
     */
    CSAnswerNewsTimeout() throws ValueNotSupportedException {
	    super(CONFIGURATION_KEY);
    }
}
