/*
 * Keeps one price-check validator per security in ValidatorContainer objects, offers them as an
 * OSGi service and stores them in the user configuration. A container matches lookups only after a
 * background worker has run its init and filled its SecurityInfo. The container list, the init
 * queue and the listener list are all guarded by this instance's lock. Listeners are told about
 * changes through fireChange on the Swing event thread. read runs whenever the settings service
 * reports an ILoginInfo change and rebuilds containers from the saved XML, while write saves every
 * container that can produce a quote key.
 */
package com.brataza.brokerage.startrader.businessmodel.validators;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;

public class PriceCheckValidityControllerImpl extends AbstractOSGiService implements PriceCheckValidityController, IApplicationSettingsListener {

    static Logger logger;
    /**
     * Each saved validator is a VALIDATOR element under ORDER_VALIDATIONS in the gui section of
     * the user configuration.
     */
    public static final String VALIDATOR = "Validator";
    public static final String ORDER_VALIDATIONS = "OrderValidations";
    /**
     * findContainer searches this list linearly; all access in this class goes through
     * synchronized methods or blocks on this instance.
     */
    protected ArrayList<ValidatorContainer> validators;
    private LinkedList<IPriceCheckControllerListener> listeners;
    /**
     * Containers waiting for init, drained by the worker; initThread is null whenever no worker
     * runs, and both fields are only touched while holding this instance's lock.
     */
    private LinkedList<ValidatorContainer> initQueue;
    private Thread initThread;

    static {
        logger = Logger.getLogger(PriceCheckValidityControllerImpl.class.getName());
    }

    public PriceCheckValidityControllerImpl() {
        validators = new ArrayList();

        listeners = new LinkedList();

        initQueue = new LinkedList();

        initThread = null;
    }

    public void toDefault() {
    }

    /**
     * Queues the container for initialisation; a background thread works off the queue
     * and ends once it is empty.
     */
    synchronized protected ValidatorContainer addContainerToInit(final ValidatorContainer container) {
        initQueue.add(container);
        if (initThread == null) {
            initThread = new Thread() {

                public void run() {
                    while (true) {
                        ValidatorContainer c = null;
                        // The empty check and the reset of initThread share the lock with
                        // addContainerToInit, so a container queued just before the worker exits
                        // is still taken, and one queued after the reset starts a new worker.
                        synchronized (PriceCheckValidityControllerImpl.this) {
                            if (initQueue.size() == 0) {
                                initThread = null;
                                break;
                            }
                            c = initQueue.poll();
                        }
                        // init runs outside the lock so a slow security lookup does not hold up
                        // lookups, listener notification or further queueing.
                        if (c != null) {
                            c.init();
                        }
                    }
                }
            };
            initThread.start();
        }
        return container;
    }

    /**
     * Declares ICSValueFactory as the required service and this controller's interface as the
     * provided one for the base class.
     */
    protected void initService(BundleContext context) {
        setRequiredServices(new Class[] {
                    ICSValueFactory.class});
        setProvidedServices(new Class[] {
                    PriceCheckValidityController.class});
    }

    @Override
    protected void loadService() {
        // Registration for ILoginInfo changes happens before super.loadService() is called; those
        // changes reach valueChanged.
        IApplicationSettingsService service = OSGiServices.get(IApplicationSettingsService.class);
        service.addListener(this, new Class[] {
                    ILoginInfo.class});
        super.loadService();
    }

