/*
 * Market-specific depot position. It exposes a trade history that can be reloaded for a given
 * depot, plus profit and loss, purchase currency and quotation, cost value, short-sell, custody,
 * unit note, blocking and depot-number values.
 */
package com.brataza.service.bm.account.de;

import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

public interface IDepotPositionDE extends IDepotPosition {

  /**
   * The history loaded by updateDepotPositionHistory below.
   */
  History getHistory();

  void setBestGuessStockExchangeId();

  /**
   * Takes the owning depot and a CancelTrigger, and may throw ClassifiedException.
   * IAccountServiceDE has a method of the same name that takes the position instead.
   */
  void updateDepotPositionHistory(IDepot pDepot, CancelTrigger pTrig) throws ClassifiedException;

  ICSProfitLossDE getProfitLoss();

  ICSProfitLossPercentDE getProfitLossPercent();

  /**
   * Unlike the matching getters in IPortfolioPositionDE, these two carry an ICS prefix in their
   * names.
   */
  ICSPurchaseCurrencyDE getICSPurchaseCurrency();

  ICSPurchaseQuotationDE getICSPurchaseQuotation();

  ICSCostValueDE getCostValue();

  /**
   * Same value type as IAccountDE.getShortable, but read per position.
   */
  ICSShortSellPossible getShortSellPossible();

  ICSCustodianCountryTextDE getCustodianCountryText();
  
  ICSUnitNoteDE getUnitNote();
  
  ICSBlockedPositionDE getBlockedPosition();

  ICSDepotNo getDepotNumber();
}
