/*
 * Upgrades a stored user XML configuration. For users below version 4.8.00, changeUserXML rewrites
 * ".consors." to ".brataza." and is given the blacklist groups. The keymap fix with the
 * Defect_51956 properties runs afterwards for every user.
 */
package com.brataza.brokerage.startrader.util.config.de;

import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.brokerage.startrader.util.config.UserConfigUpdate;
import com.brataza.brokerage.startrader.util.config.defect_51956.Defect_51956_PropertiesDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.IXmlBaseConfiguration;

public class UserConfigUpdateDE extends UserConfigUpdate
{
	
	private static final Logger logger = Logger.getLogger(UserConfigUpdateDE.class);
	
	public boolean doUserConfigUpdate(IXmlBaseConfiguration config, UserConf userConfiguration)
	{
		// Nothing here sets result to false, so the method returns true whatever the two steps do.
		boolean result = true;
		if (userConfiguration.isUserVersionLowerThan("4.8.00"))
		{
			
			String search = ".consors.";
			String make = ".brataza.";
			
			// Each inner array is one group of names passed to changeUserXML as a blacklist; how
			// the names are matched is decided there.
			String[][] blackListLists = new String[][] {
					{ "CONTAINER", "TILE", "BASEPANEL", },
					{ "panels", "lastfocused", },
					{ "alerts_sounds", "sounds", },
					{ "application", "keymap", "key", },
					{ "com", "consors", }
			};
			
			changeUserXML(search, make, blackListLists, config);
			logger.log(4, "Legacy Changes successful: " + result);
		}
		
		// This runs on every call, after the legacy rename when that applies.
		Defect_51956_PropertiesDE properties = new Defect_51956_PropertiesDE();
		fixKeymap(config, userConfiguration, properties);
		
		return result;
		
	}
	
}
