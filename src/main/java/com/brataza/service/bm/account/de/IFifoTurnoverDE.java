/*
 * One FIFO turnover row under a portfolio position. It exposes a description, the executed
 * security amount, purchase quotation, cost value and profit or loss. Its parent position can be
 * read and set.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSEntryDescriptionDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;

public interface IFifoTurnoverDE extends IDepotEntity {

  /**
   * Back-reference to the owning portfolio position; the setter lets it be attached after the row
   * is created.
   */
  IPortfolioPosition getPortfolioPosition();

  void setPortfolioPosition(IPortfolioPosition pIP);

  ICSEntryDescriptionDE getEntryDescription();

  ICSSecurityAmountExecutedDE getSecurityAmountExecuted();

  ICSPurchaseQuotationDE getPurchaseQuotation();

  ICSCostValueDE getCostValue();

  ICSProfitLossDE getProfitLoss();

}
