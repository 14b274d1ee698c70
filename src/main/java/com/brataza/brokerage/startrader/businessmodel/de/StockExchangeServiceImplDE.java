/*
 * Keeps the German-market catalogue of stock exchanges. It reads a default menu tree and an
 * id-to-OMS/issuer mapping from a DOM rowset, merges in numeric ids and user-defined exchanges
 * from the user configuration, and writes both lists back there. Lookups go through shared maps
 * keyed by string id, by numeric id and by info object; loadStockExchanges fills them after
 * setDefaultStockExchanges has supplied the rowset. Separately it sorts exchange models by type,
 * answers disabled, longterm-limit, native and OTC questions from lazily loaded configuration or
 * injected lists, and maps a home place to a depot exchange for the push service.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeContainer;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeContainerImpl;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeServiceImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Stockexchange Service.
 */
public class StockExchangeServiceImplDE extends StockExchangeServiceImpl implements StockExchangeServiceDE {
    private static final Logger LOG = Logger.getLogger(StockExchangeServiceImplDE.class);
	/**
	 * Configuration key whose sub-keys, read by the attribute "Key", form the disabled-exchange
	 * map; see loadDisabledStockExchange.
	 */
	public static final String DISABLED_STOCKX 		    = "disabled_StockExchange";			//Konfigurationszugriff
    /**
     * Configuration key whose sub-keys, read by the attribute "id", form the longterm-limit map.
     */
    public static final String LONGTERM_LIMIT_STOCKEXCHANGE = "configuration.longtermLimitStockExchanges";

    /**
     * Table id for getStockExchangeItems; it yields the same list as any other id.
     */
    public static final int BUY_SELL = 0;
    /**
     * Type strings compared with exact, case-sensitive equals in initAllStockExchanges; fds and
     * ipo are recognised but not stored.
     */
    public static final String TYPE_OTC = "otc";
    public static final String TYPE_XETRA = "xetra";
    public static final String TYPE_PARKETT = "parkett";
    public static final String TYPE_INTERNATIONAL = "international";
    public static final String TYPE_FDS = "fds";
    public static final String TYPE_IPO = "ipo";
    
	/**
	 * Type buckets filled by initAllStockExchanges; the national list receives the xetra models
	 * followed by the parkett models, so an id in either counts as national.
	 */
	private List<StockExchangesModelDE> xetraStockExchanges = new ArrayList<StockExchangesModelDE>();
	private List<StockExchangesModelDE> parkettStockExchanges = new ArrayList<StockExchangesModelDE>();
	private List<StockExchangesModelDE> nationalStockExchanges = new ArrayList<StockExchangesModelDE>();
	private List<StockExchangesModelDE> internationalStockExchanges = new ArrayList<StockExchangesModelDE>();
    private List<StockExchangesModelDE> otcStockExchangesModels = new ArrayList<StockExchangesModelDE>();

    /**
     * Plain id lists injected by the setters; they stay null until set, and isNativeStockExchange
     * and isOTCStockExchange treat that null case with opposite defaults.
     */
    protected List<String> otcStockExchanges 		= null;
    protected List<String> nativeStockExchanges 	= null;
	
    /**
     * Loaded lazily from configuration on the first query; only the keys are consulted here.
     */
    protected HashMap disabledStockX 				= null;
    protected HashMap longtermLimitStock			= null;
	
	/**
	 * Menu tree of default entries (infos and submenu containers) and the flat list of
	 * user-defined infos; the load methods replace or append to them and the getters hand them out
	 * by reference.
	 */
	private List<StockExchangeEntry> defaultStockExchanges;
    private List<StockExchangeEntry> userDefinedStockExchanges;

    /**
     * stockExchangeInfos holds one info per string id, shared by DEFAULT and MAPPING data;
     * idsByInfo reverses it for MAPPING entries only; idsByNumId maps numeric id to string id and
     * keeps numeric ids unique; userDefinedInfos guards against duplicate user ids.
     */
    private HashMap<String, StockExchangeInfoDE> stockExchangeInfos = new HashMap<String, StockExchangeInfoDE>();
    private HashMap<StockExchangeInfo, String> idsByInfo	  = new HashMap<StockExchangeInfo, String>();
    private HashMap<String, String> idsByNumId = new HashMap<String, String>();
    private HashMap<String, StockExchangeInfo> userDefinedInfos = new HashMap<String, StockExchangeInfo>();

    /**
     * Configuration keys and element and attribute names for the user configuration; the system
     * rowset uses the uppercase STOCKEXCHANGE_ID and STOCKEXCHANGE_SUBMENU names instead of idTag
     * and submenuTag.
     */
    private String defaultConfigKey     = "configuration.stockExchanges.default";
    private String userDefinedConfigKey = "configuration.stockExchanges.userdefined";
    private String idTag                = "stockExchangeID";
    private String submenuTag           = "stockExchangeSubMenu";
    private String attrId               = "id";
    private String attrFullName         = "fullname";
    private String attrNumId            = "numid";
    private String attrNum              = "num";
    private String attrOmsId            = "omsid";
    private String attrIssuer			= "issuer";
    /**
     * One event instance with this service as source, reused for every notification.
     */
    private ChangeEvent changeEvent;
	
