/*
 * BaseBigDecCSValue subtype for CN_DIFF_REL_MONTH, one of the CN_DIFF classes that differ from
 * each other only in their key string.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCnDiffRelMonth;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCnDiffRelMonth extends BaseBigDecCSValue implements ICSCnDiffRelMonth {
    protected static final String CONFIGURATION_KEY = "CN_DIFF_REL_MONTH";

    /**
     * Passes the descriptor through untouched, so this class adds no checks of its own.
     */
    public CSCnDiffRelMonth(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private constructor that fixes the key to CN_DIFF_REL_MONTH through
	 * CONFIGURATION_KEY.
	 */
	CSCnDiffRelMonth() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
