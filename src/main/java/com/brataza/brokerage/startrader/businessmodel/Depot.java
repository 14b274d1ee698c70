/*
 * Keeps a depot's positions in one synchronized list, along with its number, currency, balance,
 * roles and contract group id. Positions are added in batches and merged or replaced by their
 * position key, and clear unregisters them from quote pushes before emptying the list. Position
 * data is saved as XML under a per-account rowset from the user configuration service and read
 * back by matching the account number against the depot number. Both saving and loading do nothing
 * while the list is empty, so positions must be present before either is called. Every full pass
 * over the list holds the list's own lock.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccountInit;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.config.XmlBaseConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Depot extends Refreshable implements java.io.Serializable, IDepot,
IBaseAccountInit
{
    /**
     * The logger is keyed on the IDepot interface, not on this class, so its output appears under
     * that name.
     */
    private static Logger    logger = Logger.getLogger(IDepot.class);
    protected boolean isUserDataLoaded = false;
    /**
     * This is a synchronized wrapper, so single calls are atomic, but iteration must hold the
     * list's monitor. writeToXml and getDepotPositionByKey do this.
     */
    protected List<IDepotPosition> depotPositions;

    protected ICSDepotNo           number;
	protected ICSContractId contractGroupId;

    private ICSCurrency            currency;
    private ICSDepotBalance        balance;
    private List<ICSAccountRole>   roles;

    /**
     * If any service lookup throws, the exception is logged and each field not assigned yet stays
     * null. getCurrency later retries the currency lookup on its own.
     */
    public Depot()
    {
        super(2064, true);
        try
        {
            depotPositions = Collections.synchronizedList(new LinkedList<IDepotPosition>());
            number = OSGiServices.get(ICSValueFactory.class).get(ICSDepotNo.class);
            currency = OSGiServices.get(ICSValueFactory.class).get(
            ICSCurrency.class,
            OSGiServices.get(CurrencyService.class).getPresentationCurrency());
            balance = OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalance.class);
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }

    }

    /**
     * Unlike the public constructor, this one catches nothing and gets its values from the caller
     * through the setters.
     */
    private Depot(final ICSDepotNo number, final ICSCurrency currency,
    final ICSDepotBalance balance)
    {
        super(2064, true);
        depotPositions = Collections.synchronizedList(new LinkedList<IDepotPosition>());
        setNumber(number);
        setCurrency(currency);
        setBalance(balance);
    }

    public void setNumber(final ICSDepotNo number)
    {
        this.number = number;
    }

    @Override
    public ICSDepotNo getNumber()
    {
        return number;
    }

    public void setBalance(final ICSDepotBalance balance)
    {
        this.balance = balance;
    }

    public ICSDepotBalance getBalance()
    {
        return balance;
    }

    public void setCurrency(final ICSCurrency currency)
    {
        this.currency = currency;
    }

    /**
     * Falls back to the presentation currency when the field is null or holds a null value, and
     * caches that result in the field. If the factory throws, the old value is returned, which may
     * still be null or empty.
     */
    @Override
    public ICSCurrency getCurrency()
    {
        if (currency == null || currency.isNull())
            try
            {
                currency = OSGiServices.get(ICSValueFactory.class).get(
                ICSCurrency.class,
                OSGiServices.get(CurrencyService.class).getPresentationCurrency());
            }
            catch (final CSValueException e)
            {
                logger.log(1, e);
            }
        return currency;
    }

    /**
     * Appends the whole batch and then calls hasBeenModified once for it. Positions whose key is
     * already present are not filtered out here. writeToXml skips such duplicates when saving.
     */
    public void addDepotPositions(final List<IDepotPosition> depotPositions)
    {
        this.depotPositions.addAll(depotPositions);
        hasBeenModified(2048);
    }

    /**
     * Unregistering must come before clear, because unregisterAll reads each position's first
     * level from the list. The raw cast is needed because unregisterAll is typed for IDepotEntity.
     */
    public void clear()
    {
        DepotEntity.unregisterAll((Collection) depotPositions);
        depotPositions.clear();
    }

    /**
     * Passes the index straight to List.get, which throws IndexOutOfBoundsException outside the
     * range 0 to count minus one.
     */
    public IDepotPosition getDepotPosition(final int i)
    {
        return depotPositions.get(i);
    }

    public int getDepotPositionCount()
    {
        return depotPositions.size();
    }

    /**
     * Returns the live list, not a copy. Subclasses that iterate it must synchronize on it.
     */
    protected List<IDepotPosition> getDepotList()
    {
        return depotPositions;
    }

    /**
     * notifies the new observer immediately
     */
    @Override
    public synchronized void addObserver(final Observer o)
    {
        super.addObserver(o);
        o.update(this, null);
    }

    /**
     * Nothing is written while the depot has no positions. The target rowset element is looked up
     * by account system value and tagged with ACCOUNTNO. Any failure, including a position that is
     * not a DepotEntity, is logged and swallowed.
     */
    public void toXml(final Document doc, final ICSValue account)
    {
        try
        {
            if (isWriteReadAllowed())
            {
                final Element element = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(
                "bm",
                "depot.depotposition.ROWSET",
                "ACCOUNTNO",
                account.getSystemValue());

                element.setAttribute("ACCOUNTNO", account.getSystemValue());
                // unter Quelle um den Duplikatinhalt beim unsinnigen zweimaligen save
                // zu vermeiden
                XmlBaseConfig.clearContent(element);
                writeToXml(element, doc);
            }
        }
        catch (final Exception e)
        {
            logger.log(1, e);
        }
    }

    /**
     * The filter map remembers every key it has seen, and only the first position per key is
     * considered. The key is recorded before shouldBeWritten is checked. So if the first position
     * with key K should not be written, a later position with key K is skipped too. Example: A(K,
     * not writable), B(K, writable) writes nothing for K.
     */
    protected void writeToXml(final Element element, final Document doc)
    {
        final Map<Object, Object> filter = new HashMap<Object, Object>();
        synchronized (depotPositions)
        {
        // Every position is cast to DepotEntity to get its key, so the list may only hold
        // DepotEntity instances.
        for (final IDepotPosition position : depotPositions)
        {
            final Object value = ((DepotEntity) position).getDepotPositionKey();
            if (filter.put(value, value) != null || !position.shouldBeWritten())
                // Wenn zu einem Schlüssel schon ein Element
                // gefunden wurde, wird es nicht noch einmal geschrieben,
                // und wenn die Position nicht geschrieben werden soll,
                // muss sie auch nicht persistent gemacht werden
                continue;
            final Element element2 = position.toXml(doc);
            if (element2 != null)
                element.appendChild(element2);
        }
        }
    }

    /**
     * setUserDataLoaded(true) is called even when no stored element exists, as long as the list is
     * non-empty. With an empty list, the flag stays unchanged.
     */
    public void loadFromXml()
    {
        if (isWriteReadAllowed())
        {
            final Element element = OSGiServices.get(IUserConfiguration.class).getBaseElement(
            "bm",
            "depot.depotposition");
            if (element != null)
                readFromXml(element, number);
            setUserDataLoaded(true);
        }
    }

    /**
     * Reading and writing are allowed only once positions exist, because stored data is merged
     * into them, never added on its own.
     */
    protected boolean isWriteReadAllowed()
    {
        return !getDepotList().isEmpty();
    }

    /**
     * The parameter shadows the depot number field. Every ROWSET child whose ACCOUNTNO equals
     * number's system value is processed, so two matching rowsets are both read. An exception
     * stops the scan and is only logged.
     */
    protected void readFromXml(final Element element, final ICSValue number)
    {
        try
        {
            final NodeList nodeList = element.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                final Node node = nodeList.item(i);
                if (node instanceof Element)
                {
                    final Element element2 = (Element) node;
                    if (!(element2.getNodeName().compareTo("ROWSET") == 0 && element2.getAttribute(
                    "ACCOUNTNO").equals(number.getSystemValue())))
                        continue;
                    final NodeList nodeList2 = element2.getChildNodes();
                    for (int j = 0; j < nodeList2.getLength(); j++)
                    {
                        final Node node2 = nodeList2.item(j);
                        readDepotPositionFromXml(node2);
                    }
                    continue;
                }
            }
        }
        catch (final Exception e)
        {
            logger.log(1, e);
        }
    }

    /**
     * For each DEPOT_POSITION element, a new position is built through ClassResolver with the
     * depot number as its argument, and its stored attributes are read. It is then handed to
     * modifyNextGeneration together with the existing position that has the same key. The new
     * object is never added to the list, so a stored entry without a matching position is dropped.
     */
    protected void readDepotPositionFromXml(final Node node2)
    {
        if (node2 instanceof Element)
        {
            final Element dpe = (Element) node2;
            if (dpe.getNodeName().compareTo("DEPOT_POSITION") == 0)
            {
                final IDepotPosition depotPosition = (IDepotPosition) ClassResolver.getObject(
                DepotPosition.class,
                new Object[] { getNumber() });
                ((DepotEntity) depotPosition).readFromXml(dpe);
                final IDepotPosition orgPos = getDepotPositionByKey(((DepotEntity) depotPosition).getDepotPositionKey());
                if (orgPos != null)
                    depotPosition.modifyNextGeneration(orgPos);
            }
        }
    }

    /**
     * Looks up the existing position with src's key and passes src to its modifyNextGeneration.
     * The list itself is not changed, and src is returned whether or not a match was found.
     */
    public IDepotPosition modifyDepotPosition(final IDepotPosition src)
    {
        final IDepotPosition target = getDepotPositionByKey(((DepotEntity) src).getDepotPositionKey());
        if (target != null)
            target.modifyNextGeneration(src);
        return src;
    }

    /**
     * This is a linear search under the list lock, using equals on each position's key. The
     * isEmpty check outside the lock is only a shortcut. A position with a null key raises an
     * exception, which is logged, and the method then returns null.
     */
    public IDepotPosition getDepotPositionByKey(final Object key)
    {
        try
        {
            if (!depotPositions.isEmpty())
            {
                synchronized (depotPositions)
                {
                for (final IDepotPosition DepotPosition : depotPositions)
                    if ((((DepotEntity) DepotPosition).getDepotPositionKey()).equals(key))
                        return DepotPosition;
                }
            }
            return null;
        }
        catch (final Exception e)
        {
            logger.log(1, e);
            return null;
        }
    }

    /**
     * replaces the old position in the portfolio with the new one and
     * unregisters the old one
     *
     * @param oldPos
     * @param newPos
     */
    protected void replacePosition(final IDepotPosition oldPos, final IDepotPosition newPos)
    {
        // indexOf uses equals. If oldPos is absent, nothing happens at all. oldPos receives newPos
        // before the swap and is unregistered only after newPos holds its slot.
        final int index = depotPositions.indexOf(oldPos);
        if (index >= 0)
        {
            oldPos.modifyNextGeneration(newPos);
            depotPositions.set(index, newPos);
            oldPos.unregister();
        }
    }

    protected void setUserDataLoaded(final boolean isUserDataLoaded)
    {
        this.isUserDataLoaded = isUserDataLoaded;
    }

    public boolean isUserDataLoaded()
    {
        return isUserDataLoaded;
    }

    /**
     * Stays null until setRoles is called.
     */
    public List<ICSAccountRole> getRoles()
    {
        return roles;
    }

    @Override
    public void setRoles(final List<ICSAccountRole> roles)
    {
        this.roles = roles;
    }

    public ICSContractId getContractGroupId()
	{
		return contractGroupId;
	}

	public void setContractGroupId(ICSContractId contractGroupId)
	{
		this.contractGroupId = contractGroupId;
	}

}
