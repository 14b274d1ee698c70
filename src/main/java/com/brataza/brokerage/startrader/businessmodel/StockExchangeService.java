package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;

/**
 * Factory for IStockExchange objects. The implementation picks the concrete class at run time and
 * builds id and name values through the generic value factory.
 */
public interface StockExchangeService {

    /**
     * <p>Creates an empty {@link IStockExchange} object. </p>
     */
    public IStockExchange createStockExchange();

    /**
     * <p>Creates an {@link IStockExchange} object with the given id
     * and name values.</p>
     * @param id
     * @param name
     */
    public IStockExchange createStockExchange(ICSStockExchangeId id, ICSStockExchangeName name);

    /**
     * <p>Creates an {@link IStockExchange} object with the given id and name.</p>
     * @param id
     * @param name
     */
    public IStockExchange createStockExchange(String id, String name);
}
