/*
 * Builds and parses a GetActQuote server request for many securities at once. fillRequest writes a
 * REALTIME_QUOTE flag and a QUOTES rowset with one numbered ROW per usable quote info. Each row
 * carries the security code under the tag chosen by ATCodeTypes, plus the exchange ID. parseReply
 * reads QUOTES_LEFT into the caller's counter. For each ROW it then finds the matching quote info
 * by WKN or ISIN plus exchange ID, and writes exchange, prices, volumes, currency, quotation date
 * and real-time flag into it. The quote info collection is shared state: the objects that were
 * sent are the ones updated in place, and reply rows that match none of them are dropped.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.String2Calendar;
import com.extensions.xml.DomHelper;

import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This request handles the retrieval of quotes for security codes in a given
 * stock exchange. The request can be used to handle several (IQuoteInfo)
 * requests at once. Both real time and extended quotes can be obtained.
 *
 */
public class GetActQuoteRequestDE extends ServerRequest {

    /**
     * Elements are cast to IQuoteInfoDE both when building the request and when parsing;
     * parseReply mutates these same objects rather than creating new ones.
     */
    private Collection quoteInfos;

    private boolean realtime;

    /**
     * The value object is owned by the caller and is overwritten with the reply's QUOTES_LEFT
     * value.
     */
    private CSValue quotesLeft;

    private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("GetActQuote",
            BusinessModel.getInstance().getLocalizedString("CouldntGetActQuote"));

    /**
     *
     * Constructor for GetActQuoteRequestDE.
     *
     * @param quoteInfos Collection of IQuoteInfo instances
     * @param quotesLeft CSValue that will be updated to the number of quotes left on this day
     *
     */
    public GetActQuoteRequestDE(Collection quoteInfos, CSValue quotesLeft, boolean bRealTime) {

        super(requestTemplate);

        this.quoteInfos = quoteInfos;
        this.realtime = bRealTime;
        this.quotesLeft = quotesLeft;

    }

    /**
     *
     * Returns the quoteInfos for the request.
     *
     * @return Collection of IQuoteInfo instances
     *
     */
    public Collection getQuoteInfos() {

        return quoteInfos;
    }

    /**
     * Fills the XML request structure.
     *
     * @param doc XML-Document root is to be added to.
     * @param root The XML root to which new elements will be added.
     */
    public void fillRequest(Document doc, Element root) {

            DomHelper.addElement(doc, root, "REALTIME_QUOTE", realtime ? "1" : "0");
            Element rowsElement = doc.createElement("ROWSET");
            rowsElement.setAttribute("name", "QUOTES");
            root.appendChild(rowsElement);

            // rowCtr counts only rows actually written, so the num attributes have no gaps. For
            // example, with three infos where the second is skipped, the rows get num 1 and 2.
            int rowCtr = 0;

            for (Iterator it = quoteInfos.iterator(); it.hasNext();) {
                IQuoteInfoDE nextQuoteInfo = (IQuoteInfoDE) it.next();

                if (nextQuoteInfo != null && nextQuoteInfo.getSecurityCode() != null
                        && nextQuoteInfo.getStockExchange() != null) {
                    ICSValue securityCode = nextQuoteInfo.getSecurityCode();
                    ICSStockExchangeId stockExchangeId = nextQuoteInfo.getStockExchange().getID();

                    // Entries with a null or empty security code or exchange ID are skipped
                    // without a row, so they can never be matched in the reply.
                    if (stockExchangeId == null || securityCode.isNull()
                            || stockExchangeId.isNull() || securityCode.getSystemValue().length() <= 0
                            || stockExchangeId.getSystemValue().length() <= 0) {
                        continue;
                    }

                    rowCtr++;

                    Element rowElement = doc.createElement("ROW");
                    rowElement.setAttribute("num", String.valueOf(rowCtr));

                    // When ATCodeTypes yields no OMS tag for the guessed code type, the row still
                    // goes out with only its STOCKEXCHANGE_ID.
                    String type = OSGiServices.get(ATCodeTypes.class)
                            .guessSecurityCodeType(securityCode);
                    String OMSTag = OSGiServices.get(ATCodeTypes.class).toOMSTag(type);

                    if (OMSTag != null) {
                        DomHelper.addElement(doc, rowElement, OMSTag, securityCode.getSystemValue());
                    }

                    DomHelper.addElement(doc, rowElement, "STOCKEXCHANGE_ID", stockExchangeId.getSystemValue());
                    rowsElement.appendChild(rowElement);
                }
            }
    }

