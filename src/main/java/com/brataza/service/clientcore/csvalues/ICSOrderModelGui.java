package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Order model for gui
 */
public interface ICSOrderModelGui extends IEnumerationCSValue, IWithPushCSValue {

    /**
     * Modifies the model
     *
     * @param in new value
     * @return result of the modification
     */
    @Override
    int modify(final Object in);
}
