/*
 * Market-specific portfolio position. It carries FIFO turnover rows, fetches turnovers and details
 * with cancellation support, and exposes profit and loss, security amounts, open and executed
 * flows, sell and blocking values.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotInputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotOutputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

import java.util.List;

public interface IPortfolioPositionDE extends IPortfolioPosition {

  /**
   * Same method name as in IDepotPositionDE, so both position types can have their exchange chosen
   * this way.
   */
  void setBestGuessStockExchangeId();

  /**
   * Turnover rows are held on the position; setTurnovers replaces the list that getTurnovers
   * returns.
   */
  List<IFifoTurnoverDE> getTurnovers();

  void setTurnovers(List<IFifoTurnoverDE> pTurnovers);

  /**
   * Both fetch methods return nothing and may throw ClassifiedException; the CancelTrigger lets a
   * caller stop the request.
   */
  void getFifoTurnover(CancelTrigger pTrig) throws ClassifiedException;

  void getPortfolioDetails(CancelTrigger pTrig) throws ClassifiedException;

  ICSPurchaseQuotationDE getPurchaseQuotation();

  ICSCostValueDE getCostValue();

  ICSProfitLossDE getProfitLoss();

  ICSProfitLossPercentDE getProfitLossPercent();

  ICSQuotationDate getQuotationDate();

  /**
   * Scheduled, effective and total amounts are three separate values; the interface states no sum
   * between them.
   */
  ICSSecurityScheduledAmountDE getSecurityScheduledAmount();

  ICSSecurityEffectiveAmountDE getSecurityEffectiveAmount();

  ICSSecurityTotalAmountDE getSecurityTotalAmount();

  /**
   * Open depot outputs and inputs are kept apart from executed and open purchases and sales, each
   * as its own value type.
   */
  ICSOpenDepotOutputsDE getOpenDepotOutputs();

  ICSOpenDepotInputsDE getOpenDepotInputs();

  ICSExecutedPurchasesDE getExecutedPurchases();

  ICSOpenPurchasesDE getOpenPurchases();

  ICSExecutedSalesDE getExecutedSales();

  ICSOpenSalesDE getOpenSales();

  ICSSellPossible getSellPossible();

  ICSPurchaseCurrencyDE getPurchaseCurrency();

  ICSBlockedPositionDE getBlockedPosition();
}
