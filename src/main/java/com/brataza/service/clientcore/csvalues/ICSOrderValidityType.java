/*
 * Order validity type enumeration value with push support; its only named code is "GTD", held in
 * MANUAL.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderValidityType extends IEnumerationCSValue, IWithPushCSValue {

    /**
     * Dateable
     */
    String MANUAL = "GTD";
}
