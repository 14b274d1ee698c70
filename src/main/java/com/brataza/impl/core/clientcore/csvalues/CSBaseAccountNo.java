/*
 * String-typed value under the key BaseAccountNo. It adds only the key and two constructors, both
 * forwarding straight to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSBaseAccountNo;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBaseAccountNo extends BaseStringCSValue implements ICSBaseAccountNo {
    protected static final String CONFIGURATION_KEY = "BaseAccountNo";

	public CSBaseAccountNo(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    
    /**
     * Package-private, so code outside the package must use the descriptor constructor instead.
     */
    CSBaseAccountNo() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
