/*
 * Keeps one quote container per provider id and forwards each per-provider call to it. When no
 * container is found, a call returns null, 0 or false, or does nothing. Containers exist only
 * after initQuotesContainer, which fills them from the exchange tables of
 * PullKurseStockExchangesDE. A lookup falls back to the default quote source when the id is an
 * IQuoteSource with no entry of its own. An update cycle runs prepareUpdate (backup, then blank),
 * then the filling of the quotes, then quotesUpdated, which notifies observers with ALL_CHANGED.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.IQuoteSource;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.de.IQuotesContainerDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import org.osgi.framework.BundleContext;

public class QuoteManagerDE extends Observable implements IQuoteManagerDE, IOSGiService {

    private static Logger logger = Logger.getLogger(QuoteManagerDE.class.getName());

    /**
     * Zu jeder providerId wird ein QuotesContainerDE-Objekt gehalten.
     */
    private HashMap containers = new HashMap();

    public QuoteManagerDE() {
        super();
    }

    /**
     * start the osgi service.
     *
     * @see com.brataza.lib.osgi.utilities.IOSGiService#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {

        // ICSValueFactory is listed as required because every QuotesContainerDE fetches it through
        // OSGiServices in a field initializer, so it must be available before initQuotesContainer
        // creates a container.
        RequiredServices requiredServices = new RequiredServices(
            new Class[]{ICSValueFactory.class});

        ProvidedServices providedServices = new ProvidedServices();
        // The instance itself is offered as the IQuoteManagerDE service, so every consumer shares
        // the same container map.
        providedServices.addProvidedService(IQuoteManagerDE.class, this);

        OSGiServices.addListener(requiredServices, providedServices, this.getClass());
    }

    /**
     * stop the osgi service.
     *
     * @see com.brataza.lib.osgi.utilities.IOSGiService#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#invalidateLastOTCQuote(java.lang.Object)
     */
    public void invalidateLastOTCQuote(Object providerId) {
        // A null quote makes the container reset its held quote object instead of dropping it, so
        // getLastOTCQuote still returns a non-null, blank quote afterwards.
        setLastOTCQuote(providerId, null);
    }

    /**
     * @see IQuoteManagerDE#setLastOTCQuote(java.lang.Object, com.brataza.service.bm.marketdata.IOTCQuote)
     */
    public void setLastOTCQuote(Object providerId, IOTCQuote q) {
        // An unknown provider id is ignored silently, with no exception and no log entry.
        IQuotesContainerDE container = findContainer(providerId);
        if (container != null) {
            container.setLastOTCQuote(q);
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#otcQuoteVerify(java.lang.Object)
     */
    public boolean otcQuoteVerify(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        if (container == null) {
            return false;
        }

        IOTCQuote quote = container.getLastOTCQuote();

        // A quote counts as verified when at least one side, buy or sell, is non-null and has a
        // non-empty system value. For example, buy null and sell "" gives false, while buy "" and
        // sell "101,5" gives true. A reset quote fails this check, so verify after
        // invalidateLastOTCQuote returns false.
        if (quote == null || (
            (quote.getBuyQuotation().isNull() || quote.getBuyQuotation().getSystemValue().length() == 0) &&
                (quote.getSellQuotation().isNull() || quote.getSellQuotation().getSystemValue().length() == 0))) {
            return false;
        }
        return true;
    }

    /**
     * find the container for a providerId.
     * If the objctfor some reason is no provider id but a quote source,
     * the default quote source is used for the lookup
     */
    private IQuotesContainerDE findContainer(Object providerId) {
        // The exact key is tried first, and the fallback is used only when that lookup misses.
        IQuotesContainerDE container = (IQuotesContainerDE) containers.get(providerId);
        // If the id is an IQuoteSource, the container registered under its default quote source is
        // used. That lookup can miss too, and then null is returned.
        if (container == null && (providerId instanceof IQuoteSource)) {
            Object tmpId = ((IQuoteSource) providerId).getDefaultQuoteSource();
            container = (IQuotesContainerDE) containers.get(tmpId);
        }
        return container;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getLastOTCQuote(java.lang.Object)
     */
    public IOTCQuote getLastOTCQuote(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getLastOTCQuote() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getQuoteCount(java.lang.Object)
     */
    public int getQuoteCount(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        // An unknown provider reports 0 quotes rather than failing.
        return container != null ? container.getQuoteCount() : 0;
    }

    /**
     * Liefert die Anzahl der Realtime Quotes, die noch aufgerufen werden dürfen
     *
     * @return Anzahl der verbleibenden Quotes.
     */
    public CSValue getRealtimeQuotesLeft(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getRealtimeQuotesLeft() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getQuotes(java.lang.Object)
     */
    public List getQuotes(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        // This is the container's own list, not a copy, so changes made by the caller alter the
        // container's state.
        return container != null ? container.getQuotes() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getOTCQuotes(java.lang.Object)
     */
    public List getOTCQuotes(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getOTCQuotes() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getOldQuotes(java.lang.Object)
     */
    public List getOldQuotes(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getOldQuotes() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getOldOTCQuotes(java.lang.Object)
     */
    public List getOldOTCQuotes(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getOldOTCQuotes() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getAllQuotesList(java.lang.Object)
     */
    public List getAllQuotesList(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getAllQuotesList() : null;
    }

    /**
     * If the exchange is realtime and the quote is delayed, the delayed quotes can be requested via this method.
     */
    public List getDelayedQuotes(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        // The container builds a new list on each call, filtered from the current quotes.
        return container != null ? container.getDelayedQuotes() : null;
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#setSecurity(java.lang.Object, com.brataza.service.clientcore.csvalues.ICSSecurityCode, com.brataza.service.clientcore.csvalues.ICSSecurityName)
     */
    public void setSecurity(Object providerId, ICSSecurityCode securityCode, ICSSecurityName securityCodeName) throws CSValueException {
        IQuotesContainerDE container = findContainer(providerId);
        if (container != null) {
            container.setSecurity(securityCode, securityCodeName);
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#getSecurityCode(java.lang.Object)
     */
    public ICSSecurityCode getSecurityCode(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        return container != null ? container.getSecurityCode() : null;
    }

    /**
     * sets a stock exchange to be displayed in the quote control.
     */
    public void setUserStockExchange(Object providerId, IStockExchange exchange) throws CSValueException {
        IQuotesContainerDE container = findContainer(providerId);
        if (container != null) {
            // The container puts the exchange into its trailing user slot, unless a fixed quote
            // already shows the same exchange id.
            container.setUserStockExchange(exchange);
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#setEmptyQuotes(java.lang.Object)
     */
    public void setEmptyQuotes(Object providerId) {
        // The cast holds because initQuotesContainer stores only QuotesContainerDE instances;
        // isEmpty and resetQuotes are not part of IQuotesContainerDE.
        QuotesContainerDE container = (QuotesContainerDE) findContainer(providerId);
        if (container == null) {
            return;
        }

        // Only a non-empty container is cleared, so repeated calls notify observers once until new
        // quotes arrive.
        if (!container.isEmpty()) {
            container.setSecurity(null, null);
            container.resetQuotes();
            // quotesUpdated sets the empty flag to false while notifying. setEmpty(true) must come
            // after it, or the flag would stay false and the next call would clear and notify
            // again.
            quotesUpdated(providerId);
            container.setEmpty(true);
        }
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#prepareUpdate(java.lang.Object)
     */
    public void prepareUpdate(Object providerId) {
        // The same cast reasoning as in setEmptyQuotes applies, since backupQuotes is
        // package-level on the class.
        QuotesContainerDE container = (QuotesContainerDE) findContainer(providerId);
        if (container == null) {
            return;
        }
        // The backup must come before the reset, because resetQuotes blanks the current quote
        // objects in place and the previous values would otherwise be lost.
        container.backupQuotes();
        container.resetQuotes();
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#quotesUpdated(java.lang.Object)
     */
    public void quotesUpdated(Object providerId) {
        IQuotesContainerDE container = findContainer(providerId);
        if (container == null) {
            return;
        }
        // Receiving quotes marks the container as non-empty again, which re-arms setEmptyQuotes.
        container.setEmpty(false);
        // Observable.notifyObservers reaches no observer unless the changed flag is set first.
        setChanged();
        notifyObservers(ALL_CHANGED);
    }

    /**
     * @see com.brataza.service.bm.marketdata.de.IQuoteManagerDE#initQuotesContainer(java.lang.Object)
     */
    public void initQuotesContainer(Object providerId) {
        // Both tables come from the shared PullKurseStockExchangesDE instance, so each container
        // is built from the same exchange set.
        Hashtable stockExchanges = PullKurseStockExchangesDE.getInstance().getStockExchanges();
        Hashtable otcStockExchanges = PullKurseStockExchangesDE.getInstance().getOTCStockExchanges();

        QuotesContainerDE container = new QuotesContainerDE();
        container.initQuotesContainer(stockExchanges, otcStockExchanges);

        // An existing container for the same id is replaced, which drops its security code, last
        // OTC quote and backups.
        containers.put(providerId, container);
    }

    /**
     * Get the private container.
     *
     * @return Returns the quotesContainerDE.
     */
    public IQuotesContainerDE getQuotesContainer(Object providerId) {
        // The live container is returned, with the same default-quote-source fallback as all other
        // lookups.
        return findContainer(providerId);
    }

    /**
     * Create a blank OTCQuote.
     *
     * @return a blank quote
     */
    public IOTCQuote createOTCQuote() {
        // The new quote is not stored in any container; the caller fills it and can pass it to
        // setLastOTCQuote, which copies it.
        return new OTCQuoteDE();
    }

    /**
     * Converts an MW Exchange to a pull exchange.
     */
    public String convertPullExchangeFromMW(String id) {
        return PullKurseStockExchangesDE.getInstance().convertFromMW(id);
    }

    /**
     * Converts a pull exchange to a MW Exchange.
     */
    public IStockExchange convertPullExchangeToMW(String id, String securityCountryLetter,
        String securityTypeLetter) {
        // The pull id is first mapped to an MW id using the security's country and type letters.
        // The exchange is then created with the MW id plus the original pull id.
        String mwId = PullKurseStockExchangesDE.getInstance().convertToMW(id, securityCountryLetter,
            securityTypeLetter);
        return OSGiServices.get(StockExchangeService.class).createStockExchange(mwId, id);
    }

}
