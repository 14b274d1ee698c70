/*
 * Binds a string value to the configuration key "TransactionNo" and exposes it through its service
 * interface. An instance is built from a descriptor or, within this package, from the key.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSTransactionNoDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSTransactionNoDEPRO  extends BaseStringCSValue implements ICSTransactionNoDEPRO{
    
    protected static final String CONFIGURATION_KEY = "TransactionNo"; //$NON-NLS-1$
    
    /**
     * @param descriptor
     */
    public CSTransactionNoDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
        super(descriptor);
    }

    /**
     * Package-private, so only code in the same package can use the key-only path.
     */
    CSTransactionNoDEPRO() throws ValueNotSupportedException{
        super(CONFIGURATION_KEY);
    }
}
