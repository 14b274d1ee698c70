/*
 * Declares the contract for converting stock exchange identifiers to and from the Onvista form. It
 * also declares lookups of a contributor and a treat-as-market setting for each Onvista id. The
 * constants name configuration keys and attribute names that implementations can read.
 */
package com.brataza.mdal.backend.mdg;

public interface IStockExchangeIDMapper
{
    public final static String TO_ONVISTA = "configuration.stockExchangesMap.toOnvista";
    public final static String FROM_ONVISTA = "configuration.stockExchangesMap.fromOnvista";
    public final static String CONTRIBUTORS = "configuration.stockExchangesMap.contributors";

    public final static String ONVISTA_STOCK_ID = "onvistaStockExchangeId";
    public final static String AT_STOCK_ID = "atStockExchangeId";
    public final static String SECURITYCLASS = "securityClass";
    public final static String STOCKEXCHANGE = "stockExchange";
    public final static String TREAT_AS_MARKET = "configuration.stockExchangesMap.asMarket";

    public void init();

    /**
     * The security class and wkn are inputs as well, so the result may vary for one exchange.
     */
    public String convertToOnvista(String atStockExchange, String securityClass, String wkn);
    public String convertFromOnvista(String onvistaExchangeId);
    public String getContributor(String onvistaExchangeId);
    public boolean treatAsMarket(String onvistaExchangeId);
    public String getTreatAsMarket(String onvistaExchangeId);
}
