/*
 * BaseBigDecCSValue subtype for CN_DIFF_REL_YEAR, the yearly member of the CN_DIFF classes, with
 * the same key-plus-constructors shape.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRelYear;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCnDiffRelYear extends BaseBigDecCSValue implements ICSCnDiffRelYear {
    protected static final String CONFIGURATION_KEY = "CN_DIFF_REL_YEAR";

    /**
     * Hands the descriptor to the base class unchanged.
     */
    public CSCnDiffRelYear(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private, so only this package can create the value from the fixed key without a
	 * descriptor.
	 */
	CSCnDiffRelYear() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
