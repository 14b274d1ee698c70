/*
 * Hosts a chart tool in a Swing panel that follows a linked quote key, shows one or more
 * instruments and writes its chart state to and from the panel's XML configuration. Instrument
 * changes from outside go through a single static timer and run after a 2000 ms delay; an
 * instrument that is already charted is activated at once. The chart tool reports loads, menu
 * requests and dialog changes through chartStatusChanged, which keeps a per-panel and a static
 * all-panel count of running loads. processInit waits on the static lock until that count is zero
 * before it reads the saved chart data. close cancels the pending change, frees the links and
 * action scopes, and nulls the chart tool; several methods check for that null.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.actions.OpenUrlAction;
import com.brataza.brokerage.startrader.gui.actions.ScopedAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.AcceleratedCheckboxMenuItem;
import com.brataza.brokerage.startrader.gui.menus.AcceleratedMenuItem;
import com.brataza.brokerage.startrader.gui.menus.LinksSubMenu;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.menus.WatchlistTablesSubMenu;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.push.utils.dom.DomHelper;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.gui.ichart.Alarm;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartStatusChangeListener;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.processors.DelayedTasks;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.osgi.framework.ServiceRegistration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Konkrete Implementation des Komponten-Panels zur Darstellung des Charts.
 */
public class IChartPanel extends AbstractChartPanel implements ChartStatusChangeListener, com.brataza.service.gui.guicomponents.IChartPanel, ChartPanelHeader.IChartPanelHeaderListener
{
  public static final boolean isActive               = true;
  static Logger               logger                 = Logger.getLogger( IChartPanel.class.getName());
  
  private ChartPanelHeader    header                 = ClassResolver.getObject(ChartPanelHeader.class);
  
  private IAccountSource<IAccount> accountSource     = OSGiServices.get(IAccountService.class).createAccountSource();
  
  /**
   * einmaliges Laden des Charts im Hintergrud anstossen
   */
  static
  {
    // Runs once, when the class loads, so every panel shares one ChartController. Because static
    // initialisers run before any instance field initialiser, the createChartTool call in each
    // instance's chartTool field sees the controller set up here. The controller is registered as
    // an OSGi service only when a bundle context exists; otherwise only a log entry is written.
    synchronized (ChartInitializer.class)
    {
      if (ChartController.getInstance() == null)
      {
        ChartInitializer.initialize();
        if (OSGiServices.getBundleContext()!=null)
        {
          OSGiServices.getBundleContext().registerService( ChartController.class.getName(), ChartController.getInstance(),null);
        }
        else
        {
          logger.log( 1, "ATClientCoreActivator.getBundleContext() is null");
        }
      }
    }
  }
  


  /**
   * das zugehörige Charttool
   */
  private ChartTool                  chartTool           = ChartController.getInstance().createChartTool();
  
  /**
   * Zähler für gerade geladene Instrumente
   */
  private int                 loadingCount        = 0;
  /**
   * QuoteKey, für den das Panel gerade aktualisiert wird
   */
  private IQuoteKey           pendingQuoteKey     = null;
  /**
   * Timerobjekt zum sequentiellen Setzen in die Lade-Warteschlange
   */
  private ChangeInstrumentTask pendingChangeTask   = null;
  /**
   * One Timer, and so one background thread, for all chart panels; change tasks from every panel
   * run one after another on it. Its monitor also guards pendingQuoteKey and pendingChangeTask in
   * changeInstrument, in ChangeInstrumentTask.run and in close.
   */
  private static Timer         scheduler           = new Timer();
  /**
   * Sperrobjekt, verhindert die gleichzeitige Ausführung unterschiedlicher
   * Thread während des Ladevorganges.
   */
  private static Object        loadLock           = new Object();
  /**
   * Number of loads running across all panels, guarded by loadLock. It rises on
   * INSTRUMENT_START_LOAD, falls on INSTRUMENT_END_LOAD and is clamped at zero; processInit blocks
   * until it is zero.
   */
  private static int           activeLoads        = 0;
  /**
   * Aktionsumgebung für dieses Panel, neue Instanz für jedes Panel um 
   * Verlinkung zum jeweiligen Panel zu haben
   */
  private HashMap             scopedActions       = new HashMap();
  /**
   * Initialisierungsinformationen aus der Konfiguration des Charts
   */
  private Element             chartToolData       = null;
  /**
   * merkt sich, ob das gehoste Chartpanel gerade fixiert ist oder nicht
   */
  private boolean             pinned              = false;
  

