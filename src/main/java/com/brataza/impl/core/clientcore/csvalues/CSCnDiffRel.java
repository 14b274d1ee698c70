/*
 * BaseBigDecCSValue subtype for CN_DIFF_REL. It has the same structure as CSCnDiffAbs and differs
 * only in its key string.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRel;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCnDiffRel extends BaseBigDecCSValue implements ICSCnDiffRel {
    protected static final String CONFIGURATION_KEY = "CN_DIFF_REL";

    public CSCnDiffRel(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Visible only within the package, so outside callers must supply a BaseCSValueDescriptor
	 * instead.
	 */
	CSCnDiffRel() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
