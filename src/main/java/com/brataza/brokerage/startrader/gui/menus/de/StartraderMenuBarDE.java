/*
 * Builds the German main menu bar. loadMenus adds the top-level menus in a fixed order: file,
 * view, account, watchlist, extras, windows, Eurex, CFD and help. The fill and create methods fill
 * each menu from the configuration service, the panel and action managers, the session's URLs and
 * the permission services. fillViewPopupMenu also creates and registers any configured panel that
 * does not exist yet, and keeps it hidden, before listing it as a checkbox item.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.de.IURLs;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.actions.CreatePanelAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OpenUrlAction;
import com.brataza.brokerage.startrader.gui.actions.PanelVisibilityAction;
import com.brataza.brokerage.startrader.gui.actions.de.FTDepotinformationActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.FTHighspeedFuturesActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.FTOrderActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.FTOrderChangeCancelActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.FTOrderstatusActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.OpenUrlActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.StartCFDActionDE;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.menus.AcceleratedCheckboxMenuItem;
import com.brataza.brokerage.startrader.gui.menus.AcceleratedMenuItem;
import com.brataza.brokerage.startrader.gui.menus.IndexWatchlistTableSubMenu;
import com.brataza.brokerage.startrader.gui.menus.StartraderMenuBar;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.menus.WindowsMenu;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartTemplatesMenu;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Diese Klasse erweitert die Hauptmenueleiste um länderspezifische
 * Objekte
 */
public class StartraderMenuBarDE extends StartraderMenuBar
{
  /**
   * Receives the exceptions that fillViewPopupMenu catches while reading single panel entries, so
   * one bad entry does not stop the menu from being built.
   */
  Logger logger = Logger.getLogger(StartraderMenuBarDE.class.getName());

  /**
   * Configuration paths whose child elements become panel-creation items. The account menu exists
   * only if the first path resolves to an element.
   */
  public final static String DEPOT_ORDER_CREATION_MENU = "configuration.PanelCreationMenus.DepotOrderMenu";
  public final static String WATCHLIST_CREATION_MENU   = "configuration.PanelCreationMenus.InfoMenu";

  /**
   * Action names passed to add for the file menu and the help menu.
   */
  public static final String[] ACTIVE_TRADER_MENU = {"RefreshAllAction", "ExpExcelAction", "ConfigurationAction", "SaveAction", "ExportConfigAction", "ImportConfigAction", "ExitAction"};
  public static final String[] HELP_MENU          = {"HelpAction", "AboutAction", "DayMessageAction", "PatchlogAction"};

  // Aufbau des Menues
  protected void loadMenus()
  {
    String s;

    // On the Mac MRJ runtime the first menu uses the file title instead of the application title.
    if (Util.isMacMRJVersion())
    {
      s = NLS.getNLS("menu.title.file");
    }
    else
    {
      s = NLS.getNLS("menu.title.activetrader");
    }

    // activetrader (file-menu)
    add(s, ACTIVE_TRADER_MENU);
    // view
    fillViewPopupMenu(add(NLS.getNLS("menu.title.view")));

    // account
    // hier Überprüfen, ob für den Depotasuszug
    // bereits die Konfiguration geladen wurde
    IConfigurationService cfgSvc = OSGiServices.get(IConfigurationService.class);
    Element               el     = cfgSvc.getElement(DEPOT_ORDER_CREATION_MENU);
    // If the configuration has no account element, the account menu is left out of the bar
    // entirely.
    if (el!=null)
    {
      JMenu orderMenu = add(NLS.getNLS("menu.title.account"));
      addConfiguredPanelItems(orderMenu, el);
    }

    // watchlist
    JMenu watchlistMenu = add(NLS.getNLS("menu.title.watchlist"));
    fillWatchlistPopupMenu(watchlistMenu);
    // The watchlist menu is always added. A missing element here is fine, because
    // addConfiguredPanelItems returns on null and the menu keeps its fixed watchlist entries.
    el = OSGiServices.get(IConfigurationService.class).getElement(WATCHLIST_CREATION_MENU);
    addConfiguredPanelItems(watchlistMenu, el);

    // extras
    JMenu extrasMenu = add(NLS.getNLS("menu.title.extras"));
    fillExtrasPopupMenu(extrasMenu);

    // windowsMenu
    add(WindowsMenu.getInstance());

    //Eurex
    add(createEurexMenu());
    
    //CFD
    add(createCFDMenu());
    
    // help
    add(NLS.getNLS("menu.title.help"), HELP_MENU);
  }

