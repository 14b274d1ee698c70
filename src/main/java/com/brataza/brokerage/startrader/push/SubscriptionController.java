package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class implements the ISubscriptionController interface.
 * It uses DepthSetting objects to control the number of levels
 * to subscribe and the feed quality.<br>
 * <br>
 * The depth settings are read from the "UserRoles" element of the global
 * configuration for the logged in role. Each "Depth" element is stored per
 * SecurityClass and StockExchangeId.<br>
 * <br>
 * If the "UserRoles" element is not active, the levels are taken from the
 * gui options "push.secondLevel.depth" (integer) and "push.secondLevel.offset" (integer)
 * and the quality "BST" is used.
 * <br>
 * <br>
 * <pre>
 * &lt;UserRoles Active="true">
 *     &lt;UserRole name="*">
 *         &lt;Depth Quality="DLY" Levels="3" SecurityClass="*" StockExchangeId="10" />
 *     &lt;/UserRole>
 * &lt;/UserRoles>
 * </pre>
 */
 
public class SubscriptionController extends AbstractOSGiService implements
        ISubscriptionController, IApplicationSettingsListener {

    /**
     * One configured depth entry: the quality tag to request and how many levels to subscribe.
     */
    static class DepthSetting {
        int levels;

        String quality;

        protected DepthSetting(String quality, int levels) {
            this.quality = quality;
            this.levels = levels;
        }
    }

    protected static Logger logger = Logger.getLogger(SubscriptionController.class.getName());

    /**
     * Read once when the instance is created, so IConfigurationService must already be registered
     * at that point. Used only while "UserRoles" is inactive.
     */
    private int defaultLevels = OSGiServices.get(IConfigurationService.class)
            .getBaseInt("gui", "push.secondLevel.depth", 5);

    private int defaultOffset = OSGiServices.get(IConfigurationService.class)
            .getBaseInt("gui", "push.secondLevel.offset", 0);

    /**
     * Keyed by SecurityClass, each value a Hashtable keyed by StockExchangeId holding
     * DepthSetting. Entries are added on each login and never removed.
     */
    private Hashtable depthTable = new Hashtable(1);

    private boolean active = false;

    /**
     * for all SecurityClass all StockExchangeId Level: DLY Depth 1
     */
    public SubscriptionController() {
        // Seeds the "*"/"*" fallback (DLY, 1 level). A later Depth with both attributes "*"
        // replaces it.
        Hashtable ht = new Hashtable(1);
        depthTable.put("*", ht);
        ht.put("*", new DepthSetting("DLY", 1));
    }

    protected void initService(BundleContext bc) {
        setRequiredServices(new Class[] { IUserConfiguration.class, IConfigurationService.class });
        setProvidedServices(new Class[] { ISubscriptionController.class });
    }

    protected void loadService() {
        OSGiServices.get(IApplicationSettingsService.class)
                .addListener(this, new Class[] { ILoginInfo.class });
    }

    /**
     * Exceptions are logged so that super.loadService() still runs when the login data cannot be
     * read.
     */
    public void valueChanged(Class identifier, Object value) {
        try {
            applyLoginInfo((ILoginInfo) value);
        } catch (Exception ex) {
            logger.log(1, ex);
        }
        super.loadService();
    }

    private void applyLoginInfo(ILoginInfo loginInfo) {
        Element clientNode;
        NodeList nl = loginInfo.getGlobalConfNode();
        String role = loginInfo.getRole();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                clientNode = (Element) nl.item(i);
                // With a null role nothing is read, and "active" keeps its previous value.
                if (role != null && clientNode.getNodeName().equals("UserRoles")) {
                    try {
                        readRole(clientNode, role);
                    } catch (Exception ex) {
                        logger.log(1, ex);
                    }
                }
            }
        }
    }

    public void readRole(Element el, String role) {
        Element valuesNode;
        Element rand;

        NodeList nl;
        Element xml = null;
        try {
            // getAttribute returns "" when the attribute is absent, so a missing "Active" counts
            // as inactive.
            active = el.getAttribute("Active").equalsIgnoreCase("true");
        } catch (Exception ex) {
        }
        if (active) {
            nl = el.getElementsByTagName("UserRole");
            // Walks backwards. An exact role match stops the search and wins over "*". Among
            // several "*" roles, the first in document order wins, because each earlier one
            // overwrites the choice.
            for (int i = nl.getLength() - 1; i > -1; i--) {
                valuesNode = (Element) nl.item(i);
                if (valuesNode.getAttribute("name").equals(role)) {
                    xml = valuesNode;
                    break;
                }
                if (valuesNode.getAttribute("name").equals("*")) {
                    xml = valuesNode;
                }
            }
            if (xml != null) {
                nl = xml.getElementsByTagName("Depth");
                Hashtable htsec;
                // Also walks backwards, so for a duplicate SecurityClass/StockExchangeId pair the
                // first Depth in document order is put last and wins.
                for (int i = nl.getLength() - 1; i > -1; i--) {
                    rand = (Element) nl.item(i);
                    try {
                        String stockExchangeId = rand.getAttribute("StockExchangeId");
                        String securityClass = rand.getAttribute("SecurityClass");
                        // A missing or non-numeric "Levels" makes parseInt throw, and that Depth
                        // is skipped silently.
                        DepthSetting ds = new DepthSetting(rand.getAttribute("Quality"), Integer
                                .parseInt(rand.getAttribute("Levels")));
                        htsec = (Hashtable) depthTable.get(securityClass);
                        if (htsec == null) {
                            htsec = new Hashtable(1);
                            depthTable.put(securityClass, htsec);
                        }
                        htsec.put(stockExchangeId, ds);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Find DepthSetting by stockExchangeId in the "*" security class entry
     * of the depth table.
     * 
     * @return DepthSetting for the stockExchangeId, the "*" entry, or null
     */
    private DepthSetting findDepthSetting(IQuoteKey k) {
        String sec;
        Hashtable ht;
        DepthSetting ds = null;
        if (k != null) {
            ht = (Hashtable) depthTable.get("*");
            if (ht == null) {
                ht = (Hashtable) depthTable.get("*");
            }
            if (ht != null) {
                sec = k.getStockExchangeId();
                // A missing exchange id is looked up under "*" directly.
                if (sec == null || sec.length() == 0) {
                    sec = "*";
                }
                ds = (DepthSetting) ht.get(sec);
                if (ds == null) {
                    ds = (DepthSetting) ht.get("*");
                }
            }
        }
        return ds;
    }

    /**
     * Get number of configured requested levels for the security.
     * 
     * @param k Quotekey that contains all necessary information.
     * @return The number of levels that should be requested for the quote key.
     */

    public int getLevels(IQuoteKey k) {
        if (active) {
            DepthSetting ds = findDepthSetting(k);
            if (ds != null) {
                return ds.levels;
            }
            // Active but no entry found: one level.
            return 1;
        }
        // Inactive: the gui option, 5 if unset.
        return defaultLevels;
    }

    /**
     * Get number of configured levels offset.
     * 
     * @return The configured levels offset.
     */
    public int getLevelsOffset() {
        return defaultOffset;
    }

    /**
     * Get maximum number of configured levels for the security.
     * 
     * @param k Quotekey that contains all necessary information.
     * @return The levels offset plus the number of levels for the quote key.
     */

    public int getLevelsMax(IQuoteKey k) {
        // Example: offset 2 and 3 configured levels give 5.
        return getLevelsOffset() + getLevels(k);
    }

    /**
     * Get the configured subscription quality for the given security.
     * 
     * @param k QuoteKey that contains all necessary information.
     * @return The quality tag (e.g. "DLY") to be requested for the quote key.
     */

    public String getQuality(IQuoteKey k) {
        if (active) {
            DepthSetting ds = findDepthSetting(k);
            if (ds != null) {
                return ds.quality;
            }
            // Same fallback rule as getLevels, but the quality tag is "DLY" when active and "BST"
            // when inactive.
            return "DLY";
        }
        return "BST";
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        String securityClass;
        String stockExchangeId;
        Hashtable ht;
        DepthSetting ds;

        Enumeration e = depthTable.keys();
        while (e.hasMoreElements()) {
            securityClass = (String) e.nextElement();
            ht = (Hashtable) depthTable.get(securityClass);
            Enumeration e1 = ht.keys();
            while (e1.hasMoreElements()) {
                stockExchangeId = (String) e1.nextElement();
                ds = (DepthSetting) ht.get(stockExchangeId);
                // One quoted, comma-separated line per entry, ending in CRLF, e.g. "*", "10",
                // "DLY", "3".
                sb.append("\"").append(securityClass).append("\", ")
                        .append("\"").append(stockExchangeId).append("\", ")
                        .append("\"").append(ds.quality).append("\", ")
                        .append("\"").append(ds.levels).append("\"\r\n");
            }
        }
        return sb.toString();
    }

}
