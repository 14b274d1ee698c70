/*
 * Declares a BigDecimal-backed value with a double view and a settable fraction-digit limit.
 */
package com.brataza.service.core.clientcore.csvalues;

import java.math.BigDecimal;

public interface IBigDecCSValue extends ICSValue {
    BigDecimal getValue();

    double toDouble();

    void setMaxFractionDigits(int maxFractionDigits);
}
