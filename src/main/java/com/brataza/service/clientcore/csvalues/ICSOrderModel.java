package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Order model:
 *
 * <ul>
 *     <li>M - Market order</li>
 *     <li>L - Limit order</li>
 * </ul>
 */
public interface ICSOrderModel extends IEnumerationCSValue, IWithPushCSValue {

    /**
     * Deprecated, so only existing callers should use it. The codes below must stay distinct.
     * OLD_STOP "S" is also the first letter of STOP_MARKET "SM" and STOP_LIMIT "SL", so compare
     * whole codes with equals, never with startsWith.
     */
    @Deprecated
    String ANY = "Y";   //NOPMD

    /**
     * Market order
     */
    String MARKET = "M";

    /**
     * Limit order
     */
    String LIMIT = "L";

    /**
     * Stop Market order
     */
    String STOP_MARKET = "SM";

    /**
     * Stop Limit order
     */
    String STOP_LIMIT = "SL";

    /**
     * One-cancels-other market order
     */
    String OCO_MARKET = "OSM";

    /**
     * One-cancels-other limit order
     */
    String OCO_LIMIT = "OSL";

    /**
     * Trailing Stop
     */
    String TS_MARKET = "TSM";

    /**
     * Trailing Stop
     */
    String TS_LIMIT = "TSL";

    /**
     * Old stop order
     */
    String OLD_STOP = "S";

    /**
     * Old limit order / market order
     */
    String OLD_LIMIT_MARKET = "N";

    /**
     * Creates value for the old backend
     *
     * @param in order type
     * @return old backend model
     */
    String mapNew2OldLimitType(ICSOrderType in);

    /**
     * Creates value for the new backend
     *
     * @param in order type
     * @return backend model
     */
    String mapNew2BackendLimitType(ICSOrderType in);
}
