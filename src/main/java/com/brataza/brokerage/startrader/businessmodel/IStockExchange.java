/*
 * Describes a stock exchange by two values: an identifier object and a name object.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;

public interface IStockExchange
{
    public ICSStockExchangeId getID();
    
    public ICSStockExchangeName getName();
}
