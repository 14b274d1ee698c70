package com.brataza.service.bm.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.List;

//
// Stockbased security information (kind of extended info to ISecurityInfo)
//
public interface ISecurityInfoWithStockExchange extends ISecurityInfo {
  // List of stock exchange info(s) and get exchange ids related to stock exchange info(s)
  public List<IStockExchangeInfo>getStockExchangeInfos();
  // List of stock exchange(s) and get exchange ids related to stock exchange(s)
  public List<IStockExchange>getStockExchanges();
  /**
   * Source of the ICSStockExchangeId values that getShortable and the id-based getResolvedLimit
   * take. Of the resolving methods, only the price and exchange-code overload declares
   * ValueNotSupportedException. The other two declare no checked exception.
   */
  public List<ICSStockExchangeId>getStockExchangeIDs();
  
  // Whether the security is shortable at the given stock exchange
  public ICSShortSellPossible getShortable(ICSStockExchangeId theStockExchangeId);

  // Resolve limit of limit/stock exchange pair to a limit quotation
  // Resolve limit to number with stock exchange has to be available
  public ICSLimitQuotation getResolvedLimit(ICSLimitQuotation theLimit, IStockExchange theStockExchange);
  // Resolve price/exchange code pair to a limit quotation
  public ICSLimitQuotation getResolvedLimit(double thePrice, String theExchangeCode) throws ValueNotSupportedException;
  // Resolve limit/stock exchange id pair to a limit quotation
  public ICSLimitQuotation getResolvedLimit(ICSLimitQuotation theLimit, ICSStockExchangeId theStockExchangeId);

}
