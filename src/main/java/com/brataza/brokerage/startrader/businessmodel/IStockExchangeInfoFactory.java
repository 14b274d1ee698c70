/*
 * Builds IStockExchangeInfo objects from their parts, so callers can combine an exchange with its
 * trading facts without naming a concrete class.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;

public interface IStockExchangeInfoFactory
{

    /**
     * The five parameters match the getters of IStockExchangeInfo: exchange, preferred security
     * code type, currency, open state and short-sell flag.
     */
    IStockExchangeInfo getIStockExchangeInfo( IStockExchange __stockExchange,
                                              ICSSecurityCodeType __preferredSecurityCodeType,
                                              ICSCurrency __currency,
                                              ICSStockExchangeIsOpen __isOpen,
                                              ICSShortSellPossible __canShortSell );

}
