package com.brataza.brokerage.whitelabel;

public final class StockExchangeIds {
	
    /**
     * Ids are case-sensitive String constants. Compare them with equals, because an id built at
     * runtime need not be the same object as the constant.
     */
    public static final String SEID_EMPTY      = "";
    public static final String SEID_BERLIN     = "BER"; // ber == Berlin
    public static final String SEID_BREMEN     = "BRE";// bre == Bremen
    public static final String SEID_DUESSELDORF= "DUS";// dus == Duesseldorf
    public static final String SEID_FRANKFURT  = "FRA";// fra == Frankfurt
    public static final String SEID_HAMBURG    = "HAM";// ham == Hamburg
    public static final String SEID_HANNOVER   = "HAN";// han == Hannover
    public static final String SEID_MUENCHEN   = "MUN";// mun == Muenchen
    public static final String SEID_STUTTGART  = "STU";// stu == Stuttgart
    public static final String SEID_XETRA      = "GER";// ger == Xetra
    public static final String SEID_NYSE      = "NYS";// nys == NYSE
}