  public IChartPanel(String category, String componentId)
  {
    super( category, componentId);
    // Starts with no instrument, because setQuoteKey ignores null.
    initialize( null);
  }
  
  protected void processMouseEvent(java.awt.event.MouseEvent e)
  {
	  super.processMouseEvent(e);
  }
  
  /**
   * Konstruktor erzeugt eine Instanz für das Charting
   */
  public IChartPanel(String strTitle)
  {
    super( strTitle);
    initialize( null);
  }
  
  public IAccountSource<IAccount> getAccountSource()
  {
    return accountSource;
  }
  
  /**
   * Konstruktor mit Instrument und Zeitraum des Charts
   */
  public IChartPanel(String strTitle, IQuoteKey quoteKey, boolean intraday, int periodType, int periodSize)
  {
    super( strTitle);
    // chartTool already exists here, since instance field initialisers run after super returns and
    // before the rest of the constructor. The period is therefore set before initialize adds the
    // first instrument.
    chartTool.setPeriod( intraday, periodType, periodSize);
    initialize( quoteKey);
  }
  
  public IChartPanel(String strTitle, String componentId, IQuoteKey quoteKey)
  {
    super( strTitle);
    initialize( quoteKey);
  }
  
  /**
   * ein Chartpanel ist nicht Account bezogen
   */
  public boolean isAccountRelated()
  {
    return false;
  }


  /**
   * Holds the registration from register so that unregster can undo it; it stays null when there
   * was no bundle context.
   */
  private ServiceRegistration serviceRegistration; 
  @Override
  protected void register()
  {
	  if (OSGiServices.getBundleContext() != null)
	  {
		  serviceRegistration = OSGiServices.getBundleContext().registerService(com.brataza.service.gui.guicomponents.IChartPanel.class.getName(), this, null);
	  }
  }

  
  public void configureHeader(Tile headerTile)
  {
    // The header gets its components and reports back to this panel as its listener;
    // quoteKeyChanged reads the key back from that header.
    super.configureHeader( headerTile);
    header.addComponents( this);
    header.setChartPanelHeaderListener( this);
    
    ChartInstrument ci = getChartTool().getActiveChartInstrument();
    ChartCompressionTool ctool = new ChartCompressionTool( this);
    
    // With no active instrument yet, a plain title is used; setTitle applies it only while the
    // panel still has its default title.
    if (ci == null)
    {
      setTitle( "Chart");
    }
    
    
  }


  public void quoteKeyChanged()
  {

    // Reads the header's current key when the task runs, not when quoteKeyChanged is called, and
    // replaces the active instrument rather than adding one. A null key, or a closed panel whose
    // chartTool is null, is ignored.
    Runnable changeKey = new Runnable() { public void run() { IQuoteKey qk = header.getQuoteKey();
    if (qk != null && chartTool != null)
  	   	  replaceActiveChartInstrument(new MdalChartInstrument( qk));} } ;
  	   
	  	  // On the event dispatch thread the replacement is handed to DelayedTasks; on any other
	  	  // thread it runs at once in the caller's thread.
	  	  if (SwingUtilities.isEventDispatchThread())
	  	  {
	  		DelayedTasks.addTask(changeKey);
	  	  }
	  	  else
	  		changeKey.run();
  	  
     return;

  }


  protected void unregster()
  {
	  if (serviceRegistration != null)
		  serviceRegistration.unregister();
  }

