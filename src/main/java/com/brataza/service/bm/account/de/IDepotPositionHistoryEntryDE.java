/*
 * History entry for a depot position. It adds the executed share amount, order type, origin,
 * receipt document, closing date and execution quote to the shared history attributes.
 */
package com.brataza.service.bm.account.de;

import com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.de.ICSClosingDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSDocumentDE;
import com.brataza.service.clientcore.csvalues.de.ICSOriginDE;

public interface IDepotPositionHistoryEntryDE extends IHistoryAttributes {

  /**
   * Amount of shares executed in this entry's order, as distinct from the quote below.
   */
  ICSOrderExecutedAmount getShareAmountExecuted();

  ICSOrderType getOrderType();

  ICSOriginDE getOrigin();

  ICSDocumentDE getReceiptDocument();

  ICSClosingDateDE getClosingDate();

  ICSOrderExecutionQuote getOrderExecutionQuote();

}
