/*
 * Holds the quote state of one provider: exchange quotes, OTC quotes, backup lists of matching
 * length, a combined list, the last OTC quote, and the current security code and name.
 * initQuotesContainer must run first, because the lists are null until then. It adds the OTC
 * quotes, then one quote per exchange, then a trailing user-exchange slot, each paired with a
 * blank backup entry. QuoteManagerDE drives the cycle: backupQuotes copies current entries into
 * the old lists position by position, and resetQuotes blanks them in place while keeping their
 * exchange ids. setSecurity may start an asynchronous name lookup whose answer is stored by
 * securityInfoReceived.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.SecurityData;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuotesContainerDE;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class QuotesContainerDE implements ISecurityInfoCallback, IQuotesContainerDE {

    private static Logger logger = Logger.getLogger(QuotesContainerDE.class.getName());

    /**
     * Exchange quotes in insertion order. The last element is the user-exchange slot, and
     * setUserStockExchange relies on that position.
     */
    LinkedList quotes;
    LinkedList otcQuotes;
    /**
     * oldQuotes and oldOtcQuotes run parallel to quotes and otcQuotes, element by element.
     * initQuotesContainer adds one backup per current entry, and backupQuotes pairs them by
     * position.
     */
    LinkedList oldQuotes;
    LinkedList oldOtcQuotes;

    /**
     * OTC quotes first, then exchange quotes, then the user slot. These are the same objects as in
     * the other lists, so resets and updates show here too.
     */
    LinkedList allQuotes;

    /**
     * A single object for the container's lifetime. Setters copy into it or reset it, so the
     * reference from getLastOTCQuote never becomes null or stale.
     */
    private IOTCQuote lastOtcQuote = new OTCQuoteDE();
    /**
     * Counts only the entries that were actually added to allQuotes; an entry whose creation threw
     * is skipped and not counted.
     */
    private int quoteCount;

    /**
     * Built from the value factory when the container is constructed; nothing in this class
     * changes it afterwards.
     */
    private CSValue realtimeQuotesLeft = OSGiServices.get(ICSValueFactory.class).getCSValueObject(47);

    /**
     * The security code stays null until setSecurity is called with a code; setSecurity compares
     * against it to skip repeated calls.
     */
    ICSSecurityCode securityCode = null;
    ICSSecurityName securityCodeName = null;

    /**
     * This flag is set to <code>true</code> if the container is emptied.
     */
    boolean empty = true;

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#setLastOTCQuote(com.brataza.service.bm.marketdata.IOTCQuote)
     */
    public void setLastOTCQuote(IOTCQuote q) {
        // The value is copied into the held object rather than stored by reference, which keeps
        // one stable instance for all readers.
        if (q != null) {
            lastOtcQuote.copyFrom(q);
        } else {
            lastOtcQuote.reset();
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getLastOTCQuote()
     */
    public IOTCQuote getLastOTCQuote() {
        return lastOtcQuote;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getQuoteCount()
     */
    public int getQuoteCount() {
        return quoteCount;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getRealtimeQuotesLeft()
     */
    public CSValue getRealtimeQuotesLeft() {
        return realtimeQuotesLeft;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getQuotes()
     */
    public List getQuotes() {
        // The live list, or null before initQuotesContainer has run.
        return quotes;
    }

    public List getOTCQuotes() {
        return otcQuotes;
    }

    public List getOldQuotes() {
        return oldQuotes;
    }

    public List getOldOTCQuotes() {
        return oldOtcQuotes;
    }

    public List getAllQuotesList() {
        return allQuotes;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#setEmpty(boolean)
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * Blanks every quote's values and marks its realtime state UNDEFINED. Each exchange is
     * replaced by a new one built from the old exchange's id alone, with the second argument null.
     */
    void resetQuotes() {
        for (IQuoteInfoDE quoteTmp : (LinkedList<IQuoteInfoDE>) quotes) {
            try {
                quoteTmp.setValues(null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    IQuoteInfoDE.UNDEFINED);
                IStockExchange tmpStockExchange = OSGiServices.get(StockExchangeService.class).createStockExchange(
                    quoteTmp.getStockExchange().getID().getSystemValue(), null);
                quoteTmp.setStockExchange(tmpStockExchange);
            } catch (CSValueException e) {
                //nothing todo here
            }
        }

        for (IOTCQuote otcquoteTmp : (LinkedList<IOTCQuote>) otcQuotes) {
            // The exchange id is read before reset and written back afterwards, because reset
            // clears it. An OTC quote created for exchange "X" is still tied to "X" after the
            // reset.
            String systemValue = otcquoteTmp.getStockExchangeId().getSystemValue();
            otcquoteTmp.reset();
            try {
                otcquoteTmp.getStockExchangeId().setValue(systemValue);
            } catch (CSValueException e1) {
                //nothing todo here
            }
        }
    }

    void backupQuotes() {
        // The nth current quote is copied into the nth old quote, by position.
        Iterator oldQuotesIterator = oldQuotes.iterator();
        for (IQuoteInfoDE quote : (LinkedList<IQuoteInfoDE>) quotes) {

            try {
                // next() runs before copyFrom, so if a copy fails the iterator has still advanced
                // and later pairs stay aligned.
                IQuoteInfoDE oldQuote = (IQuoteInfoDE) oldQuotesIterator.next();
                oldQuote.copyFrom(quote);
            } catch (CSValueException e) {
                logger.log(1, e);
            }
        }

        Iterator oldOtcQuotesIterator = oldOtcQuotes.iterator();
        for (IOTCQuote otcQuote : (LinkedList<IOTCQuote>) otcQuotes) {

            IOTCQuote oldOtcQuote = (IOTCQuote) oldOtcQuotesIterator.next();
            oldOtcQuote.copyFrom(otcQuote);
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#setSecurity(com.brataza.service.clientcore.csvalues.ICSSecurityCode, com.brataza.service.clientcore.csvalues.ICSSecurityName)
     */
    public void setSecurity(ICSSecurityCode securityCode,
        ICSSecurityName securityCodeName) {

        // Calling with the same code returns before anything changes, so the name, any pending
        // lookup and the quotes' codes stay as they are.
        if (this.securityCode != null && this.securityCode.equals(securityCode)) {
            /* The same security code. We can reuse the same values. */
            return;
        }

        this.securityCode = securityCode;

        // Without a usable name, the name is requested and later set in securityInfoReceived,
        // unless the code has changed by then. Until then getSecurityCodeName still returns the
        // earlier value. A null code takes the else branch and clears the name.
        if (securityCode != null && (securityCodeName == null || securityCodeName.isNull() || securityCodeName.getSystemValue().length() == 0)) {
            // The code type is guessed from the code string alone, and that guess goes into the
            // request.
            ATCodeTypes atCodeTypes = OSGiServices.get(ATCodeTypes.class);
            String securityCodeType = atCodeTypes.guessSecurityCodeType(securityCode.getSystemValue());
            ISecurityInfoManager securityInfoManager = OSGiServices.get(ISecurityInfoManager.class);
            SecurityData request = new SecurityData(securityCode.getSystemValue(), securityCodeType, "S");
            // The code is captured so the callback can compare it with whatever code is current
            // when the answer arrives.
            final ICSSecurityCode requestedCode = securityCode;
            securityInfoManager.requestSecurityInfo(request, new ISecurityInfoCallback() {
                public void securityInfoReceived(SecurityInfo info) {
                    // An answer that comes after the code has changed again is for another security.
                    if (requestedCode.equals(QuotesContainerDE.this.securityCode)) {
                        QuotesContainerDE.this.securityInfoReceived(info);
                    }
                }
            }, 2);

        } else {
            this.securityCodeName = securityCodeName;
        }

        // With a null code, the quotes keep their previous security code.
        if (securityCode != null) {
            for (IQuoteInfoDE quote : (LinkedList<IQuoteInfoDE>) quotes) {
                quote.setSecurityCode(securityCode);
            }
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getSecurityCode()
     */
    public ICSSecurityCode getSecurityCode() {
        return securityCode;
    }

    public ICSSecurityName getSecurityCodeName() {
        return securityCodeName;
    }

    public void setUserStockExchange(IStockExchange exchange) throws CSValueException {
        // The trailing user slot added by initQuotesContainer.
        IQuoteInfoDE userExchangeQuote = (IQuoteInfoDE) quotes.getLast();
        ICSStockExchangeId exchangeId = exchange.getID();

        // If a fixed exchange quote already shows this exchange, the user slot is emptied so the
        // exchange is not shown twice. If the match is the user slot itself, it is left as is. For
        // fixed quotes A and B with the slot on C: choosing A empties the slot, choosing C changes
        // nothing, and choosing D moves the slot to D.
        for (IQuoteInfoDE quote : (LinkedList<IQuoteInfoDE>) quotes) {
            if (quote.getStockExchange() != null &&
                    quote.getStockExchange().getID() != null &&
                    quote.getStockExchange().getID().equals(exchangeId)) {

                if (quote != userExchangeQuote) {
                    userExchangeQuote.setStockExchange(OSGiServices.get(StockExchangeService.class).createStockExchange(
                        (String) null, null));
                }
                /*
                 * The exchange id is already in quotes - nothing left to do.
                 */
                return;
            }

        }
        // No quote shows the exchange, so the slot gets a new exchange built from the given id and
        // name.
        userExchangeQuote.setStockExchange(OSGiServices.get(StockExchangeService.class).createStockExchange(
            exchange.getID(), exchange.getName()));
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#getDelayedQuotes()
     */
    public List getDelayedQuotes() {
        // A new list on each call, holding the same quote objects as quotes.
        ArrayList delayedQuotes = new ArrayList();

        for (IQuoteInfoDE quote : (LinkedList<IQuoteInfoDE>) quotes) {

            // 1 marks a delayed quote
            if (quote.getRelatime() == IQuoteInfoDE.DELAYED) {
                delayedQuotes.add(quote);
            }
        }

        return delayedQuotes;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuotesContainerDE#initQuotesContainer(java.util.Hashtable,
     * java.util.Hashtable)
     */
    public void initQuotesContainer(Hashtable stockExchanges, Hashtable otcStockExchanges) {
        // Resets the count and the empty flag, so a repeated call starts over with new lists.
        quoteCount = 0;
        empty = true;

        quotes = new LinkedList();
        otcQuotes = new LinkedList();
        oldQuotes = new LinkedList();
        oldOtcQuotes = new LinkedList();
        allQuotes = new LinkedList();

        /*
         * Initialisiere die OTC-Quotes
         */
        if (otcStockExchanges != null) {
            // elements() enumerates the table's values, not its keys, in the Hashtable's own order
            // rather than insertion order.
            Enumeration keys = otcStockExchanges.elements();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement().toString();

                try {
                    IOTCQuote quoteInfo = new OTCQuoteDE();

                    // If setting the id throws, neither list gets an entry and the count is not
                    // raised, so the current and backup lists stay the same length.
                    quoteInfo.getStockExchangeId().setValue(key);

                    otcQuotes.addLast(quoteInfo);
                    oldOtcQuotes.addLast(new OTCQuoteDE());

                    // Inserting at quoteCount appends, because quoteCount always equals allQuotes'
                    // size here.
                    allQuotes.add(quoteCount, quoteInfo);

                    quoteCount++;

                } catch (Exception e) {
                }
            }
        }

        /*
         * Initialisiere die nun die MW-Quotes
         */
        if (stockExchanges != null) {
            Enumeration keys = stockExchanges.elements();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement().toString();

                try {

                    // The table value is passed as both the exchange id and the second argument.
                    IStockExchange stockExchange = OSGiServices.get(StockExchangeService.class).createStockExchange(
                        key, key);
                    ICSSecurityCode csSecCode = OSGiServices.get(ICSValueFactory.class).get(
                        ICSSecurityCode.class);
                    IQuoteInfoDE quoteInfo = new QuoteInfoDE(csSecCode, stockExchange);

                    quotes.addLast(quoteInfo);

                    IStockExchange oldStockExchange = OSGiServices.get(StockExchangeService.class).createStockExchange();
                    // The backup quote takes a value object from the factory instead of a new
                    // security code, and an exchange with no arguments.
                    IQuoteInfoDE oldQuoteInfo = new QuoteInfoDE(OSGiServices.get(ICSValueFactory.class).getCSValueObject(56),
                        oldStockExchange);
                    oldQuotes.addLast(oldQuoteInfo);

                    allQuotes.add(quoteCount, quoteInfo);
                    quoteCount++;

                } catch (Exception e) {
                }
            }
        }
        /*
         * Der User kann einen Wunschhandelsplatz eingeben.
         */
        for (int i = 0; i < 1; i++) {
            try {
                IStockExchange stockExchange = OSGiServices.get(StockExchangeService.class).createStockExchange(
                    (String) null, null);
                IStockExchange stockExchangeOld = OSGiServices.get(StockExchangeService.class).createStockExchange(
                    (String) null, null);
                IQuoteInfoDE quoteInfo = new QuoteInfoDE(OSGiServices.get(ICSValueFactory.class).get(
                    ICSSecurityCode.class), stockExchange);
                quotes.addLast(quoteInfo);

                IQuoteInfoDE oldQuoteInfo = new QuoteInfoDE(OSGiServices.get(ICSValueFactory.class).get(
                    ICSSecurityCode.class), stockExchangeOld);
                oldQuotes.addLast(oldQuoteInfo);

                allQuotes.add(quoteCount, quoteInfo);
                quoteCount++;
            } catch (Exception e) {
                // Only this block prints a failure; the OTC and exchange loops above drop theirs
                // silently.
                e.printStackTrace();
            }
        }
        // Brings the new entries to the same blank state that a later resetQuotes produces,
        // keeping each exchange's id.
        resetQuotes();
    }

    /**
     * Stores the name taken from the received info. When called through setSecurity's callback,
     * this runs only if the requested code is still current. A failure is logged and leaves the
     * earlier name in place.
     */
    public void securityInfoReceived(SecurityInfo info) {
        try {
            securityCodeName = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class,
                info.get(19).getSystemValue());
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

}
