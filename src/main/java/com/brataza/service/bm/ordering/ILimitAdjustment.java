/*
 * Describes one limit adjustment through its maximum and minimum limit values, a step value and
 * bounds on fraction digits. The digit bounds are set as strings but read back as ints, and setCSV
 * takes a value together with a rounding string.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface ILimitAdjustment {
    CSValue getLimitMaxValue();

    CSValue getLimitMinValue();

    CSValue getStepValue();

    void setMaxFractionDigits(String fractionDigits);

    int getMaxFractionDigits();

    void setMinFractionDigits(String fractionDigids);

    int getMinFractionDigits();

    void setCSV(CSValue csValue, String rounding);
}
