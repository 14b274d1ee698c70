/*
 * Enumerated order model value that can also turn an order type into limit-type strings. It does
 * this by passing that order type and its own current value to static methods of
 * ICSOrderLimitTypeConverter.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.impl.core.clientcore.csvalues.converter.ICSOrderLimitTypeConverter;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderModel extends BaseEnumerationCSValue implements ICSOrderModel {
    protected static final String CONFIGURATION_KEY = "OrderModel";

    public CSOrderModel(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSOrderModel() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

    /**
     * The result depends on both the given order type and getValue(). The value is read at call
     * time, so a later change to the stored value changes what this returns.
     */
    public String mapNew2BackendLimitType(ICSOrderType orderType) {
        return ICSOrderLimitTypeConverter.mapNew2BackendLimitType(orderType, getValue());
    }

    /**
     * Takes the same inputs as mapNew2BackendLimitType but calls the converter's
     * mapNew2OldCoreLimitType instead.
     */
    public String mapNew2OldLimitType(ICSOrderType orderType) {
        return ICSOrderLimitTypeConverter.mapNew2OldCoreLimitType(orderType, getValue());
    }
}