  /**
   * verlinkt das Panel, hängt das Charttool ein und setzt das Startinstrument.
   * Im Demomodus geschieht nichts.
   * 
   * @param quoteKey das anzuzeigende Instrument oder null
   */
  private void initialize(IQuoteKey quoteKey)
  {
    // A demo panel gets no link registration, no status listener and no chart tool in its layout,
    // so the panel stays empty.
    if (!isDemoPanel)
    {
      // The panel identifier serves as the linkable id when none has been set; the links manager
      // uses that id when the panel is registered below.
      if (getQuoteKeyLinkableUniqueId() == null)
        setQuoteKeyLinkableUniqueId(getIdentifier());
      IQuotekeyLinksManager qkl = OSGiServices.get(IQuotekeyLinksManager.class);
      qkl.registerLinkable( this);
      
      connectionStatePanel = new PushServiceStatePanel((IFEPushState) OSGiServices.get( IQuotePushStateModel.class));
      // This registration is what feeds chartStatusChanged with load, menu and dialog events from
      // the tool.
      chartTool.addStatusChangeListener( this);
      ((JComponent) chartTool).setBorder( new ATPixelBorder( new Insets( 0, 0, 0, 0)));
      setLayout( new BorderLayout());
      setBorder( null);
  
      add( (Component) chartTool, BorderLayout.CENTER);
      // Adds the start instrument, or does nothing for a null key.
      setQuoteKey( quoteKey);
          
      // Attaches the order template action up front, so it is in scopedActions before any context
      // menu is built.
      attachActionScope(OSGiServices.get(IActionManager.class).getActionByName("OrderTemplateAction"));
    }
  }
  
  

  /**
   * ermittelt alle notwendigen Daten für die Auftragserfassung aus dem Tab
   * 
   * <p>Notwendige Daten sind:
   * <ul>Symbol</ul>
   * 
   * @return die Auftragsinformationen
   */
  public OrderAttributes getOrderAttributes() throws OrderException
  {
    OrderAttributes attributes = super.getOrderAttributes();
    try
    {
      // The cast and the name lookup sit inside the try, so a failure of either leaves the base
      // attributes unchanged and is not reported.
      MdalChartInstrument mdalChart = (MdalChartInstrument) chartTool.getActiveChartInstrument();
      if (mdalChart != null)
      {
        String longWkn = mdalChart.getInstrumentName( false);
        // Attribute 19 receives the instrument name as returned by getInstrumentName(false).
        attributes.setValue(19, longWkn);
      }
    }
    catch (Exception e)
    {}

    return attributes;
  }

  public void print(String terminal)
  {
    chartTool.print( terminal);
  }

  /**
   * wartet, bis keine Ladevorgänge mehr laufen, und liest dann die Chartdaten ein
   */
  public void processInit(Object obj)
  {
    try
    {
      // Waits in a loop under loadLock until activeLoads is zero across all panels, so the saved
      // chart data is read only when no chart is loading. The loop also covers wakeups that come
      // while loads are still running. An interrupt ends the wait; it is caught and logged below,
      // and the data is not read.
      synchronized (loadLock)
      {
        while (activeLoads != 0)
        {
          loadLock.wait();
        }
      }
      // Runs outside the lock, so a new load may start while the data is being read.
      readChartToolData( (Element) obj);
    }
    catch (Exception e1)
    {
      logger.log( 1, e1);
    }
  }  

  /**
   * setzt die ausgewählten Instrumente als aktive Chartinstrumente
   */
  public boolean processDataFromQuoteKeyKeeper(IFirstLevelDescriptorsKeeper selected, Point pos)
  {

    // Every selected descriptor with a quote key is made active in turn, in the collection's
    // order; descriptors without a key are skipped, and the method always returns false.
    Collection fl = selected.getSelectedFirstLevelDescriptors();
    if (fl != null)
    {      
      for (IFirstLevelDescriptor descriptor : (Collection<IFirstLevelDescriptor>)fl)
      {
        IQuoteKey quoteKey = descriptor.getQuoteKey();
        if (quoteKey != null)
        {
          setActiveChartInstrument( new MdalChartInstrument( quoteKey));
        }
      }
    }
    return false;
  }
  
