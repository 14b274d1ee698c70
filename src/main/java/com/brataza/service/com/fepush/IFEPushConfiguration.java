package com.brataza.service.com.fepush;

import com.brataza.service.com.IStatisticLogger;

import java.util.Collection;

/**
 *  Defines the configuration of a push event, to be correctly listened.
 */
public interface IFEPushConfiguration {

    /**
     * Gets a collection of service IDs.
     * Final set of services will be the intersection of this service and the server side masks.
     */
    public Collection<Integer> getServices();

    /**
     * Gets user id.
     */
    public String getUserId();

    /**
     * Gets authentification BLZ with account no.
     */
    public String getAuthentification();

    /**
     * Gets url of front end host.
     */
    public String getURL();

    /**
     * Gets engine running the tasks we are waiting for via listener push.
     */
    public String getEngine();

    /**
     * Gets hostname of rmi server.
     */
    public String getHost();

    /**
     * Gets port of rmi server.
     */
    public int getPort();

    /**
     * Gets the diagnostic service allowing to send diagnostic error info back the client on push login.
     * May be null, if no diag info in logs wished.
     */
    public IFEDiagnosticListener getDiagnosticListener();

    /**
     * Gets statistic logger set for this configuration.
     */
    public IStatisticLogger getStatisticLogger();

    /**
     * Gets version of app.
     */
    public String getAppVersion();

    /**
     * Set the parameters a second time. Allows to set terminal and authentification after other things have been
     * set in configuration.
     */
    public void setValues(String user, String auth, String url, String engine, String hostName, int portNumber, IFEDiagnosticListener diagListener);
}