	/**
	 * Registered ChangeListeners; each Vector method is synchronized on its own.
	 */
	Vector changeListener = new Vector();

	/**
	 * Rowset supplied by setDefaultStockExchanges; it must be set before
	 * loadDefaultStockExchanges, which dereferences it without a check.
	 */
	NodeList stockExchangesRowset = null;

    /**
     * Collects localized conflict messages from loading user-defined exchanges; this class appends
     * to it, never resets it, and returns it from loadStockExchanges.
     */
    String errorMessage = "";

    /** Sortiert die Eintraege nach ihrem Index. */
    private static Comparator<StockExchangeEntry> INDEX_COMPARATOR = new Comparator<StockExchangeEntry>() {
        // Orders entries by the natural compareTo of their index values; a null index on the first
        // argument throws NullPointerException.
        public int compare(StockExchangeEntry first, StockExchangeEntry second) {
            return first.getIndex().compareTo(second.getIndex());
        }
    };

    /**
     * Configuration key and names for the depot-exchange section read by loadDepotStockExchanges;
     * DEFAULT_TAG is both the product name that is always accepted and the map key of the fallback
     * value.
     */
    public static final String DEPOT_STOCK_TAG = "push.depotStockIds";
    public static final String PRODUCT_TAG     = "product";
    public static final String STOCK_TAG       = "stock";
    public static final String HOME_TAG        = "home";
    public static final String NAME_TAG        = "name";
    public static final String DEFAULT_TAG     = "default";

