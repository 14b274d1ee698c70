package com.brataza.impl.com.fepush;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.fepush.IFEDiagnosticListener;
import com.brataza.service.com.fepush.IFEPushConfiguration;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.settings.Version;

import java.util.Collection;
import java.util.LinkedList;

import org.osgi.framework.BundleContext;

/**
 * Default implementation for the configuration of the FrontEndPushManager.
 * This configuration contains the list of services that get pushed.
 */
public class FEPushConfiguration extends AbstractOSGiService implements IFEPushConfiguration {

    private Collection<Integer> services = null;
    private String userId = null;
    private String authentification = null;
    private String url = null;
    private String engine = null;
    private String host = null;
    private int port;

    private IFEDiagnosticListener diagnosticListener;


    protected void initService(BundleContext ctx) {
        setProvidedServices(new Class<?>[]{IFEPushConfiguration.class});
    }


    /**
     * Left empty so the configuration is not published at bundle start. setValues publishes it
     * only once all connection values are set.
     */
    @Override
    protected void registerServices() {
    }

    public void setValues(String userId, String auth, String url, String engine, String host, int port,
                          IFEDiagnosticListener diagnosticListener) {
        this.userId = userId;
        this.authentification = auth;
        this.url = url;
        this.engine = engine;
        this.host = host;
        this.port = port;
        this.diagnosticListener=diagnosticListener;

        // Published only here, after every field is assigned, so consumers looking up
        // IFEPushConfiguration never get unset connection values.
        super.registerServices();
    }


    /**
     * Returns a Collection of service IDs.
     * This Collection defines the services that will be pushed.
     *
     * @return List of services to be pushed.
     */
    public Collection<Integer> getServices() {
        // Built lazily on the first call and cached. Later calls return the same collection.
        if (services == null) {
            services = createServices();
        }
        return services;
    }

    /**
     * The default holds only the order service (id 1). Subclasses override this to push further
     * services.
     */
    protected Collection<Integer> createServices() {
        LinkedList<Integer> ret = new LinkedList<Integer>();
        // order push service
        ret.add(1);
        return ret;
    }




    /**
     * Defines the Push Server ID.
     *
     * @return ID for user authentication.
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * Defines the Password for the user
     *
     * @return Password
     */
    public String getAuthentification() {
        return this.authentification;
    }

    /**
     * Get the URL, the FrontEnd Push Engine should connect to
     *
     * @return the configured URL
     */
    public String getURL() {
        return this.url;
    }

    /**
     * Get the configured Push Engine
     *
     * @return the name of the push engine
     */
    public String getEngine() {
        return this.engine;
    }

    /**
     * Defines the host of the push server.
     */
    public String getHost() {
        return this.host;
    }


    /**
     * Defines the port number of the push server.
     */
    public int getPort() {
        return this.port;
    }


    @Override
    public IFEDiagnosticListener getDiagnosticListener() {
        return diagnosticListener;
    }


    /**
     * Looked up on every call, not cached.
     */
    public IStatisticLogger getStatisticLogger() {
        return OSGiServices.get(IStatisticLogger.class);
    }

    @Override
    public String getAppVersion() {
        // Needs IApplicationSettingsService and a Version setting to be present, and the Version
        // value must be a String or the cast fails.
        IApplicationSettingsService appset=OSGiServices.get(IApplicationSettingsService.class);
        Version vers=appset.get(Version.class);
        return vers.getValue();
    }
}
