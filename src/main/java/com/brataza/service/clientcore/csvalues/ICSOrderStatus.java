package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Compare status codes as whole strings. INACTIVE "CD" starts with CANCELED "C", and
 * DEACTIVATION_NOTED "RD" starts with CANCEL_NOTED "R", so a prefix check would mix them up.
 */
public interface ICSOrderStatus extends IEnumerationCSValue, IWithPushCSValue {

    /**
     * Order open, no notations available
     */
    String OPEN = "O";

    /**
     * Order is notated to change limit
     */
    String CHANGE_NOTED = "G";

    /**
     * Order is notated to delete
     */
    String CANCEL_NOTED = "R";

    /**
     * Order is partially filled
     */
    String PARTIALLY_EXECUTED = "P";

    /**
     * Order fully filled
     */
    String EXECUTED = "E";

    /**
     * Order is cancelled
     */
    String CANCELED = "C";

    /**
     * Order is inactive
     */
    String INACTIVE = "CD";

    /**
     * Order is notated to deactivate
     */
    String DEACTIVATION_NOTED = "RD";

    /**
     * Order is changed
     */
    String CHANGED = "H";
}
