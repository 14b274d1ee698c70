/*
 * Turns quote pushing on at once for objects that become active and off after a configurable delay
 * for those that become inactive. It uses a timer queue from which a later activation can remove
 * the pending deactivation. The delay and the enablement flag are read from the configuration
 * service when the service loads.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.service.bm.marketdata.push.IQuoteActivationManager;
import com.brataza.service.bm.marketdata.push.IQuotesActivateable;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.processing.TimerQueue;

import org.osgi.framework.BundleContext;

public class QuoteActivationManager extends AbstractOSGiService implements IQuoteActivationManager {

    private TimerQueue deactivationQueue;

    public static final int DEFAULT_DELAY = 5000;

    private long deactivationDelay;

    private boolean deactivationEnabled = false;

    protected void initService(BundleContext context) {
        setRequiredServices(new Class[]{IConfigurationService.class});
        setProvidedServices(new Class[]{IQuoteActivationManager.class});
    }

    @Override
    protected void loadService() {
        super.loadService();
        deactivationDelay = OSGiServices.get(IConfigurationService.class).getInt("push.deactivationDelay",
            DEFAULT_DELAY);
        deactivationEnabled = OSGiServices.get(IConfigurationService.class).getBoolean("push.deactivationEnabled",
            false);
        // The timer queue calls perform with each queued entry, and perform switches that object's
        // quotes off.
        deactivationQueue = new TimerQueue(deactivationDelay) {
            public void perform(Object data) {
                ((IQuotesActivateable) data).setQuotesActive(false);
            }
        };
    }

    public void setActive(IQuotesActivateable object, boolean active) {
        // When hidden watchlists stay subscribed, deactivation is ignored, and so is activating an
        // object that is already active. Activation cancels any pending deactivation, and with a
        // delay of zero or less deactivation happens at once.
        if (shouldHiddenWatchlistsStaySubscribed() && (!active || object.isQuotesActive()))
            return;
        if (active) {
            deactivationQueue.remove(object);
            object.setQuotesActive(true);
        } else {
            if (deactivationDelay > 0)
                deactivationQueue.add(object);
            else
                object.setQuotesActive(false);
        }
    }

    public long getDelay() {
        return deactivationDelay;
    }

    public boolean shouldHiddenWatchlistsStaySubscribed() {
        // True only when deactivation is disabled and the push-quotes configuration asks to keep
        // hidden watchlists subscribed.
        return !isEnabled() && OSGiServices.get(IPushQuotesConfig.class).subscribeHiddenWatchlists();
    }

    protected boolean isEnabled() {
        return deactivationEnabled;
    }
}
