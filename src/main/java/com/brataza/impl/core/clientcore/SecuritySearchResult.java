package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.service.core.clientcore.ISearchResult;
import com.brataza.service.core.clientcore.ISecurity;

/**
 * Default implementation of {@link ISearchResult}.
 * 
 *
 */
public class SecuritySearchResult implements ISearchResult {

    /** Result for a new Security Search. */
    private IStockExchangeInfo stockExchangeInfo;
    
    /**
     * Both fields stay null until their setters run. If the first result holds no security,
     * SecurityFactory's server lookup returns null.
     */
    private ISecurity security;

    /**
     * {@inheritDoc}
     */
    public IStockExchangeInfo getStockExchangeInfo() {
        return stockExchangeInfo;
    }

    /**
     * {@inheritDoc}
     */
    public ISecurity getSecurity() {
        return security;
    }
    
    /**
     * Sets desired {@link IStockExchangeInfo} to this result.
     * 
     * @param pStockExchangeInfo {@link IStockExchangeInfo}
     */
    public void setIStockExchange(IStockExchangeInfo pStockExchangeInfo) {
        stockExchangeInfo = pStockExchangeInfo;
    }

    /**
     * Sets desired {@link ISecurity} to this result.
     * 
     * @param pSecurityValue {@link ISecurity}
     */
    public void setISecurity(ISecurity pSecurityValue) {
        security = pSecurityValue;
    }

}
