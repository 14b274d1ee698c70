/*
 * Returns a CSValue limit computed from the current limit, a tolerance,
 * securityPriceLastWaitingFlag and a rounding string. The tolerance_type argument takes one of the
 * constants declared here.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface IOCTLimitConfigurationService {

    String PERCENTAGE_TOLERANCE = "P";

    String TICK_TOLERANCE = "T";

    String ABSOLUTE_TOLERANCE = "A";

    CSValue getLimit(CSValue currentLimit, CSValue tolerance,
                     CSValue securityPriceLastWaitingFlag, String tolerance_type,
                     String rounding);

}
