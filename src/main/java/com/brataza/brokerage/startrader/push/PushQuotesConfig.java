/*
 * Holds two user settings for quote push, the highlight expiration and the sort period. It
 * publishes itself as the IPushQuotesConfig service once the configuration and user-configuration
 * services are available. The values are reloaded from user configuration whenever the login-info
 * application setting changes. They are copied out and back for editing through getCopy and
 * readFromCopy and written back by save, and the remaining flags report features as switched off.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.AbstractListenableConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;

import org.osgi.framework.BundleContext;

public class PushQuotesConfig extends AbstractListenableConfiguration implements IPushQuotesConfig, IOSGiService,
        IApplicationSettingsListener {
    /**
     * Lower bound, in milliseconds, for a positive sort period. setSortPeriod raises any smaller
     * positive value to it.
     */
    public static final int SORT_PERIOD_MIN = 1000; // 1 sec

    protected Integer pushHighlightExpiration;
    protected int sortPeriod;

    public void start(BundleContext context) throws Exception {
        RequiredServices services = new RequiredServices(new Class[]{IConfigurationService.class,
                IUserConfiguration.class});

        // loadService runs before the inherited registration, so the settings listener is in place
        // before the service is published.
        ProvidedServices providedServices = new ProvidedServices() {
            @Override
            protected void registerServices() {
                PushQuotesConfig.this.loadService();
                super.registerServices();
            }
        };
        providedServices.addProvidedService(IPushQuotesConfig.class, this);
        OSGiServices.addListener(services, providedServices, getClass());
    }

    protected void loadService() {
        IApplicationSettingsService settings = OSGiServices.get(IApplicationSettingsService.class);
        settings.addListener(this, new Class[]{ILoginInfo.class});
    }

    /**
     * Both arguments are ignored, and any change reloads both values from user configuration. A
     * failure is only printed.
     */
    public void valueChanged(Class<?> key, Object value) {
        try {
            setDefaults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(BundleContext context) throws Exception {
    }

    public Integer getPushHighlightExpiration() {
        return pushHighlightExpiration;
    }

    public void setPushHighlightExpiration(Integer newPushHighlightExpiration) {
        pushHighlightExpiration = newPushHighlightExpiration;
    }

    public int getSortPeriod() {
        return sortPeriod;
    }

    /**
     * For example, 250 becomes 1000 and 3000 stays 3000, while 0 or a negative value is kept
     * unchanged.
     */
    public void setSortPeriod(int updatePeriod) {
        if ((updatePeriod > 0) && (updatePeriod < SORT_PERIOD_MIN)) {
            updatePeriod = SORT_PERIOD_MIN;
        }

        this.sortPeriod = updatePeriod;
    }

    /**
     * The copy is a new instance obtained through ClassResolver rather than through the
     * constructor.
     */
    protected IPushQuotesConfig createConfigModel() {
        IPushQuotesConfig copy = (IPushQuotesConfig) ClassResolver.getObject(PushQuotesConfig.class);
        return copy;
    }

    @Override
    public Configuration getCopy() {
        IPushQuotesConfig configuration = createConfigModel();
        configuration.setPushHighlightExpiration(pushHighlightExpiration);
        // Going through the copy's setter applies the minimum rule again.
        configuration.setSortPeriod(sortPeriod);
        return configuration;
    }

    @Override
    public void readFromCopy(Configuration config) {
        IPushQuotesConfig quotePush = (IPushQuotesConfig) config;
        setPushHighlightExpiration(quotePush.getPushHighlightExpiration());
        setSortPeriod(quotePush.getSortPeriod());
    }

    @Override
    public void save() {
        write();
    }

    /**
     * Stores both values under the same keys that setDefaults reads them from.
     */
    public void write() {
        OSGiServices.get(IUserConfiguration.class).setInt("configuration.push.highlight.expiration",
            pushHighlightExpiration);
        OSGiServices.get(IUserConfiguration.class).setInt("configuration.push.sort.period", sortPeriod);
    }

    @Override
    public boolean subscribeHiddenWatchlists() {
        return false;
    }

    public boolean alwaysSubscribeSecondLevel() {
        return false;
    }

    /**
     * Passes 5000 as the fallback for both keys. The sort period is assigned directly, so a stored
     * value below SORT_PERIOD_MIN is kept as read.
     */
    public void setDefaults() {
        pushHighlightExpiration = new Integer(OSGiServices.get(IUserConfiguration.class).getInt(
            "configuration.push.highlight.expiration", 5000));
        sortPeriod = OSGiServices.get(IUserConfiguration.class).getInt("configuration.push.sort.period", 5000);
    }

    @Override
    public boolean isPushColumnConfigSupported() {
        return false;
    }

    @Override
    public String getConfigurationKey() {
        return "PushQuotesConfig";
    }

}
