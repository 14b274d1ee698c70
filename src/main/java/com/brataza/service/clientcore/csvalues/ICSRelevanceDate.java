/*
 * Relevance date held as date-time, joining IDateTimeCSValue and IWithPushCSValue, no members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSRelevanceDate extends IDateTimeCSValue, IWithPushCSValue {

}
