package com.brataza.impl.core.clientcore;

import com.brataza.service.core.clientcore.ISecuritySearchType;

/**
 * Default implementation for {@link ISecuritySearchType}.
 * 
 *
 */
public class SecuritySearchType implements ISecuritySearchType {

    /** Search criteria for text search. */
    private static final String[] TEXT_CRITERIA = {"NAME"};

    /** Search criteria for symbol search. */
    private static String[] SYMBOL_CRITERIA = {"SYMBOL", "WKN", "ISIN"};

    /** Search criteria for combined search. */
    private static final String[] COMBINED_CRITERIA = {"SYMBOL", "WKN", "ISIN", "NAME"};

    /** Static search type for symbols. */
    public static final SecuritySearchType SYMBOL_SEARCH = new SecuritySearchType(SYMBOL_CRITERIA);
    
    /** Static search type for text. */
    public static final SecuritySearchType TEXT_SEARCH = new SecuritySearchType(TEXT_CRITERIA);
    
    /** Static search type for combined. */
    public static final SecuritySearchType COMBINED_SEARCH = new SecuritySearchType(COMBINED_CRITERIA);

    /** {@link String}. */
    private String[] searchCriteria;
    
    /** {@link String}. */
    private String symbolFilter;

    /**
     * Full Constructor.
     * 
     * @param pSearchCriteria Array of {@link String}s that represent searching criteria
     */
    public SecuritySearchType(String[] pSearchCriteria) {
        // The array is kept by reference, not copied, and getSearchCriteria returns that same
        // array, so a change made by either side shows in both.
        setSearchCriteria(pSearchCriteria);
    }

    /**
     * Full Constructor.
     * 
     * @param pSearchCriteria Array of {@link String}s that represent searching criteria
     * @param pSymbolFilter Array of {@link String}s that represent possible symbol filters. 
     */
    public SecuritySearchType(String[] pSearchCriteria, String[] pSymbolFilter) {
        setSearchCriteria(pSearchCriteria);
        setSymbolFilter(pSymbolFilter);
    }

    /**
     * {@inheritDoc}
     */
    public String[] getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * Sets possible Search criteria as array of {@link String}s.
     * 
     * @param sc search criteria of {@link String} array type
     */
    public void setSearchCriteria(String sc[]) {
        // SYMBOL_SEARCH, TEXT_SEARCH and COMBINED_SEARCH are shared instances that stay mutable
        // through this setter and the symbol filter setters. SecurityFactory uses SYMBOL_SEARCH
        // for every server lookup, so changing them affects all callers.
        searchCriteria = sc;
    }

    /**
     * {@inheritDoc}
     */
    public String getSymbolFilter() {
        return symbolFilter;
    }

    /**
     * Sets Symbol Filter in the form "symbol1,symbol2,symbol3,...".
     * 
     * @param pSymbolFilter search criteria of {@link String} type
     */
    public void setSymbolFilter(String pSymbolFilter) {
        symbolFilter = pSymbolFilter;
    }

    /**
     * Sets Symbol Filter compounded from array containing symbols.
     * 
     * @param pSymbolFilter search criteria of {@link String} array typ
     */
    public void setSymbolFilter(String[] pSymbolFilter) {
        StringBuffer sb = new StringBuffer();

        // The array must not be null. Entries are joined with commas, for example {"A","B","C"}
        // gives "A,B,C", and an empty array gives "".
        for (int i = 0; i < pSymbolFilter.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(pSymbolFilter[i]);
        }
        symbolFilter = sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("iSearchCriteria=");

        // Only the criteria are printed, never the symbol filter. {"SYMBOL","WKN"} prints
        // "iSearchCriteria={SYMBOL,WKN}", while an empty array prints neither brace.
        if (searchCriteria != null) {
            sb.append("{");

            for (int i = 0; i < searchCriteria.length; i++) {
                sb.append(searchCriteria[i]);

                if (i < searchCriteria.length - 1) {
                    sb.append(",");
                }
                else if (i == searchCriteria.length - 1) {
                    sb.append("}");
                }
            }
        }
        else {
            sb.append("null");
        }
        return sb.toString();
    }

}