  public void setQuoteKey( IQuoteKey qk)
  {
    // Ignored for a null key and after close, when chartTool is null.
    if (qk != null && chartTool != null)
      setActiveChartInstrument( new MdalChartInstrument( qk));

  }
  
  public boolean processLayeredEvent(AWTEvent event)
  {
    return false;
  }
  
  /**
   * bestimmt den QuoteKey des aktiven Chartinstruments
   */
  public IQuoteKey getPreferedQuoteKey()
  {
    // Gives null after close or while no instrument is active; otherwise it returns the active
    // instrument's real quote key, which assumes the tool holds only MdalChartInstrument objects.
    if (chartTool != null)
    {
      MdalChartInstrument mdalChart = (MdalChartInstrument) chartTool.getActiveChartInstrument();
      if (mdalChart != null)
        return mdalChart.getRealQuoteKey();
    }
    return null;
  }
  
  public void replaceActiveChartInstrument( MdalChartInstrument ci)
  {
    chartTool.replaceActiveChartInstrument( ci);
  }
  
  public void setActiveChartInstrument( MdalChartInstrument ci)
  {
    chartTool.setActiveChartInstrument( ci);
   
  }
  
  /**
   * wählt das anzuzeigende Instrument neu aus.
   * 
   * <p>Das Objekt <code>pendingChangeTask</code> und der Timer <code>scheduler</code>
   * werden verwendet, um solche Berechnungtasks mit 2000ms Timeout sequentiell in die Lade-
   * Warteschlange stellen zu können.
   * 
   * @param newQuoteKey der neue ChartQuoteKey
   */
  public void changeInstrument( IQuoteKey newQuoteKey)
  {
    // Example: the panel shows X and changeInstrument(Y) is called. pendingQuoteKey becomes Y and
    // any running task is cancelled. If Y is already among the tool's instruments it is activated
    // at once and nothing is scheduled; otherwise a new task fires after 2000 ms. Further calls
    // with other keys inside that window cancel and restart the delay, so only the last key is
    // charted.
    synchronized (scheduler)
    {
      if (newQuoteKey != null && !newQuoteKey.equals( pendingQuoteKey ))
      {
        pendingQuoteKey = newQuoteKey;
        ChangeInstrumentTask cIT = pendingChangeTask;
        if (cIT != null && !cIT.cancelled)
        {
          cIT.cancel();
          //Ein schon angestoßener Change wird aber durchgezogen
          cIT = null;
        }
        
        // An instrument that is already charted needs no load, so it is switched to without the
        // delay.
        if (activateExistingInstrument())
          return;
        
      }
      // Reached with a null key or a key equal to the pending one; there is nothing to schedule
      // before any key has been set.
      if (pendingQuoteKey == null)
        return;
      pendingChangeTask = new ChangeInstrumentTask();
      scheduler.schedule( pendingChangeTask, 2000);
    }
  }
  
  /**
   * Runs on the shared timer thread, not on the event dispatch thread, and takes the scheduler
   * monitor like changeInstrument and close.
   */
  private class ChangeInstrumentTask extends TimerTask
  {
    /**
     * TimerTask.cancel cannot stop a run that has already started. run checks this flag under the
     * scheduler monitor, so a cancel made while run waits for that monitor still stops the change.
     * Both callers set the flag while holding the same monitor.
     */
    private boolean cancelled = false;

