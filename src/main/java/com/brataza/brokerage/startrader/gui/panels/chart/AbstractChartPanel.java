/*
 * Base class for chart panels that links a chart to other panels by quote key and builds the
 * chart's header. At construction each panel gets its own link source-and-listener object from the
 * quote-key links manager. Every linking method here hands its work to that object. A quote key
 * arriving from a linked source goes to the subclass's changeInstrument, unless it equals the
 * panel's preferred key. Outgoing keys are fired only after they pass a check. configureHeader
 * calls the subclass's register and builds the connection, link and add-security controls, while
 * close calls unregster. The class also builds order attributes from the preferred key and the
 * cached security info, and supplies fallbacks for the demo link and demo image.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkListenerIcon;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.CloseChartWarningDialog;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.util.List;

import javax.swing.AbstractButton;

/**
 * Das ist die Klasse, die das Panel mit dem iChart anzeigt und sich um dessen Initialisierung
 * kümmert.
 */
public abstract class AbstractChartPanel extends BasePanel 
	implements IQuoteKeyLinkListener, IQuoteKeyLinkSource, IFirstLevelDescriptorsKeeper, IOrderActionSource
{
	/**
	 * Shared by all chart panels. quoteKeyChanged and close log exceptions here at level 1 instead
	 * of passing them on.
	 */
	static Logger logger = Logger.getLogger(AbstractChartPanel.class.getName());
	public static final String CHART_MENU_ID = "root";
	public static final String CHART_FILE_MENU_ID = "id:1.1";
	public static final int CHART_SAVE_MENU_ID = 19;
	public static final int DELETE_ALL_ALERTS_MENU_ID = 15;
	
	/**
	 * Created lazily in configureHeader, so it is null before the first non-demo header setup;
	 * showLoading checks for that.
	 */
	protected PushServiceStatePanel connectionStatePanel = null;

	/**
	 * Created lazily, either by configureHeader or by linkedStateChanged, whichever runs first.
	 */
	private QuoteKeyLinkListenerIcon listenerIcon;
	private QuoteKeyLinkSourceIcon sourceIcon;

	/**
	 * Created once, on the first non-demo configureHeader. Later calls re-add this same button
	 * after a separator instead of creating another.
	 */
	private AbstractButton addSecurityButton = null;
	
	// Linking:
	private IQuoteKeyLinkSourceAndListener linkSourceAndListener;
	
	// Hilfsklasse um mehrere Panel gleichzeitig zu initialisieren.
	protected static ChartInitializer chartInitializer = new ChartInitializer();

    //---------------------------------------------------------------------------------------------

	public AbstractChartPanel(String id, String title)
	{
		// The links manager service must be available when the panel is built, because every link
		// method below uses the object created here.
		super(id, title);
        // Vorgabe der quoteKeyLinks initialisieren
        linkSourceAndListener = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSourceAndListener();
	}

    /**
     * Same setup as the two-argument constructor, but only the title is passed to the base class.
     */
    public AbstractChartPanel(String title)
    {
        super(title);
        // Vorgabe der quoteKeyLinks initialisieren
        linkSourceAndListener = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSourceAndListener();
    }
	
	/**
	 * The base class configures the header first; in demo mode nothing else happens, so register
	 * is skipped and no link or connection controls appear.
	 */
	public void configureHeader(Tile tile)
	{
		super.configureHeader(tile);
		if (isDemoPanel)
			return;
		
		// Runs on every non-demo header configuration, not only the first, so subclasses see one
		// register call per configureHeader.
		register();
		if (connectionStatePanel == null)
			connectionStatePanel = new PushServiceStatePanel((IFEPushState)OSGiServices.get(IQuotePushStateModel.class));
		
		if (listenerIcon == null)
			listenerIcon = new QuoteKeyLinkListenerIcon(this, this);
		
		if (sourceIcon == null)
			sourceIcon = new QuoteKeyLinkSourceIcon(this);
			
		// The controls are added to the right header in a fixed order: connection state, listener
		// icon, source icon, then the add-security button.
		addToRightHeader(connectionStatePanel);
		addToRightHeader(listenerIcon);
		addToRightHeader(sourceIcon);
		
		// The first call creates the button through addHeaderButton with its action name. Repeat
		// calls only add the separator and the existing button.
		if (addSecurityButton == null)
			addSecurityButton = addHeaderButton("AddSecurityInfoWithQuoteKeyPanelAction");
		else
		{
			addToRightHeader(headerToolBarSeparator);
			addToRightHeader(addSecurityButton);
		}
		
		// nur zum Initalisieren:
		linkedStateChanged();
	}

	/**
	 * Toggles the loading indicator only once the header has created the state panel, then
	 * refreshes the button, the title and the tile layout.
	 */
	public void showLoading(boolean show)
	{
		if (connectionStatePanel != null)
			connectionStatePanel.setShowLoading(show);
		
		checkInternalState();
	}

	
	/**
	 * The add-security button is enabled only while a preferred quote key exists. The tile tree is
	 * notified of a structure change only if the tile is attached to a root.
	 */
	protected void checkInternalState()
	{
		if (addSecurityButton != null)
			addSecurityButton.setEnabled(getPreferedQuoteKey() != null);
		
		setPanelTitle(buildTitle());

		Tile tile = getTile();

		if (tile != null && tile.getTileRoot() != null)
			tile.getTileRoot().structChanged(2, tile, null);

	}
	
	/**
	 * If the incoming key equals the current preferred key, the call returns and the instrument is
	 * not reloaded. Exceptions from changeInstrument are logged and do not reach the caller that
	 * dispatched the link event.
	 */
	public void quoteKeyChanged(final IQuoteKey qk)
	{
		try
		{
			if (getPreferedQuoteKey() != null && getPreferedQuoteKey().equals(qk))
				return;
			
		
			changeInstrument(qk);
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}
	}
	
	//---------------------------------------------------------------------------------------------

	public int getDurationType()
	{
		return 1;
	}
	
	// QuoteKeyLinkSource/-Listener implementation:

	public void addQuoteKeyLinkSourceId(String id)
    {
		linkSourceAndListener.addQuoteKeyLinkSourceId(id);
    }

    public void removeQuoteKeyLinkSourceId(String id)
    {
    	linkSourceAndListener.removeQuoteKeyLinkSourceId(id);
    }
    
    public List linkedSources()
    {
    	return linkSourceAndListener.linkedSources();
    }
    
    public String getOrderSourceCode()
    {
    	return "32";
    }

    /**
     * The alert entry argument is not read; the panel is only made visible and brought to the
     * front through the panel manager.
     */
    public void scrollToAlertEntry(IAlertEntry alertEntry)
  {
      OSGiServices.get(IPanelManager.class).setPanelVisibility(this, true);
      OSGiServices.get(IPanelManager.class).toFront(this);
    }



/**
 * Needs a preferred quote key; with none, the first getStockExchangeId call fails with a
 * NullPointerException rather than an OrderException. The exchange and security code come straight
 * from the key. Further values come from a cache lookup built from the key's code and code type;
 * if that lookup yields null, those attributes stay unset.
 */
public OrderAttributes getOrderAttributes() throws OrderException
    {
        OrderAttributes attrs = new OrderAttributesImpl();
        SecurityInfo info = null;
        IQuoteKey currentKey = getPreferedQuoteKey();
        attrs.setValue(8, currentKey.getStockExchangeId());
        attrs.setValue(56, currentKey.getSecurityCode());
        
        // Die QuoteKey-Angaben sind nicht immer ausreichend um 
        // NSC oder WKN auf den ermittelten Wert zu setzen 
        if (info == null)
        	info = OSGiServices.get(ISecurityInfoManager.class).lookupCache(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(currentKey.getSecurityCode(), currentKey.getSecurityCodeType(), null));
        
        if (info != null)
        	attrs.copyFrom(105, info.get(105));
        
		// The key's own code type is used when CSValueHelper finds it non-null. Otherwise the code
		// type is copied from the cached security info, if there is any.
		if (!CSValueHelper.checkForNull(currentKey.getSecurityCodeObject().getSecurityCodeType()))
    		attrs.setValue(57, currentKey.getSecurityCodeType());
    	else
    	{
            if (info == null)
            	info = OSGiServices.get(ISecurityInfoManager.class).lookupCache(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(currentKey.getSecurityCode(), currentKey.getSecurityCodeType(), null));
            if (info != null)
            	attrs.copyFrom(57, info.get(57));
    	}

        return attrs;
    }

    /**
     * The base close runs first. A failure in unregster is logged so that close still finishes
     * without throwing.
     */
    @Override
	public void close()
	{
		super.close();
		
		try{
		unregster();
		}
		catch(Exception e)
		{
			logger.log(1, e);
		}
	}
	
	/**
	 * A null return means no warning is shown before the chart closes; the user configuration
	 * decides which case applies.
	 */
	protected CDialog getCloseWarningDialog()
    {
		if(OSGiServices.get(IUserConfiguration.class).isShowCloseChartWarning())
		{
			return new CloseChartWarningDialog(this);			
		}
		return null;
    }
	
		
	
	//---------------------------------------------------------------------------------------------	    		
	// Vererbungshelfer:
	public void addQuoteKeyListenerId(String id)
	{
		linkSourceAndListener.addQuoteKeyListenerId(id);
	}

	public void removeQuoteKeyListenerId(String id)
	{
		linkSourceAndListener.removeQuoteKeyListenerId(id);
	}
	
	public List getQuoteKeyListenersIds()
	{
		return linkSourceAndListener.getQuoteKeyListenersIds();
	}
	
	/**
	 * The link source name follows the panel title, so other panels list this source under its
	 * current title.
	 */
	public String getLinkSourceName()
	{
		return getTitle();
	}
	
	public String getLinkSourceType()
	{
		return NLS.getNLS("LinkType.Chart");
	}
	
	public String getQuoteKeyLinkableUniqueId()
	{
		return linkSourceAndListener.getQuoteKeyLinkableUniqueId();
	}
	
	public void setQuoteKeyLinkableUniqueId(String quoteKeyLinkableUniqueId)
	{
		linkSourceAndListener.setQuoteKeyLinkableUniqueId(quoteKeyLinkableUniqueId);
	}
	
	/**
	 * Shortcut that fires the current preferred key, which passes the same check as an explicit
	 * key.
	 */
	protected void fireLinkableListeners()
	{
		fireLinkableListeners(getPreferedQuoteKey());
	}

	public void fireLinkableListeners(IQuoteKey quoteKey)
	{
		if (isFiringOfLinkableListenersPossible(quoteKey))
			linkSourceAndListener.fireLinkableListeners(quoteKey);
	}

	/**
	 * The source icon shows only while at least one listener id is registered. The listener icon
	 * shows only while at least one source is linked. The listener icon is created here if
	 * configureHeader has not made it yet, so its visibility can be set at any time.
	 */
	public void linkedStateChanged()
	{
		if (sourceIcon != null)
			sourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);

		if (listenerIcon == null)
			listenerIcon = new QuoteKeyLinkListenerIcon(this, this);
			
		listenerIcon.setVisible(linkedSources().size() > 0);
	}
    
	/**
	 * Firing is refused for a null key, when no listener ids are registered, or when verify throws
	 * a QuoteKeyException. For example, a valid key with an empty listener list returns false
	 * before verify is ever called.
	 */
	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quoteKey)
	{
        if (quoteKey == null)
            return false;
            
        if (getQuoteKeyListenersIds().size() == 0)
            return false;
            
        try
        {
            quoteKey.verify();
        }
        catch (QuoteKeyException e)
        {
            return false;
        }

		return true;
	}
	
    //---------------------------------------------------------------------------------------------
            
    //=============================================================================================
    //      A B S T R A C T  
    //=============================================================================================
    public abstract void changeInstrument(final IQuoteKey qk);
    /**
     * Subclasses receive an initialisation object here; its type is not fixed by this class.
     */
    public abstract void processInit(Object chartInit);

	//=============================================================================================
    //      D E M O   M O D E  
    //=============================================================================================
    
    protected String getDemoLink()
    {
    	// When no demo link is set, the link comes from the abo administration service each time
    	// this is called.
    	return demoLink == null ? OSGiServices.get(IAboAdministrationService.class).getAboAdministrationLink() : demoLink; 
    }

    @Override
    protected String getDemoImagePath()
    {
    	// Both a null path and an empty path fall back to "ChartDemo".
    	return demoImagePath == null || demoImagePath.equals("") ? "ChartDemo" : demoImagePath;
    }

    //=============================================================================================
    //      L O K A L E S  
    //=============================================================================================
    protected static class InitParameters
    {
    	/**
    	 * Pairs a panel with its initialisation data; both fields are set once, in the
    	 * constructor.
    	 */
    	AbstractChartPanel panel;
    	Object data;
    	
    	public InitParameters(AbstractChartPanel panel, Object data)
    	{
    		this.panel = panel;
    		this.data = data;
    	}
    	
    	AbstractChartPanel getPanel()
    	{
    		return panel;
    	}
    	
    	Object getData()
    	{
    		return data;
    	}
    }
    
    /**
     * configureHeader calls register and close calls unregster; an exception from unregster is
     * logged by close.
     */
    protected abstract void register();
    protected abstract void unregster();
    
    
}
