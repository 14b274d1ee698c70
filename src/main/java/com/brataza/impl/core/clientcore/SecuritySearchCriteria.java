package com.brataza.impl.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecuritySearchCriteria;
import com.brataza.service.core.clientcore.ISecuritySearchType;

/**
 * Default implementation of {@link ISecuritySearchCriteria}
 * 
 *
 */
public class SecuritySearchCriteria implements ISecuritySearchCriteria {

    /** Represents a search term that the user has entered  for the search test. */
    private String iSearchTerm;

    /** Represents the asset class to search within for securities. */
    private ICSSecurityClass securityClass;

    /** Represents the type of search to be done.  */
    private ISecuritySearchType iSearchType;

    /** Represents an optional filter that can be set to search only within specified stockExchange. */
    private ICSStockExchangeId stockExchange;

    
    /**
     * {@inheritDoc}
     */
    public void setSearchTerm(String pSearchTerm) {
        // All fields start null. SecurityFactory reads the term, the class and the search type
        // when it builds the old search parameters.
        iSearchTerm = pSearchTerm;

    }
    
    /**
     * {@inheritDoc}
     */
    public void setSecurityClass(ICSSecurityClass icssc) {
        securityClass = icssc;

    }
    
    /**
     * {@inheritDoc}
     */
    public void setSearchType(ISecuritySearchType pSearchType) {
        // This must be set before the criteria reach SecurityFactory.findSecurity, which reads the
        // search type without a null check.
        iSearchType = pSearchType;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setStockExchange(ICSStockExchangeId pStockExchangeId) {
        stockExchange = pStockExchangeId;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getSearchTerm() {
        return iSearchTerm;
    }
    
    /**
     * {@inheritDoc}
     */
    public ICSSecurityClass getSecurityClass() {
        return securityClass;
    }
    
    /**
     * {@inheritDoc}
     */
    public ISecuritySearchType getSecurityType() {
        // This returns the same field as getSearchType.
        return iSearchType;
    }
    
    /**
     * {@inheritDoc}
     */
    public ICSStockExchangeId getStockExchange() {
        return stockExchange;
    }
    
    /**
     * {@inheritDoc}
     */
    public ISecuritySearchType getSearchType() {
        return iSearchType;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Fields are separated by newlines, with none after the last one.
        sb.append("iSearchTerm=").append(iSearchTerm).append("\n");
        sb.append("iSecurityClass=").append(securityClass).append("\n");
        sb.append("iSearchType=").append(iSearchType).append("\n");
        sb.append("iStockExchange=").append(stockExchange);
        return sb.toString();
    }

}
