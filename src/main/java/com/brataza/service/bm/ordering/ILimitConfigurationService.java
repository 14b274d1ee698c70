/*
 * Looks up the limit adjustments that match a value under one tolerance type, which is chosen from
 * the three string constants declared here.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface ILimitConfigurationService {

    String PERCENTAGE_TOLERANCE = "P";

    String TICK_TOLERANCE = "T";

    String ABSOLUTE_TOLERANCE = "A";

    ILimitAdjustment[] findLimitAdjustment(final ICSValue csValue, String toleranceType);
}
