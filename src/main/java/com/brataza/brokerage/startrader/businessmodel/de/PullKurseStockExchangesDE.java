/*
 * Lazily reads two id sets from configuration, normal and OTC stock exchanges, and keeps two
 * static id-translation tables used by convertToMW and convertFromMW. getStockExchanges and
 * getOTCStockExchanges build their table on the first call that finds it null, or take one given
 * through the setters. Loading the normal list also rebuilds both translation tables from
 * PullExchangeFormatter node lists. convertToMW reads idMapToMW without a null check, so that
 * table must be built first, through getStockExchanges or a direct loadMapToMW call.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.requests.PullExchangeFormatter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.IConfigurationService;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains the data of the Pullkurse stockExchanges.
 */
public class PullKurseStockExchangesDE {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static PullKurseStockExchangesDE instance = null;

    /**
     * Null until loaded or set; once loaded, each key and its value are the same id string.
     */
    private Hashtable stockExchanges = null;
    private Hashtable otcStockExchanges = null;

    private String normalStockExchangesKey = "configuration.pullkursetable.normal_stockexchanges";
    private String otcStockExchangesKey = "configuration.pullkursetable.otc_stockexchanges";

    public static final String AT_STOCK_ID      = "id";
    public static final String SECURITYCLASS		= "securityClass";
    public static final String STOCKEXCHANGE	= "stockexchange";

	/**
	 * Static, so shared by all instances; values in idMapToMW are either a String id or a
	 * PullStockExchangeMapper.
	 */
	protected static Hashtable idMapToMW = null;
	protected static Hashtable idMapFromMW = null;
    /**
     * Singleton - get the instance for this class
     * @return instance
     */
    public static PullKurseStockExchangesDE getInstance() {

        if (instance == null) {
            instance = new PullKurseStockExchangesDE();
        }
        return instance;

    }

    /**
     * Set the stock exchanges
     * @param hstockExchanges hashtable of stock exchanges 
     */
    public void setStockExchanges(Hashtable hstockExchanges) {
        this.stockExchanges = hstockExchanges;
    }

    /**
     * Get all stock exchanges
     * @return Hashtable with all stock exchanges
     */
    public Hashtable getStockExchanges() {

        // A null table triggers a load; if the configuration has no element for the key, it stays
        // null and the next call tries again.
        if (stockExchanges == null) {
            loadStockExchanges();
        }
        return stockExchanges;

    }

    /**
     * Load the stock exchanges from xml dom
     */
    private void loadStockExchanges() {

        Element foundElement;

        IConfigurationService configService = OSGiServices.get(IConfigurationService.class);

        foundElement = configService.getBaseElement(normalStockExchangesKey);

        NodeList stockExchangesNL = null;

        if (foundElement != null) {
            stockExchangesNL = foundElement.getChildNodes();
        }

        // With no configuration element, return before building the table, which also skips
        // rebuilding the translation tables.
        if (stockExchangesNL == null) return;

        stockExchanges = new Hashtable();
        String sParam = null;

        // Only Element children count, so text and whitespace nodes are skipped; a repeated id
        // collapses into one entry.
        for (int i = 0; i < stockExchangesNL.getLength(); i++) {
            if (stockExchangesNL.item(i) instanceof Element) {
                sParam = ((Element) stockExchangesNL.item(i)).getAttribute(AT_STOCK_ID);
                stockExchanges.put(sParam, sParam);
            }
        }
		
		// The translation tables are rebuilt on each load of the normal list, not on an OTC load.
		loadMapToMW();
		loadMapFromMW();
    }

    /**
     * Set the otc stock exchanges
     * @param otcStockExchanges hashtable of otc stock exchanges
     */
    public void setOTCStockExchanges(Hashtable otcStockExchanges) {
        this.otcStockExchanges = otcStockExchanges;
    }

    /**
     * Get the otc stock exchanges
     * @return hashtable otc stock exchanges
     */
    public Hashtable getOTCStockExchanges() {

        // Same lazy pattern as getStockExchanges, kept in a separate table.
        if (otcStockExchanges == null) {
            loadOTCStockExchanges();
        }
        return otcStockExchanges;

    }

    /**
     * Load the otc stock exchanges from xml dom
     */
    private void loadOTCStockExchanges() {

        Element foundElement = null;

        IConfigurationService configService = OSGiServices.get(IConfigurationService.class);

        foundElement = configService.getBaseElement(otcStockExchangesKey);

        NodeList otcStockExchangesNL = null;

        if (foundElement != null) {
            otcStockExchangesNL = foundElement.getChildNodes();
        }

        if (otcStockExchangesNL == null) return;

        otcStockExchanges = new Hashtable();
        String sParam = null;

        for (int i = 0; i < otcStockExchangesNL.getLength(); i++) {
            if (otcStockExchangesNL.item(i) instanceof Element) {
                sParam = ((Element) otcStockExchangesNL.item(i)).getAttribute(AT_STOCK_ID);
                otcStockExchanges.put(sParam, sParam);
            }
        }

    }
  
