/*
 * Stores a security search in the attribute set inherited from CSObjectsSetImpl: the term is
 * wrapped as a value under attribute 244 and the class is stored under 105, while the search type
 * is kept in a separate field.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * Parameters of a security search: search term, security class and search type.
 *
 */
public class FindSecurityParametersImpl extends CSObjectsSetImpl implements FindSecurityParameters {

    public final static int[] COMMON_SET = {105 /* security class */, 244 /* search term */};

    private SearchType searchType;
    
    /**
     * This constructor never sets the search type, so the type stays null until setSearchType is
     * called, and doCodeLookup then returns true.
     */
    public FindSecurityParametersImpl(String searchTerm, CSValue securityClass) {
        setCommon(searchTerm, securityClass);
    }
    
    public FindSecurityParametersImpl(String searchTerm, CSValue securityClass, SearchType searchType) {
        this(searchTerm, securityClass);
        setSearchType(searchType);
    }
    
    protected void setCommon(String searchTerm, CSValue securityClass) {
 
        set(244, OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(244, searchTerm, false));
        
        set(105, securityClass);
    }
    
    public String getSearchTerm() {
        return get(244).toString();
    }
    
    public CSValue getSecurityClass() {
        return get(105);
    }

    protected int[] getCSAttributesSet() {
        return COMMON_SET;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        // A null type is replaced by COMBINED_SEARCH, so after this call the type is never null.
        if (searchType!= null) {
            this.searchType = searchType;
        } else {
            this.searchType = SearchType.COMBINED_SEARCH;
        }
    }
    
    public boolean doCodeLookup() {
        
        // Only TEXT_SEARCH turns the code lookup off; combined, other and null types all enable
        // it.
        return !SearchType.TEXT_SEARCH.equals(getSearchType());
    }
}
