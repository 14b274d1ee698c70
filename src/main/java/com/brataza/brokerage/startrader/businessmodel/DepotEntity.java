/*
 * Holds one depot position as a set of typed values, limited to the allowed field classes. Each
 * value is created empty on construction. Once both a security code and a stock exchange are set,
 * the entity subscribes as a listener for first-level quote pushes. The overridden set
 * re-subscribes when either of these changes. Push callbacks refresh the stored last price and
 * pass the event on to the entity's own update listeners. Only the stock exchange and the comment
 * are persisted, each as an encrypted text child element, and readFromXml sets them back through
 * set, which can trigger a subscription. The static unregisterAll removes many entities from the
 * push manager in a single call.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.DataSet;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSLastPrice;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IEncrypterService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages one DepotEntity
 *
 *
 */
@AllowedFields(
{
// fillFields creates an empty value for each of these classes, and the DataSet limits stored
// fields to them.
ICSStockExchangeId.class, ICSSecurityCode.class, ICSSecurityCodeType.class,
ICSSecurityName.class, ICSQuotation.class, ICSQuotationCurrency.class, ICSPositionValue.class, ICSComment.class,
ICSSecurityIsin.class, ICSLastPrice.class })
public class DepotEntity extends DataSet implements IDepotEntity
{

    // Non-null while the entity is subscribed. It is set by register or pushInitialized and
    // cleared by unregister.
    protected IFirstLevel firstLevel = null;
    // Package-visible. Copy-on-write lets listeners be added or removed while a notification loop
    // is running without disturbing it.
    Collection<IUpdateListener> updateListeners = new CopyOnWriteArrayList<IUpdateListener>();

    private static Logger logger = Logger.getLogger(DepotEntity.class);


    /**
     * Create a new Position with some empty Fields
     */
    public DepotEntity()
    {
        // Because set is overridden, filling the empty security code and exchange already goes
        // through the registration logic. register returns early while either value is empty. The
        // quotation currency is then replaced by the presentation currency, and if that fails, the
        // empty value stays.
        fillFields();
        try
        {
            set(
            ICSQuotationCurrency.class,
            OSGiServices.get(ICSValueFactory.class).get(
            ICSQuotationCurrency.class,
            OSGiServices.get(CurrencyService.class).getPresentationCurrency()));
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }
    }

    // Only classes that are ICSValue subtypes get a value. A failure for one field is logged and
    // the loop moves on to the next.
    @SuppressWarnings("unchecked")
    protected <T extends ICSValue> void fillFields()
    {
        IGenericCSValueFac factory = OSGiServices.get(IGenericCSValueFac.class);
        for (Object oAllowedField : this.getFields())
        {
        	Class allowedField = (Class) oAllowedField;
            try
            {
                if (ICSValue.class.isAssignableFrom(allowedField))
                {
                    Class<T> clazz = (Class<T>) allowedField;
                    this.set(clazz, factory.get(clazz));
                }
            }
            catch (Exception ex)
            {
                logger.log(1, ex);
            }
        }
    }

