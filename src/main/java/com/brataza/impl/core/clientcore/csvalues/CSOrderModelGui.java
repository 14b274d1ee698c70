/*
 * Enumerated value stored under its own key "OrderModelGui", apart from CSOrderModel's
 * "OrderModel". It adds no behaviour beyond BaseEnumerationCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderModelGui;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderModelGui extends BaseEnumerationCSValue implements ICSOrderModelGui {
    protected static final String CONFIGURATION_KEY = "OrderModelGui";

    public CSOrderModelGui(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private key-only constructor; any ValueNotSupportedException from the base
     * constructor reaches the caller unchanged.
     */
    CSOrderModelGui() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
