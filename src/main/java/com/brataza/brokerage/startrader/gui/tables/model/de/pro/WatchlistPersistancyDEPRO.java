/*
 * Resolves a watchlist id to the "push.quotekeys.ROWSET" configuration element whose ID attribute
 * matches, and returns the result of the element-based loadQuoteKeys overload.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.WatchlistPersistancy;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;

import org.w3c.dom.Element;

public abstract class WatchlistPersistancyDEPRO extends WatchlistPersistancy {

   public boolean loadQuoteKeys(String id) {

      // look in the user configuration first, fall back to the default configuration
      Element elementByID = OSGiServices.get(IUserConfiguration.class).getElementWithAttribute("push.quotekeys.ROWSET", "ID", id);
      // The default configuration is searched with the same path and attribute only when the user
      // configuration has no match.
      if (elementByID == null) {
         elementByID = OSGiServices.get(IConfigurationService.class).getElementWithAttribute("push.quotekeys.ROWSET", "ID", id);
      }

      // elementByID is still null here if neither configuration holds a matching element.
      return loadQuoteKeys(elementByID);
   }
}