    public boolean cancel()
    {
        cancelled = true;
        return super.cancel();
    }
    public void run()
    {
      synchronized (scheduler)
      {
        if (!cancelled)
        {
          // Checked again because the instrument may have been added to the chart during the
          // delay.
          if (activateExistingInstrument())
            return;
          
          IQuoteKey prefQuoteKey = getPreferedQuoteKey();
          IQuoteKey preferedQuoteKey = null;
          if (prefQuoteKey !=null)
            preferedQuoteKey = prefQuoteKey;
          
          // Example: the active instrument is X and Y is pending, so X is replaced by Y. When
          // nothing is active, the preferred key is null and the pending key is also used as a
          // replacement. Only when the active key already equals the pending one is a new
          // instrument set active instead.
          if (pendingQuoteKey!= null && !pendingQuoteKey.equals( preferedQuoteKey))
            replaceActiveChartInstrument( new MdalChartInstrument( pendingQuoteKey));
          else
            setActiveChartInstrument( new MdalChartInstrument( pendingQuoteKey));
        }
        // Clears the field after each run, including a cancelled one.
        pendingChangeTask = null;
      }
    }
  }
  
  
  

  /**
   * erzeugt eine Collection von FirstLevel-Deskriptoren für alle Chartinstrumente
   * mit gesetztem QuoteKey
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
  {
    // Returns one descriptor per instrument that has a real quote key, in the tool's order, and an
    // empty list when there are none. Every instrument is cast to MdalChartInstrument.
    ChartInstrument[] cis = chartTool.getChartInstruments();
  
    LinkedList<IFirstLevelDescriptor> wknList = new LinkedList<IFirstLevelDescriptor>();
    if (cis != null)
    {
      for (int i = 0; i < cis.length; i++)
      {
        MdalChartInstrument ci = (MdalChartInstrument)cis[i];
        IQuoteKey instrumentIdentifier = ci.getRealQuoteKey();
        if (instrumentIdentifier != null)
        {
          wknList.addLast(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(instrumentIdentifier, false));
        }
      }
    }

    return wknList;
  }
  
  /**
   * Scrollen zur Alarmposition des Alert-Eintrags
   */
  public void scrollToAlertEntry(IAlertEntry alertItem)
  {
    super.scrollToAlertEntry( alertItem);
    if (alertItem != null)
    {
      // Expects entries of type IChartAlertEntryImpl; any other non-null entry fails the cast.
      Alarm alarm = ((IChartAlertEntryImpl)alertItem).getAlarm();
      if (alarm != null)
        alarm.scrollToAlarmPosition();
    }
  }





