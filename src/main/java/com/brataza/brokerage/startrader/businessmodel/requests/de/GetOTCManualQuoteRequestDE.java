package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This request obtains a manual OTC quote for a given exchange order number
 * and fills the given IOTCQuote with the values from the reply.
 *
 */
public class GetOTCManualQuoteRequestDE extends ServerRequest {

    private IOTCQuote quote;

    /**
     * The quote's own value objects, in the same order as replyTags. Setting them fills the quote
     * directly.
     */
    private CSValue values[];

    private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWGetMQuote", BusinessModel
            .getInstance().getLocalizedString("CouldntGetQuote"));

    /**
     * Index i of values is filled from tag i, so both arrays must keep the same order and length
     * (five entries).
     */
    static String[] replyTags = {"SELL_QUOTATION", "MAX_SELL_AMOUNT", "BUY_QUOTATION",
            "MAX_BUY_AMOUNT", "EXCHANGE_ORDERNO"};

    /**
     *
     * Constructor for GetOTCManualQuoteRequestDE.
     *
     * @param quote IOTCQuote instance to be filled with values from reply
     * @throws NullPointerException if quote is null
     *
     */
    public GetOTCManualQuoteRequestDE(IOTCQuote quote) {

        super(requestTemplate);

        this.quote = quote;

        values = new CSValue[5];

        values[0] = quote.getSellQuotation();
        values[1] = quote.getMaxSellAmount();
        values[2] = quote.getBuyQuotation();
        values[3] = quote.getMaxBuyAmount();
        // The customer order number is sent as EXCHANGE_ORDERNO and then overwritten from the
        // reply.
        values[4] = quote.getCustomerOrderNo();
    }

    /**
     *
     * Creates the XML request structure for this request.
     *
     * @param doc XML-Document
     * @param root Root Element
     *
     */
    public void fillRequest(Document doc, org.w3c.dom.Element root) {
        String orderNo = quote.getCustomerOrderNo().getSystemValue();

        if (orderNo != null) {
            DomHelper.addElement(doc, root, "EXCHANGE_ORDERNO", orderNo);
        }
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

        setQuoteValues(doc);

        try {
            quote.getQuoteDate().setValue(DomHelper.getElementValueFromDocument(doc, "QUOTE_DATE"));
        } catch (CSValueException e1) {
            addMissingField("QUOTE_DATE");
        }

        // Date and time share one value, so the date must be set before the time is added. Each
        // failure is recorded as its own missing field.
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
        // Every tag is tried. A failure records that tag as missing and moves on, so one bad field
        // does not block the others.
        for (int i = 0; i < values.length; i++) {
            try {
                values[i].setValue(DomHelper.getElementValueFromDocument(doc, replyTags[i]));
            } catch (Exception e) {
                addMissingField(replyTags[i]);
            }
        }
    }
}
