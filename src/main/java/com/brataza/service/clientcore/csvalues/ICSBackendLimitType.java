package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the backend limit type; the type of the value is an enumeration code.
 */
public interface ICSBackendLimitType extends IEnumerationCSValue, IWithPushCSValue {

    /**
     * Maps the backend limit type held by this value to the new limit type.
     *
     * @return the new limit type
     */
    String mapBackend2NewLimitType();
}