  public void fillExtrasPopupMenu(JMenu extrasMenu)
  {
    SubMenu adminMenu = new SubMenu(NLS.getNLS("menu.title.administration"));
    extrasMenu.add(adminMenu);

    // The administration entries are shared actions looked up by name in the action manager, not
    // new instances.
    adminMenu.add((OSGiServices.get(IActionManager.class).getActionByName("PinChangeAction")));
    adminMenu.add((OSGiServices.get(IActionManager.class).getActionByName("SessionTanActivateAction")));
    adminMenu.add((OSGiServices.get(IActionManager.class).getActionByName("SessionTanDeactivateAction")));

    extrasMenu.add(createLinksMenu());
  }

  public SubMenu createEurexMenu()
  {
    SubMenu eurex = new SubMenu(NLS.getNLS("menu.title.eurex"));

    // Each call creates new Eurex action instances.
    eurex.add(new FTOrderActionDE());
    eurex.add(new FTHighspeedFuturesActionDE());
    eurex.add(new FTOrderstatusActionDE());
    eurex.add(new FTDepotinformationActionDE());
    eurex.add(new FTOrderChangeCancelActionDE());
    return eurex;
  }

  
  public SubMenu createCFDMenu()
  {
    SubMenu cfd = new SubMenu(NLS.getNLS("CFD.MenuBar.Title"));

    cfd.add(new StartCFDActionDE());
    // The CFD link target comes from the German session's URL set at the time the menu is built.
    String cfdURL = OSGiServices.get(SessionDE.class).getURLs().getCfdProductUrl();
    cfd.add(new OpenUrlAction(NLS.getNLS("CFD.MenuBar.Subtitle"), cfdURL));
    return cfd;
  }
  
  public SubMenu createLinksMenu()
  {
    SubMenu links = new SubMenu(NLS.getNLS("menu.title.links"));
    IURLs urls = OSGiServices.get(SessionDE.class).getURLs();
    links.add(new OpenUrlActionDE(NLS.getNLS("MLOverview"), urls.getMlOverview(), "WEB"));
    links.add(new OpenUrlActionDE(NLS.getNLS("MLTransfer"), urls.getMlCashTransfer(), "WEB"));
    links.add(new OpenUrlActionDE(NLS.getNLS("MLDepotTransfer"), urls.getMlDepotTransfer(), "WEB"));
    links.add(new OpenUrlActionDE(NLS.getNLS("MLTax"), urls.getMlTax(), "WEB"));
    links.add(new OpenUrlActionDE(NLS.getNLS("MLOnlinearchiv"), urls.getMlOnlineArchiv(), "WEB"));

    // The subscription administration action comes from the action manager and sits among the web
    // links.
    links.add((OSGiServices.get(IActionManager.class).getActionByName("AboAdministrationAction")));

    links.add(new OpenUrlActionDE(NLS.getNLS("MLWatchlist"), urls.getMlWatchlist(), "WEB"));
    links.add(new OpenUrlActionDE(NLS.getNLS("MLSubscription"), urls.getMlSubscription(), "WEB"));

    ICustomerServiceDE customerSvc = OSGiServices.get(ICustomerServiceDE.class);
    // The research link is added only when the customer service allows this customer to see it.
    if (customerSvc.maySeeStarTraderResearchLink())
    {
      links.add(new OpenUrlActionDE(NLS.getNLS("MLStartTraderResearch"), urls.getMlStartTraderResearch(), "WEB"));
    }
    
    return links;
  }

