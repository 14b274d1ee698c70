package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ManualQuoteException;
import com.brataza.brokerage.startrader.businessmodel.requests.ErrorHandlerAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This request obtains an OTC quote for a security and fills the given
 * IOTCQuote with the values from the reply. TRG instruments are excluded
 * (OTC_EXCLUDES_TRG). If the server answers with error code 12, the reply
 * values are still taken over and a ManualQuoteException is thrown.
 *
 */
public class GetOTCQuoteRequestDE extends ServerRequest {

    /**
     * Error code 12 still carries quote values. They are copied into the quote before
     * ManualQuoteException is thrown, so the caller can use them. Other codes return false. The
     * cast requires the request context to be a GetOTCQuoteRequestDE.
     */
    static IErrorHandler getOTCQuoteErrorHandler = new ErrorHandlerAdapter() {
        public boolean handleReplyError(int errCode, String errText, Vector<String> classifications, IRequest req)
                throws ClassifiedException {

            if (errCode == Integer.parseInt("12")) {
                ((GetOTCQuoteRequestDE) req.getContext()).setQuoteValues(req.getReply());
                throw new ManualQuoteException();
            }

            return false;
        }
    };

    private IOTCQuote quote;

    private CSValue values[];

    private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWGetQuote", BusinessModel
            .getInstance().getLocalizedString("CouldntGetQuote"), getOTCQuoteErrorHandler);

    /**
     * Index i of values is filled from tag i: six entries, with QUOTATION_CURRENCY at index 4.
     * Keep both arrays in step.
     */
    static String[] replyTags = {"SELL_QUOTATION", "MAX_SELL_AMOUNT", "BUY_QUOTATION",
            "MAX_BUY_AMOUNT", "QUOTATION_CURRENCY", "EXCHANGE_ORDERNO"};

    /**
     *
     * Constructor for GetOTCQuoteRequestDE.
     *
     * @param quote IOTCQuote instance to be filled with values from reply
     * @throws NullPointerException if quote is null
     *
     */
    public GetOTCQuoteRequestDE(IOTCQuote quote) {

        super(requestTemplate);

        this.quote = quote;

        values = new CSValue[6];

        values[0] = quote.getSellQuotation();
        values[1] = quote.getMaxSellAmount();
        values[2] = quote.getBuyQuotation();
        values[3] = quote.getMaxBuyAmount();
        values[4] = quote.getQuotationCurrency();
        values[5] = quote.getCustomerOrderNo();
    }

    /**
     *
     * Creates the XML request structure for this request.
     *
     * @param doc XML-Document root is to be added to.
     * @param root The XML root to which new elements will be added.
     *
     */
    public void fillRequest(Document doc, org.w3c.dom.Element root) {

        DomHelper.addElement(doc, root, "ORDERTYPE", quote.getOrderType().getSystemValue());
        // A fresh quote is always requested with order number 0. The number from the reply lands
        // in the customer order number.
        DomHelper.addElement(doc, root, "EXCHANGE_ORDERNO", "0");

        // The guessed code type picks the tag. If no tag maps, the security code is not sent at
        // all.
        String type = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(quote.getSecurityCode());
        String OMSTag = OSGiServices.get(ATCodeTypes.class).toOMSTag(type);

        if (OMSTag != null) {
            DomHelper.addElement(doc, root, OMSTag, quote.getSecurityCode().getSystemValue());
        }

        DomHelper.addElement(doc, root, "SECURITY_NOMINAL_AMOUNT", quote.getAmount().getSystemValue());

        // Exchange id and issuer are optional and left out when empty, but they must not be null
        // references.
        CSValue stockExchangeId = quote.getStockExchangeOMSId();

        if (!stockExchangeId.isNull()) {
            DomHelper.addElement(doc, root, "STOCKEXCHANGE_ID", stockExchangeId.getSystemValue());
        }

        CSValue issuer = quote.getStockExchangeIssuer();

        if (!issuer.isNull()) {
            DomHelper.addElement(doc, root, "ISSUER", issuer.getSystemValue());
        }

        DomHelper.addElement(doc, root, "OTC_EXCLUDES_TRG", "true");
    }

    /**
     *
     * Parses the reply of this request.
     *
     * @throws ClassifiedException
     *
     */
    public void parseReply() throws ClassifiedException {
        Document doc = getReplyDocument();
        // Quote values are set before date and time. On the error 12 path only the values are
        // taken over, not the date or time.
        setQuoteValues(doc);

        try {
            quote.getQuoteDate().setValue(DomHelper.getElementValueFromDocument(doc, "QUOTE_DATE"));
        } catch (CSValueException e1) {
            addMissingField("QUOTE_DATE");
        }

        try {
            ((IDateTimeCSValue) quote.getQuoteDate()).setTimeValue(DomHelper.getElementValueFromDocument(doc,
                    "QUOTE_TIME"));
        } catch (CSValueException e1) {
            addMissingField("QUOTE_TIME");
        }
    }

    /**
     *
     * Parses the quote data out of the reply.
     *
     * @param doc Document
     *
     */
    private void setQuoteValues(Document doc) {
        for (int i = 0; i < values.length; i++) {
            try {
                values[i].setValue(DomHelper.getElementValueFromDocument(doc, replyTags[i]));
            } catch (Exception e) {
                addMissingField(replyTags[i]);
            }
        }
    }
}