    /**
     * Maps depot code to exchange value and is filled by loadDepotStockExchanges; it is a raw
     * Hashtable, so values are cast back to String.
     */
    private Hashtable depotStocks = new Hashtable();

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE#createStockExchange()
	 */
	public IStockExchangeDE createStockExchange() {
		// Delegates to the superclass factory and narrows the result; a ClassCastException follows
		// if that factory returns anything other than StockExchangeImplDE.
		return (StockExchangeImplDE) super.createStockExchange();
	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE#createStockExchange(ICSStockExchangeId, ICSStockExchangeName)
	 */
	public IStockExchangeDE createStockExchange(ICSStockExchangeId id, ICSStockExchangeName name) {
		// Same narrowing of the superclass result as the no-argument variant.
		return (StockExchangeImplDE) super.createStockExchange(id, name);
	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE#createStockExchange(String, String)
	 */
	public IStockExchangeDE createStockExchange(String id, String name) {
		// Same narrowing of the superclass result as the no-argument variant.
		return (StockExchangeImplDE) super.createStockExchange(id, name);
	}

	/**
	 * Utility methode zum Ermitteln einer Id zu einer übergebenen OmsId
	 * und einem Issuer.
	 * 
	 * @param omsId (String)
	 * @param issuer (String)
	 * @return String (ID)
	 */
	public String getStockExchangeId(String omsId, String issuer) {
		// Builds a throwaway info that carries only the OMS id and issuer, then looks it up in
		// idsByInfo. It matches only a MAPPING-registered info that equals this probe under the
		// info type's equals and hashCode. A value error is logged, and the lookup still runs with
		// whatever was set.
		StockExchangeInfoDE info = new StockExchangeInfoImplDE();
		try {
			if (omsId != null) info.setStockExchangeOMSId(omsId);
			if (issuer != null) info.getStockExchangeIssuer().setValue(issuer);
		} catch (CSValueException cse) {
            LOG.log(1, cse);
		}
		return getStockExchangeId(info);
	}

	/**
	 * Erstellt die Map der deaktivierten StockExchanges
	 */
    public void loadDisabledStockExchange() {
        // Replaces the map on every call, so calling it again picks up configuration changes.
        disabledStockX = OSGiServices.get(IConfigurationService.class).getSubKeys(DISABLED_STOCKX, "Key");
    }
	
	/** 
	 * @see com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE#isDisabledStockExchange(String)
	 */
	public boolean isDisabledStockExchange(String id) {
		// Loads on first use; after that the cached map answers, so later configuration changes
		// need an explicit reload.
		if(disabledStockX == null)
			loadDisabledStockExchange();
		return disabledStockX.containsKey(id);
	}

	/**
	 * Erstellt die Map der Stockexchange-Ids, die Longterm-Limit-Sensitive sind
	 */
    public void loadLongtermLimitStockExchange() {
        longtermLimitStock = OSGiServices.get(IConfigurationService.class).getSubKeys(LONGTERM_LIMIT_STOCKEXCHANGE, "id");
    }

	/**
	 * Prüft ob die SE longterm-limit-sensitiv ist
	 * 
	 * @param String id
	 * @return boolean true, falls id gefunden, null kann nicht gefunden werden
	 */
	public boolean isLongtermLimitStockExchange(String id) {
		// Null is rejected before the lazy load, so a null id never triggers loading.
		if(id == null) return false;
		if (longtermLimitStock == null) loadLongtermLimitStockExchange();
		return (id != null && longtermLimitStock.containsKey(id));
	}
	


	/**
	 * Sets all stockexchanges that are native in an account
	 * 
	 * @param	list	List with values from type string
	 */
	public void setNativeStockExchanges(List<String> nativeStockExchanges) {
		// Stores the caller's list by reference, so later changes to it are seen by
		// isNativeStockExchange.
		this.nativeStockExchanges = nativeStockExchanges;
	}
	
	/**
	 * Prüft, ob diese StockExchange eine native ist oder eine Nebenbörse
	 * 
	 * @param	key	id of StockExchanges to check
	 */
	public boolean isNativeStockExchange(String key) {
		// If the list was never set, contains throws on null and the method answers true, so every
		// exchange counts as native until a list is supplied.
		try {
			return nativeStockExchanges.contains(key);
		} catch (Exception e) {
		}
		return true;
	}
	
	/**
	 * Liefert den Issuer der StockExchange zum übergebenen Wert,
	 * falls keine StockExchange gefunden wird einen neuen Issuer-Wert.
	 * 
	 *  @param omsId (value type as CSValue)
	 *  @return CSValue (issuer)
	 */
	public CSValue getStockExchangeIssuer(CSValue omsId) {
        // A null or null-valued CSValue skips the lookup. Example: system value "X" with an info
        // registered under "X" returns that info's issuer; any miss creates a new value of factory
        // type 63.
        String strStockExchange = null;
        if(omsId != null && !omsId.isNull()) strStockExchange = omsId.getSystemValue();
        if(strStockExchange != null) {
            StockExchangeInfoDE stockExchangeInfo = getStockExchangeInfo(strStockExchange);
            if (stockExchangeInfo != null)
                return stockExchangeInfo.getStockExchangeIssuer();
        }
        return OSGiServices.get(ICSValueFactory.class).getCSValueObject(63);
    }

	/**
	 * Utility methode zum Ermitteln einer OmsId zu einer übergebenen Id.
	 * Ist keine StockExchange zur Id bekannt, wird die Id selbst zurückgegeben.
	 * 
	 * @param id (value type CSValue)
	 * @return CSValue (OmsId)
	 */
	public CSValue getStockExchangeOMSId(CSValue id) {
        // Unlike the issuer lookup, a miss (including a null id) returns the argument unchanged
        // rather than a new value.
        String strStockExchange = null;
        if(id != null && !id.isNull()) strStockExchange = id.getSystemValue();
        StockExchangeInfoDE stockExchangeInfo = getStockExchangeInfo(strStockExchange);
		if (stockExchangeInfo != null)
            return stockExchangeInfo.getStockExchangeOMSId();
        return id;
    }
		
	/**
	 * Sets all stockexchanges for otc
	 * 
	 * @param	list	List with values from type string
	 */
	public void setOTCStockExchanges(List<String> otcStockExchanges) {
		// Stored by reference, like the native list.
		this.otcStockExchanges = otcStockExchanges;
	}

	/**
	 * Prüft, ob diese StockExchange eine OTC ist
	 * 
	 * @param	key	id of StockExchanges to check
	 */
	public boolean isOTCStockExchange(String key) {
		// With no list set, contains throws and the answer is false, the opposite default of
		// isNativeStockExchange.
		try {
			return otcStockExchanges.contains(key);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Konstruktor.
	 */
	public StockExchangeServiceImplDE() {
		// The menu lists start empty so the getters and getStockExchangeItems work before any
		// load; the shared change event is created once here.
		super();
        defaultStockExchanges      = new ArrayList<StockExchangeEntry>();
        userDefinedStockExchanges  = new ArrayList<StockExchangeEntry>();
        changeEvent                = new ChangeEvent(this);
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void addStockExchangeDataListener(ChangeListener l) {
		changeListener.add(l);
	}
	
	/**
	 * Removes only the first occurrence of the listener.
	 */
	public void removeStockExchangeDataListener(ChangeListener l) {
		changeListener.remove(l);
	}

	/**
	 * Calls each listener synchronously, in registration order, with the shared event; an
	 * exception from one listener stops the remaining ones.
	 */
	public void fireDataChanged() {
		for(Enumeration e = changeListener.elements(); e.hasMoreElements(); ) {
			ChangeListener update = (ChangeListener) e.nextElement();
			update.stateChanged(changeEvent);
		}
	}

	/**
	 * Order matters: the defaults fill stockExchangeInfos and idsByNumId, which the user-defined
	 * pass checks for conflicts; the depot pass is independent. Returns the accumulated error
	 * text, empty only if no conflict has been found so far.
	 */
	public String loadStockExchanges() {
		loadDefaultStockExchanges();
		loadUserDefinedStockExchanges();
        loadDepotStockExchanges();
        return errorMessage;
	}

	public void setDefaultStockExchanges(NodeList stockExchanges) {
        // Only stores the rowset; nothing is parsed until loadStockExchanges.
        this.stockExchangesRowset = stockExchanges;
	}

	/**
	 * Reuses the info already registered under the id, so MAPPING data and object identity
	 * survive, and overwrites its id, name, num and numeric id from the attributes. On a value
	 * error it returns null without registering; an info already in the map stays there, partly
	 * updated.
	 */
	StockExchangeInfoDE getStockExchangeInfo(Element item) {

        String stockExchangeStrId 	= item.getAttribute(attrId);
        String fullName				= item.getAttribute(attrFullName);
        String num					= item.getAttribute(attrNum);
        String stockExchangeNumId	= item.getAttribute(attrNumId);

        StockExchangeInfoDE stockExchangeInfo = stockExchangeInfos.get(stockExchangeStrId);
        if (stockExchangeInfo == null) {
            stockExchangeInfo = new StockExchangeInfoImplDE();
		}
		try {
            stockExchangeInfo.getStockExchangeId().setValue(stockExchangeStrId);
            stockExchangeInfo.getStockExchangeName().setValue(fullName);
            stockExchangeInfo.getStockExchangeNum().setValue(num);
			stockExchangeInfo.getStockExchangeNumId().setValue(stockExchangeNumId);
		} catch (CSValueException e) {
            LOG.log(1, e);
			return null;
		}
		
		stockExchangeInfos.put(stockExchangeStrId, stockExchangeInfo);
		return stockExchangeInfo;
	}

	/**
	 * Recursively turns STOCKEXCHANGE_ID elements into infos and STOCKEXCHANGE_SUBMENU elements
	 * into containers holding their children; other nodes, such as whitespace text, are skipped.
	 * Each submenu's children are sorted by index, while the top level stays in document order for
	 * the caller to sort.
	 */
	ArrayList<StockExchangeEntry> readDefaultConfiguration(NodeList nl) {

        ArrayList<StockExchangeEntry> result 		  = new ArrayList<StockExchangeEntry>();
        StockExchangeContainerImpl stockExchangeSubMenu = null;

        for (int n = 0;  n < nl.getLength(); n++) {
            if (nl.item(n).getNodeName().equals("STOCKEXCHANGE_ID")) {
                StockExchangeInfoDE stockExchInfo = getStockExchangeInfo((Element)nl.item(n));
                if (stockExchInfo != null)
                    result.add(stockExchInfo);

            } 
            else if (nl.item(n).getNodeName().equals("STOCKEXCHANGE_SUBMENU")) {
                String name = ((Element)nl.item(n)).getAttribute(attrFullName);
                stockExchangeSubMenu = new StockExchangeContainerImpl(name);

                ArrayList<StockExchangeEntry> children = readDefaultConfiguration(nl.item(n).getChildNodes());
                stockExchangeSubMenu.setChildren(children);

                // Children are sorted before the submenu's own index is set from its num
                // attribute.
                Collections.sort(stockExchangeSubMenu.getChildren(), INDEX_COMPARATOR);

                // A num that fails validation is ignored, and the submenu keeps the index it was
                // created with.
                try {
                    String num = ((Element)nl.item(n)).getAttribute(attrNum);
                    ((CSValue)(stockExchangeSubMenu.getIndex())).setValue(num);
                } catch (CSValueException cse) {
                }
                result.add(stockExchangeSubMenu);
            } 
        }

		return result;
	}

    /**
     * Overlays numeric ids stored in the user configuration onto infos already known by string id;
     * unknown ids are ignored, and a numeric id already claimed in idsByNumId is not reassigned.
     * Example: stored id "A" with numid "7", while 7 is free, sets A's numeric id to 7 and records
     * 7 -> A.
     */
    private void readNumIds(NodeList nl) {
        String stockExchangeStrId = null;
        String stockExchangeNumId = null;
        StockExchangeInfoDE idInfo = null;

        for (int n = 0;  n < nl.getLength(); n++) {
            if (nl.item(n).getNodeName().equals(idTag)) {
                Element e = (Element) nl.item(n);
                stockExchangeStrId  = e.getAttribute(attrId).trim();
                stockExchangeNumId  = e.getAttribute(attrNumId).trim();
                if (stockExchangeInfos.get(stockExchangeStrId) != null) {
                    if (!idsByNumId.containsKey(stockExchangeNumId)) {
                        try {
                            idInfo = stockExchangeInfos.get(stockExchangeStrId);
                            idInfo.getStockExchangeNumId().setValue(stockExchangeNumId);
                            // Only a non-empty value is verified, so an empty numeric id is
                            // allowed.
                            if (idInfo.getStockExchangeNumId().getSystemValue().length() > 0) idInfo.getStockExchangeNumId().verify();
                        } catch (CSValueException cse) {
                            LOG.log(1, cse);
                            // A failed value or verification ends this level's scan; a caller
                            // higher in the recursion continues with its next element.
                            return;
                        }
                        if (stockExchangeNumId != null && stockExchangeNumId.length() > 0)
                            idsByNumId.put(stockExchangeNumId, stockExchangeStrId);
                    }
                }
            } else if (nl.item(n).getNodeName().equals(submenuTag)) {
                // Submenus are walked recursively under the same rules.
                readNumIds(nl.item(n).getChildNodes());
            }
        }
    }

    /**
     * Runs three steps in fixed order: parse the DEFAULT tree and the MAPPING section of the
     * rowset, overlay numeric ids saved in the user configuration, then register the remaining
     * numeric ids through checkUnicalNumId. This order lets user-saved ids take precedence over
     * rowset ids.
     */
    void loadDefaultStockExchanges() {
        //Vorhandene Numids merken in Map zur Kontrolle
        NodeList nlIds = null;
        String stockExchangeStrId = null;
        String stockExchangeOmsId = null;
        String stockExchangeIssuer = null;
        StockExchangeInfoDE idInfo = null;

        for (int n = 0;  n < stockExchangesRowset.getLength(); n++) {
            if (stockExchangesRowset.item(n).getNodeName().equals("DEFAULT")) {
                if (stockExchangesRowset.item(n).getChildNodes() != null) {
                    nlIds = stockExchangesRowset.item(n).getChildNodes();
                    // Replaces the previous default list outright.
                    defaultStockExchanges = readDefaultConfiguration(nlIds);
                }
                // Top-level order comes from each entry's index.
                Collections.sort(defaultStockExchanges, INDEX_COMPARATOR);
            } 
			else if (stockExchangesRowset.item(n).getNodeName().equals("MAPPING")) {
                if (stockExchangesRowset.item(n).getChildNodes() != null) {
                    NodeList nl = stockExchangesRowset.item(n).getChildNodes();

                    for (int m = 0;  m < nl.getLength(); m++) {

                        if (nl.item(m).getNodeName().equals("STOCKEXCHANGE_ID")) {
                            Element elem 			= (Element)nl.item(m);
                            stockExchangeStrId 		= elem.getAttribute(attrId);
                            stockExchangeOmsId 		= elem.getAttribute(attrOmsId);
                            stockExchangeIssuer		= elem.getAttribute(attrIssuer);

                            // MAPPING may name ids absent from DEFAULT; such infos are created
                            // here and exist only in the maps.
                            idInfo = stockExchangeInfos.get(stockExchangeStrId);
                            if (idInfo == null) {
                                idInfo = new StockExchangeInfoImplDE();
                                stockExchangeInfos.put(stockExchangeStrId, idInfo);
                            }
                            try {
                                // Attributes are applied only when present, because getAttribute
                                // returns an empty string for a missing attribute and would
                                // otherwise set empty values.
                                if (elem.getAttributeNode(attrOmsId) != null)
                                    idInfo.setStockExchangeOMSId(stockExchangeOmsId);
                                if (elem.getAttributeNode(attrIssuer) != null)
                                    idInfo.getStockExchangeIssuer().setValue(stockExchangeIssuer);
                            } catch (CSValueException cse) {
                                LOG.log(1, cse);
                            }
                            // Registers the reverse lookup used by getStockExchangeId, keyed by
                            // the info after its values are set.
                            idsByInfo.put(idInfo, stockExchangeStrId);
                        }
                    }
                }
            }
        }

		// If the user configuration has a default section, its children replace nlIds; otherwise
		// readNumIds scans the DEFAULT children still held in nlIds.
		IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
        Element defaultElement = userConfiguration.getBaseElement(defaultConfigKey);
        if (defaultElement != null) {
			NodeList nl = defaultElement.getChildNodes();
			if (nl == null) {
				nlIds = null;
			} else
				nlIds = nl;
		}
		if (nlIds != null) readNumIds(nlIds);
        // Fills idsByNumId for every default entry not yet mapped.
        checkUnicalNumId(defaultStockExchanges);
    }

    /**
     * Walks the tree and, for each info whose string id is not yet a value in idsByNumId, maps its
     * numeric id to that id. Entries must be containers or StockExchangeInfoDE, or a
     * ClassCastException follows; a later entry with the same numeric id replaces the earlier
     * mapping.
     */
    void checkUnicalNumId(List<StockExchangeEntry> children) {
        String stockExchangeStrId = null;
        String stockExchangeNumStrId = null;
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object obj = it.next();
            if (obj instanceof StockExchangeContainer) {
                StockExchangeContainer container = (StockExchangeContainer)obj;
                checkUnicalNumId(container.getChildren());
            } else {
                StockExchangeInfoDE curr = (StockExchangeInfoDE)obj;
                if (!idsByNumId.containsValue(curr.getStockExchangeId().getSystemValue())) {
                    stockExchangeNumStrId = curr.getStockExchangeNumId().getSystemValue();
                    stockExchangeStrId = curr.getStockExchangeId().getSystemValue();
                    idsByNumId.put(stockExchangeNumStrId, stockExchangeStrId);
                }
            }
        }
    }

    /**
     * Adds each element of the user-defined section as a new info unless its id belongs to a
     * top-level default entry, repeats an earlier user id, or is empty. Example: id "B" with numid
     * "7" already mapped to "A" is still added, but with an empty numeric id, and a message naming
     * B (7) is appended. Any unexpected exception clears the user list, but entries already put
     * into idsByNumId and userDefinedInfos remain.
     */
    void loadUserDefinedStockExchanges() {
		try {
            IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
            Element userDefElement = userConfiguration.getBaseElement(userDefinedConfigKey);
			// No section means no user-defined exchanges, and the list keeps whatever it held.
			if (userDefElement == null) return;
		
			NodeList nl = userDefElement.getChildNodes();
			for (int n = 0;  n < nl.getLength(); n++) {
				if (nl.item(n) instanceof Element)
				{
					boolean okToAdd = true;
					Element e = (Element) nl.item(n);
					String stockExchangeStrId 	= e.getAttribute(attrId);
					String fullName				= e.getAttribute(attrFullName);
					String stockExchangeNumId	= e.getAttribute(attrNumId);
					stockExchangeStrId	= stockExchangeStrId.trim();
					stockExchangeNumId	= stockExchangeNumId.trim();
					fullName	= fullName.trim();

					// A string-id conflict is reported and the entry skipped; only infos in the
					// top-level default list count, compared with the list's contains.
					if (stockExchangeInfos.containsKey(stockExchangeStrId) && defaultStockExchanges.contains(stockExchangeInfos.get(stockExchangeStrId))) {
                        errorMessage += NLS.getNLS("stockexchange.stockexchangeid.overwrite1") + " " + stockExchangeStrId + NLS.getNLS("stockexchange.stockexchangeid.overwrite2");
						okToAdd = false;
					}
					// A numeric-id conflict is reported, and the entry is kept without a numeric
					// id.
					if (idsByNumId.containsKey(stockExchangeNumId) && stockExchangeNumId.trim().length() > 0) {
                        errorMessage += NLS.getNLS("stockexchange.stockexchangenumid.overwrite1") + " " + stockExchangeStrId + " (" + stockExchangeNumId + ") "+ NLS.getNLS("stockexchange.stockexchangenumid.overwrite2");
						stockExchangeNumId = "";
					}
					if (userDefinedInfos.containsKey(stockExchangeStrId) || stockExchangeStrId.length() == 0)
						okToAdd = false;

					if (okToAdd) {
						StockExchangeInfoDE stockExchangeInfo = new StockExchangeInfoImplDE();
						try {
                            stockExchangeInfo.getStockExchangeId().setValue(stockExchangeStrId);
                            stockExchangeInfo.getStockExchangeName().setValue(fullName);
                            stockExchangeInfo.getStockExchangeNumId().setValue(stockExchangeNumId);
							// A validation failure is only logged; the entry is still added with
							// the values set so far.
							stockExchangeInfo.verify();
						} catch (CSValueException cse) {
                            LOG.log(1, cse);
						}
						// Registering the numeric id lets later user entries detect collisions
						// with it.
						if (stockExchangeNumId.length() > 0)
						  idsByNumId.put(stockExchangeNumId, stockExchangeStrId);
						userDefinedInfos.put(stockExchangeStrId, stockExchangeInfo);
						userDefinedStockExchanges.add(stockExchangeInfo);
					}
				}
			}
		} catch (Exception ex) {
            LOG.log(1, ex);
			userDefinedStockExchanges.clear();
		}
    }

	/**
	 * Returns a new list holding the default entries followed by the user-defined ones; every
	 * tableId, BUY_SELL or not, gives the same content. The entries themselves are shared, not
	 * copied.
	 */
	public ArrayList<StockExchangeEntry> getStockExchangeItems(int tableId) {

        ArrayList<StockExchangeEntry> cumList = new ArrayList<StockExchangeEntry>();
        switch (tableId) {
            case BUY_SELL  : cumList.addAll(defaultStockExchanges);
                             cumList.addAll(userDefinedStockExchanges);
                             break;
            default        : cumList.addAll(defaultStockExchanges);
                             cumList.addAll(userDefinedStockExchanges);
        }

		return cumList;
	}

	public ArrayList<StockExchangeEntry> getStockExchangeItems() {
		// Table id 1 takes the default branch.
		return getStockExchangeItems(1);	
	}
	
	public StockExchangeInfoDE getStockExchangeInfo(String id) {
		// Covers infos from DEFAULT, MAPPING and readNumIds, but not user-defined ones, which are
		// kept only in userDefinedInfos.
		return stockExchangeInfos.get(id);
	}

    public String getStockExchangeId(StockExchangeInfo stockExchangeInfo) {
        // Only infos registered from MAPPING or through addStockExchangeIdForTesting are found;
        // any other info gives null.
        return idsByInfo.get(stockExchangeInfo);
    }

	/* Test-Methoden */
	public void addStockExchangeIdForTesting(String id, StockExchangeInfo info) {
		// Puts directly into the reverse map used by getStockExchangeId.
		idsByInfo.put(info, id);
	}


    /**
     * Returns the live list, so changes by the caller alter what writeConfiguration writes.
     */
    @Override
    public List<StockExchangeEntry> getUserDefinedStockExchangesList() {
        return userDefinedStockExchanges;
    }

    @Override
    public List<StockExchangeEntry> getDefaultStockExchangesList() {
        return defaultStockExchanges;
    }

    /**
     * Replaces the list by reference without updating any of the id maps.
     */
    @Override
    public void setDefaultStockExchangesList(List<StockExchangeEntry> list) {
        defaultStockExchanges = list;
    }

    @Override
    public void setUserDefinedStockExchangesList(List<StockExchangeEntry> list) {
        userDefinedStockExchanges = list;
    }

    /**
     * The returned list is new; how deep each copy goes depends on the entries' own clone().
     */
    @Override
    public List<StockExchangeEntry> cloneDefaultStockExchangesList() {
        List<StockExchangeEntry> clonedList = new ArrayList<StockExchangeEntry>();
        for (StockExchangeEntry entry : defaultStockExchanges) {
            clonedList.add(entry.clone()); 
        }
        return clonedList;
    }

    @Override
    public List<StockExchangeEntry> cloneUserDefinedStockExchangesList() {
        List<StockExchangeEntry> clonedList = new ArrayList<StockExchangeEntry>();
        for (StockExchangeEntry entry : userDefinedStockExchanges) {
            clonedList.add(entry.clone()); 
        }
        return clonedList;
    }

    /**
     * Rewrites both sections of the user configuration from the in-memory lists, defaults first.
     */
    public void writeConfiguration() {
        writeDefaultConfiguration();
        writeUserDefinedConfiguration();
    }

    /**
     * The section element for the key is emptied before rewriting, so entries removed from the
     * list disappear from the configuration.
     */
    private void writeDefaultConfiguration() {
        IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
        Element defaultElement = userConfiguration.generateName(defaultConfigKey);
        userConfiguration.clearContent(defaultElement);
        writeDefaultStockExchanges(defaultStockExchanges, defaultElement);
    }

    /**
     * Numbers entries 1, 2, 3 and so on in list order at each level, with containers and infos
     * sharing one counter that restarts in every submenu. Example: [A, submenu S[B, C], D] writes
     * A=1, S=2, B=1, C=2, D=3. Entries of any other type are skipped without using a number.
     * Returns the element passed in.
     */
    Element writeDefaultStockExchanges(List<StockExchangeEntry> children, Element defaultElement) {
    	int num = 1;
        for (StockExchangeEntry info : children) {

            if (info instanceof StockExchangeContainer) {
                Element elem = DomHelper.createElement(defaultElement, submenuTag, true);
                StockExchangeContainer subInfo = (StockExchangeContainer)info;
                DomHelper.setAttribute(elem, attrFullName, subInfo.getName());
                DomHelper.setAttribute(elem, attrNum, num++);
                writeDefaultStockExchanges(((StockExchangeContainer)info).getChildren(), elem);
                

            } else if (info instanceof StockExchangeInfo) {
                Element elem = DomHelper.createElement(defaultElement, idTag, true);
                StockExchangeInfoDE stockExchInfo = (StockExchangeInfoDE)info;
                DomHelper.setAttribute(elem, attrNum, num++);
                DomHelper.setAttribute(elem, attrId, stockExchInfo.getStockExchangeId().getSystemValue());
                DomHelper.setAttribute(elem, attrNumId, stockExchInfo.getStockExchangeNumId().getSystemValue());
            }
        }
        return defaultElement;
    }

    /**
     * Writes one idTag element per user entry with its id, full name and numeric id; each entry
     * must be a StockExchangeInfoDE.
     */
    private void writeUserDefinedConfiguration() {
        IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
        Element userDefElement = userConfiguration.generateName(userDefinedConfigKey);
        userConfiguration.clearContent(userDefElement);
        Iterator it = userDefinedStockExchanges.iterator();
        int i = 0;
        while (it.hasNext()) {
            i++;
            StockExchangeInfoDE info = (StockExchangeInfoDE)it.next();
            Element item = userConfiguration.createElement(idTag);
            // The counter is written with Integer.toBinaryString, so entries 1, 2 and 3 get num
            // "1", "10" and "11".
            item.setAttribute(attrNum, Integer.toBinaryString(i));
            item.setAttribute(attrId, info.getStockExchangeId().getSystemValue());
            item.setAttribute(attrFullName, info.getStockExchangeName().getSystemValue());
            item.setAttribute(attrNumId, info.getStockExchangeNumId().getSystemValue());
            userDefElement.appendChild(item);
        }
    }

    // fuer Depotwert-Vorbelegung fuer Push-Service
    
    protected void loadDepotStockExchanges() {
        // For each stock element under the depot section, the first product child named default,
        // or allowed for push by the subscription service, supplies the exchange value keyed by
        // the home attribute. Example: home "AB" with products x=V1 then default=V2 stores AB ->
        // V1 if x is allowed, otherwise AB -> V2. The section must exist, as its element is used
        // without a null check.
        IAboAdministrationService aboService = OSGiServices.get(IAboAdministrationService.class);
        IConfigurationService config = OSGiServices.get(IConfigurationService.class);
        
        Element depotStocksElement = config.getBaseElement(DEPOT_STOCK_TAG);
        NodeList depotStockNodes = depotStocksElement.getChildNodes();
        final int n = depotStockNodes.getLength();
        for (int i = 0; i < n; ++i) {
            Node stockNode = depotStockNodes.item(i);
            String nodeName = stockNode.getNodeName();
            // Text nodes and other non-stock nodes are skipped.
            if (!STOCK_TAG.equals(nodeName))
                continue;
            
            if (!(stockNode instanceof Element))
                continue;
            Element stockElement = (Element)stockNode;
            
            // Depot: 2-stelliger String
            final String depot = stockElement.getAttribute(HOME_TAG);
            if (depot == null)
                continue;
            
            // nun Children durchlaufen
            NodeList productNodes = stockElement.getChildNodes();
            final int m = productNodes.getLength();
            for (int j = 0; j < m; ++j) {
                Node productNode = productNodes.item(j);
                String pNodeName = productNode.getNodeName();
                if (!PRODUCT_TAG.equals(pNodeName))
                    continue;
                
                if (!(productNode instanceof Element))
                    continue;
                Element productElement = (Element)productNode;
                
                // Produktname, etwa "default"
                final String product = productElement.getAttribute(NAME_TAG);
                
                // pruefen: default oder im Produktset?
                if (DEFAULT_TAG.equals(product) || aboService.isAllowedProduct("push", product)) {
                    // Inhalt des Elements: Depotwert
                    final String depotStock = productElement.getFirstChild().getNodeValue();
                    // A later stock element with the same home code overwrites the earlier value.
                    depotStocks.put(depot, depotStock);
                    // Stops at the first accepted product, so document order decides precedence.
                    break;
                }
            }
        }
    }

    /**
     * Uses the first two characters of the home place's system value as the depot code. Example:
     * "AB123" looks up "AB". A miss, a null value, or a value shorter than two characters falls
     * back to the default entry, which is itself null when not configured.
     */
    public String getDepotStock(ICSValue homePlace) {
        try {
            String strHomePlace = homePlace.getSystemValue();
            final String depot = strHomePlace.substring(0, 2);
            final String depotStock = getDepotStock(depot);
            if (depotStock != null)
                return depotStock;
        } catch (Exception ignored) {
        }
        
        return getDefaultDepotStock();
    }
    
    public String getDepotStock(String homePlace) {
        // Exact key lookup that returns null for an unknown code.
        return (String)depotStocks.get(homePlace);
    }
    
    public String getDefaultDepotStock() {
        return getDepotStock(DEFAULT_TAG);
    }

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE#createStockExchangeInfo()
	 */
	public StockExchangeInfoDE createStockExchangeInfo() {
		// The new info is not registered in any of the lookup maps.
		return new StockExchangeInfoImplDE();
	}
    
    /**
     * Appends in iteration order; a null list on either side does nothing.
     */
    private void addAllModels(List<StockExchangesModelDE> from, List<StockExchangesModelDE> to) {
        if (from == null || to == null) return;
        for (StockExchangesModelDE model : from) {
            to.add(model);
        }
    }

    /**
     * Linear search comparing each model's id with equals; a model with a null id throws
     * NullPointerException.
     */
    private boolean containsModelId(String id, List<StockExchangesModelDE> stockExchangeList) {
        if (id == null || stockExchangeList == null) return false;
        for (StockExchangesModelDE stockExchangesModelDE : stockExchangeList) {
            if (stockExchangesModelDE.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initAllStockExchanges(List<StockExchangesModelDE> stockExchangeSystemList) {
        // Sorts each model into its type bucket by exact match, dropping fds, ipo and unknown
        // types. The buckets are appended to rather than cleared, and after each call the national
        // list gets the full xetra and parkett buckets appended.
        if (stockExchangeSystemList == null || stockExchangeSystemList.size() == 0) return;

        for (int i = 0; i < stockExchangeSystemList.size(); i++) {

            StockExchangesModelDE stockExchangeModel = stockExchangeSystemList.get(i);
            // A null type throws NullPointerException at the first comparison.
            String type = stockExchangeModel.getType();

            if (type.equals(TYPE_OTC)) { // OTC
                otcStockExchangesModels.add(stockExchangeModel);
            }
            else if (type.equals(TYPE_XETRA)) { // XETRA -> NATIONAL
                xetraStockExchanges.add(stockExchangeModel);
            }
            else if (type.equals(TYPE_PARKETT)) { // PARKETT -> NATIONAL
                parkettStockExchanges.add(stockExchangeModel);
            }
            else if (type.equals(TYPE_INTERNATIONAL)) { // INTERNATIONAL
                internationalStockExchanges.add(stockExchangeModel);
            }
            else if (type.equals(TYPE_FDS) || type.equals(TYPE_IPO)) {
            }
        }
        // The national list is derived only after the loop, xetra first and then parkett.
        addAllModels(xetraStockExchanges, nationalStockExchanges);
        addAllModels(parkettStockExchanges, nationalStockExchanges);
    }

    /**
     * These checks read the model buckets from initAllStockExchanges, independent of the id list
     * behind isOTCStockExchange.
     */
    public boolean isOTC(String stockExchangeID) {
        return containsModelId(stockExchangeID, otcStockExchangesModels);
    }

    public boolean isXetra(String stockExchangeID) {
        return containsModelId(stockExchangeID, xetraStockExchanges);
    }

    public boolean isParkett(String stockExchangeID) {
        return containsModelId(stockExchangeID, parkettStockExchanges);
    }

    public boolean isInternational(String stockExchangeID) {
        return containsModelId(stockExchangeID, internationalStockExchanges);
    }

    @Override
    public boolean isNational(String stockExchangeID) {
        return containsModelId(stockExchangeID, nationalStockExchanges); //IN xetraStock and parkettStock
    }
    
    /**
     * The getters hand out the live bucket lists, so changes by callers affect the is-checks.
     */
    public List<StockExchangesModelDE> getOTCStockExchanges() {
        return otcStockExchangesModels;
    }

    public List<StockExchangesModelDE> getXetraStockExchanges() {
        return xetraStockExchanges;
    }

    public List<StockExchangesModelDE> getParkettStockExchanges() {
        return parkettStockExchanges;
    }

    public List<StockExchangesModelDE> getInternationalStockExchanges() {
        return internationalStockExchanges;   
    }
    
    public List<StockExchangesModelDE> getNationalStockExchanges() {
        return nationalStockExchanges;   
    }



}
