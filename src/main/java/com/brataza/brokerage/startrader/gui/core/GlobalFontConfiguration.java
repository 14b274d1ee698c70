/*
 * Keeps one shared menu and title font configuration and pushes it to every registered
 * FontConfigurable. getConfiguration builds it lazily: it loads the stored XML, then fills any
 * missing font from the registered objects. loadFontConfiguration chains that build with
 * assignConfiguration, and save writes the current fonts back into the user configuration
 * document. Register objects before the first getConfiguration call, because the result is cached
 * and not rebuilt.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.config.XmlBaseConfig;
import com.extensions.xml.DomHelper;

import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GlobalFontConfiguration implements FontConfigurable
{
	public final static String configKeyPrefix = "configuration.globalfontconfig";
	
	/**
	 * Registered configurables, kept in the order they were added; duplicates are allowed, and
	 * remove drops only the first match.
	 */
	private LinkedList fontConfigurableList = new LinkedList();
	
	private static GlobalFontConfiguration instance;

	private ConfigurationKeeper fontConfiguration;
	
	public static String[] FONT_ATTRIBUTES =  {
		MENU_FONT, TITLE_FONT 
	};
	
	private GlobalFontConfiguration()
	{
	}

	public static GlobalFontConfiguration getInstance()
	{
		if (GlobalFontConfiguration.instance == null)
		{
			GlobalFontConfiguration.instance = new GlobalFontConfiguration();
		}
		return GlobalFontConfiguration.instance;
	}

	public String[] getFontAttributes()
	{
		return GlobalFontConfiguration.FONT_ATTRIBUTES;
	}

	public ConfigurationKeeper getConfiguration( int configType )
	{
		// The build runs only while no configuration is held. After that the cached object is
		// returned, and configType is used only when querying registrants here.
		if (fontConfiguration == null) 
		{
			fontConfiguration = load();
			if (fontConfiguration == null) fontConfiguration = new ConfigurationKeeper();
			Font menuFont  = null;
			Font titleFont = null;
			menuFont  = (Font) fontConfiguration.getObject(MENU_FONT);
			titleFont = (Font) fontConfiguration.getObject(TITLE_FONT);
			// An exception from a registrant ends the search, but the fonts found up to then are
			// still stored.
			try
			{
				// fill in fonts missing from the loaded configuration from the registered configurables
				for (Iterator i = fontConfigurableList.iterator(); i.hasNext();)
				{
					FontConfigurable entry = (FontConfigurable) i.next();
					ConfigurationKeeper configuration = entry.getConfiguration(configType);
					// Each missing font comes from the first registrant in list order that
					// supplies it. For example, if the stored XML has a title font but no menu
					// font, only the menu font is taken from the list.
					if (menuFont == null)  menuFont  = (Font) configuration.getObject(GlobalFontConfiguration.MENU_FONT);
					if (titleFont == null) titleFont = (Font) configuration.getObject(GlobalFontConfiguration.TITLE_FONT);
					if (menuFont != null && titleFont != null) break;
				}
			}
			catch (Exception e){};

			if (menuFont  != null) fontConfiguration.putObject(MENU_FONT, menuFont);
			if (titleFont != null) fontConfiguration.putObject(TITLE_FONT, titleFont);
		}
		return fontConfiguration;
	}
	
	public ConfigurationKeeper getUserFontConfiguration() {
		
		return fontConfiguration;
		
	}

	public void assignConfiguration( ConfigurationKeeper fontConfiguration,
			int configType )
	{
		try
		{
			// The field is set before the loop, so it keeps the new configuration even if a
			// registrant throws and the rest are skipped.
			this.fontConfiguration = fontConfiguration;
			for (Iterator i = fontConfigurableList.iterator(); i.hasNext();)
			{
				FontConfigurable entry = (FontConfigurable) i.next();
				entry.assignConfiguration(fontConfiguration, configType);
			}
		}
		catch (Exception e){};
	}
	
	public void addFontConfigurable(FontConfigurable fontConfigurable)
	{
		fontConfigurableList.add(fontConfigurable);
	}

	public void removeFontConfigurable(FontConfigurable fontConfigurable)
	{
		fontConfigurableList.remove(fontConfigurable);
	}
	
	public void loadFontConfiguration()
	{
		assignConfiguration(getConfiguration(ConfigurableObject.FONT_CONFIGURATION), ConfigurableObject.FONT_CONFIGURATION);
	}

	public void save()
	{
		if (fontConfiguration != null)
		{
        	final Document document = OSGiServices.get(IUserConfiguration.class).getDocument();
    		// Content and attributes under this key are cleared first, so each save replaces the
    		// earlier Fonts entry.
    		Element root = OSGiServices.get(IUserConfiguration.class).generateName(configKeyPrefix);
    		XmlBaseConfig.clearContent(root);
    		XmlBaseConfig.clearAttributes(root);
    		root.appendChild(fontConfiguration.exportXML(document, FONTS));
		}
	}

	protected ConfigurationKeeper load()
	{
		Element root = OSGiServices.get(IUserConfiguration.class).getElement(configKeyPrefix);
		// User settings take priority; the service configuration is read only when the user
		// document has no such element.
		if (root == null) root = OSGiServices.get(IConfigurationService.class).getElement(configKeyPrefix);
        if (root != null)
        {
    	    fontConfiguration = new ConfigurationKeeper();
        	Element e = DomHelper.getElementByTagName(root, FONTS);
        	if (e != null)
        	{
            	fontConfiguration.importXML(e, FONTS);
        	}
        	else return null;
        }
        else return null;
        return fontConfiguration;
	}
}
