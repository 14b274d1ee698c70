/*
 * Marker type for the order execution quote, joining IExecutionQuoteCSValue and IWithPushCSValue
 * without adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IExecutionQuoteCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderExecutionQuote extends IExecutionQuoteCSValue, IWithPushCSValue {

}
