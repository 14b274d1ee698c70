/*
 * Portfolio net value held as a string, joining IStringCSValue and IWithPushCSValue, no members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSPortfolioNetValue extends IStringCSValue, IWithPushCSValue {

}
