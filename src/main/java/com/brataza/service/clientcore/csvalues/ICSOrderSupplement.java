/*
 * Order supplement enumeration value with push support, giving named string codes for its choices:
 * one-letter codes plus the two-letter "AM", and no methods.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderSupplement extends IEnumerationCSValue, IWithPushCSValue {

    String ICEBERG = "E";
    String IOC = "I";
    String FOK = "F";
    String NORMAL = "N";

    /**
     * Automatisches Storno
     */
    String AM = "AM";
}
