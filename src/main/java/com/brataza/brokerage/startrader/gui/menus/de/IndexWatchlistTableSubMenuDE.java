/*
 * Builds the index watchlist submenu limited to the indexes the configuration allows. buildMenu
 * resets allowedIndexes, reads the WatchlistTable element from the configuration service and walks
 * it recursively, collecting the ranges of each visible index table panel. Only then does it call
 * the inherited build, so the list is complete before isAllowedIndex can be consulted. Each
 * rebuild discards the previous list.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.gui.menus.IndexWatchlistTableSubMenu;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IConfigurationService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Index watchlist sub menu offering only the indexes allowed by the
 * configuration.
 */
public class IndexWatchlistTableSubMenuDE extends IndexWatchlistTableSubMenu {
	/**
	 * Stays null until buildMenu first runs, so isAllowedIndex throws NullPointerException if it
	 * is called before then.
	 */
	private List allowedIndexes = null;

	public void buildMenu(JMenu item) {
		allowedIndexes = new ArrayList();
		IConfigurationService configuration = OSGiServices.get(IConfigurationService.class);
		String configPath =  "configuration.panels.representation.WatchlistTable";

		Element indexTable = configuration.getElement(configPath);
		// The walk starts with an empty panel name, so visibility elements at this top level pass
		// an empty name to convertToRangeList.
		addAllowedIndexes(indexTable.getChildNodes(), "");
		
		super.buildMenu(item);
	}

	/*
	 * Walks the watchlist table configuration and collects the indexes of all
	 * visible index tables.
	 */
	private void addAllowedIndexes(NodeList dataList, String currentPanelName) {
		
		if (dataList != null) {
			for (int i=0;i<dataList.getLength();i++) {
				if(dataList.item(i) instanceof Element) {
					if (dataList.item(i).getNodeName().equals("visibility") && dataList.item(i).getFirstChild()!=null) {
						Element elem = (Element)dataList.item(i);
						String isVisible = elem.getFirstChild().getNodeValue();
						String visVisibilityMode = elem.getAttribute("mode");
						String visVisibilityProductsType = elem.getAttribute("productsType");
						String visVisibilityProductsName = elem.getAttribute("productsName");
						// a given mode must match the current demo or oms mode
						boolean ModeOk = true;
						// A non-empty mode passes only as "demo" in demo mode or as "oms" outside
						// demo mode; any other value rejects this visibility entry.
						if(!"".equals(visVisibilityMode)
								&& (!OSGiServices.get(IArgumentService.class).isDemoMode() || !"demo".equals(visVisibilityMode))
								&& (OSGiServices.get(IArgumentService.class).isDemoMode() || !"oms".equals(visVisibilityMode))){
							ModeOk = false;
						}
						boolean prodTypeOk = true;
						if (!"".equals(visVisibilityProductsType) && !OSGiServices.get(IAboAdministrationService.class).isAllowedProductsType(visVisibilityProductsType)) {
							prodTypeOk = false; 
						}
						boolean prodOk = true;
						// The product name is checked together with the products type attribute,
						// which may still be empty when a name is given.
						if (!"".equals(visVisibilityProductsName) && !OSGiServices.get(IAboAdministrationService.class).isAllowedProducts(visVisibilityProductsType, visVisibilityProductsName)) {
							prodOk = false; 
						}
						 						
						// Ranges of the enclosing panel are added only when the element text is
						// exactly "visible" and all three checks passed.
						if(ModeOk && prodTypeOk && prodOk && "visible".equals(isVisible)) {
							allowedIndexes.addAll(OSGiServices.get(IAboAdministrationService.class).convertToRangeList(currentPanelName));	
						} 
						
					} else if(dataList.item(i).getNodeName().equals("panelType")){
							
							Element elem = (Element)dataList.item(i);
							String panelType = elem.getAttribute("type");
							if("indexTable".equals(panelType)){
								// In demo mode demo-id is preferred and id is the fallback when
								// demo-id is empty; outside demo mode id is always used. A panel
								// whose resulting name is empty is skipped, and its children are
								// not visited.
								String panelName = ((Element)dataList.item(i)).getAttribute("demo-id");
								if (!OSGiServices.get(IArgumentService.class).isDemoMode() || panelName.equals("")) {
									panelName = ((Element)dataList.item(i)).getAttribute("id");
								}
								if(!"".equals(panelName))
									addAllowedIndexes(dataList.item(i).getChildNodes(), panelName);
							}
						 
					}							
					
				}

			}
		}

	}
	
	/**
	 * Checks if the node is an allowed index.
	 * 
	 * @param node the index to check
	 * @return True if the node is allowed.
	 */
	protected boolean isAllowedIndex(String node) {
		return allowedIndexes.contains(node);
	}	


}
