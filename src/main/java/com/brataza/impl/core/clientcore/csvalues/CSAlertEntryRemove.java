package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryRemove;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Boolean CSValue that declares no configuration key of its own. Its no-arg constructor relies
 * entirely on CSBooleanValue's no-arg constructor.
 */
public class CSAlertEntryRemove extends CSBooleanValue implements ICSAlertEntryRemove {
    /**
     * Konstruktor nur für spezifische TagConfiguration
     *
     * @param pDescription
     * @throws ValueNotSupportedException
     */
    public CSAlertEntryRemove(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Konstruktor nur für allgemeine TagConfiguration
     *
     * @throws ValueNotSupportedException
     */
    public CSAlertEntryRemove() throws ValueNotSupportedException {
        // Public, so code outside this package can build it from the general configuration.
        super();
    }
}
