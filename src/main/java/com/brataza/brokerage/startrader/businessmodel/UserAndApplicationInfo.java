/*
 * Holds a user id, user name, application name and version, and joins them into one line of text.
 * The constructor reads the application name from the configuration service's "application.title"
 * value and the version from the application settings service's Version entry. If either lookup
 * throws, the error is logged and that field keeps its default. Every setter overwrites its field,
 * so values read at construction can be replaced later.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.settings.Version;

public class UserAndApplicationInfo implements IUserAndApplicationInfo
{
    private static final Logger LOG = Logger.getLogger(UserAndApplicationInfo.class);
    /**
     * Each field starts as "UNKNOWN", so getInfo has text to join for any field that neither a
     * lookup nor a setter has changed.
     */
    protected String userId = "UNKNOWN";
    protected String userName = "UNKNOWN";
    protected String appName = "UNKNOWN";
    protected String appVersion = "UNKNOWN";

    public UserAndApplicationInfo()
    {
        super();
        // Each read catches its own exception, so a failed name lookup does not stop the version
        // lookup.
        readAppName();
        readAppVersion();
    }

    private void readAppName()
    {
        try
        {
            final IConfigurationService cs = OSGiServices.get(IConfigurationService.class);
            appName = cs.getString("application.title");
        }
        catch (final Exception e)
        {
            LOG.log(1, "Could not get app name", e);
        }
    }

    private void readAppVersion()
    {
        try
        {
            final IApplicationSettingsService as = OSGiServices.get(IApplicationSettingsService.class);
            appVersion = as.getValue(Version.class);
        }
        catch (final Exception e)
        {
            LOG.log(1, "Could not get app version", e);
        }
    }

    /*
     * Interface IUserAndApplicationInfo
     */

    @Override
    public void setUserId(final String userId)
    {
        this.userId = userId;
    }

    @Override
    public String getUserId()
    {
        return this.userId;
    }

    @Override
    public void setUserName(final String userName)
    {
        this.userName = userName;
    }

    @Override
    public String getUserName()
    {
        return this.userName;
    }

    @Override
    public void setApplicationName(final String appName)
    {
        this.appName = appName;
    }

    @Override
    public String getAppName()
    {
        return this.appName;
    }

    @Override
    public void setAppVersion(final String appVersion)
    {
        this.appVersion = appVersion;
    }

    @Override
    public String getAppVersion()
    {
        return this.appVersion;
    }

    @Override
    public String getInfo()
    {
        final StringBuilder info = new StringBuilder();
        // Puts " - " between the first three parts and a single space before the version. With no
        // setter called and both lookups failed, the result is "UNKNOWN - UNKNOWN - UNKNOWN
        // UNKNOWN".
        info.append(userId).append(" - ").append(userName).append(" - ").append(appName).append(" ").append(appVersion);
        return info.toString();
    }
}
