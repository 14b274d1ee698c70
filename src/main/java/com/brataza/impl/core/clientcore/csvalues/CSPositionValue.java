/*
 * Decimal position value on BaseBigDecCSValue under the key "PositionValueKey", with no logic
 * beyond construction.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPositionValue extends BaseBigDecCSValue implements ICSPositionValue {
    protected static final String CONFIGURATION_KEY = "PositionValueKey";

    public CSPositionValue(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private; any ValueNotSupportedException from the base constructor reaches the caller
     * unchanged.
     */
    CSPositionValue() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
