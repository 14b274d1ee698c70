/*
 * Bundles the trading facts known for one IStockExchange: the preferred security code type, the
 * currency, whether it is open, and whether short selling is possible.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;

public interface IStockExchangeInfo
{
    IStockExchange getStockExchange();
    
    ICSSecurityCodeType getPreferredSecurityCodeType();
    
    ICSCurrency getCurrency();
    
    ICSStockExchangeIsOpen getStockExchangeIsOpen();
    
    ICSShortSellPossible getShortable();
    
    /**
     * Takes a limit quotation and returns a limit quotation for this exchange; the mapping is left
     * to implementations.
     */
    ICSLimitQuotation getResolvedLimit( ICSLimitQuotation limit );
    
}
