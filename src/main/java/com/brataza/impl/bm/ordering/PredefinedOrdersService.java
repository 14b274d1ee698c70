/*
 * Keeps an in-memory list of predefined order drafts, fills it from the user configuration when
 * login information changes, writes it back as a ROWSET element, and sends each observer a
 * filtered copy after every change. Adding a draft gives it a unique reference id, status "F" and
 * a sequence id of size+1, then appends it. Removing matches by reference id and renumbers the
 * sequence ids 1..n. Replacing keeps the old draft's sequence and reference ids. Most changing
 * methods lock on the orders list, and resetPredefinedOrders moves expired validity dates forward
 * before the list is handed out.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.formaters.Formater;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrders;
import com.brataza.service.bm.ordering.IPredefinedOrdersObserver;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.util.ConfigurationException;
import com.brataza.util.UniqueNumberGenerator;
import com.brataza.util.config.XmlBaseConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PredefinedOrdersService extends AbstractOSGiService implements
        IPredefinedOrdersService, IApplicationSettingsListener {
    /**
     * Set to true at the very start of the first loadOrders call, before the root element is
     * checked, so every later load call does nothing, even when the first one read no orders.
     */
    private boolean                             loaded    = false;

    private static Logger                       logger    = Logger
            .getLogger(PredefinedOrdersService.class.getName());

    /**
     * Liste mit Orders, die verwaltet wird.
     */
    protected PredefinedOrders                  orders    = new PredefinedOrders();

    /**
     * Liste mit den Beobachtern dieses Dienstes, die u.a. Flags setzen, wann
     * bei der Veränderung der Daten das entsprechende Objekt benachrichtigt
     * werden muss.
     */
    protected List<IPredefinedOrdersObserver>   observerList = new ArrayList<IPredefinedOrdersObserver>();

    /**
     * {@inheritDoc}
     */
    public void hasBeenModified() {

        // Each observer gets its own filtered view. fireModified catches that observer's
        // exceptions, so one failing observer does not keep the later ones from being notified.
        for (IPredefinedOrdersObserver obs : observerList) {
            fireModified(obs);
        }
    }

    /**
     * Builds a new PredefinedOrders holding, in list order, only the drafts the observer's
     * isAllowed accepts, and passes it to update. The observer therefore never holds the service's
     * own list. Any exception is printed and swallowed.
     */
    protected void fireModified(IPredefinedOrdersObserver a_obs) {

        try {
            /* Liste mit Orders, die verwaltet wird. */
            PredefinedOrders orders = new PredefinedOrders();

            for (IPredefinedOrderDraft order : this.orders) {
                if (a_obs.isAllowed(order)) {
                    orders.add(order);
                }
            }

            a_obs.update(orders);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a ROWSET element whose ORDER children are each read by OrderController.readFromXml
     * and turned into a draft by IOrderDraftConverter. Non-element children such as whitespace
     * text are skipped. Every draft goes through addPredefinedOrder, so stored reference ids and
     * statuses are replaced. A failing draft is logged and the rest still load. Errors outside
     * that loop, including the wrong-root ConfigurationException, are logged rather than thrown.
     */
    public void loadOrders(Element a_elOrders) throws ConfigurationException {

        try {

            if (!loaded) {
                loaded = true;

                // A non-zero compareTo means the name is not exactly "ROWSET". The exception
                // thrown here is caught by the outer catch, so callers never see it.
                if (a_elOrders.getNodeName().compareTo("ROWSET") != 0) {
                    throw new ConfigurationException("wrong data");
                }

                NodeList nlOrders = a_elOrders.getChildNodes();
                List<IPredefinedOrderDraft> orders = new ArrayList<IPredefinedOrderDraft>(
                        nlOrders.getLength());
                for (int i = 0; i < nlOrders.getLength(); i++) {

                    if (nlOrders.item(i) instanceof Element) {

                        Element elOrder = (Element) nlOrders.item(i);

                        if (elOrder.getNodeName().compareTo("ORDER") == 0) {
                            IPredefinedOrderDraft order = OSGiServices
                                    .get(IOrderDraftConverter.class)
                                    .convertToPredefinedOrderDraft(OSGiServices
                                            .get(OrderController.class)
                                            .readFromXml(elOrder));

                            try {
                                // The draft goes into the service's list through
                                // addPredefinedOrder, which also notifies observers once per
                                // loaded order.
                                addPredefinedOrder(order);
                            } catch (Exception e) {
                                logger.log(1, e);
                            }
                        }

                    }
                }
                // Runs once after all orders are added, so drafts whose validity date has already
                // passed are moved to the current date.
                resetPredefinedOrders();

            }
        } catch (Exception e) {
            logger.log(1, e);
        }

    }

    /**
     * {@inheritDoc}
     */
    public IPredefinedOrders getAllOrders() {
        // Expired validity dates are reset on every read. The returned object is the service's own
        // list, not a filtered copy.
        resetPredefinedOrders();
        return orders;
    }

    /**
     * Hängt eine einzelne Order an das Ende von orders an.
     * 
     * @param a_order
     */
    protected void addSortedOrder(IPredefinedOrderDraft a_order) {
        // Inserting at index size() appends, so list order stays the same as the size+1 sequence
        // ids handed out by addOrder.
        orders.add(orders.size(), a_order);
    }

    /**
     * Entfernt die Order und ordnet die Liste der Orders neu.
     * 
     * @param a_order
     * @throws OrderException
     */
    public void removeOrder(IPredefinedOrderDraft a_order)
            throws OrderException {
        // remove matches by reference id, not identity. The renumbering after it closes the gap:
        // removing the second of three orders leaves the ids 1, 2.
        remove(a_order);
        reorderIncommingSequenceId();
        hasBeenModified();

    }

    /**
     * Ordnet die Liste der Orders neu.
     * 
     * @throws OrderException
     */
    protected void reorderIncommingSequenceId() throws OrderException {
        // Pre-increment means the first order gets 1, not 0.
        int nCount = 0;
        ICSValueFactory csFact = OSGiServices
                .get(ICSValueFactory.class);
        // Sequence ids count up from the front: with three orders they become 1, 2, 3. A
        // CSValueException stops the loop with the earlier orders already renumbered.
        for (ListIterator it = orders.listIterator(); it.hasNext();) {
            IPredefinedOrderDraft order = (IPredefinedOrderDraft) it.next();
            try {
                order.setSequenceId(csFact.get(
                        ICSSequenceId.class, Integer.toString(++nCount)));
            } catch (CSValueException e) {
                throw new OrderException(OrderException.USER_ERROR,
                        e.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        // Observers are not notified and the loaded flag is not reset, so observers keep their
        // last view and a later load call still does nothing.
        synchronized (orders) {
            orders.clear();
        }

    }

    /**
     * {@inheritDoc}
     */
    public Element toXml(Document a_refDoc) {
        // Stays null if createElement fails. If a later order fails to convert, the element is
        // returned holding only the orders written before it.
        Element elRoot = null;

        try {

            elRoot = a_refDoc.createElement("ROWSET");
            // Each draft is turned back into a BaseOrder and serialized by OrderController.
            // Elements are appended in list order, which matches the sequence ids.
            for (IPredefinedOrderDraft order : orders) {
                BaseOrder baseOrder = OSGiServices
                        .get(IOrderDraftConverter.class)
                        .convertFromPredefinedOrderDraft(order);

                elRoot.appendChild(OSGiServices
                        .get(OrderController.class).toXml(baseOrder, a_refDoc));
            }

        } catch (Exception e) {
            logger.log(1, e);
        }

        return elRoot;
    }

    /**
     * Ersetzt a_oldOrder durch a_newOrder an derselben Position.
     * 
     * @param a_oldOrder
     * @param a_newOrder
     * @throws OrderException
     */
    public void replaceOrder(IPredefinedOrderDraft a_oldOrder,
            IPredefinedOrderDraft a_newOrder) throws OrderException {
        // The replacement takes over the old draft's ids, so its position number and the reference
        // id that changePredefinedOrder and remove match on stay the same.
        a_newOrder.setSequenceId(a_oldOrder.getSequenceId());
        a_newOrder.setReferenceId(a_oldOrder.getReferenceId());

        // indexOf compares with equals. If the old draft is absent, nIndex is -1, set throws, and
        // the error is wrapped as INTERNAL_ERROR "CouldntReplaceOrderInd". The ids copied above
        // are already set on a_newOrder by then.
        int nIndex = orders.indexOf(a_oldOrder);
        try {
            orders.set(nIndex, a_newOrder);
            hasBeenModified();

        } catch (Exception e) {
            String[] arg = { Integer.toString(nIndex) };
            throw new OrderException(OrderException.INTERNAL_ERROR,
                    "CouldntReplaceOrderInd", e);
        }
    }

    /**
     * Setzt abgelaufene Gültigkeitsdaten der Orders auf das aktuelle Datum.
     */
    protected void resetPredefinedOrders() {

        // Locks the list while it walks every draft. Each draft runs in its own try, so one bad
        // draft is logged and the others are still checked.
        synchronized (orders) {
            ListIterator it = orders.listIterator();
            GregorianCalendar tmpDate;

            // Taken once, so all drafts are compared against the same moment.
            Date currentDate = new GregorianCalendar().getTime();
            Formater dateFormater = OSGiServices
                    .get(IFormaterFactory.class).getFormatDescription(
                    "LongDate").getFormater();

            while (it.hasNext()) {
                try {
                    IPredefinedOrderDraft orderDraft = (IPredefinedOrderDraft) it
                            .next();

                    // null checks for old db entries without ValidityDate
                    if (orderDraft.getorderAddDraft().getValidityDate() == null) {
                        // A missing validity date is replaced by a value built from an empty
                        // string, so the cast and toDate call below do not start from null.
                        orderDraft
                                .getorderAddDraft()
                                .setValidityDate(
                                        OSGiServices
                                                .get(ICSValueFactory.class)
                                                .get(ICSOrderValidityDate.class,
                                                        ""));
                    }
                    // end null check

                    tmpDate = ((IDateCSValue) orderDraft.getorderAddDraft()
                            .getValidityDate()).toDate();
                    // The comparison includes the time of day: a validity date earlier than this
                    // moment, even earlier today, is rewritten to now. Example: yesterday's date
                    // becomes today's date.
                    if ((tmpDate != null)
                            && (!"".equals(orderDraft.getorderAddDraft()
                                    .getValidityDate())))
                        if (currentDate.after(tmpDate.getTime())) {
                            // The calendar is set to now and formatted with the "LongDate"
                            // formatter. The new validity value is then built from that localized
                            // text through getLocalized, not from the Date itself.
                            tmpDate.setTime(currentDate);
                            String currentDateString = dateFormater
                                    .format(tmpDate.getTime());
                            try {
                                orderDraft
                                        .getorderAddDraft()
                                        .setValidityDate(
                                                OSGiServices
                                                        .get(ICSValueFactory.class)
                                                        .getLocalized(
                                                                ICSOrderValidityDate.class,
                                                                currentDateString));
                            } catch (CSValueException e) {
                                logger.log(1, e);
                            }
                        }

                } catch (Exception e) {
                    logger.log(1, e);
                }
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    public void addPredefinedOrder(IPredefinedOrderDraft a_order)
            throws OrderException {
        // The lock is held from id assignment through addOrder, so the size-based sequence id
        // matches the list at the moment the draft is appended. A CSValueException becomes a
        // USER_ERROR.
        ICSValueFactory csFact = OSGiServices
                .get(ICSValueFactory.class);

        synchronized (orders) {

            try {

                a_order.setReferenceId(csFact.get(
                        ICSReferenceId.class,
                        Integer.toString(UniqueNumberGenerator.getInstance()
                                .createUniqueInt())));

                a_order.setOrderStatus(csFact.get(
                        ICSOrderStatus.class, "F"));

            } catch (CSValueException e) {
                throw new OrderException(OrderException.USER_ERROR,
                        e.getMessage());
            }

            addOrder(a_order);
        }
    }

    /*
     * Adds order to the List and makes sure that the order
     * gets the correct index
     */
    /**
     * {@inheritDoc}
     */
    public void addOrder(IPredefinedOrderDraft a_order) throws OrderException {
        ICSValueFactory csFact = OSGiServices
                .get(ICSValueFactory.class);

        try {

            // The sequence id is the position after the append. With two orders stored, the new
            // one gets 3, which matches the 1..n numbering from reorderIncommingSequenceId.
            // addOrder takes no lock of its own.
            a_order.setSequenceId(csFact.get(
                    ICSSequenceId.class, Integer.toString(orders.size() + 1)));

        } catch (Exception e) {
            throw new OrderException(OrderException.USER_ERROR, e.getMessage());
        }

        addSortedOrder(a_order);

        // Called after every single add, so loading n orders notifies each observer n times.
        hasBeenModified();
    }

    /**
     * {@inheritDoc}
     */
    public void changePredefinedOrder(IPredefinedOrderDraft a_order)
            throws OrderException {

        // Finds the first stored draft with an equal reference id. replaceOrder then locates it
        // again by indexOf. If no draft matches, INTERNAL_ERROR "CouldntFindPredefinedOrder" is
        // thrown and the list is unchanged.
        synchronized (orders) {
            ListIterator it = orders.listIterator();
            IPredefinedOrderDraft currOrder = null;

            IPredefinedOrderDraft oldOrder = null;

            while (it.hasNext()) {
                currOrder = (IPredefinedOrderDraft) it.next();

                if (currOrder.getReferenceId().equals(a_order.getReferenceId())) {
                    oldOrder = currOrder;

                    break;
                }
            }

            if (oldOrder != null) {
                replaceOrder(oldOrder, a_order);
            } else {
                throw new OrderException(OrderException.INTERNAL_ERROR,
                        "CouldntFindPredefinedOrder");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void deletePredefinedOrder(IPredefinedOrderDraft a_order)
            throws OrderException {

        // Java monitors are reentrant, so remove can take the same lock again inside removeOrder.
        // Removal, renumbering and notification all happen while this lock is held.
        synchronized (orders) {
            removeOrder(a_order);
        }
    }

    /**
     * Clears the "bm"/"predefined.orders" element in the user configuration document and appends a
     * fresh ROWSET built by toXml. Any failure is logged, not thrown.
     */
    public void savePredefinedOrders() throws ConfigurationException {

        synchronized (orders) {
            try {
                Document doc = OSGiServices
                        .get(IUserConfiguration.class).getDocument();
                Element predefOrders = OSGiServices
                        .get(IUserConfiguration.class).generateName(
                        "bm", "predefined.orders");
                XmlBaseConfig.clearContent(predefOrders);
                predefOrders.appendChild(this.toXml(doc));

            } catch (Exception e) {
                logger.log(1, e);
            }
        }
    }

    /**
     * A null element means nothing is stored, and the list stays as it is. Because of the loaded
     * flag, only the first call that finds an element reads it.
     */
    public void loadPredefinedOrders() throws ConfigurationException {

        synchronized (orders) {
            Element elPredefOrders = OSGiServices
                    .get(IUserConfiguration.class).getBaseElement(
                    "bm", "predefined.orders.ROWSET");

            if (elPredefOrders != null) {
                loadOrders(elPredefOrders);
            }

        }
    }

    /**
     * Befüllt den Container aller Beobachter
     * 
     * {@inheritDoc}
     */
    public void attachObserver(IPredefinedOrdersObserver obs) {

        // Null is ignored. A new observer is sent its filtered view at once. Attaching the same
        // observer twice puts it in the list twice, so it gets two updates per change.
        if (obs != null) {
            observerList.add(obs);

            fireModified(obs);
        }

    }

    /**
     * Entfernt einen Beobachter aus dem Container aller Beobachter
     * 
     * {@inheritDoc}
     */
    public void deattachObserver(IPredefinedOrdersObserver obs) {
        if (obs != null) {
            // List.remove drops only the first occurrence of a twice-attached observer.
            observerList.remove(obs);
        }

    }

    @Override
    protected void initService(BundleContext a_context) {
        // IAccountService is listed as required and IPredefinedOrdersService as the service this
        // class provides.
        setRequiredServices(new Class[] { IAccountService.class });

        setProvidedServices(new Class[] { IPredefinedOrdersService.class });

    }

    @Override
    protected void loadService() {
        // Registers for ILoginInfo changes before the base class finishes loading. Each such
        // change calls valueChanged.
        OSGiServices
                .get(IApplicationSettingsService.class).addListener(this,
                new Class[] { ILoginInfo.class });

        super.loadService();

    }

    /**
     * Diese Methode wird aufgerufen, wenn sich die Login-Informationen
     * verändert haben, und lädt die vordefinierten Orders.
     * 
     * {@inheritDoc}
     */
    public void valueChanged(Class<?> a_class, Object a_cfg) {
        try {
            // Every login change calls this, but once loaded is set the later calls read nothing.
            // Errors are printed and swallowed.
            loadPredefinedOrders();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entfernt die Order mit derselben Referenz-ID aus der Liste.
     * 
     * @param a_orderDraft
     */
    public void remove(IPredefinedOrderDraft a_orderDraft) {
        // Unlinks the first draft with an equal reference id through the iterator. If none
        // matches, nothing changes. This does not renumber or notify; removeOrder does both after
        // calling it.
        synchronized (orders) {
            ListIterator it = orders.listIterator();
            IPredefinedOrderDraft currOrder = null;

            IPredefinedOrderDraft oldOrder = null;

            while (it.hasNext()) {
                currOrder = (IPredefinedOrderDraft) it.next();

                if (currOrder.getReferenceId().equals(
                        a_orderDraft.getReferenceId())) {
                    oldOrder = currOrder;
                    it.remove();
                    break;
                }
            }
        }
    }
}
