/*
 * Upgrades a stored user XML configuration step by step according to the user's recorded version.
 * Configurations older than 4.8.00 get a batch of element paths rewritten from one name fragment
 * to another, configurations older than 5.2.0 get a depot table template renamed, and every
 * configuration then goes through fixKeymap. The changeUserXML and fixKeymap helpers are inherited
 * from UserConfigUpdate.
 */
package com.brataza.brokerage.startrader.util.config.de.pro;

import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.brokerage.startrader.util.config.UserConfigUpdate;
import com.brataza.brokerage.startrader.util.config.defect_51956.Defect_51956_PropertiesDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.IXmlBaseConfiguration;

public class UserConfigUpdateDEPRO extends UserConfigUpdate {

    private static final Logger LOG = Logger.getLogger(UserConfigUpdateDEPRO.class);

    @Override
    public boolean doUserConfigUpdate(IXmlBaseConfiguration configuration, UserConf userconfig) {
        // Nothing in this method sets this to false, so both log lines and the return value report
        // true.
        boolean conversion_erfolgreich = true;

        // The two version checks are independent: a user at 4.7 passes this one and the 5.2.0 one
        // below, so both conversions run in order.
        if (userconfig.isUserVersionLowerThan("4.8.00")) {
            // Each row lists two or three element names that are passed, together with the old and
            // new text, to changeUserXML.
            String befehle[][] = {{"templates",   "default",   "AllStockExchangesToWKNTable"},
                                  {"templates",   "default",   "WatchlistTable"},
                                  {"templates",   "default",   "TimesSalesTable"},
                                  {"templates",   "default",   "NewsTable"},
                                  {"INTERNALFRAME",   "TILE",   "BASEPANEL"},
                        		      {"CONTAINER", "TILE",	"BASEPANEL"},
                                  {"panels",   "lastfocused"},
                                  {"alerts_sounds",   "sounds",   "sound"},
                                  {"application",   "keymap",    "key"},
                                  {"com",    "consors"}
                                };
            changeUserXML(".consors.",
                          ".brataza.",
                          befehle, configuration);
            LOG.log(4, "Legacy Changes successful: " + conversion_erfolgreich + "=-");
        }
        if (userconfig.isUserVersionLowerThan("5.2.0")) {
            String befehle[][] = { {"templates",   "default",   "DepotTable"}};

            changeUserXML("Depot Table","Depot", befehle, configuration);
            LOG.log(4, "Legacy Changes successful: " + conversion_erfolgreich + "=-");
        }

        // This runs on every call whatever the version, after both conversions.
        fixKeymap(configuration, userconfig, new Defect_51956_PropertiesDEPRO());
        return conversion_erfolgreich;
    }

}