  /**
   * Callback-Methode zur Statusmeldung des Charts
   */
  public void chartStatusChanged( ChartStatusChangeEvent e)
  {
    switch (e.getChangeType())
    {
      // Ladevorgang gestartet
      case ChartStatusChangeEvent.INSTRUMENT_START_LOAD :
      {
        synchronized (loadLock)
        {
          // activeLoads counts loads in all panels and loadingCount counts only this panel's
          // loads. Both change under loadLock, so processInit sees a consistent total.
          activeLoads++;
          loadingCount++;
        }
        showLoading(true);
        break;
      }
      // Ladevorgang beendet, danach weiter wie beim Wechsel des aktiven Instruments
      case ChartStatusChangeEvent.INSTRUMENT_END_LOAD :
      {
        synchronized (loadLock)
        {
          // Both counters are clamped at zero, so an end event without a matching start cannot
          // leave them negative and block processInit.
          activeLoads--;
          if (activeLoads <= 0)
          {
            activeLoads = 0;
            // notify wakes a single waiter in processInit once all loads have ended.
            loadLock.notify();
          }
          loadingCount--;
          
          if (loadingCount <= 0)
          {
            loadingCount = 0;
          }
        }
        // Read after the lock is released. Because there is no break below, each finished load
        // also runs the title and header update of the next case.
        if (loadingCount == 0) 
        {
          showLoading(false);
        }
      }
      // aktives Chartinstrument gewechselt
      case ChartStatusChangeEvent.PREFERED_LINE_CHANGED : 
      {
        ChartInstrument instrument = chartTool.getActiveChartInstrument();
        IQuoteKey quote = null;
        if (instrument == null)
        {
          setTitle( "Chart");
        }
        else
        {
          // Example: instrument names "A" for false and "B" for true give the title "A - B -
          // Chart". setTitle only applies it while the panel keeps its default title.
          setTitle( instrument.getInstrumentName( false) + " - " +instrument.getInstrumentName( true) + " - Chart");
          quote = ((MdalChartInstrument) instrument).getRealQuoteKey();
        }
        if (header != null)
        {
          // The header receives null when no instrument is active, in step with the "Chart" title.
          header.setQuoteKey(quote);
        }
      
        checkInternalState();
        // Linked panels are notified after the title, the header and the internal state have been
        // brought up to date.
        fireLinkableListeners();
        
        break;
      }
      // Kontextmenü angefordert
      case ChartStatusChangeEvent.MENU_FILL_REQUESTED : 
      {
        // For this event the reference object is the popup that the chart tool is about to show.
        buildContextMenu((JPopupMenu)e.getReferenceObject());
        break;
      }
      // Dialog in den Vordergrund
      case ChartStatusChangeEvent.DIALOG_SHOW:
      {
        // The window ancestor must implement Pinnable; its pin state is stored for DIALOG_HIDE.
        Pinnable ptw = (Pinnable) SwingUtilities.getWindowAncestor( this);
        pinned = ptw.isPinned();
        CsWInterface.setOnTop((JDialog)e.getReferenceObject());
        break;
      }
      // Dialog nicht mehr im Vordergrund
      case ChartStatusChangeEvent.DIALOG_HIDE:
      {
        Window w = SwingUtilities.getWindowAncestor( this);
        CsWInterface.setNotOnTop((JDialog)e.getReferenceObject());
        // Once the chart dialog leaves the top, the panel's window returns to the pin state saved
        // in DIALOG_SHOW.
        if (pinned)
          CsWInterface.setOnTop(w);
        else
          CsWInterface.setNotOnTop(w);
        break;
      }
    }
  }

  /**
   * Requires pendingQuoteKey to be non-null, because equals is called on it; both callers set it
   * before calling. The first instrument whose real key matches is made active, and the method
   * returns true.
   */
  private boolean activateExistingInstrument()
  {
    ChartInstrument[] charts = chartTool.getChartInstruments();
    if (charts != null && charts.length > 0)
    {
      for (int j = 0; j < charts.length; j++)
      {
        MdalChartInstrument mi = (MdalChartInstrument)charts[j];
        IQuoteKey qk = mi.getRealQuoteKey();
        if (qk != null && pendingQuoteKey.equals( qk))
        {
          setActiveChartInstrument( (MdalChartInstrument)charts[j]);
          return true;
        }
      }
    }
    return false;    
  }
  
  /**
   * scopedActions holds at most one action per action class. A stored action of the same class
   * first loses this panel's scope and its entry, and then the new action gains the scope if it is
   * a ScopedAction. Other actions, and null, are returned unchanged, so close can release exactly
   * the stored ones.
   */
  private Action attachActionScope( Action action)
  {
    if (action != null)
    {
      Object o = scopedActions.get(action.getClass());
      if (o instanceof ScopedAction)
      {
        ((ScopedAction)o).removeActionScope(this);
        scopedActions.remove(o.getClass());
      }
      
      if (action instanceof ScopedAction)
      {
        ((ScopedAction)action).addActionScope(this);
        scopedActions.put(action.getClass(), action);
      }
    }
    return action;
  }
  
  private JMenuItem createMenuItem( Action action)
  {
    // Every menu action goes through attachActionScope, which binds it to this panel. The item is
    // enabled whatever state the action has.
    AcceleratedMenuItem item = new AcceleratedMenuItem(attachActionScope(action));
    item.setEnabled(true);
    return item;
  }
  