    // Builds the key from the security code and exchange, with null as the middle argument. Any
    // exception yields null without logging, and register passes that null key on unchanged.
    public IQuoteKey getQuoteKey()
    {
        try
        {
            ICSSecurityCode secCode = this.getSecurityCode();
            ICSStockExchangeId stockExId = getStockExchangeId();
            IQuoteKeyFactory qkFactory = OSGiServices.get(IQuoteKeyFactory.class);
            return qkFactory.getQuoteKey(secCode, null, stockExId);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public <T, E extends T> void set(Class<T> clazz, E value)
    {
        // Compared against the old value before super.set overwrites it. Example: setting a code
        // equal to the current one gives false here and takes the refreshRegistration branch
        // instead.
        boolean codeChanged = value instanceof ICSSecurityCode && !value.equals(this.get(ICSSecurityCode.class));
        super.set(clazz, value);

        // A new security code forces a full re-subscription. The same code or any exchange goes
        // through refreshRegistration, which re-subscribes only if the exchange differs. A comment
        // only notifies listeners, with a null event.
        if (codeChanged)
        {
            unregister();
            register();
        }
        else if (value instanceof ICSStockExchangeId || value instanceof ICSSecurityCode)
            this.refreshRegistration();
        else if (value instanceof ICSComment)
            fireValueChanged(null);
    }

    // With no subscription, the last price becomes an empty value. If the first level reports an
    // error, the price is built from that error's exception and description. Otherwise the first
    // level's last quote is cast and stored. Failures are logged and leave the old price in place.
    protected void setRealtimeQuote()
    {
        try
        {

            if (firstLevel == null)
                this.set(ICSLastPrice.class, (OSGiServices.get(ICSValueFactory.class).get(ICSLastPrice.class)));
            else
            {
                ICSQuoteKeyError err = firstLevel.getFirstLevelOnvistaErrors();
                if (err != null && err.hasError())
                    this.set(ICSLastPrice.class, (OSGiServices.get(ICSValueFactory.class).get(ICSLastPrice.class,
                    err.getException(),
                    err.getExceptionDescription())));
                else
                    this.set(ICSLastPrice.class, (ICSLastPrice) firstLevel.getLastQuote());
            }
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }

    }

    @Override
    public ICSLastPrice getRealtimeQuote()
    {
        return this.get(ICSLastPrice.class);
    }

    @Override
    public ICSStockExchangeId getStockExchangeId()
    {
        return this.get(ICSStockExchangeId.class);
    }

    public void setStockExchangeId(final ICSStockExchangeId stockExchangeId)
    {

        this.set(ICSStockExchangeId.class, stockExchangeId);
    }

    public ICSSecurityCode getSecurityCode()
    {
        return this.get(ICSSecurityCode.class);
    }

    public ICSSecurityCodeType getSecurityCodeType()
    {
        return this.get(ICSSecurityCodeType.class);
    }

    public ICSSecurityName getSecurityName()
    {
        return this.get(ICSSecurityName.class);
    }

    public ICSQuotation getQuotation()
    {
        return this.get(ICSQuotation.class);

    }

    public ICSQuotationCurrency getQuotationCurrency()
    {
        return this.get(ICSQuotationCurrency.class);
    }

    public ICSPositionValue getPositionValue()
    {

        return this.get(ICSPositionValue.class);
    }

    @Override
    public ICSComment getComment()
    {
        return this.get(ICSComment.class);
    }

    public void setComment(final ICSComment comment)
    {
        this.set(ICSComment.class, comment);
    }

    public ICSSecurityIsin getSecurityIsin()
    {
        return this.get(ICSSecurityIsin.class);
    }

    private void refreshRegistration()
    {
        try
        {
            ICSStockExchangeId value = getStockExchangeId();
            // Only the exchange is compared here; a changed security code re-registers in set.
            // Any failure here falls through to re-registration.
            if (firstLevel != null)
            {
                IQuoteKey qk = firstLevel.getQuoteKey();
                if (qk != null)
                {
                    ICSStockExchangeId qkStockExchange = qk.getStockExchange();
                    if (qkStockExchange != null)
                        if (qkStockExchange.equals(value))
                            return;
                }
            }
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }

        unregister();
        register();
    }

    // Does nothing unless both the security code and the exchange have a value. set and
    // refreshRegistration call unregister immediately before this, so firstLevel is null when it
    // is replaced here.
    public void register()
    {
        if (CSValueHelper.checkForEmpty(getSecurityCode())
        || CSValueHelper.checkForEmpty(getStockExchangeId()))
            return;

        IQuoteKey key = getQuoteKey();
        firstLevel =
        OSGiServices.get(
        IFirstLevelClockedManager.class)
        .addFirstLevelListener(key, this);
    }

    // Safe to call repeatedly, since a second call finds firstLevel null and does nothing.
    public void unregister()
    {
        if (firstLevel != null)
        {
            firstLevel.removeFirstLevelListener(this);
            firstLevel = null;
        }
    }

    // On action 1, the last price is refreshed before listeners hear the event, so they read the
    // new value. On action 8, listeners are notified without a refresh. Any other action is
    // ignored.
    @Override
    public void valueChanged(IPushEvent event)
    {
        if (event.isAction(1))
        {
	    	setRealtimeQuote();
    	    fireValueChanged(event);
    	}
        else if (event.isAction(8))
            fireValueChanged(event);
    }

    protected void fireValueChanged(IPushEvent event)
    {
        // Table rows add and remove themselves on other threads meanwhile; the list tells those
        // present when the notification started.
        for (IUpdateListener listener : updateListeners)
            listener.valueChanged(event);
    }

    // Keeps an existing subscription and adopts source only when there is none. source must be an
    // IFirstLevel, or the cast throws. The quote is refreshed before the listeners are told.
    @Override
    public void pushInitialized(Object source)
    {
        if (firstLevel == null)
            firstLevel = (IFirstLevel) source;
        setRealtimeQuote();

        for (IUpdateListener listener : updateListeners)
            listener.pushInitialized(source);
    }

    // The list accepts duplicates, so a listener added twice is notified twice. Each remove call
    // takes out only one occurrence.
    public void addUpdateListener(IUpdateListener listener)
    {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(IUpdateListener listener)
    {
        updateListeners.remove(listener);
    }

    @Override
    public IFirstLevel getFirstLevel()
    {
        return firstLevel;
    }

    // Uses the first level's currency only when its error object exists and reports no error.
    // Otherwise it uses the stored quotation currency. Any exception is logged, and the method
    // returns null.
    protected String getQuotationCurrencyAsString()
    {

        String quotationCurrency = null;
        try
        {
            IFirstLevel fl = getFirstLevel();
            if (fl != null && fl.getFirstLevelOnvistaErrors() != null && !fl.getFirstLevelOnvistaErrors().hasError())
                quotationCurrency = fl.getCurrency().getSystemValue();
            else
                quotationCurrency = getQuotationCurrency().getSystemValue();
        }
        catch (Exception ex)
        {
            logger.log(1, ex);
        }

        return quotationCurrency;

    }

    /**
     * Rundet den Kurs auf zwei Nachkommastellen. Bei Prozentnotierung wird
     * der Kurs zusätzlich durch 100 geteilt, also wird aus 35 ein Kurs von 0,35.
     *
     * @param d
     * @param systemValue
     * @return der gerundete Kurs
     */
    protected double adaptToUnitNote(double d, String systemValue)
    {
        // Math.round rounds half up. For a percent value, 35.456 gives round(3545.6) = 3546, and
        // 3546 / 10000 = 0.3546. For any other unit, including null, 12.345 gives round(1234.5) =
        // 1235, and 1235 / 100 = 12.35.
        if ("percent".equals(systemValue))
            d =
            (double) Math.round(d * 100)  / 10000;
        else
            d = (double) Math.round(d * 100) / 100;
        return d;
    }

    /**
     * unregisters all given positions
     *
     * @param positions
     */
    public static void unregisterAll(Collection<? extends IDepotEntity> positions)
    {
        // The two lists are filled in the same order, so the entity at index i pairs with the
        // first level at index i, which is null for an unsubscribed entity. Each entity's own
        // firstLevel field is left unchanged.
        int size = positions.size();
        Vector<IFirstLevel> coll = new Vector<IFirstLevel>(size);
        Collection toUnregister = new ArrayList(size);
        for (IDepotEntity dpApu : positions)
        {
        	coll.add(dpApu.getFirstLevel());
            toUnregister.add(dpApu);
        }

        OSGiServices.get(IFirstLevelManager.class).removeFirstLevelListener(
        toUnregister,
        coll);
    }

    // The security code is used as the key for duplicate filtering and merging in Depot, so two
    // positions with equal codes count as the same position.
    public Object getDepotPositionKey()
    {
        return getSecurityCode();
    }

    protected void writeAttribute(Document doc, Element depEle, String name, ICSValue value)
    {
        // Null or empty values are omitted entirely, so reading back leaves such fields at their
        // current value.
        if (value != null && !value.isNull())
        {
            Element attEle = doc.createElement(name);
            attEle.appendChild(doc.createTextNode(
            OSGiServices.get(IEncrypterService.class).encrypt(value.getSystemValue())));
            depEle.appendChild(attEle);
        }
    }

    protected void writeAttributes(Document doc, Element depEle)
    {
        // Only the exchange and the comment are persisted. The other allowed fields are not
        // written.
        writeAttribute(doc, depEle, "STOCKEXCHANGE_ID", getStockExchangeId());
        writeAttribute(doc, depEle, "COMMENT", getComment());

    }

    /**
     * Some attributes can only be read if they have a valid value
     *
     * @param name
     * @param value
     * @throws CSValueException
     */
    protected void readAttribute(final String name, final String value) throws CSValueException
    {
        // Unknown element names are ignored. Both recognized names go through set, so reading
        // STOCKEXCHANGE_ID can subscribe to pushes and reading COMMENT notifies listeners.
        if ("COMMENT".equals(name))
            this.set(
            ICSComment.class,
            OSGiServices.get(ICSValueFactory.class).get(ICSComment.class, value));
        else if ("STOCKEXCHANGE_ID".equals(name))
            this.set(
            ICSStockExchangeId.class,
            OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, value));

    }

    // Only an element's first child node is read, and it is decrypted before parsing. Elements
    // with no child or no node value are skipped. A value the factory rejects is logged with its
    // name and the loop continues, but any other exception ends the whole read.
    public void readFromXml(final Element dpe)
    {
        try
        {
            final NodeList nodeList = dpe.getChildNodes();
            final int len = nodeList.getLength();
            for (int i = 0; i < len; i++)
            {
                final Node node = nodeList.item(i);
                if (node instanceof Element)
                {
                    final Node attChild = ((Element) node).getFirstChild();
                    if (attChild != null)
                    {
                        final String attValue = attChild.getNodeValue();
                        if (attValue != null)
                        {
                            final String decryptAttribute =
                            OSGiServices.get(IEncrypterService.class).decrypt(attValue);
                            String name = node.getNodeName();
                            try
                            {
                                readAttribute(name, decryptAttribute);
                            }
                            catch (CSValueException ex)
                            {

                                logger.log(1,
                                "DepotPosition: Cannot read attribute " + name + "[" + decryptAttribute + "]",
                                ex);
                            }
                        }
                    }
                }
            }

        }
        catch (final Exception e)
        {
            logger.log(1, e);
        }
    }

    // Uses set, so a non-empty comment copied from src also notifies this entity's listeners.
    public void copyDepotComment(IDepotEntity src)
    {
        try
        {
            // dont copy null values
            if (!CSValueHelper.checkForEmpty(src.getComment()))
                this.set(ICSComment.class, src.getComment());

        }
        catch (Exception e)
        {
            logger.log(1, e);
        }

    }

    public int getListenersCount()
    {
        return updateListeners.size();
    }

    /**
     * Creates a value for you; falls back to an empty value on failure.
     * @param <T>
     * @param fieldValueClass
     * @param value
     * @return the created value
     */
    protected <T extends ICSValue> T createCSValue(Class<T> fieldValueClass, String value)
    {
        // If the factory rejects the string, an empty value of the same class is returned instead
        // of throwing.
        try
        {
            return OSGiServices.get(ICSValueFactory.class).get(fieldValueClass, value);
        }
        catch (Exception ex)
        {
            logger.log(1, ex);
            return OSGiServices.get(ICSValueFactory.class).get(fieldValueClass);
        }
    }
}
