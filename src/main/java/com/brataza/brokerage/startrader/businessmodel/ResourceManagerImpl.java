/*
 * Serves localized message strings from a ResourceBundle. Its base name and Locale come from the
 * application settings service when this service loads. The bundle is reloaded only when setLocale
 * receives a different locale, and getLocalizedString formats the looked-up pattern with
 * MessageFormat.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.settings.ResourceBundleBase;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.osgi.framework.BundleContext;

public class ResourceManagerImpl extends AbstractOSGiService implements ResourceManager
{
	private String bundleName;

	private ResourceBundle bundle;

	private Locale locale;

	@Override
	protected void initService(BundleContext brokerBundleContext)
	{
		setRequiredServices(new Class[] {IApplicationSettingsService.class});
		setProvidedServices(new Class[] {ResourceManager.class});
	}

	@Override
	protected void loadService()
	{
		// bundleName must be read before setLocale runs, because setLocale loads the bundle using
		// it.
		bundleName = OSGiServices.get(IApplicationSettingsService.class).getValue(ResourceBundleBase.class);
		setLocale(OSGiServices.get(IApplicationSettingsService.class).get(Locale.class));
		super.loadService();
	}

	void setLocale(Locale newLocale)
	{
		// newLocale must not be null, since equals is called on it. The first call always loads
		// because locale starts null, and an equal locale keeps the cached bundle.
		if (!newLocale.equals(locale))
		{
			bundle = loadBundle(bundleName, newLocale);
			locale = newLocale;
		}
	}

	public Locale getLocale()
	{
		return locale;
	}

	public String getLocalizedString(String theKey, Object... theValues)
	{
		// Doubling apostrophes makes MessageFormat print them literally, so "don't {0}" becomes
		// "don''t {0}" and formats with "sell" to "don't sell". A missing key throws
		// MissingResourceException from getString.
		String theString = this.bundle.getString(theKey).replaceAll("'", "''");
		return MessageFormat.format(theString, theValues);
	}

	private ResourceBundle loadBundle(String newBundle, Locale newLocale)
	{
		ResourceBundle theBundle = null;
		try
		{
			theBundle = ResourceBundle.getBundle(newBundle, newLocale);
		}
		catch (MissingResourceException theException)
		{
			throw new RuntimeException("Couldn't find ResourceBundle file" + " \"" + newBundle + '_' + newLocale + ".properties\".");
		}
		return theBundle;
	}
}
