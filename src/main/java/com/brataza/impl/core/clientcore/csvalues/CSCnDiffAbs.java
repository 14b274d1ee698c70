/*
 * BaseBigDecCSValue subtype bound to CN_DIFF_ABS. Like its CN_DIFF siblings, it adds only the key
 * and two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCnDiffAbs;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCnDiffAbs extends BaseBigDecCSValue implements ICSCnDiffAbs {
    protected static final String CONFIGURATION_KEY = "CN_DIFF_ABS";
    
    public CSCnDiffAbs(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private. Any ValueNotSupportedException originates in the base constructor, since
	 * this body does nothing else.
	 */
	CSCnDiffAbs() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