  public void fillViewPopupMenu(JMenu view)
  {
    IConfigurationService cfgSvc         = OSGiServices.get(IConfigurationService.class);
    // Each element child is expected to carry ID, TYPE or CLASS, and INDEX attributes. If the
    // element is missing, the view menu stays empty.
    Element               panelSequence  = cfgSvc.getElement("configuration.panels.panels_sequence");
    Hashtable ht             		       = new Hashtable();
    IPanelManager panelMgr         = OSGiServices.get(IPanelManager.class);
    // Starting at -1 means that with no entries the increment below gives 0 and the listing loop
    // does not run.
    int maxIndex = -1;

    if (panelSequence != null)
    {
      NodeList children = panelSequence.getChildNodes();
      int len = children.getLength();
      for (int i=0; i<len; i++)
      {
        if (children.item(i) instanceof org.w3c.dom.Element)
        {
          try
          {
            Element el = (Element)children.item(i);

            String ID        = el.getAttribute("ID");
            // The panel manager maps TYPE to a class name. If it has no mapping, the explicit
            // CLASS attribute is used instead.
            String className = panelMgr.getPanelClass(el.getAttribute("TYPE"));
            if (className == null)
            {
              className = el.getAttribute("CLASS");
            }
            // A missing or non-numeric INDEX throws NumberFormatException. The catch below logs it
            // and skips only this element.
            Integer index = Integer.valueOf(el.getAttribute("INDEX"));

            if (index.intValue() > maxIndex)
            {
              maxIndex = index.intValue();
            }

            // An already registered panel with this class and ID is reused, so repeated calls do
            // not create duplicates.
            IBasePanel panel = panelMgr.getPanel(className, ID);
            // if panel does not already exist... create it
            if (panel == null)
            {
              // The new panel is hooked up for configuration changes and registered before it is
              // hidden and loaded with its ID.
              panel = panelMgr.createBasePanel(className, ID, null);
              panelMgr.addConfigurationChangedListener(panel);
              panelMgr.registerPanel(panel);
              // keep the created panel hidden
              panel.setPanelVisibility(false);
              panel.load(ID);

            }
            if (panel != null && index != null)
            {
              // A duplicate INDEX overwrites the earlier panel in the table, so only the last one
              // gets a menu item.
              ht.put(index, panel);
            }
          }
          catch (Exception ex)
          {
            logger.log(5, ex);
          }
        }
      }
    }
    // Turns the highest index into an exclusive bound. For example, indices 0, 2 and 5 give 6, so
    // the loop checks 0 to 5 and skips the empty slots 1, 3 and 4.
    maxIndex++;
    for (int i=0; i<maxIndex; i++)
    {
      // Menu order follows INDEX, not the order of the configuration elements.
      BasePanel panel = (BasePanel)ht.get(new Integer(i));
      // Panels that are not allowed are left out of the view menu even though they were created
      // above.
      if (panel != null && panel.isAllowed())
      {
        PanelVisibilityAction jpva = new PanelVisibilityAction(panel);
        // The checkbox starts with the panel's current visibility, so panels just created hidden
        // above appear unchecked.
        boolean checked = panel.isPanelVisible();
        JMenuItem mi = null;

        // A plain Swing checkbox is used on Mac MRJ, and the accelerated variant elsewhere.
        if (Util.isMacMRJVersion())
        {
          mi = new JCheckBoxMenuItem(jpva);
        }
        else
        {
          mi = new AcceleratedCheckboxMenuItem(jpva);
        }

        mi.setSelected(checked);
        view.add(mi);
      }
    }
  }

  public void fillWatchlistPopupMenu(JMenu watchlistMenu)
  {
    // Order in the menu: personal watchlists, index submenu, security info, times and sales, chart
    // templates if permitted, then news. Configured items are appended later by loadMenus.
    fillPersonalWatchListMenu(watchlistMenu);

    IndexWatchlistTableSubMenu watchlistSubMenu = new IndexWatchlistTableSubMenuDE();
    watchlistSubMenu.buildMenu(watchlistMenu);

    watchlistMenu.add(new AcceleratedMenuItem((OSGiServices.get(IActionManager.class).getActionByName("AddSecurityInfoPanelAction"))));

    IApplicationAction timesAction = OSGiServices.get(IActionManager.class).getActionByName("AddTimesSalesTableAction");
    // The times and sales action is enabled here only when it reports that it can execute. The
    // same named action is then fetched again for its menu item.
    if (timesAction.isExecutable())
    {
      timesAction.setEnabled();
    }
    watchlistMenu.add(new AcceleratedMenuItem((OSGiServices.get(IActionManager.class).getActionByName("AddTimesSalesTableAction"))));

    IAboAdministrationService aboAdministrationService = OSGiServices.get(IAboAdministrationService.class);
    // The personal chart templates menu appears only for users authorized for charts.
    if (aboAdministrationService.isAuthorizedForCharts())
    {
      watchlistMenu.add(new IChartTemplatesMenu(null, NLS.getNLS("menu.title.personalCharts"), 0));
    }

    watchlistMenu.add(new AcceleratedMenuItem((OSGiServices.get(IActionManager.class).getActionByName("AddNewsTableAction"))));
  }

  /**
   * Fügt die in der Konfigurationsdatei fuer das uebergebene Menue definierten
   * Menueeintraege ein
   *
   * @param menu Das Menue, zu dem die Eintraege hinzugefuegt werden sollen
   * @param menuConfiguration Die Konfigurationsdaten fuer das Menue
   */

  private void addConfiguredPanelItems(JMenu menu, Element menuConfiguration)
  {
    // Ohne Menue oder Beschreibung kann man nicht arbeiten
    if (menu == null || menuConfiguration == null)
    {
      // Either argument may be null, as when the watchlist configuration element is missing.
      // Nothing is added then.
      return;
    }

    // Items einfuegen
    NodeList children  = menuConfiguration.getChildNodes();
    int      len       = children.getLength();

    for (int i=0; i<len; i++)
    {
      // Only element children count, so text and whitespace nodes between them are skipped.
      if (children.item(i) instanceof org.w3c.dom.Element)
      {
        Element           el     = (Element)children.item(i);
        // Each configuration element becomes its own panel-creation action, in document order.
        CreatePanelAction action = new CreatePanelAction(el);
        menu.add(new AcceleratedMenuItem(action));
      }
    }
  }
}