    public void parseReply() throws ClassifiedException {
        Document doc = getReplyDocument();

        // get number of quotes left
        String quotesLeftString = DomHelper.getElementValueFromDocument(doc, "QUOTES_LEFT");

        // A CSValueException here is swallowed, so a malformed or missing QUOTES_LEFT does not
        // stop the quotes from being parsed.
        try {
            quotesLeft.setValue(quotesLeftString);
        } catch (CSValueException cvEx) {
            // CS_TODO handling for format exception
        }

        // iterate over resulting rowsets
        Node rowsElement = doc.getElementsByTagName("ROWSET").item(0);

        // Without a ROWSET the method returns after handling QUOTES_LEFT, and no quote info is
        // changed.
        if (rowsElement == null) {
            return;
        }

        NodeList rows = rowsElement.getChildNodes();

        if (rows == null) {
            return;
        }

        for (int j = 0; j < rows.getLength(); j++) {
            if (rows.item(j).getNodeName().equals("ROW")) {
                NodeList currentRow = rows.item(j).getChildNodes();

                // get the stock exchange id for the row
                String stockExchangeId = DomHelper.getElementValue(currentRow, "STOCKEXCHANGE_ID");

                // Rows without an exchange ID, or whose ID the value object rejects below, are
                // skipped because matching requires the ID.
                if (stockExchangeId == null || stockExchangeId.length() == 0) {
                    continue;
                }

                // create CSValue for stock exchange id
                ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
                final int CSVALUE_TYPE_STOCKEXCHANGEID = 8;
                // A fresh value object is created for each row, so the equality test below
                // compares against this row's exchange ID.
                CSValue stockExchangeIdValue = factory.getCSValueObject(CSVALUE_TYPE_STOCKEXCHANGEID);

                try {
                    stockExchangeIdValue.setValue(stockExchangeId);
                } catch (CSValueException cvEx) {
                    continue;
                }

                // get the wkn and/or isin
                String wkn = DomHelper.getElementValue(currentRow, "SECURITY_WKN");
                String isin = DomHelper.getElementValue(currentRow, "SECURITY_ISIN");

                // we need SECURITY_WKN or SECURITY_ISIN
                if ((wkn == null || wkn.length() == 0) && (isin == null || isin.length() == 0)) {
                    continue;
                }

                IQuoteInfoDE curInfo = null;

                // iterate through all quote infos to find the container for the current quote info
                for (Iterator it2 = quoteInfos.iterator(); it2.hasNext();) {
                    IQuoteInfoDE nextQuoteInfo = (IQuoteInfoDE) it2.next();

                    // get the security code from entry
                    String securityCode = nextQuoteInfo.getSecurityCode().getSystemValue();

                    // find the right entry
                    if (((securityCode.equals(wkn)) || securityCode.equals(isin))
                            && (((Object) nextQuoteInfo.getStockExchange().getID()).equals(stockExchangeIdValue))) {
                        String stockExchangeCode = OSGiServices.get(IQuoteManagerDE.class)
                                .convertPullExchangeFromMW(stockExchangeIdValue.getSystemValue());

                        nextQuoteInfo.setStockExchange(OSGiServices
                                .get(StockExchangeService.class)
                                .createStockExchange(stockExchangeCode, stockExchangeCode));

                        curInfo = nextQuoteInfo;
                        break;
                    }
                }

                if (curInfo == null) {
                    continue;
                }

                String stockExchangeNameString = curInfo.getStockExchange().getName().getSystemValue();

                // When the exchange has no name, STOCKEXCHANGE_NAME from the row is used, and the
                // exchange is rebuilt with the same ID.
                if (stockExchangeNameString == null || stockExchangeNameString.equals("")) {
                    stockExchangeNameString = DomHelper.getElementValue(currentRow, "STOCKEXCHANGE_NAME");

                    curInfo.setStockExchange(OSGiServices
                            .get(StockExchangeService.class).createStockExchange(curInfo.getStockExchange().getID()
                            .getValue(), stockExchangeNameString));
                }

                // get short term quote, quote date and quote time
                String quote = DomHelper.getElementValue(currentRow, "QUOTATION");

                // Prices of zero or below are turned into null before storing. For example, "0"
                // becomes null and "12.5" is kept. A missing or non-numeric value makes
                // parseDouble throw; that exception is caught, and the string is passed on
                // unchanged.
                try {
                    if (Double.parseDouble(quote) <= 0) {
                        quote = null;
                    }
                } catch (Exception e) {
                }

                ICSValueFactory factory1 = OSGiServices.get(ICSValueFactory.class);
                factory1.setCSValueWithoutException(curInfo.getQuote(), quote, false);

                curInfo.setCurrency(DomHelper.getElementValue(currentRow, "CURRENCY"));

                String dateString = DomHelper.getElementValue(currentRow, "QUOTATION_DATE");
                String timeString = DomHelper.getElementValue(currentRow, "QUOTATION_TIME");

                GregorianCalendar date = null;

                // The date and time are combined when both are present, and the date alone is used
                // when the time is missing. Without a date, null is stored, which replaces any
                // earlier quotation date.
                if (dateString != null) {
                    if (timeString != null) {
                        date = String2Calendar.toDate(dateString, timeString);
                    } else {
                        date = String2Calendar.toDate(dateString);
                    }
                }

                curInfo.setQuotationDate(date);

                String lastVolume = DomHelper.getElementValue(currentRow, "LAST_VOLUME");

                // Format errors in the volume are ignored, and parsing goes on with the next
                // field.
                try {
                    curInfo.getLastVolume().setValue(lastVolume);
                } catch (CSValueException e2) {
                    // CS_TODO handle format exception
                }

                String bid = DomHelper.getElementValue(currentRow, "BID");

                // Bid, ask, high and low use the same filter as the quotation: values of zero or
                // below become null, and unparseable strings pass through unchanged.
                try {
                    if (Double.parseDouble(bid) <= 0) {
                        bid = null;
                    }
                } catch (Exception e) {
                }

                ICSValueFactory factory2 = OSGiServices.get(ICSValueFactory.class);
                factory2.setCSValueWithoutException(curInfo.getBid(), bid, false);

                String bidVolume = DomHelper.getElementValue(currentRow, "BID_VOLUME");

                try {
                    curInfo.getBidVolume().setValue(bidVolume);
                } catch (CSValueException e2) {
                    // CS_TODO handle format exception
                }

                String ask = DomHelper.getElementValue(currentRow, "ASK");

                try {
                    if (Double.parseDouble(ask) <= 0) {
                        ask = null;
                    }
                } catch (Exception e) {
                }

                ICSValueFactory factory3 = OSGiServices.get(ICSValueFactory.class);
                factory3.setCSValueWithoutException(curInfo.getAsk(), ask, false);

                String askVolume = DomHelper.getElementValue(currentRow, "ASK_VOLUME");

                try {
                    curInfo.getAskVolume().setValue(askVolume);
                } catch (CSValueException e2) {
                    // CS_TODO handle format exception
                }

                String high = DomHelper.getElementValue(currentRow, "QUOTATION_HIGH");

                try {
                    if (Double.parseDouble(high) <= 0) {
                        high = null;
                    }
                } catch (Exception e) {
                }

                ICSValueFactory factory4 = OSGiServices.get(ICSValueFactory.class);
                factory4.setCSValueWithoutException(curInfo.getQuotationHigh(), high, false);

                String low = DomHelper.getElementValue(currentRow, "QUOTATION_LOW");

                try {
                    if (Double.parseDouble(low) <= 0) {
                        low = null;
                    }
                } catch (Exception e) {
                }

                ICSValueFactory factory5 = OSGiServices.get(ICSValueFactory.class);
                factory5.setCSValueWithoutException(curInfo.getQuotationLow(), low, false);

                String realtime = DomHelper.getElementValue(currentRow, "REALTIME_QUOTE");

                // "1" marks the quote as real-time and any other present value marks it delayed;
                // when the tag is absent, the flag is left as it was.
                if (realtime != null) {
                    if (realtime.equals("1")) {
                        curInfo.setRealtime(IQuoteInfoDE.REALTIME);
                    } else {
                        curInfo.setRealtime(IQuoteInfoDE.DELAYED);
                    }
                }
            }
        }
    }
}
