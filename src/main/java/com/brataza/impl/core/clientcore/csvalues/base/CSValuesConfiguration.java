package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Element;

/**
 * <p>
 * This Object provides access to the Config-Document to initialize all CSValue-Types at runtime instead of compile-time.
 * </p>
 */
public class CSValuesConfiguration {

	/**
	 * Created eagerly. It holds no state, and each call looks up the configuration service anew.
	 */
	private final static CSValuesConfiguration INSTANCE = new CSValuesConfiguration();

	private CSValuesConfiguration() {
	}

	public static CSValuesConfiguration getInstance() {
		return INSTANCE;
	}

	/**
	 * @param localName local name, section name (e.g. "IntServiceList", "FldDateContent")
	 * @param key       key within section (e.g. "ToolTip", "Import")
	 * @return the configuration element for "localName.key"
	 */
	public Element getBaseElement(final String localName, final String key) {
		// The lookup key is "localName.key", so ("FldDateContent", "ToolTip") becomes
		// "FldDateContent.ToolTip".
		final StringBuffer sb = new StringBuffer();
		sb.append(localName);
		sb.append(".");
		sb.append(key);
		final IConfigurationService configService = OSGiServices.get(IConfigurationService.class);
		return configService.getElement(sb.toString());
	}

	/**
	 *
	 * Use this if you have to get system configuration values such as international settings.
	 *
	 * @return Value of the element "gui." + systemKey, or null if it does not exist.
	 */
	public String getElementValue(String systemKey) {
		final IConfigurationService configService = OSGiServices.get(IConfigurationService.class);

		// Keys are prefixed with "gui.", so "configuration.date_alignment" is read from
		// "gui.configuration.date_alignment".
		final Element element = configService.getElement("gui." + systemKey);
		final String elementValue = (element != null ? DomHelper.getElementValue(element) : null);

		return elementValue;
	}
}
