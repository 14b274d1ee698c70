/*
 * Decides how many order-book levels and which quality string to request for a quote key. Settings
 * are kept in a two-level table, first by security class and then by exchange id, with "*" as the
 * wildcard at each level. The constructor seeds "*"/"*" with DLY and 1 level. readRole adds
 * entries from a role's XML Depth elements and sets whether the table is used at all. While
 * inactive, the levels come from MdalConfig and the quality is the constant BST.
 */
package com.brataza.mdal.backend;

import com.brataza.mdal.config.MdalConfig;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MdalSubscriptionController
{ 
    /**
     * Read once, when the singleton is built at class load, so later changes to the configuration
     * are not seen.
     */
    private int secondLevelDepth = MdalConfig.getInstance().getSecondLevelDepth();
    private int secondLevelOffset = MdalConfig.getInstance().getSecondLevelOffset();
    private Hashtable depths; // <String securityClass, <String stockExchangeId, <DepthSetting>>>
    private boolean active=false;
    
    static class DepthSetting {
        int levels;
        String quality;
        
        protected DepthSetting(String quality, int levels) {
            this.quality = quality;
            this.levels = levels;
        }
    }

    private static MdalSubscriptionController instance = new MdalSubscriptionController();
    
	public static MdalSubscriptionController getInstance() {
		return instance;
	}
	
    private MdalSubscriptionController() {
        depths = new Hashtable(1);
        Hashtable exchanges = new Hashtable(1);
        depths.put("*", exchanges);

        exchanges.put("*", new DepthSetting("DLY", 1));
        
    }

	public void readRole(org.w3c.dom.Element element, String role) {
		Element usedSettings = null;
        try {
            // A missing attribute reads as an empty string, which makes the controller inactive.
            // An exception leaves active at its previous value.
            active = element.getAttribute("Active").equalsIgnoreCase("true");
        }
        catch (Exception ex) {}

		if (active) {
			// um, wir wollen eigentlich nur direkte kinder
			NodeList urList = element.getElementsByTagName("UserRole");
			// und welche evtl. speziellen errinern wir uns
			for (int ii = urList.getLength()-1; ii > -1; ii--) {
				// The scan runs backwards. A UserRole whose name equals the role wins and ends the
				// scan. Each "*" found overwrites the earlier choice, so without an exact match
				// the first "*" in document order is used.
				Element userRole = (Element)urList.item(ii);
				if (userRole.getAttribute("name").equals(role)) {
					usedSettings = userRole;
					break;
				}
				if (userRole.getAttribute("name").equals("*")) {
					usedSettings = userRole;
				}
			}
			if (usedSettings!=null) {
				NodeList list = usedSettings.getElementsByTagName("Depth");
				for (int ii = list.getLength()-1; ii > -1; ii--) {
					// Also scanned backwards, so when two Depth elements give the same class and
					// exchange, the earlier one in document order is written last and wins. A
					// non-numeric Levels value throws, and only that element is skipped.
					Element depth = (Element)list.item(ii);
					try {
						String exchange = depth.getAttribute("StockExchangeId");
						String securityClass = depth.getAttribute("SecurityClass");

						DepthSetting setting = new DepthSetting(
								depth.getAttribute("Quality"), 
								Integer.parseInt(depth.getAttribute("Levels")));

						Hashtable exchanges = (Hashtable)depths.get(securityClass);
						if (exchanges == null) {
							exchanges = new Hashtable(1);
							depths.put(securityClass, exchanges);
						}

						// Entries are added on top of the existing table and never removed, so
						// settings from earlier readRole calls stay in place.
						exchanges.put(exchange, setting);
					}
					catch (Exception ex) {
						// ignore
					}
				}
			}
		}
	}
	
	private DepthSetting findSetting(MdalQuoteKey qk) {

		DepthSetting ret = null;
		
		if (qk!=null) {
			String securityClass = qk.getSecurityClass();
			// An empty or null class falls back to "*". A class with no table of its own also
			// falls back to the "*" class table.
			if (securityClass == null || securityClass.length() == 0) {
				securityClass = "*";
			}
			
			Hashtable exchanges = (Hashtable)depths.get(securityClass);
			
			if (exchanges == null) {
				exchanges = (Hashtable)depths.get("*");
			}

			if (exchanges!=null) {
			
				String stockExchangeId = qk.getStockExchangeId();
				if (stockExchangeId == null || stockExchangeId.length() == 0) {
					stockExchangeId = "*";
				}
			
				ret = (DepthSetting)exchanges.get(stockExchangeId);
				
				// Inside the chosen class table, the exact exchange is tried first and then "*".
				// There is no further fallback to the "*" class table, so a class that lists only
				// ETR yields null for any other exchange.
				if (ret == null) {
					ret = (DepthSetting)exchanges.get("*");
				}
			}
		}
		return ret;
	}
	
    public int getLevels(MdalQuoteKey qk) {
    	if (active) {
    		DepthSetting setting = findSetting(qk);
    		if (setting!=null)
    		    return setting.levels;
    		// A missing setting, for example for a null key, gives one level.
    		return 1;
    	} else {
    		return secondLevelDepth;
    	}
    }
    
    public int getLevelsOffset() {
    	return secondLevelOffset;
    }
    
    public int getLevelsMax(MdalQuoteKey qk) {
    	// For example, an offset of 2 and 5 levels give 7.
    	return getLevelsOffset()+getLevels(qk);
    }
    
    public String getQuality(MdalQuoteKey qk) {
    	if (active) {
    		DepthSetting setting = findSetting(qk);
    		
    		if (setting!=null)
    		    return setting.quality;
    		// As with the levels, a missing setting falls back to a fixed default, here DLY.
    		return "DLY";

    	} else {
    		return "BST";
    	}
    }
    
    public String toString () {
    	StringBuffer buf = new StringBuffer();
		for (Enumeration e = depths.keys(); e.hasMoreElements(); ) {
			String securityClass = (String)e.nextElement();
			Hashtable exchanges = (Hashtable)depths.get(securityClass);
			for (Enumeration ee = exchanges.keys(); ee.hasMoreElements(); ) {
				String stockExchangeId = (String)ee.nextElement();
				DepthSetting setting = (DepthSetting)exchanges.get(stockExchangeId);
				// Writes one line per class and exchange pair, as four quoted comma-separated
				// values ending in CRLF.
				buf.append("\"").append(securityClass).append("\", ").append("\"").append(stockExchangeId).append("\", ");
				buf.append("\"").append(setting.quality).append("\", ").append("\"").append(setting.levels).append("\"\r\n");
			}
    	}
		return buf.toString();
    }
}
