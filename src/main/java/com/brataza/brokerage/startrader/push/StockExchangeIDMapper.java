/*
 * Translates stock exchange identifiers to and from onvista identifiers, using mappings from the
 * configuration service. init must run before any conversion: it builds the to-onvista map from
 * XML child elements and loads the from-onvista, contributor and treat-as-market tables. The maps
 * are static, so every instance sees whatever the last init loaded. A to-onvista entry can depend
 * on the security class, which convertToOnvista looks up from the security info service when the
 * caller gives none. An identifier with no mapping is returned unchanged.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.mdg.IStockExchangeIDMapper;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.IConfigurationService;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StockExchangeIDMapper implements IStockExchangeIDMapper {
	/**
	 * Each value is either a String, one onvista id for all security classes, or a
	 * StockExchangesMap that holds one id per security class.
	 */
	protected static HashMap<String, Object> idMapToOnvista;
	protected static HashMap<String, String> idMapFromOnvista;
	protected static HashMap<String, String> contributors;
	protected static HashMap<String, String> treatAsMarket;
	
	public StockExchangeIDMapper() { }
	
	@Override
	public void init() {
		loadMapToOnvista();
		// Any of these tables may be null; each lookup method below checks for that and falls
		// back.
		idMapFromOnvista = OSGiServices.get(IConfigurationService.class).getSubKeys("configuration.stockExchangesMap.fromOnvista", "onvistaStockExchangeId");
		contributors = OSGiServices.get(IConfigurationService.class).getSubKeys("configuration.stockExchangesMap.contributors", "atStockExchangeId");
		treatAsMarket = OSGiServices.get(IConfigurationService.class).getSubKeys("configuration.stockExchangesMap.asMarket", "atStockExchangeId");
	}
	
	public String getSecurityClass(String wkn) {
		SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class).getSecurityClass(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(wkn, null, null));
		// The returned security info is dereferenced, so the service must not return null. A null
		// security class gives null.
		return securityInfo.getSecurityClass() != null ? securityInfo.getSecurityClass().getSystemValue() : null;
	}
	
	public String convertToOnvista(String atStockExchange, String securityClass, String wkn) {
		// Requires init to have run, because the map is null until then. If the class-specific map
		// has no entry for the class, the input id comes back unchanged.
		Object o = idMapToOnvista.get(atStockExchange);
		if (o instanceof StockExchangesMap) {
			if (securityClass == null)
				securityClass = getSecurityClass(wkn);
			
			String osec = ((StockExchangesMap)o).getOnvistaStockExchangeId(securityClass);
			return osec == null ? atStockExchange : osec;
		} else 
			return o == null ? atStockExchange : o.toString();
	}
	
	@Override
	public String convertFromOnvista(String onvistaStockExchange) {
		// Falls back to the input id when there is no table or no entry.
		String dummy = idMapFromOnvista != null ? idMapFromOnvista.get(onvistaStockExchange) : null;
		return dummy == null ? onvistaStockExchange : dummy;
	}
	
	public String getContributor(String atStockExchange) {
		return contributors != null ? contributors.get(atStockExchange) : null;
	}
	
	public HashMap<String, Object> getMapToOnvista() {
		return idMapToOnvista;
	}

	public HashMap<String, String> getMapFromOnvista() {
		return idMapFromOnvista;
	}

	public HashMap<String, String> getContributors() {
		return contributors;
	}

	public HashMap<String, String> getTreatAsMarket() {
		return treatAsMarket;
	}

	public boolean treatAsMarket(String atStockExchange) {
		// Tests only whether the id is present; getTreatAsMarket returns the mapped value.
		return treatAsMarket != null ? treatAsMarket.containsKey(atStockExchange) : false;
	}

	public String getTreatAsMarket(String atStockExchange) {
		return treatAsMarket != null ? treatAsMarket.get(atStockExchange) : null;
	}

	
	protected void loadMapToOnvista() {
		idMapToOnvista = new HashMap<String, Object>();
		
		Element e = OSGiServices.get(IConfigurationService.class).getElement("configuration.stockExchangesMap.toOnvista");
		// Without the configuration element the map stays empty, so convertToOnvista returns every
		// id unchanged.
		NodeList l = e != null ? e.getChildNodes() : null;
		
		if (l != null) {
			for(int f=0;f<l.getLength();f++) {
				if (l.item(f).getNodeName().equals("stockExchange")) {
					e = (Element)l.item(f);
						
					String asId = e.getAttribute("atStockExchangeId");
					String securityClass = e.getAttribute("securityClass");
					String onvistaId;
					
					Node dummy = e.getFirstChild();
					// The onvista id is taken from the element's first child, its text.
					if (dummy != null && asId != null && (onvistaId = dummy.getNodeValue()) != null) {
						// Entries with a security class collect into one StockExchangesMap per
						// exchange id. Entries without one are stored as plain ids, and that put
						// replaces any earlier entry for the same id, including a per-class map.
						if (securityClass != null && securityClass.length() > 0) {
							StockExchangesMap map2 = (StockExchangesMap)idMapToOnvista.get(asId);
							
							if (map2 == null) {
								map2 = new StockExchangesMap(onvistaId, securityClass);
								idMapToOnvista.put(asId, map2);
							}
							else
								map2.addSecurityClass(onvistaId, securityClass);
						}
						else
							idMapToOnvista.put(asId, onvistaId);
					}
				}
			}
		}
	}

	public class StockExchangesMap {
		HashMap<String, String> securityClassMap = new HashMap<String, String>();
		
		public StockExchangesMap(String onvistaStockExchangeId, String securityClass) {
			addSecurityClass(onvistaStockExchangeId, securityClass);
		}
		
		public void addSecurityClass(String onvistaId, String securityClass) {
			if (securityClass != null && securityClass.length() > 0) {
				// Several classes can share an id through a semicolon list: with two classes
				// separated by a semicolon, both keys map to the same onvista id. A later entry
				// for the same class overwrites the earlier one.
				if (securityClass.contains(";")) {
					String sec[] = securityClass.split(";");
					for(int f=0;f<sec.length;f++)
						securityClassMap.put(sec[f], onvistaId);
				} else
					securityClassMap.put(securityClass, onvistaId);
			}
		}
		
		public HashMap<String, String> getSecurityClassMap() {
			return securityClassMap;
		}
		
		/**
		 * Returns null when the class has no mapping, and convertToOnvista then keeps the original
		 * id.
		 */
		public String getOnvistaStockExchangeId(String securityClass) {
			return securityClassMap.get(securityClass);
		}
	}
}
