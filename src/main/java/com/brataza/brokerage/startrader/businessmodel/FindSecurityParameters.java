/*
 * Read access to a security search's term and class, plus its search type and whether a code
 * lookup should run.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * Parameters of a security search.
 *
 */
public interface FindSecurityParameters extends CSObjectsSet {

    public String getSearchTerm();
    
    public CSValue getSecurityClass();
    
    public void setSearchType(SearchType searchType);
    
    public SearchType getSearchType();
    
    public boolean doCodeLookup();
}