  /**
   * stellt ein Popupmneu für die Auftragserfassung bereit
   * 
   * @param popup Popupmenü für Orderpanel
   */
  private void buildContextMenu(JPopupMenu popup)
  {
    // Demo panels add nothing to the chart's popup, not even the separator.
    if (isDemoPanel)
    {
      return;
    }
    
    popup.addSeparator();    

    // Buy and sell entries appear only for country "FR". The scenario link below also needs a null
    // modification and a configured "orders_scenario" URL.
    if (ClassResolver.getCountry().equals( "FR"))
    {
        popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("OrderBuyAction")));
        popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("OrderSellAction")));
    }
    
    popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("OrderTemplateAction")));

    if (ClassResolver.getCountry().equals( "FR") && ClassResolver.getModification() == null)
    {
      String scenarioUrl = OSGiServices.get(IConfigurationService.class).getString("orders_scenario");
      if (scenarioUrl != null)
        popup.add(createMenuItem(new OpenUrlAction(NLS.getNLS("menu.title.ordersscenario"),scenarioUrl)));
    }
    
    popup.add(new WatchlistTablesSubMenu(this));

    popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("AddSecurityInfoWithQuoteKeyPanelAction")));

    popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("AddLatestNewsTableWithQuoteKeyAction")));

    // The times and sales entry and the all-exchanges entry appear only for country "DE".
    if (ClassResolver.getCountry().equals( "DE"))
    {
      popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("AddTimesSalesWithNameTableAction")));
      popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("AddAllStockExchangesToWKNAction")));
    }
    
    // A failure while building the links is logged, and the rest of the menu is still added.
    try
    {
      for (Object link : LinksSubMenu.createLinksMenu(this))
      {
        if (link instanceof ApplicationAction)
        {
          popup.add(createMenuItem(((ApplicationAction) link)));
        }
        else if (link instanceof SubMenu)
        {
          popup.add(((SubMenu) link));
        }
      }
    }
    catch (Exception e)
    {
      logger.log(1, e);
    }
    
    // The third argument is 1 for the templates submenu and 0 for the personal charts submenu;
    // IChartTemplatesMenu passes it on to its actions.
    popup.add(new IChartTemplatesMenu( this, NLS.getNLS("menu.title.templates"), 1));
    popup.add(new IChartTemplatesMenu( this, NLS.getNLS("menu.title.personalCharts"), 0));
    
    // This action comes from registerActionOnDemand rather than getActionByName and is shown as a
    // checkbox, but it is scoped to the panel in the same way.
    popup.add(new AcceleratedCheckboxMenuItem(attachActionScope(OSGiServices.get(IActionManager.class).registerActionOnDemand( "HeaderVisibilityAction"))));
    popup.add(createMenuItem(new LinkWithQuoteKeySourceAction( this, this)));
    
    popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("PrintPanelAction")));
    popup.add(createMenuItem(OSGiServices.get(IActionManager.class).getActionByName("ClosePanelAction")));

  }
  
  /**
   * schaltet das Charttool in den Kompaktmodus, solange das Panel nicht aktiviert ist.
   */
  public void showActivation( boolean showActivation)
  {
    super.showActivation( showActivation);
    if (chartTool != null)
      chartTool.setCompactMode( !showActivation);
  }
  
  /**
   * Repzektor für das Charttool
   * @return Charttool
   */
  public ChartTool getChartTool()
  {
    return chartTool;
  }
  
  
  /**
   * entfernt relevante Ressourcen für das Charting.
   * 
   * <p>Die Aktionsumgebungen und die Verlinkung werden gelöst,
   * das zugeordnete Charttool wird geschlossen.
   */
  public void close()
  {
    super.close();
    
    // Takes the panel out of chartInitializer's queue, where load put its saved chart data.
    chartInitializer.removeFromQueue(this);
    
    // Removes this panel's scope from every action stored by attachActionScope.
    Iterator it = scopedActions.keySet().iterator();
    while (it.hasNext())
    {
      ((ScopedAction)scopedActions.get(it.next())).removeActionScope(this);
    }

    IQuotekeyLinksManager qkl = OSGiServices.get(IQuotekeyLinksManager.class);
    qkl.unregisterLinkable( this);
    
    // Cancelled under the scheduler monitor, so a task waiting in run sees the flag and changes
    // nothing.
    synchronized (scheduler)
    {
      if (pendingChangeTask != null)
        pendingChangeTask.cancel();
    }
    
    if (chartTool != null)
    {
      chartTool.close();
      // Set to null so that setQuoteKey, getPreferedQuoteKey, quoteKeyChanged and showActivation
      // do nothing after close.
      chartTool = null;
    }
  }
  
  /**
   * Speicherung der Informationen aus dem Panel
   * 
   * <p>Es werden die notwendigen Daten für das Konstruktoren
   * und das Charttool gespeichert
   * 
   * @param doc Dokuemnt, in das die Daten geschrieben werden
   * @param e das XML-Element innerhalb des Dokumentes für die Daten
   * @param hint Hinweis für die Speicherung
   */
  public void writeConfiguration(Document doc, Element e, String hint)
  {
    // Demo panels write nothing, not even the base configuration.
    if (isDemoPanel)
    {
      return;
    }
        
    super.writeConfiguration(doc, e, hint);
    try
    {
      // Template panels store no link settings; errors from the links manager are ignored.
      if (!isTemplatePanel())
      {
      OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration( this, doc, e);
      }
    }
    catch (Exception e1)
    {
    }

    Element child = doc.createElement("ChartToolData");
    e.appendChild(child);
    
    // chartToolData is non-null only between load and readChartToolData. A panel saved in that
    // window writes back the loaded copy instead of the state of a tool that has not read it yet,
    // so the saved chart setup is kept.
    if (chartToolData== null)
      chartTool.write( child, 0);
    else
    {
      DomHelper.copyData( chartToolData, child, null, null);   
    }
  }
  
  public void setTitle( String layerTitle)
  {
	  
	  // Titles are only changed while the panel has its default title, so a name set by the user
	  // is kept.
	  if (isDefaultTitle()) 
	  {
	    super.setTitle( layerTitle);
	  }
  }
  
  public boolean isPossibleChangeName() { return false; };


  /**
   * Standardmäßiges Laden der Konfiguration,  Extraktion der Daten für das Charttool.
   */
  public void load( Element elem)
  {
    if (isDemoPanel)
    {
      return;
    }
    
    try
    {
      super.load(elem);
      
      // getElementsByTagName searches all descendants, and only the first ChartToolData element is
      // used.
      NodeList list = elem.getElementsByTagName( "ChartToolData");
      if (list != null && list.getLength() > 0)
      {
      
        // Record auslesen
        Element e = (Element) list.item( 0);
        // A copy is kept for writeConfiguration, while the original element is handed to the
        // initializer queue.
        chartToolData = DomHelper.createElement( e, e.getTagName(), false);
        DomHelper.copyData( e, chartToolData, null, null);      
        
        // record weiterreichen an das Panel
        chartInitializer.arrive( new InitParameters( this, e));
      }
    }
    catch (Exception e2)
    {
      logger.log( 1, e2);
    }
    
    // Link settings are read in their own try, so they still load when the chart data failed;
    // errors here are ignored.
    try
    {
      IQuotekeyLinksManager qkl = OSGiServices.get(IQuotekeyLinksManager.class);
      qkl.readLinkableConfiguration(this, elem);
    }
    catch (Exception e)
    {
    }
  }

  private void readChartToolData( Element e)
  {
    chartTool.read( e, 0);
    // Once the tool has read its data, writeConfiguration saves from the tool again instead of
    // from the stored copy.
    chartToolData = null;
  }

  public String getOrderSourceCode( )
  {
    return "13";
  }
  


}