    /**
     * Any reported change reloads the saved validators; failures are printed and otherwise
     * ignored.
     */
    public void valueChanged(Class clazz, Object user) {
        try {
            read();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    synchronized private void storeValidator(final IQuoteKey key, final IPriceCheckValidator validator) {
        if (key != null) {
            // Keys whose security code CSValueHelper.checkForEmpty reports as empty are ignored
            // and nobody is notified; otherwise a null validator removes the key's container, a
            // non-null one is set on a found or newly queued container, and listeners then get
            // null.
            if (!CSValueHelper.checkForEmpty(key.getSecurityCodeObject().getSecurityCode())) {
                ValidatorContainer container = findContainer(key);
                if (validator == null) {
                    if (container != null) {
                        validators.remove(container);
                    }
                } else {
                    if (container == null) {
                        container = createValidatorContainer(key);
                    }
                    container.setValidator(validator);
                    validators.add(container);
                }
                fireChange(null);
            }
        }
    }

    public void validatorChanged(IPriceCheckValidator pcv) {
        fireChange(pcv);
    }

    /**
     * Returns the validator of a matching container; otherwise it stores what createValidator
     * gives, which in this class is null, so storeValidator removes nothing, at most notifies
     * listeners, and null is returned.
     */
    synchronized public IPriceCheckValidator getValidator(IQuoteKey code) {
        ValidatorContainer container = findContainer(code);
        if (container != null) {
            return container.getValidator();
        }
        IPriceCheckValidator pcv = createValidator(code);
        storeValidator(code, pcv);
        return pcv;
    }

    synchronized public void addListener(IPriceCheckControllerListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // The new listener is called at once with null, on the caller's thread and under the
            // lock.
            listener.priceCheckValidatorChanged(null);
        }
    }

    synchronized public void removeListener(IPriceCheckControllerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    protected void fireChange(final IPriceCheckValidator changed) {
        // Listeners run later on the Swing event thread while this instance's lock is held, so add
        // and remove calls wait until the whole list has been notified.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                synchronized (PriceCheckValidityControllerImpl.this) {
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        IPriceCheckControllerListener listener = (IPriceCheckControllerListener) it.next();
                        listener.priceCheckValidatorChanged(changed);
                    }
                }
            }
        });
    }

    /**
     * The first container whose isSame accepts the key wins; a null key, or containers whose init
     * has not yet set SecurityInfo, give no match.
     */
    synchronized protected ValidatorContainer findContainer(IQuoteKey code) {
        if (code != null) {
            Iterator it = validators.iterator();
            while (it.hasNext()) {
                ValidatorContainer container = (ValidatorContainer) it.next();
                if (container.isSame(code)) {
                    return container;
                }
            }
        }
        return null;
    }

    /**
     * Extension hooks: getLastCourse and createValidator return null and verify does nothing in
     * this class.
     */
    protected PriceCheckCourse getLastCourse(IQuoteKey code) {
        return null;
    }

    protected ValidatorContainer createValidatorContainer(IQuoteKey code) {
        return addContainerToInit(new ValidatorContainer(code));
    }

    public void verify(BaseOrder order, boolean validate,boolean orderValidation)
            throws OrderException {
    }

    protected IPriceCheckValidator createValidator(IQuoteKey code) {
        return null;
    }

    /**
     * Saves validators: after the writeUserSettings hook, one VALIDATOR child per writable
     * container is added, holding the preferred quote key's XML followed by the validator's own
     * settings.
     */
    public void write() {
        writeUserSettings();
        IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
        Element watchlist = config.generateName("gui", ORDER_VALIDATIONS);

        // Clearing first makes each write replace the previously saved set instead of adding to
        // it.
        DomHelper.removeChildren(watchlist);

        synchronized (this) {
            Iterator it = validators.iterator();
            while (it.hasNext()) {
                ValidatorContainer container = (ValidatorContainer) it.next();
                // Containers with missing SecurityInfo or no usable security code are skipped, as
                // no key can be written for them.
                if (container.isWritable()) {
                    Element e = DomHelper.createElement(watchlist, VALIDATOR);
                    IQuoteKey key = container.getPreferredQuoteKey();
                    OSGiServices.get(IQuoteKeyFactory.class).toXml(e, key);
                    container.getValidator().write(e);
                }
            }
        }
    }

    public void readUserSettings() {
    }

    public void writeUserSettings() {
    }

    /**
     * Loads saved validators: each VALIDATOR element gives a quote key; a matching container
     * reuses its validator, otherwise a new validator and container are made and queued for init,
     * and the validator then reads its settings from the same element.
     */
    public void read() {
        readUserSettings();
        IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
        Element watchlist = config.getBaseElement("gui", ORDER_VALIDATIONS);
        if (watchlist != null) {
            Element[] elems = DomHelper.getElements(watchlist, VALIDATOR);
            if (elems != null) {
                for (int i = 0; i < elems.length; i++) {
                    Element e = elems[i];
                    IQuoteKey code = OSGiServices.get(IQuoteKeyFactory.class).fromXml(e);
                    // Elements whose key the factory cannot rebuild are skipped.
                    if (code != null) {
                        IPriceCheckValidator pcv = null;
                        synchronized (this) {
                            ValidatorContainer container = findContainer(code);
                            if (container == null) {
                                pcv = createValidator(code);
                                // A new container matches nothing until its init has run, so
                                // lookups made right after read may not find it yet.
                                container = createValidatorContainer(code);
                                container.setValidator(pcv);
                                validators.add(container);
                            } else {
                                pcv = container.getValidator();
                            }
                        }
                        // The validator reads its settings outside the lock.
                        pcv.read(e);
                    }
                }
            }
        }
    }

    /**
     * Binds a quote key to its validator and to the SecurityInfo resolved for it; matching and the
     * preferred key depend on that SecurityInfo, not on the stored quote key.
     */
    static protected class ValidatorContainer {

        protected SecurityInfo securityInfo;
        protected IPriceCheckValidator validator;
        protected IQuoteKey quoteKey;

        protected ValidatorContainer(IQuoteKey quoteKey) {
            this.quoteKey = quoteKey;
        }

        /**
         * Resolves SecurityInfo from the key's code and code type through ISecurityInfoManager; on
         * any exception it logs and leaves securityInfo null, and the container then matches no
         * key.
         */
        public void init() {
            try {
                securityInfo = OSGiServices.get(ISecurityInfoManager.class).
                        getSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).
                        createSecurityData(quoteKey.getSecurityCode(),
                        quoteKey.getSecurityCodeType(), null),
                        4);
            } catch (Exception ex) {
                logger.log(1, ex);
            }
        }

        /**
         * True only when a preferred key exists and carries a security code.
         */
        public boolean isWritable() {
            IQuoteKey key = getPreferredQuoteKey();
            return key != null && key.getSecurityCode() != null;
        }

        /**
         * Builds a key from the security codes table, preferring the code stored under the
         * national symbol type from ATCodeTypes; any exception, for example before init has set
         * securityInfo, is logged and gives null.
         */
        public IQuoteKey getPreferredQuoteKey() {
            try {
                Hashtable h = securityInfo.getSecurityCodes();
                ATCodeTypes isin = OSGiServices.get(ATCodeTypes.class);
                String symbol = isin.getNationalSymbol();
                String code = (String) h.get(symbol);
                // Example: with no entry for the national symbol type and a table {"T"="C"}, the
                // key is built from code "C" and type "T"; which entry comes first in a larger
                // Hashtable is not defined.
                if (code == null && h.size() > 0) {
                    // take the first from the hash table
                    symbol = (String) h.keys().nextElement();
                    code = (String) h.get(symbol);
                }
                return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(code, symbol, "");
            } catch (Exception ex) {
                logger.log(4, ex);
            }
            return null;
        }

        public void setValidator(IPriceCheckValidator validator) {
            this.validator = validator;
        }

        /**
         * Matches when the table holds the key's code under the key's code type; for table
         * {"A"="123"} a key of type "A" and code "123" matches, type "B" or code "124" does not,
         * and missing parts or exceptions give false.
         */
        public boolean isSame(IQuoteKey key) {
            try {
                if (key == null) {
                    return false;
                }
                if (securityInfo == null) {
                    return false;
                }
                Hashtable h = securityInfo.getSecurityCodes();
                if (h == null) {
                    return false;
                }
                String type = key.getSecurityCodeType();
                if (type == null) {
                    return false;
                }
                String found = (String) h.get(type);
                return found != null && found.equals(key.getSecurityCode());
            } catch (Exception ex) {
                logger.log(1, ex);
            }
            return false;
        }

        public IPriceCheckValidator getValidator() {
            return validator;
        }
    }
}
