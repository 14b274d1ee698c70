package com.brataza.service.bm.marketdata.quotekey;

import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Identifies a security at a stock exchange for market data requests.<br><br>
 * Two objects of this type that represent the same security
 * MUST return <b>true for equals()</b>.
 * <p>
 * The String encoded items are available through the super interface
 * {@link IQuoteKeyTransferable}, typed access to security code and stock
 * exchange is provided by this interface.
 * <p>
 * To create a QuoteKey one should use {@link IQuoteKeyFactory}.
 */
public interface IQuoteKey extends IQuoteKeyTransferable {

    /**
     * Constant for the index security code type key.
     */
    public static final String INDEX_KEY = "IND";
    /**
     * Constant for the currency security code type key.
     */
    public static final String CURRENCY_KEY = "CUR";

    /**
     * Checks this quote key and reports an unusable key by throwing QuoteKeyException. The
     * exception is checked, so every caller has to catch or declare it.
     */
    public void verify() throws QuoteKeyException;

    /**
     * Checks the security code type of this quote key and guesses
     * the fitting one if needed.
     */
    public void checkAndGuessType();

    /**
     * Whether this QuoteKey can have 2nd levels.
     *
     * @param quotesPanelName name of the quotes panel
     * @return whether 2nd levels are possible
     */
    public boolean has2ndLevel(String quotesPanelName);

    /**
     * Returns the localized Text for the contained SecurityCode.
     *
     * @return the quote key's security code in localized form
     */
    public ICSValue getLocalizedSecurityCode();

    /**
     * Returns the StockExchange id associated with this quote key.
     *
     * @return the stock exchange id
     */
    public ICSStockExchangeId getStockExchange();

    /**
     * Returns the security code object of this quote key.
     */
    public ISecurityCode getSecurityCodeObject();

    /**
     * The equals MUST return true for two different instances of objects
     * which represent the same quote key. (Same security code, same stock exchange)
     *
     * @param o the Object to test equality
     * @return true if the given object represents an equivalent quote key
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object o);

    /**
     * Returns <b>a new instance</b> of IQuoteKey that resembles this quote key.
     * Changes on the copy should not yield side effects on the original object state.
     *
     * @return a copy of this quote key
     */
    public IQuoteKey deepCopy();

    /**
     * Creates an error for this quote key.
     *
     * @param innerSecurityCodeErrorReason the reason of the error
     * @param nestedException              the exception causing the error
     * @return the created error
     */
    public ICSQuoteKeyError createError(String innerSecurityCodeErrorReason, Exception nestedException);

    /**
     * Access to errors known for this quote key.
     *
     * @return an error that may have been set during
     *         a loading process, or null if no error was loaded
     */
    public ICSQuoteKeyError getExternalError();

    /**
     * Whether an error is known for this quote key.
     *
     * @return true if there is an error
     */
    public boolean hasError();

    /**
     * Stores an error for this key. getExternalError returns it later, and hasError reports
     * whether one is known. Use createError to build an error that belongs to this key.
     */
    public void setExternalError(ICSQuoteKeyError error);

    /**
     * Returns true if this QuoteKey is a proprietary code.
     *
     * @return true if the security code is proprietary
     */
    public boolean isPropriarity();

    /**
     * Returns TRUE if any of the supplied fields is EMPTY.
     *
     * @return true if any of the IQuoteKey's Strings is empty
     */
    public boolean containsEmptyValues();

    /**
     * Creates a clone of this QuoteKey.
     *
     * @return a clone of this QuoteKey
     */
    public IQuoteKey cloneQuoteKey();

}