    /**
	 * Load the mapping of stock exchange ids to the ids used on the MW.
	 * Entries with security classes are collected in a PullStockExchangeMapper,
	 * all others map directly to the new stock exchange id.
	 */
	protected void loadMapToMW()
	{
		// A fresh table replaces the previous one, so entries from an earlier load do not survive.
		idMapToMW = new Hashtable();
		String id;
		String securityClasses;
		String newStockExchangeId;
		
		NodeList stockExchangeList = PullExchangeFormatter.getInstance().getSpecialPullExchangeToMW();
		PullStockExchangeMapper mapper = null;
		if(stockExchangeList != null)
		{
			Node n;
			Node stock;
			int len = stockExchangeList.getLength();
			for (int i=0; i<len; i++)
			{
				// Only nodes named stockexchange are read; others in the list are ignored.
				if( stockExchangeList.item(i).getNodeName().equals(STOCKEXCHANGE) )
				{
					stock = stockExchangeList.item(i);
					Element stockElement =(Element)stock;
					id = stockElement.getAttribute(AT_STOCK_ID);
					securityClasses = stockElement.getAttribute(SECURITYCLASS);

				    // The first child's node value is the target id; for example <stockexchange
				    // id="X" securityClass="A;B">Y</stockexchange> maps X to a mapper holding A to
				    // Y and B to Y.
				    n = stock.getFirstChild();
				    if ( n == null ) continue;
					if ( id == null ) continue;
					newStockExchangeId = n.getNodeValue();
					
					if (newStockExchangeId == null) continue;
					
					// Entries with the same id and a security class accumulate into one mapper; an
					// entry without a class stores a plain String, replacing any mapper for that
					// id, and a later class entry replaces such a String with a new mapper.
					if(securityClasses != null && securityClasses.length() > 0)
					{
						mapper = idMapToMW.get(id) instanceof PullStockExchangeMapper ? (PullStockExchangeMapper) idMapToMW.get(id) : null;
						if(mapper == null)
						{
							mapper = new PullStockExchangeMapper(newStockExchangeId, securityClasses);
							idMapToMW.put(id, mapper);
						}
						else
							mapper.addSecurityClass(newStockExchangeId, securityClasses);
					}
					else
					{
						idMapToMW.put(id, newStockExchangeId);
					}
				}
			}
		}
	}

    /**
     * Asks ISecurityInfoManager for the security's class and returns its system value, or null
     * when no class is set.
     */
    public String getSecurityClass(
    	String securityId) 
    {
		ISecurityInfoManager securityInfoManager = OSGiServices.get(ISecurityInfoManager.class);

		SecurityInfo securityInfo = securityInfoManager.getSecurityClass(
			securityInfoManager.createSecurityData(securityId, null, null));
		String securityClass = null;
		if (securityInfo.getSecurityClass() != null)
			securityClass = securityInfo.getSecurityClass().getSystemValue();
		return securityClass;
    }


	public String convertToMW(String id, String securityClass, String securityId)
	{
	
		// Three cases: a mapper gives the id for the security class, falling back to the input id
		// when that class has no entry; no entry returns the id unchanged; otherwise the stored
		// String is returned.
		Object obj = idMapToMW.get(id);
		String securityId2 = null;
		if(obj instanceof PullStockExchangeMapper)
		{
			// The security class is looked up only when the caller passes null.
			if(securityClass == null)
				securityClass = getSecurityClass(securityId);
			securityId2 = ((PullStockExchangeMapper) obj).getOnMWStockExchangeId(securityClass);
			if(securityId2 == null)
				return id;
			return securityId2;
		}
		else if(obj == null)
			return id;
		return obj.toString();		
	}

	public String convertFromMW(String id)
	{
		// Returns the input id when the table is unbuilt or has no entry for it.
		String newId = null;
		if(idMapFromMW != null)
			newId = (String) idMapFromMW.get(id);
		if(newId == null)
			return id;
		return newId;		
	}

	public Hashtable getMapToMW()
	{
		return idMapToMW;
	}

	public Hashtable getMapFromMW()
	{
		return idMapFromMW;
	}

	/**
	 * Parses the list the same way as loadMapToMW but without security classes; a later entry with
	 * a repeated id overwrites the earlier one.
	 */
	public void loadMapFromMW()
	{
		idMapFromMW = new Hashtable();
		String id, newStockExchangeId;
		
		NodeList stockExchangeList = PullExchangeFormatter.getInstance().getSpecialPullExchangeFromMW();

		int len;
		
		if(stockExchangeList != null)
		{
			Node n;
			Node stock;
			
			len = stockExchangeList.getLength();
			for (int i=0; i<len; i++)
			{
				if( stockExchangeList.item(i).getNodeName().equals(STOCKEXCHANGE) )
				{
					stock = stockExchangeList.item(i);
					Element stockElement =(Element)stock;
					id = stockElement.getAttribute(AT_STOCK_ID);
				    n = stock.getFirstChild();
				    if ( n == null ) continue;
					if ( id == null ) continue;
					newStockExchangeId = n.getNodeValue();
					if (newStockExchangeId == null) continue;
					// Writes each target id to standard output as it is read.
					System.out.println( newStockExchangeId );
					idMapFromMW.put(id,newStockExchangeId);
				}
			}
		}
	}	
}
