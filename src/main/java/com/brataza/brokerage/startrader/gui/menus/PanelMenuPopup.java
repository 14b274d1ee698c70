/*
 * Builds the standard right-click menu of a panel from what its source supports. The constructor
 * fills the menu at once, first the source-dependent entries from fillPopupMenu, then the
 * header-visibility and close entries from fillEndElements. Subclass overrides of these methods
 * therefore run during construction, before the subclass's own fields are set. Entries are added
 * by action name through add(1, ...) or as ready-made actions and submenus.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OpenUrlAction;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartsMenu;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.print.IPrintable;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

public abstract class PanelMenuPopup extends BaseMenu
{
	public PanelMenuPopup(BasePanel source)
	{
		super(source);
		fillPopupMenu();
		fillEndElements();
	}
	
	protected void fillPopupMenu()
	{
		int elementCount = 0;
		if (shouldCreateExcelExport())
		{
			add(1, "ExpExcelAction");
			elementCount++;
		}
		
		// The export entry gets its own separator before the next sections, and the counter
		// restarts.
		if (elementCount > 0)
		{
			addSeparator();
			elementCount = 0;
		}
		
		// For country FR without a modification, the order-template section also adds a link from
		// the orders_scenario setting when it exists and, in order-info table menus, an archives
		// entry.
		if (shouldCreateOrderTemplate())
		{
			add(1, "OrderTemplateAction");
			elementCount++;
			
			if (ClassResolver.getCountry().equals("FR") && ClassResolver.getModification() == null)
			{
			    String url = OSGiServices.get(IConfigurationService.class).getString("orders_scenario");
			    if (url != null)
			    {
			    	add(new OpenUrlAction(NLS.getNLS("menu.title.ordersscenario"), url));
			    }
			    
			    if (this instanceof OrderInfoTablePopup)
			    {
			        add(1, "MLNetArchivesAction");
			    }
			}
		}
		
		// Sources that keep first-level descriptors get the watchlist, security info, news, charts
		// and times-and-sales entries, one more for country DE, and the generated links, where
		// items that are neither actions nor submenus are ignored.
		if (source instanceof IFirstLevelDescriptorsKeeper)
		{
			elementCount++;
			
			add(new WatchlistTablesSubMenu(source));
			add(1, "AddSecurityInfoWithQuoteKeyPanelAction");
			add(1, "AddLatestNewsTableWithQuoteKeyAction");
			add(new IChartsMenu());
			add(1, "AddTimesSalesWithNameTableAction");
			
			if (ClassResolver.getCountry().equals("DE"))
			{
				add(1, "AddAllStockExchangesToWKNAction");
			}
			
			for (Object menu : LinksSubMenu.createLinksMenu(source))
			{
				if (menu instanceof ApplicationAction)
				{
					add((ApplicationAction) menu);
				}
				else if (menu instanceof SubMenu)
				{
					add((SubMenu) menu);
				}
			}
		}
		
		if (source instanceof IPrintable)
		{
			add(1, "PrintPanelAction");
		}
		
		// Only the order-template and descriptor sections count towards this closing separator;
		// the print entry alone adds none.
		if (elementCount > 0)
		{
			addSeparator();
		}
	}
	
	/**
	 * Subclasses may override these checks; by default they follow the source's type.
	 */
	protected boolean shouldCreateOrderTemplate()
	{
		return source instanceof IOrderActionSource;
	}
	
	protected boolean shouldCreateExcelExport()
	{
		return source instanceof BaseTableContainer;
	}
	
	protected void fillEndElements()
	{
		add(1, "HeaderVisibilityAction");
		add(1, "ClosePanelAction");
	}
}
