package com.brataza.service.bm.marketdata.quotekey;

/**
 * String form of an {@link IQuoteKey}.
 * Allows external modules or persistence to access the security code type,
 * security code and stock exchange as Strings.
 */
public interface IQuoteKeyTransferable {

    /**
     * Returns the security code type.
     *
     * @return the security code type
     */
    public String getSecurityCodeType();

    /**
     * Returns the security code as a String.
     *
     * @return the security code
     */
    public String getSecurityCode();

    /**
     * Returns the stock exchange id.
     *
     * @return the stock exchange id
     */
    public String getStockExchangeId();
}
