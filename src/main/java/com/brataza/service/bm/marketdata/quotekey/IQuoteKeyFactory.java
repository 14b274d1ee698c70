package com.brataza.service.bm.marketdata.quotekey;

import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Simple factory used to create both normal as well as dummy quotekeys.
 */

public interface IQuoteKeyFactory {

    /**
     * Returns a dummy quote key, the second kind of key this factory makes besides the normal ones
     * built by the getQuoteKey overloads.
     */
    public IQuoteKey getDummyQuoteKey();

    /**
     * Creates a quote key out of String values.
     */
    public IQuoteKey getQuoteKey(String securitycodeValue, String securitycodeString, String stockExchange);

    /**
     * Creates a quote key out of value objects.
     */
    public IQuoteKey getQuoteKey(ICSValue securitycodeValue, ICSValue securitycodeObject, ICSValue stockExchangeCSCode);

    /**
     * Creates a quote key out of a transferable form.
     *
     * @param qk the transferable form of the quote key
     * @return the created quote key
     */

    public IQuoteKey getQuoteKey(IQuoteKeyTransferable qk) throws ValueNotSupportedException;

    /**
     * Creates a quote key for a security code at a stock exchange.
     *
     * @param securityCode  the security code
     * @param stockExchange the stock exchange
     * @return {@link IQuoteKey} an object encoding both security code and exchange
     */
    public IQuoteKey getQuoteKey(ISecurityCode securityCode, ICSStockExchangeId stockExchange);


    /**
     * Creates a quotekey out of a String.
     *
     * @param s the String form of the quote key
     * @return the created quote key
     */
    public IQuoteKey getQuoteKey(String s);

    /**
     * Instantiates a new quotekey out of an Element.
     *
     * @param n the element holding the quote key
     * @return the read quote key
     */
    public IQuoteKey fromXml(Element n);

    /**
     * Returns an element which contains all information of this quote key.
     *
     * @param owner the node to create the element for
     * @param qk    the quote key to store
     * @return the element holding the quote key
     */
    public Element toXml(Node owner, IQuoteKey qk);
}
