/*
 * Abstract Swing panel that shows live market data for one security: indicator tables, an
 * orderbook, a pressure bar, latest trades, statistics and a one-click-trading quantity field.
 * setSecurity subscribes this panel as a listener to first-level and second-level push data; the
 * push callbacks refresh the warning button and repaint the tables, whose indicator objects read
 * their values from firstLevel and secondLevel each time a cell is rendered. The constructor runs
 * initParameters, then initPanel, which builds the components and fills them from the static
 * indicator tables that subclasses must populate beforehand. Component visibility, statistic
 * columns, fonts, the quote key and the OCT quantity are written to and read from XML
 * configuration elements, and a double click in the orderbook builds an order. Quote-key linking
 * to other panels is delegated to a helper object from the links manager.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.buttons.ChartMenuButton;
import com.brataza.brokerage.startrader.gui.buttons.QuoteWarningButton;
import com.brataza.brokerage.startrader.gui.common.IndicatorsHeaderRenderer;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.controls.PressureBar;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkListenerIcon;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.ClonablePanel;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingPanel;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.dialogs.SecurityInfoConfigDialog;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.CToolBarSeparator;
import com.brataza.brokerage.startrader.gui.menus.SecurityInfoPanelMenu;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.OnFlyTable;
import com.brataza.brokerage.startrader.gui.tables.model.Indicator;
import com.brataza.brokerage.startrader.gui.tables.model.IndicatorsTableModel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.base.LAFDrawTools;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelClockedManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.config.XmlBaseConfig;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class SecurityInfoPanel 
             extends FollowBasePanel 
             implements Colors, ClonablePanel, ISecurityInfoCallback, IUpdateListener, IFirstLevelDescriptorsKeeper,
                        OneClickTradingPanel, IQuoteKeyLinkListener, IQuoteKeyLinkSource, FontConfigurable,
                        IOrderActionSource {
	static Logger logger=Logger.getLogger(SecurityInfoPanel.class.getName());
	

	/**
	 * Tag names under which saveTag writes hidden-component flags and loadTag reads them back;
	 * STATISTIC also prefixes the per-column flags ("Statistic1", "Statistic2", ...) and the
	 * statistic column checkbox names in the config dialog.
	 */
	protected static final String OCT_QUANTITY="OCTQuantity";
	/* tags */
	protected static final String LEFT="Left";
	protected static final String RIGHT="Right";
	protected static final String TRADES="Trades";
	protected static final String ORDERBOOK="Orderbook";
	protected static final String PRESSURE_BAR="PressureBar";
	protected static final String STATISTIC="Statistic";
	protected static final String PARAMETER="Parameter";
	protected static final String VISIBLE="Visible";
	protected static final String NAME="Name";

	/**
	 * table of left indicators
	 */
	protected static Object [][] LEFT_TABLE;
	/**
	 * table of right indicators
	 */
	protected static Object [][] RIGHT_TABLE;
	/**
	 * table of orderbook indicators
	 */
	protected static Object [][] ORDERBOOK_TABLE;
/**
 * table of statistics indicators
 */
	protected static Object [][] STATISTIC_TABLE;
/**
 * visibility table for statistics panel
 */
	protected boolean [] visibility;

	/**
	 * Header strip built by the subclass through createSecurityPanel; securityInfoReceived,
	 * fillData and setSecurity drive it through its setName, setEnabled and checkButtons methods.
	 */
	protected SecurityPanel securityPanel;
	
	/**
	 * Holds the one-click-trading quantity; getOCTQuantity and setOCTQuantity on this panel
	 * delegate to it, so it must exist before setSecurity or saveConfiguration is called.
	 */
	protected OCTPanel octPanel;

	/**
	 * Left and right tables share the xTables grid; doLayout hides that grid when both tables are
	 * hidden.
	 */
	protected OnFlyTable indicatorsLeftTable;
	protected OnFlyTable indicatorsRightTable;
	protected OnFlyTable indicatorsOrderbookTable;
	
	// The order action code for Order OneClickTrading
	protected String orderAction="00";
	
	/**
	 * Read once when the class loads; with the default of -1 (or any value up to 0) the orderbook
	 * row count comes from the subscription controller instead.
	 */
	protected static int VISIBLE_ORDERBOOK_ROWS = OSGiServices.get(IConfigurationService.class).getBaseInt("panel_config", "VisibleOrderBookRows", -1);
	
	protected OnFlyTable indicatorsStatisticTable;

	/**
	 * Created in initPanel as an anonymous subclass that reads firstLevel and secondLevel at paint
	 * time, so it follows security changes without being rebuilt.
	 */
	protected PressureBar pressureBar;
	
	/**
	 * Two-column grid holding the left table in column 0 and the right table in column 1.
	 */
	protected ArrayPanel xTables;

	protected IndicatorsTableModel indicatorsStatisticModel;
	protected IndicatorsTableModel indicatorsLeftModel;
	protected IndicatorsTableModel indicatorsRightModel;
	protected IndicatorsTableModel indicatorsOrderbookModel;
	/**
	 * One renderer instance is shared by the left and right tables, so font changes in
	 * assignConfiguration reach both.
	 */
	protected IndicatorsRenderer indicatorsRenderer;

	protected IndicatorsHeaderRenderer indicatorsHeaderRenderer;
	protected LatestTradesPanel infoDataLatestTrades;

	protected JLabel demoImageLabel;
	/**
	 * Filler added last in initPanel with weight 1.
	 */
	protected Component emptyComponent=new Component(){};

	/**
	 * Every quote-key link method below (linked sources, listener ids, unique id, firing)
	 * delegates to this helper.
	 */
	IQuoteKeyLinkSourceAndListener qKeySourceListenerImpl=OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSourceAndListener();

	ChartMenuButton headerButton;

	CToolBarSeparator toolBarSeparator;

	/**
	 * Index 0 is the label font and index 2 the table font in getConfiguration and
	 * assignConfiguration; index 1 is passed to the superclass font handling only.
	 */
	protected String [] FONT_ATTRIBUTES={"LableFont","FieldFont","TableFont"};

	protected Color darkerColor;
	protected Font boldFont;
	protected Font decFont;

	protected Border lineBorder;

	protected static Insets INSETS_2=new Insets(2,2,2,2);

	protected PushServiceStatePanel connectionStatePanel;
	/**
	 * Shown when the current quote key carries an error; refreshWarningButton keeps its visibility
	 * and enabled state in step with errorMessage, and isFiringOfLinkableListenersPossible refuses
	 * to fire while it is visible.
	 */
	protected QuoteWarningButton warningButton=new QuoteWarningButton(); 

	/**
	 * Push subscriptions for the current security, replaced in setSecurity and pushInitialized and
	 * cleared in close; the indicator classes read them at render time and return null while they
	 * are unset.
	 */
	protected IFirstLevel firstLevel=null;
	protected ISecondLevel secondLevel=null;
	/**
	 * Key set by setSecurity through cloneQuoteKey; it feeds getOrderAttributes,
	 * securityInfoReceived and the orderbook row count.
	 */
	protected IQuoteKey quoteKey=null;
	protected String securityName=null;

	/**
	 * Latest quote-key error; reset in setSecurity and updated by valueChanged and
	 * pushInitialized, which do not replace an existing error that still reports hasError.
	 */
	protected ICSQuoteKeyError errorMessage=null;

	protected AbstractButton oneClickTradingIcon;

	protected QuoteKeyLinkListenerIcon linkListenerIcon;
	protected QuoteKeyLinkSourceIcon linkSourceIcon;

	/**
	 * Used by the orderbook double-click listener to check push state before a one-click order is
	 * sent.
	 */
	protected OneClickTradingData oneClickTradingData = ClassResolver.getObject(OneClickTradingData.class);

	/**
	 * action lisenter for orderbook table
	 */
	protected CellClickListener doubleClickAction;

	/**
	 * method for load table names from the language package
	 * @param aName key under which a NLS String is searched
	 * @return value containing in the NLS string descryptor.
	 * Returns the instance value if the value can not be found in the language package.
	 */
	protected static String getName(String aName){
		// A leading underscore is kept and only the rest is looked up, so "_Bid" yields "_"
		// followed by the NLS text for "Bid".
		String prefix="";
		if (aName.startsWith("_")){
			prefix="_";
			aName=aName.substring(1);
		}
		return prefix+NLS.getNLS(aName);
	}

	/**
	 * main controller method
	 * @param aTitle name of this panel
	 * @param anIdentifier ID of this panel
	 * This constructor initialize all componenst needed for market data display.
	 * Call initParameters() and then call initPanel() method.
	 */
	public SecurityInfoPanel(String aTitle, String anIdentifier) {
		// After super returns, this class's field initializers have run, but methods that
		// subclasses override (such as createSecurityPanel) run here before the subclass's own
		// field initializers. The cell listener is created first because initPanel registers it on
		// the orderbook table. Demo panels skip all of the setup and registration.
		super(aTitle,anIdentifier);
		doubleClickAction=createOrderBookCellListener();
		if(!isDemoPanel){
			// The popup menu class is resolved through ClassResolver and handed this panel as its
			// single constructor argument.
			setPopupMenu((BaseMenu)ClassResolver.getObject(SecurityInfoPanelMenu.class, new Object [] {this}, new Class [] {SecurityInfoPanel.class}));
			initParameters();
			initPanel();
			// Without a stored link id the panel identifier is used; the panel then registers with
			// the links manager, and linkedStateChanged only touches the link icons if
			// configureHeader has already created them.
			if(getQuoteKeyLinkableUniqueId()==null)
				setQuoteKeyLinkableUniqueId(getIdentifier());
			OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
			linkedStateChanged();
		}
	}

	public String getLinkSourceName(){
		return getTitle();
	}
	public String getLinkSourceType(){
		return NLS.getNLS("LinkType.SecurityInfo");
	}

	/**
	 * Each header component is created once and reused across repeated calls, at fixed positions
	 * in the state panel: warning button 0, link listener icon 1, link source icon 2 and the
	 * one-click-trading icon 3.
	 */
	public void configureHeader(Tile aTile){
		super.configureHeader(aTile);
		if(!isDemoPanel){
			if(connectionStatePanel==null){
				connectionStatePanel=new PushServiceStatePanel((IFEPushState)OSGiServices.get(IQuotePushStateModel.class));
				connectionStatePanel.add(warningButton,0);
			}
			if(linkListenerIcon==null){
				linkListenerIcon=new QuoteKeyLinkListenerIcon(this,this);
				connectionStatePanel.add(linkListenerIcon,1);
			}
			if(linkSourceIcon==null){
				linkSourceIcon=new QuoteKeyLinkSourceIcon(this);
				connectionStatePanel.add(linkSourceIcon,2);
			}
			// Must follow the creation of connectionStatePanel, because addOTCbutton adds the icon
			// to it without a null check.
			addOTCbutton(aTile);
			if(toolBarSeparator==null)
				toolBarSeparator=new CToolBarSeparator(Colors.NEUTRAL_GRAY);
			linkedStateChanged();
			addToRightHeader(connectionStatePanel);
			addToRightHeader(toolBarSeparator);
			if(headerButton==null){
				headerButton=new ChartMenuButton();
			}
			addToRightHeader(headerButton);
		}
	}
	
	protected void addOTCbutton(Tile aTile){
		if(oneClickTradingIcon == null){
			oneClickTradingIcon = OneClickTradingInfoPanel.getInstance().createOneClickTradingIcon();
			connectionStatePanel.add(oneClickTradingIcon,3);
		}
	}

	protected void initDemo(){
		// Without a demo image path nothing is built, so securityPanel stays null in that case.
		if(getDemoImagePath() == null)
			return;
		demoImageLabel=new JLabel(GlobalConf.getImageIcon(getDemoImagePath()));
		addDemoImageListener(demoImageLabel);
		setLayout(new GridBagLayout());
		securityPanel = createSecurityPanel();
		addComponent(securityPanel,0d);
		addComponent(demoImageLabel,NULL_INSETS,1d);
	}
	
	/**
	 * Prepares an OrderEntry with the name of the security and optionally 
	 * the quantity entered in OTC-quantity field.
	 */
	public OrderAttributes getOrderAttributes() throws OrderException {
		// Exceptions are logged and the attributes filled so far are still returned. The security
		// name and the exchange and security code of the quote key are written only when present,
		// while the OCT quantity is copied in every case.
		OrderAttributes attributes = new OrderAttributesImpl();
		try{
			if(securityName!=null)
				attributes.setValue(19, securityName);
			attributes.copyValueFrom(3, getOCTQuantity());
			if(quoteKey!=null){
				attributes.setValue(8, quoteKey.getStockExchangeId());
				attributes.setValue(56, quoteKey.getSecurityCode());
			}
		}catch(Exception e){
			logger.log(1,e);
		}
		return attributes;
	}
		
	public int getDurationType(){
		return 1;
	}

	

	/**
	 * Prepare all parameters needed by panle declation.
	 */
	protected void initParameters(){
		Font f=getFont();
		// The derived fonts are one point smaller than the panel font. Each background channel is
		// darkened by 20, not going below 0, so (238,238,238) becomes (218,218,218).
		boldFont=new Font(f.getFamily(),Font.BOLD,f.getSize()-1);
		decFont=new Font(f.getFamily(),Font.PLAIN,f.getSize()-1);
		darkerColor=getBackground();
		darkerColor=new Color(Math.max(0,darkerColor.getRed()-20),Math.max(0,darkerColor.getGreen()-20),Math.max(0,darkerColor.getBlue()-20));

		// The border uses the default grid color of a new JTable, so the xTables frame matches
		// table grid lines.
		lineBorder=BorderFactory.createLineBorder(new JTable().getGridColor(),1);
	}
	/** 
	 * Returns the code of the source the order is placed from.
	 */
	public String getOrderSourceCode(){
		return "27";
	}
	public ClonablePanel createClonePanel(String newID){
		// The clone gets a null title and the new identifier and is built through the same factory
		// as any other panel.
		return createSecurityInfoPanel(null,newID);
	}
	/**
	 * releases the listeners of this panel and removes its configuration
	 */
	public void close(){
		// setSecurity(null) detaches the push listeners when a key is set; the explicit removals
		// below cover the case where setSecurity returned early because quoteKey was already null.
		// The panel's user configuration entry is removed as well, so a closed panel leaves
		// nothing behind.
		setSecurity(null);
		Element nd=OSGiServices.get(IUserConfiguration.class).getElementWithAttribute(getConfigurationKey(),"ID",getIdentifier());
		if (nd!=null&&nd.getParentNode()!=null)
			nd.getParentNode().removeChild(nd);
		if(indicatorsOrderbookTable != null && doubleClickAction != null){
			indicatorsOrderbookTable.removeMouseListener(doubleClickAction);
			doubleClickAction = null;
		}
		if(oneClickTradingIcon != null)
			OneClickTradingInfoPanel.getInstance().closeOneClickTradingIcon(oneClickTradingIcon);
		if(firstLevel!=null){
			firstLevel.removeFirstLevelListener(this);
			firstLevel=null;
		}
		if(secondLevel!=null){
			secondLevel.removeSecondLevelListener(this);
			secondLevel=null;
		}
		super.close();
	}
	public void save(){
		Element nd;
		try{
			// generateNameWithAttribute yields the element for this panel's ID; the base
			// configuration is written before save(nd) adds the panel-specific tags and link
			// settings.
			nd=OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(getConfigurationKey(), "ID", getIdentifier());
			Document ownerDocument= OSGiServices.get(IUserConfiguration.class).getDocument();
			// The entry is emptied of content and attributes before writing, so settings that are
			// no longer present do not persist. All exceptions are logged.
			XmlBaseConfig.clearContent(nd);
			XmlBaseConfig.clearAttributes(nd);
			super.writeConfiguration(ownerDocument,nd,getIdentifier());
			save(nd);
		}catch (Exception e){
			logger.log(1,e);
		}
	}
	public void load(String aID){
		Element nd;
		try{
			// The user configuration is searched first; only when it has no entry for the ID is
			// the base configuration service searched. Fonts are applied before load(nd), so the
			// tables are restyled before visibility is restored. When the entry came from a
			// different ID, clearConfiguration(aID) runs after loading.
			nd=OSGiServices.get(IUserConfiguration.class).getElementWithAttribute(getConfigurationKey(), "ID", aID);
			if (nd==null){ // empty user config
				nd=OSGiServices.get(IConfigurationService.class).getElementWithAttribute(getConfigurationKey(), "ID", aID);
			}
			if (nd!=null){
				fontConfiguration=new ConfigurationKeeper();
				Element node=DomHelper.getElementByTagName(nd,"Fonts");
				if (node!=null){
					fontConfiguration.importXML(node,"Fonts");
					assignConfiguration(fontConfiguration,0);
				}
				load(nd);
				if(!getIdentifier().equals(aID))
					clearConfiguration(aID);
			}
		} catch(Exception e){
			logger.log(1,e);
		}
	}

	public void clearConfiguration(){
		super.clearConfiguration();
		// Calling generateNameWithAttribute and then removing the result deletes this panel's
		// entry from the user configuration.
		Element n=OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(getConfigurationKey(), "ID", getIdentifier());
		((Element)n.getParentNode()).removeChild(n);
	}
	/**
	 * static factore method for creating new security info panel
	 * @param aTitle name of this panel (could be null)
	 * @param anIdentifier ID of this panel (must be uniqu!)
	 */
	public static SecurityInfoPanel createSecurityInfoPanel(String aTitle, String anIdentifier){
		// The concrete class is resolved through ClassResolver using the (String, String)
		// constructor, so the title may be null but the identifier is passed on as given.
		return ClassResolver.getObject(SecurityInfoPanel.class, new Object [] {aTitle,anIdentifier}, new Class [] {String.class,String.class});
	}

	public IQuoteKey getPreferedQuoteKey(){
		// Taken from the live first-level subscription rather than from the quoteKey field, so it
		// stays null until a subscription exists.
		if (firstLevel!=null) 
			return firstLevel.getQuoteKey();
		return null;
	}
	public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors(){
		Vector<IFirstLevelDescriptor> vector=new Vector<IFirstLevelDescriptor>(1);
		// The list holds exactly one descriptor, built from the preferred key even when that key
		// is null.
		vector.add((OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(getPreferedQuoteKey(), false)));
		return vector;
	}

	
	/**
	 * method for creating panel and it's components 
	 */
	protected void initPanel(){
		// Order matters: the renderer reads decFont, so initParameters must have run; the
		// statistic model must exist before fillData fills it; and loadGlobalFontConfig runs last
		// so that fonts reach renderers that already exist.
		indicatorsRenderer=getIndicatorsRenderer();
		securityPanel = createSecurityPanel();
		addComponent(securityPanel,0d);
		octPanel = createOCTPanel();

		xTables=new ArrayPanel(2,2,2,2);
		xTables.setBorder(lineBorder);
		indicatorsLeftModel=new IndicatorsTableModel(LEFT);
		indicatorsLeftTable=new OnFlyTable(indicatorsLeftModel);
		indicatorsLeftTable.setTableHeader(null);
		indicatorsLeftTable.setBackground(getBackground());
		indicatorsLeftTable.setOpaque(false);
		indicatorsLeftTable.setShowGrid(false);
		indicatorsLeftTable.setDefaultRenderer(Object.class, indicatorsRenderer);
		// The background set here replaces the one set a few lines above, giving the left table
		// the darkened color.
		indicatorsLeftTable.setBackground(darkerColor);

		indicatorsRightModel=new IndicatorsTableModel(RIGHT);
		indicatorsRightTable=new OnFlyTable(indicatorsRightModel);
		// The right table is disabled, so it takes no selection, while the left table stays
		// enabled.
		indicatorsRightTable.setEnabled(false);
		indicatorsRightTable.setTableHeader(null);
		indicatorsRightTable.setBackground(getBackground());
		indicatorsRightTable.setOpaque(false);
		indicatorsRightTable.setShowGrid(false);
		indicatorsRightTable.setDefaultRenderer(Object.class, indicatorsRenderer);

		xTables.add(indicatorsLeftTable);
		xTables.add(indicatorsRightTable,1,0);

		indicatorsHeaderRenderer = new IndicatorsHeaderRenderer(this);
		indicatorsOrderbookModel = createIndicatorsOrderbookModel();
		indicatorsOrderbookTable=new OnFlyTable(indicatorsOrderbookModel);
		indicatorsOrderbookTable.setTableHeader(null);
		indicatorsOrderbookTable.setBackground(getBackground());
		indicatorsOrderbookTable.setDefaultRenderer(Object.class, indicatorsHeaderRenderer);
		indicatorsOrderbookTable.setHasBorder(true);

		// The double-click listener drives order creation from orderbook cells; close removes it
		// again.
		indicatorsOrderbookTable.addMouseListener(doubleClickAction);
		infoDataLatestTrades=ClassResolver.getObject(LatestTradesPanel.class);
		{

		indicatorsStatisticModel=new IndicatorsTableModel(STATISTIC,true);
		indicatorsStatisticTable=new OnFlyTable(indicatorsStatisticModel);
		indicatorsStatisticTable.setTableHeader(null);
		indicatorsStatisticTable.setBackground(getBackground());
		indicatorsStatisticTable.setDefaultRenderer(Object.class, indicatorsHeaderRenderer);
		}
		initOCT();
		addComponent(xTables,INSETS_2,0d);

		addComponent(indicatorsOrderbookTable,INSETS_2,0d);		
		// The overrides return the enclosing panel's current fields, so the bar sees each new
		// subscription without being replaced.
		pressureBar=new PressureBar(){
			protected IFirstLevel getFirstLevel(){
				return firstLevel;
			}
			protected ISecondLevel getSecondLevel(){
				return secondLevel;
			}
		};
		pressureBar.setBorderColor(indicatorsOrderbookTable.getGridColor());
		addComponent(pressureBar,INSETS_2,0d);
		// Latest trades get a very large weight compared with the 0 given to the other tables.
		addComponent(infoDataLatestTrades,INSETS_2,999999999d);
		addComponent(indicatorsStatisticTable,INSETS_2,0d);
		addComponent(emptyComponent,NULL_INSETS,1d);
		fillData();
		loadGlobalFontConfig();
	}

	
	/**
	 * hook for adding the one-click-trading quantity panel
	 */
	protected void initOCT() {
		addComponent(octPanel,0d);
	}
	
	protected IndicatorsTableModel createIndicatorsOrderbookModel() {
		return new IndicatorsTableModel(ORDERBOOK,true);
	}
	/**
	 * method for filling the tables with their indicators
	 */
	protected void fillData(){
		try {
		Indicator [] ar;
		// Each static table row holds a label at [0] and, for parameter and orderbook rows, an
		// Integer push index at [1]. Row 0 of STATISTIC_TABLE serves as the header, with one
		// column name per entry, so its length sizes visibility, and every column starts out
		// visible. Indicator names carry a "Left:", "Right:", "Orderbook:" or "Statistic:" prefix
		// that the config dialog checkboxes reuse as component names.
		visibility = new boolean[STATISTIC_TABLE[0].length];
		for (int i=0;i<STATISTIC_TABLE[0].length;i++)
			visibility[i]=true;
		ar=new Indicator[LEFT_TABLE.length];
		for (int i=0;i<LEFT_TABLE.length;i++){
			ar[i] = createParameterIndicator(LEFT_TABLE[i]);
			ar[i].setName("Left:"+LEFT_TABLE[i][0]);
		}
		indicatorsLeftModel.setIndicators(ar);
		ar=new Indicator[RIGHT_TABLE.length];
		for (int i=0;i<RIGHT_TABLE.length;i++){
			ar[i]=new ParameterIndicator(RIGHT_TABLE[i]);
			ar[i].setName("Right:"+RIGHT_TABLE[i][0]);
		}
		indicatorsRightModel.setIndicators(ar);
		ar=new Indicator[ORDERBOOK_TABLE.length];
		for (int i=0;i<ORDERBOOK_TABLE.length;i++){
			ar[i]=new OrderbookIndicator(ORDERBOOK_TABLE[i]);
			ar[i].setName("Orderbook:"+ORDERBOOK_TABLE[i][0]);
		}
		indicatorsOrderbookModel.setIndicators(ar);
		Indicator [] arr=new Indicator[STATISTIC_TABLE.length];
		for (int i=0;i<STATISTIC_TABLE.length;i++){
			arr[i]=new StatisticIndicator(STATISTIC_TABLE[i]);
			arr[i].setName("Statistic:"+STATISTIC_TABLE[i][0]);
		}
		// The statistic header row gets no name, so checkFromModel always keeps it visible and the
		// config dialog offers no checkbox for it.
		arr[0].setName(null);
		indicatorsStatisticModel.setIndicators(arr);
	}catch(Exception e){
		logger.log(1,e);
	}
		// Runs outside the try, so the buy and sell buttons are refreshed even when filling the
		// tables fails.
		securityPanel.checkButtons();
	}
	/**
	 * callback method for installation of new securities name. 
	 * After that the securities name is shown to customer
	 */
	public void securityInfoReceived(SecurityInfo aSecurityInfo){
		// On success the warning is shown only if setDetails reports details for errorMessage. On
		// a null info the warning is always shown and only enabled when there are details, and the
		// displayed name becomes empty.
		if(aSecurityInfo!=null){
			warningButton.setVisible(warningButton.setDetails(errorMessage));
			securityName=aSecurityInfo.getLocalizedValue(19);
			try {
				String stockExchange = quoteKey.getStockExchangeId();
				// The shortable flag is copied for the key's exchange only when the exchange id,
				// the first-level subscription and its shortable value all exist.
				if (null != stockExchange && null != firstLevel && null != firstLevel.getShortable()){
					firstLevel.getShortable().setValue(aSecurityInfo.getShortable(stockExchange).getSystemValue());
				}
			} catch (CSValueException e) {
				logger.log(1, e);
			}
		}else{
			warningButton.setVisible(true);
			warningButton.setEnabled(warningButton.setDetails(errorMessage));
			securityName="";
		}
		securityPanel.setEnabled(true);
		securityPanel.setName(securityName);
	}
	
	/** 
	 * method for bypassing order entry fields to OrderEntryPanel in user GUI
	 */
	protected void setEntryPanelOrder(CSValue anOrderAction){
		// Nothing happens without a quote key; otherwise the order entry panel gets this panel's
		// attributes with the given action, is brought to front and receives focus on field 3.
		if(quoteKey!=null)
		try{
			OrderEntryPanel seo=(OrderEntryPanel)OSGiServices.get(IPanelManager.class).getOrderEntryPanel();
			OrderAttributes oa=getOrderAttributes();
			oa.copyFrom(0, anOrderAction);
			seo.setOrderAttributes(oa,this,null);
			OSGiServices.get(IPanelManager.class).toFront(seo);
			seo.setComponentFocus(3);
		} catch(Exception e){
			logger.log(1,e);
		}
	}
	/**
	 * main controller method. 
	 * This method installs new security into panel. This method make actualization of whole panel.
	 * @param anQuoteKey
	 */
	public void setSecurity(IQuoteKey anQuoteKey){
		setSecurity(anQuoteKey, null);
	}
	
	protected boolean isSameQuoteKey(IQuoteKey anQuoteKey) {
		// Two null keys count as the same, so setSecurity(null) on an empty panel returns early.
		return (anQuoteKey==quoteKey) || 
			   (anQuoteKey!=null && quoteKey!=null && anQuoteKey.equals(quoteKey));
	}
	
	public void setSecurity(IQuoteKey anQuoteKey, ICSOrderAmount octAmount){
		if (isDemoPanel) 
			return;

		// The error state is reset before the same-key check, so repeating the current key still
		// hides the warning, but the early return skips the button, quantity and layout refresh
		// below.
		errorMessage=null;
		warningButton.setVisible(false);
		
		try{
			if (isSameQuoteKey(anQuoteKey))
				return;
			securityName=null;
			if(firstLevel!=null){
				firstLevel.removeFirstLevelListener(this);
				firstLevel=null;
			}
			if(secondLevel!=null){
				secondLevel.removeSecondLevelListener(this);
				secondLevel=null;
			}
			if(anQuoteKey!=null){
				// The field keeps the clone, while the info request and both listener
				// registrations use the key that was passed in.
				quoteKey=anQuoteKey.cloneQuoteKey();
				requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(anQuoteKey.getSecurityCode(), anQuoteKey.getSecurityCodeType(), null));
	    		firstLevel=getFirstLevelManager().addFirstLevelListener(anQuoteKey,this);
	    		// The second-level (orderbook) subscription is made only for keys that report
	    		// second-level data; otherwise secondLevel stays null and orderbook cells beyond
	    		// column 1 stay empty.
	    		if(anQuoteKey.has2ndLevel(null)){
	    			secondLevel=getSecondLevelManager().addSecondLevelListener(anQuoteKey,this);
	    		}
	    }else 
	    	quoteKey=null;
	    if(firstLevel!=null)
	    	errorMessage=firstLevel.getFirstLevelOnvistaErrors();
	    refreshWarningButton();
	    infoDataLatestTrades.setQuote(anQuoteKey);
	    }catch(Exception e){
			logger.log(1,e);
	    }
		// These steps run even if the subscription code threw; a null octAmount clears the
		// quantity field.
		securityPanel.checkButtons();
		setOCTQuantity(octAmount);
		doLayout();
		fireInternalStateChanged();
	}
	protected IFirstLevelManager getFirstLevelManager(){
		// Both managers are obtained as their clocked variants and cast to the plain manager
		// interfaces used by setSecurity.
		return (IFirstLevelManager)OSGiServices.get(IFirstLevelClockedManager.class);
	}
	protected ISecondLevelManager getSecondLevelManager(){
		return (ISecondLevelManager)OSGiServices.get(ISecondLevelClockedManager.class);
	}
	
	protected void requestSecurityInfo(ISecurityData secData){
		OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(secData, this, 2);
	}
	
	protected void fireLinkableListeners(){
		fireLinkableListeners(getPreferedQuoteKey());		
	}
	/**
	 * Links are fired only when isFiringOfLinkableListenersPossible approves the key.
	 */
	public void fireLinkableListeners(IQuoteKey quoteKey){
		if(isFiringOfLinkableListenersPossible(quoteKey))
			qKeySourceListenerImpl.fireLinkableListeners(quoteKey);
	}
	
	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quoteKey){
		// Firing needs a non-null key, at least one registered listener id, a key that passes
		// verify, and no visible warning.
		if(quoteKey==null)
			return false;
		if(getQuoteKeyListenersIds().size()==0)
			return false;
		try {
			quoteKey.verify();
		} catch (QuoteKeyException e) {
			return false;
		}
		if(warningButton.isVisible())
			return false;
		return true;
	}
	/**
	 * callback method for repainting table
	 */
	public void valueChanged(IPushEvent event){
		// For events whose action is 32, a non-null quote-key error carried as the event info
		// replaces errorMessage and the warning is refreshed. Every event, of any action, repaints
		// the four tables and the pressure bar, since their cells pull live values while painting.
		if (event.getAction()==32){
			if ((event.getInfo() instanceof ICSQuoteKeyError) && !CSValueHelper.checkForNull((ICSQuoteKeyError)event.getInfo())){
				errorMessage=(ICSQuoteKeyError)event.getInfo();
			}
			refreshWarningButton();
		}
        	indicatorsLeftTable.repaint();
        	indicatorsRightTable.repaint();
        	indicatorsStatisticTable.repaint();
        	indicatorsOrderbookTable.repaint();
        	pressureBar.repaint();
    	}
     	private void refreshWarningButton(){
		// Visibility and enabled state both follow errorMessage.hasError(), so a null or
		// error-free message hides the button.
		warningButton.setDetails(errorMessage);
		warningButton.setVisible(errorMessage!=null && errorMessage.hasError());
		warningButton.setEnabled(errorMessage!=null && errorMessage.hasError());
		warningButton.repaint();
    	}
	public void pushInitialized(Object descriptor){
		// The descriptor can be either level. An existing error that still reports hasError is
		// kept, otherwise the level's own errors take over. A second-level arrival refreshes the
		// orderbook model, since its row values come from the new subscription.
		if(descriptor instanceof IFirstLevel){
			firstLevel=(IFirstLevel)descriptor;
			if(errorMessage==null || !errorMessage.hasError())
				errorMessage=firstLevel.getFirstLevelOnvistaErrors();
		}
		if(descriptor instanceof ISecondLevel){
			secondLevel=(ISecondLevel)descriptor;
			if(indicatorsOrderbookModel != null)
				indicatorsOrderbookModel.fireTableDataChanged();
			if(errorMessage==null || !errorMessage.hasError())
				errorMessage=secondLevel.getSecondLevelOnvistaErrors();
		}
    		refreshWarningButton();
		// Linked panels are notified once push data is initialized, using the key of the
		// first-level subscription.
		fireLinkableListeners();
    		pressureBar.repaint();
    	}
	protected ArrayPanel createPanelFromModel(IndicatorsTableModel aModel){
		// In a horizontal model the checkboxes go side by side in row 0; otherwise they stack in
		// column 0.
		ArrayPanel pl= new ArrayPanel(ArrayPanel.INSETS_0);
		pl.setBackground(Color.white);
		pl.setBorder(Resources.getPixelBorder());
		Indicator [] ind=aModel.getIndicators();
		for (int i=0;i<ind.length;i++){
			pl.add(createCheck(ind[i].getName().toString(),ind[i].isVisible()),aModel.isHorisontal()?i:0,aModel.isHorisontal()?0:i);
		}
		return pl;
	}
	protected JCheckBox createCheck(String txt,boolean selected){
		return createCheck(txt, selected, false);
	}
	protected JCheckBox createCheck(String txt,boolean selected, boolean createSeparator){
		// The label drops the prefix up to ':' and a leading underscore, while the full text stays
		// as the component name that isChecked looks up. For example "Left:_Bid" shows "Bid" and
		// is found as "Left:_Bid". Section checkboxes get 5 pixels of extra height, the others are
		// 3 pixels shorter.
		String label=txt.substring(txt.indexOf(':')+1);
		if(label.startsWith("_"))
			label=label.substring(1);
		JCheckBox box=new JCheckBox(label,selected);
		box.setOpaque(false);
		Dimension dim=box.getPreferredSize();
		// if you wand collect checkboxes with more height, in order to make the visual separator
		if(createSeparator)
			dim.height+=5;
		else
			dim.height-=3;
		box.setVerticalAlignment(JCheckBox.BOTTOM);
		box.setPreferredSize(dim);
		box.setName(txt);
		return box;
	}
	protected void prepareConfigOCT(ArrayPanel acontentPane){
		// The OCT checkbox spans two grid columns in row 0 and is named by its NLS title, which
		// configFinished uses to find it.
		acontentPane.add(createCheck(NLS.getNLS("OneClickTradingQuantity.title"),octPanel.isVisible(),true),0, 0, 2, 1);
	}
	
	public CDialog getConfigDialog(){
		try{	
			// The grid is filled top to bottom: OCT in row 0, left and right sections in rows 1–2,
			// orderbook in 3–4, pressure bar 5, latest trades 6–7, statistic 8–9. Any exception is
			// logged and null is returned instead of a dialog.
			SecurityInfoConfigDialog dialog=new SecurityInfoConfigDialog(this);
			ArrayPanel contentPane=(ArrayPanel)dialog.getContentPane();
			prepareConfigOCT(contentPane);
			contentPane.add(createCheck(NLS.getNLS("PushInfo.Left"),indicatorsLeftTable.isVisible(),true),0,1);
			contentPane.add(createPanelFromModel(indicatorsLeftModel),0,2);
			contentPane.add(createCheck(NLS.getNLS("PushInfo.Right"),indicatorsRightTable.isVisible(),true),1,1);
			contentPane.add(createPanelFromModel(indicatorsRightModel),1,2);
			contentPane.add(createCheck(NLS.getNLS("PushInfo.Orderbook"),indicatorsOrderbookTable.isVisible(),true),0,3, 2, 1);
			contentPane.add(createPanelFromModel(indicatorsOrderbookModel),0, 4, 2, 1);
			contentPane.add(createCheck(NLS.getNLS("PushInfo.PressureBar"),pressureBar.isVisible(),true),0,5, 2, 1);
			contentPane.add(createCheck(NLS.getNLS("PushInfo.Latesttrades"),infoDataLatestTrades.isVisible(),true),0,6, 2, 1);
			{
				ArrayPanel pl= new ArrayPanel();
				pl.setBackground(Color.white);
				pl.insets=ArrayPanel.INSETS_0;
				pl.setBorder(Resources.getPixelBorder());
				Indicator [] ind=infoDataLatestTrades.getModel().getIndicators();
				if (ind!=null){
					for (int i=0;i<ind.length;i++){
						pl.add(createCheck(ind[i].getName().toString(),ind[i].isVisible()),i,0);
					}
				}	
				contentPane.add(pl,0,7, 2, 1);
			}
			contentPane.add(createCheck(NLS.getNLS("PushInfo.Statistic"),indicatorsStatisticTable.isVisible(),true),0, 8, 2, 1);

			ArrayPanel pl= new ArrayPanel();
			pl.setBackground(Color.white);
			pl.insets=ArrayPanel.INSETS_0;
			pl.setBorder(Resources.getPixelBorder());
			// Column 0 is the header column and gets no checkbox; column i is placed in grid row
			// i-1 and named "Statistic:" plus its header, matching the lookup in configFinished.
			for (int i=1;i<STATISTIC_TABLE[0].length;i++){
				pl.add(createCheck(STATISTIC+":"+((String)STATISTIC_TABLE[0][i]),visibility[i]),0,i-1);
			}
			Indicator [] ind=indicatorsStatisticModel.getIndicators();
			if (ind!=null){
				for (int i=1;i<ind.length;i++){
					pl.add(createCheck(ind[i].getName().toString(),ind[i].isVisible()),1,i-1);
				}
			}	
			contentPane.add(pl,0, 9, 2, 1); 
			return dialog;
		}catch(Exception e){
			logger.log(1,e);
			return null;
		}
	}
	/**
	 * method for reading the configuration of checkboxes from user file
	 * @param node configuration node
	 * @param text name of the checkbox
	 */
	protected boolean loadTag(Element node,String text){
		// Returns true when no Parameter element carries a matching Name, which pairs with saveTag
		// writing an element only for hidden components; the first match decides.
		boolean ret=true;
		Element n;
		NodeList nd=node.getElementsByTagName(PARAMETER);
		for (int i=0;i<nd.getLength();i++){
			n=(Element)nd.item(i);
			if (n.getAttribute(NAME).equals(text)){
				ret=n.getAttribute(NAME).toLowerCase().equals("true");
				break;
			}
		}
		return ret;
	}
	
	public void load(Element e){
		try{
			// The panel configuration is read before the link configuration, and a failure in
			// either is logged.
			loadConfiguration(e);
			loadLinkableConfiguration(e);
		} catch(Exception x){
			logger.log(1,x);
		}
	}
	
	public void loadConfiguration(Element e){
		 if (e==null||isDemoPanel) {
		 	return;	
		 }
		 	
		 	
			// Absent tags load as visible. The column visibility array must already be sized by
			// fillData, and cols starts at 1 for the always-shown header column before
			// checkStatisticPanel rebuilds the statistic rows.
			octPanel.setVisible(loadTag(e,OCT_QUANTITY));
			indicatorsRightTable.setVisible(loadTag(e,RIGHT));
			indicatorsLeftTable.setVisible(loadTag(e,LEFT));
			indicatorsOrderbookTable.setVisible(loadTag(e,ORDERBOOK));
			pressureBar.setVisible(loadTag(e,PRESSURE_BAR));
			indicatorsStatisticTable.setVisible(loadTag(e,STATISTIC));
			infoDataLatestTrades.setVisible(loadTag(e,TRADES));
			int cols=1;
			for (int i=1;i<STATISTIC_TABLE[0].length;i++){
				visibility[i]=loadTag(e,STATISTIC+i);
				if (visibility[i]) cols++;
			}
			checkStatisticPanel(cols);
			indicatorsStatisticModel.load(e);
			indicatorsLeftModel.load(e);
			indicatorsRightModel.load(e);
			indicatorsOrderbookModel.load(e);
			infoDataLatestTrades.getModel().load(e);
			try {
				// An empty or missing OCT_QUANTITY leaves the quantity null, which clears the
				// field; any failure here, including key parsing, is ignored silently.
				String strOCT = e.getAttribute("OCT_QUANTITY");
				IQuoteKey qKey=OSGiServices.get(IQuoteKeyFactory.class).fromXml(e);
				ICSOrderAmount octQty=null;
				if (strOCT!=null&&strOCT.length()>0) {
					octQty = OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class,strOCT);
				}
				setQuoteKey(qKey, octQty);
			}catch(Exception ex){}
	}
	public void loadLinkableConfiguration(Element e){
		OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, e);
	}
	public void setQuoteKey(IQuoteKey aQuoteKey, ICSOrderAmount octAmount){
		try {
			// Keys without a security code are ignored, so a configuration without a stored key
			// leaves the panel as it was.
			if (aQuoteKey!=null&&(!CSValueHelper.checkForNull(aQuoteKey.getSecurityCodeObject().getSecurityCode()))) {
				setSecurity(aQuoteKey, octAmount);
			}
		} catch (Exception e) {
			logger.log(1,e);
		}
		
	}
	/**
	 * method for saving checkboxes in user config file
	 * @param node configuration node
	 * @param text name of checkbox
	 * @param value value of the checkbox
	 */
	protected void saveTag(Element node,String text,boolean value){
		// Only hidden components are written, with Visible="false"; visible ones leave no element,
		// which loadTag reads as true.
		if (!value){
			Element n=node.getOwnerDocument().createElement(PARAMETER);
			n.setAttribute(NAME,text);
			n.setAttribute(VISIBLE,"false");
			node.appendChild(n);
		}
	}
	
	public void saveConfiguration(Element nd){
		if(isDemoPanel)
			return;
		try{
			// Visibility tags are written before the quote key and OCT quantity; the key is taken
			// from the first-level subscription, so a panel that is not yet subscribed stores
			// none. A null quantity writes an empty attribute, and a failure writing it is
			// ignored.
			nd.setAttribute("ID",getIdentifier());
			nd.setAttribute("TITLE",getInvisibleTitle());
			saveTag(nd,OCT_QUANTITY,octPanel.isVisible());
			saveTag(nd,RIGHT,indicatorsRightTable.isVisible());
			saveTag(nd,LEFT,indicatorsLeftTable.isVisible());
			saveTag(nd,ORDERBOOK,indicatorsOrderbookTable.isVisible());
			saveTag(nd,PRESSURE_BAR,pressureBar.isVisible());
			saveTag(nd,STATISTIC,indicatorsStatisticTable.isVisible());
			saveTag(nd,TRADES,infoDataLatestTrades.isVisible());
			ICSOrderAmount octQty=getOCTQuantity();
			if(firstLevel!=null && firstLevel.getQuoteKey()!=null)
				OSGiServices.get(IQuoteKeyFactory.class).toXml(nd, firstLevel.getQuoteKey());
			try{
				nd.setAttribute("OCT_QUANTITY",octQty.isNull()?"":octQty.getSystemValue());
			}catch(Exception ex){}
			// Column flags are saved as "Statistic1", "Statistic2" and so on, the names
			// loadConfiguration reads; column 0 is not saved.
			for (int i=1;i<STATISTIC_TABLE[0].length;i++)
				saveTag(nd,STATISTIC+i,visibility[i]);
			indicatorsStatisticModel.save(nd);
			indicatorsLeftModel.save(nd);
			indicatorsRightModel.save(nd);
			indicatorsOrderbookModel.save(nd);
			infoDataLatestTrades.getModel().save(nd);
		} catch(Exception e){
			logger.log(1,e);
		}
	}
	
	public void saveLinkableConfiguration(Document doc,Element el){ 
		OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, el);
	}

	public void save(Element n){
		try{
			saveConfiguration(n);
			saveLinkableConfiguration(OSGiServices.get(IUserConfiguration.class).getDocument(), n);
		} catch(Exception e){
			logger.log(1,e);
		}
	}
	/**
	 * @param aPanel panel that contains to be checked checkbox
	 * @param text name of checkbox
	 * @return true, if checkbox is checked
	 */
	protected boolean isChecked(ArrayPanel aPanel,String text){
		// A missing component counts as unchecked.
		JCheckBox chb=(JCheckBox)aPanel.findComponentByName(text);
		if (chb!=null)
			return chb.isSelected();
		return false;	
	}
	/**
	 * method for checking (unchecking) checkboxes in given table
	 * @param aModel table model containing checked checkboxes
	 * @param aPanel display panel
	 */
	protected void checkFromModel(IndicatorsTableModel aModel,ArrayPanel aPanel){
		Indicator [] ind=aModel.getIndicators();
		for (int i=0;i<ind.length;i++){
			Object nm=ind[i].getName();
			// Indicators with a null name (the statistic header row) stay visible; the others
			// follow the checkbox named after them, and the model structure is then updated.
			ind[i].setVisible(nm==null?true:isChecked(aPanel,nm.toString()));
		}
		aModel.updateStructure();
	}
	public void configFinished(CDialog dialog){
		try{
			// Changes apply only when the dialog's modal result is 1; doLayout runs either way.
			if ((dialog.getModalResult())==1){
				ArrayPanel contentPane=(ArrayPanel)((SecurityInfoConfigDialog)dialog).getContentPane();
				octPanel.setVisible(isChecked(contentPane,NLS.getNLS("OneClickTradingQuantity.title")));
				indicatorsLeftTable.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.Left")));
				checkFromModel(indicatorsLeftModel,contentPane);
				indicatorsRightTable.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.Right")));
				checkFromModel(indicatorsRightModel,contentPane);
				indicatorsOrderbookTable.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.Orderbook")));
				checkFromModel(indicatorsOrderbookModel,contentPane);
				pressureBar.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.PressureBar")));
				infoDataLatestTrades.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.Latesttrades")));
				checkFromModel(infoDataLatestTrades.getModel(),contentPane);
				indicatorsStatisticTable.setVisible(isChecked(contentPane,NLS.getNLS("PushInfo.Statistic")));
				int cols=1;
				// Column 0 is forced visible, so cols counts it and checkStatisticPanel always
				// keeps the header column.
				visibility[0]=true;
				for (int i=1;i<STATISTIC_TABLE[0].length;i++){
					visibility[i]=isChecked(contentPane,STATISTIC+":"+((String)STATISTIC_TABLE[0][i]));
					if (visibility[i]) cols++;
				}
				checkStatisticPanel(cols);
				checkFromModel(indicatorsStatisticModel,contentPane);
			}
		}catch(Exception e){
			logger.log(1,e);
		}
		doLayout();
	}
	/**
	 * method if some columns in statisics table must be hidden
	 * @param cols columns to be hided(shown)
	 */
	protected void checkStatisticPanel(int cols){
		// Indicator i is rebuilt from STATISTIC_TABLE row i with only the visible columns, so the
		// model must hold one indicator per table row. Example: a row of four entries with
		// visibility {true, true, false, true} and cols 3 becomes {row[0], row[1], row[3]}.
		Indicator [] ar=indicatorsStatisticModel.getIndicators();
		Object [] srr;
		int j;
		for (int i=0;i<ar.length;i++){
			srr=new Object[cols];
			j=0;
			for (int k=0;k<STATISTIC_TABLE[i].length;k++){
				if (visibility[k]) srr[j++]=STATISTIC_TABLE[i][k];
			}
			((StatisticIndicator)ar[i]).setObjects(srr);
		}
	}
	/**
	 * method if panel must be redrawed
	 */
	public void doLayout(){
		// xTables is null in demo panels and before initPanel has run.
		if(xTables!=null){
			xTables.setVisible(indicatorsLeftTable.isVisible()||indicatorsRightTable.isVisible());
			xTables.invalidate();
		}
		super.doLayout();
		repaint();
	}
	
	public ICSOrderAmount getOCTQuantity(){
		return octPanel.getOCTQuantity();
	}
	public void setOCTQuantity(ICSOrderAmount qty){
		octPanel.setOCTQuantity(qty);	
	}
    	
	/**
	 * Contract for the header strip: the enclosing panel calls these to show the security name,
	 * enable the strip and refresh its buttons.
	 */
	protected abstract class SecurityPanel extends JPanel{
		public abstract void setName(String securityName);
		public abstract void checkButtons();
		public abstract void setEnabled(boolean enabled);
	}
	
	protected abstract SecurityPanel createSecurityPanel();
	
	protected ParameterIndicator createParameterIndicator(Object [] objects){
		return new ParameterIndicator(objects);
	}
	
	protected OCTPanel createOCTPanel(){
		return new OCTPanel();
	}
	
	protected OrderBookCellClickListener createOrderBookCellListener(){
		return new OrderBookCellClickListener();
	}
	
	/**
	 * Label and text field in one row; the text field's document comes from DocumentFactory for
	 * the order amount value.
	 */
	protected class OCTPanel extends JPanel {
		JLabel quantityLabel=new JLabel();
		JTextField quantityField=new JTextField();
		ICSOrderAmount quantity=OSGiServices.get(IGenericCSValueFac.class).get(ICSOrderAmount.class);
	    	/**
	    	 * One row split into 67.5 % label, 0.5 % gap and 31 % text field.
	    	 */
	    	float[][] layoutRatios={{0.675f,0.005f,0.310f}};
		public OCTPanel(){
			try{
				initComponents();
			}catch(Exception e){
				logger.log(1,e);
			}
		}
		private void initComponents() throws Exception{
			quantityLabel.setText(NLS.getNLS("OneClickTradingQuantity.textfield"));
			quantityField.setDocument(DocumentFactory.createDocument(quantity));
			this.setLayout(new PercentageLayout(layoutRatios,0.005f,0.005f));
			this.add(quantityLabel);
			this.add(quantityField);
		}
		
		public ICSOrderAmount getOCTQuantity(){
			try{
				// The text is parsed on every call; if parsing fails the error is logged and the
				// last successfully parsed quantity is returned.
				quantity=OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class,quantityField.getText());
			}catch(Exception e){
				logger.log(1,e);
			}
			return quantity;
		}
		
		public void setOCTQuantity(ICSOrderAmount qantity){
			// Null or null-valued amounts clear the field; others show their localized input form.
			if (qantity!=null&&(!qantity.isNull()))
				quantityField.setText(qantity.getLocalizedInputValue());
			else
				quantityField.setText("");
		}
	}
	
	
	/**
	 * Two-column row: column 0 is the label in values[0]; any other column reads the first-level
	 * value at the Integer index in values[1], and any exception, such as no subscription yet,
	 * yields null.
	 */
	protected class ParameterIndicator extends Indicator {
		protected Object [] values;
		public ParameterIndicator(Object [] objects){
			this.values=objects;
		}

		public Object getValue(int columnIndex){
			try{
				if (columnIndex==0) return values[0]; 
				return firstLevel.getTPDValueByIndex((Integer)values[1]); 
			} catch (Exception e){
				return null;
			}
		}
		public int getSize(){
			return 2;
		}
	}
	/**
	 * Integer entries are resolved as first-level push indexes; any other entry is shown as it is.
	 * checkStatisticPanel replaces values with the visible columns only, which changes getSize.
	 */
	protected class StatisticIndicator extends Indicator {
		Object [] values;
		public StatisticIndicator(Object [] objects){
			this.values=objects;
		}
		public void setObjects(Object [] objects){
			this.values=objects;
		}
		public Object getValue(int columnIndex){
			try{
				if (values[columnIndex] instanceof Integer) 
					return firstLevel.getTPDValueByIndex((Integer)(values[columnIndex])); 
				return values[columnIndex];
			} catch (Exception e){
				return null;
			}
		}
		public int getSize(){
			return values.length;
		}
	}
	/**
	 * Column 0 is the row label. Other columns read orderbook entries when the row's index is at
	 * most maxLevel (4 by default) and a first-level value exists at that index; on any failure,
	 * column 1 falls back to the first-level value. rowData[1] must be an Integer, since it is
	 * unboxed outside the try.
	 */
	protected class OrderbookIndicator extends Indicator {
		Object [] rowData;
		int maxLevel;
		public OrderbookIndicator(Object [] objects){
			this(objects, 4);
		}
		public OrderbookIndicator(Object [] objects, int aMaxLevel){
			rowData=objects;
			this.maxLevel=aMaxLevel;
		}
		
		public Object getValueInSecondLevel(int columnIndex){
			// The column maps to orderbook entry column-1-offset; with an offset of 0, column 3
			// reads entry 2.
			int offset = OSGiServices.get(ISubscriptionController.class).getLevelsOffset();
			return secondLevel.getOrderBookEntry(columnIndex-1-offset).getValueByIndex((Integer)rowData[1]);
		}
		
		public Object getValue(int columnIndex){
			int index = (Integer)rowData[1];
			try {
				if (columnIndex==0) return rowData[0];
				if ((firstLevel.getTPDValueByIndex(index)!=null) && (index <= maxLevel))
					return getValueInSecondLevel(columnIndex);
			} catch (Exception e) {}
			if(columnIndex==1 && index<=maxLevel){
				try{
					return firstLevel.getTPDValueByIndex(index);
				} catch (Exception e){
					return null;
				}
			}
			return null;
		}
		public int getSize(){
			// A positive configured row count wins; otherwise the maximum level for the current
			// key plus one is used, so a maximum of 4 gives 5 rows.
			if(VISIBLE_ORDERBOOK_ROWS>0) {
				return VISIBLE_ORDERBOOK_ROWS;
			} else {
				return OSGiServices.get(ISubscriptionController.class).getLevelsMax(quoteKey)+1;
			}
		}
		public Object [] getValues(){
			return rowData;
		}
	}
	
	/**
	 * Scans every cell for the first orderbook indicator whose index equals colValue and returns
	 * its column, or -1 if none matches; it assumes every cell of the model holds an
	 * OrderbookIndicator.
	 */
	protected int getColumeIndex(JTable table, int colValue){
		int retColValue=-1;
		Object obj=null;
		for (int i=0; i < table.getModel().getRowCount();i++){
	    		for (int j=0;j<table.getModel().getColumnCount();j++){
				obj=((SecurityInfoPanel.OrderbookIndicator)indicatorsOrderbookModel.getIndicator(i,j)).getValues()[1];
				if (((Integer)obj) == colValue){
				retColValue = j;
				return retColValue;
				}
			}
		}
		return retColValue;
    	}

    	protected class OrderBookCellClickListener extends CellClickListener{
		/**
		 * Only double clicks act. The view column is converted to the model column, whose
		 * indicator index picks the case. Indexes 1 and 2 give a sell order, 3 and 4 a buy order,
		 * each with the price taken from the column of index 1 or 3; volume cases also replace the
		 * quantity through the hooks. Any other index leaves without an order.
		 */
		public synchronized void cellClicked(int clickCount, int row, int column, JTable table){
			try {
				if(clickCount==2){
					OrderAttributes oa=getOrderAttributes();
			    		int colValue;
			    	    	column=table.convertColumnIndexToModel(column);
			    	    	colValue=(Integer)((SecurityInfoPanel.OrderbookIndicator)indicatorsOrderbookModel.getIndicator(row,column)).getValues()[1];
					int colPriceIdx=getColumeIndex(table, 1);
					int colPriceAsk=getColumeIndex(table, 3);
			    		switch (colValue){
					case 1:
			    			oa.setValue(384, ((CSValue)table.getValueAt(row,colPriceIdx)).getSystemValue() );
			    			oa.copyFrom(0, OrderController.SELL_ORDER);
						setOrderActionCode("AC");
						break;
				case 2:
			    			setBidVolumeValues(oa, table, row, column);
			    			oa.copyFrom(0, OrderController.SELL_ORDER);
			    			oa.setValue(384, ((CSValue)table.getValueAt(row,colPriceIdx)).getSystemValue() );
					    	break;
				case 3:
							oa.setValue(384, ((CSValue)table.getValueAt(row,getColumeIndex(table, 3))).getSystemValue() );
							oa.copyFrom(0, OrderController.BUY_ORDER);
							setOrderActionCode("AA");
							break;
				case 4:
					setAskVolumeValues(oa, table, row, column);
							oa.copyFrom(0, OrderController.BUY_ORDER);
			    			oa.setValue(384, ((CSValue)table.getValueAt(row,colPriceAsk)).getSystemValue() );
					    	break;
			    		default: 
						return;
				}
				// With one-click trading active, a push-state problem shows a warning, and the
				// order is sent only if the user confirms; otherwise the attributes go to the
				// order entry panel.
				if(OneClickTradingData.isOneClickTradingActive()){
					try {
						oneClickTradingData.checkPushState();
					} catch (OrderException e) {
						if(!OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(StrUtil.breakupLine(e.getMessage(), 50), SecurityInfoPanel.this))
							return;
					}
					OrderTemplateAction.executeOCTOrder(oa, SecurityInfoPanel.this, oneClickTradingData, getOrderActionCode());
				} else {
					transferOrderToOrderEntry(((OrderEntryPanel)OSGiServices.get(IPanelManager.class).getOrderEntryPanel()), oa);
				}
				}
			} catch(Exception e){
				logger.log(1,e);
			}
		}
		/**
		 * Hook that returns the quantity already stored in slot 3 of the attributes.
		 */
		protected String getOCTAmount(OrderAttributes oa, JTable table, int rowIndex, int columnIndex){
			return oa.getValue(3);
		}
		/**
		 * hook for setting bid amount
		 * @param oa
		 * @param table
		 * @param rowIndex
		 * @param columnIndex
		 */
		protected void setBidVolumeValues(OrderAttributes oa, JTable table, int rowIndex, int columnIndex){
			// The clicked volume cell replaces the quantity in slot 3 before the sell order is
			// completed.
			oa.setValue(3, ((CSValue)table.getValueAt(rowIndex,columnIndex)).getSystemValue());
			setOrderActionCode("AB");
		}
		/**
		 * hook for setting ask amount
		 * @param oa
		 * @param table
		 * @param rowIndex
		 * @param columnIndex
		 */
		protected void setAskVolumeValues(OrderAttributes oa, JTable table, int rowIndex, int columnIndex){
			// Same as the bid hook, for the ask volume column before the buy order.
			oa.setValue(3, ((CSValue)table.getValueAt(rowIndex,columnIndex)).getSystemValue());
			setOrderActionCode("AB");
		}
		/**
		 * hook for transferring data to order entry
		 * @param seo
		 * @param oa
		 */
		protected void transferOrderToOrderEntry(OrderEntryPanel seo, OrderAttributes oa){
			// The order action code is set after the attributes have been transferred, and a
			// failure is only logged.
			seo.setAttributesWithoutDelay(oa, 3, asSecurityInfoPanel(), null);
			try {
				seo.getOrder().getOrderActionPath().setOrderAction(getOrderActionCode());
			} catch (OrderException e) {
				logger.log(1,e);
			}
		}
	}
	
	/**
	 * One label and one text display are reused for every cell, so each call must reset text,
	 * colors and font or the previous cell's look carries over. Odd columns with a value use the
	 * text display, everything else the label; an empty-string value sets a gray background.
	 */
	public class IndicatorsRenderer implements TableCellRenderer{
		/**
		 * Initialized from decFont when the renderer is created, so initParameters must have run
		 * first; setTextFieldFont replaces it.
		 */
		protected Font textFieldFont=decFont;
		protected JLabel label=new JLabel();
		protected TextDisplay textField=new TextDisplay();
		
		public IndicatorsRenderer(){
			textField.setHorizontalAlignment(SwingConstants.RIGHT);
			textField.setBackground(Colors.BRIGHT_GRAY);
			textField.setBorder(new ATPixelBorder(LAFDrawTools.INSETS_1111));
			((ATPixelBorder)textField.getBorder()).setColor(ATLookAndFeelOldConstants.GRID_COLOR);
		}

		public Font getTextFieldFont(){
			return textField.getFont();
		}
		public void setTextFieldFont(Font font){
			textField.setFont(font);	
			this.textFieldFont=font;	
		}
		
		public Font getLabelFont(){
			return label.getFont();
		}
		public void setLabelFont(Font font){
			label.setFont(font);	
		}

		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected,boolean isFocused,int rowIndex, int columnIndex){
			JComponent rend=label;
			if (columnIndex%2==1&&value!=null)
				rend=textField;
			if ("".equals(value))
				rend.setBackground(Colors.BRIGHT_GRAY);
			if (value==null) 
				value="";
			if (rend==textField){
				textField.setTextValue(value.toString());
				if(value instanceof PushCSValue)
				setTextFieldColorFont((PushCSValue)value, table);
			}else{
				label.setText(value.toString());
				rend.setBackground(table.getBackground());
			}	
			return rend;
		}
		/**
		 * sets font and colors of the text field depending on the pushed value
		 * @param value
		 * @param table
		 */
		protected void setTextFieldColorFont(PushCSValue value, JTable table) {
			// Daily volume, money and trade-count values are never highlighted. Relative and
			// absolute change values are bold, red or green by sign. Subclass attributes chosen by
			// checkOtherAttributes keep their current colors. Other changeable, unexpired values
			// use the highlight colors of their trend. Whenever inverse stays false, colors are
			// reset so a shared text field doesn't keep an earlier highlight.
			Font tmpFont = textFieldFont;
			boolean inverse=false;
			String pushName=value.getPushDescriptor().getAttributeName();
			
			if (pushName.equals("TODAY_VOLUME")||pushName.equals("TODAY_MONEY")||pushName.equals("TODAY_NUM_TRADES")){
				// these values are shown without highlighting
			}else if (pushName.equals("CN_DIFF_REL")||pushName.equals("CN_DIFF_ABS")){
				double diffVal=value.toDouble();
				tmpFont = tmpFont.deriveFont(Font.BOLD);
				textField.setBackground(Colors.BRIGHT_GRAY);
				if (diffVal < 0){
					textField.setForeground(Colors.VALUE_DOWN_FOREGROUND_ONLY);
					inverse=true;
				}else if (diffVal > 0){
					textField.setForeground(Colors.VALUE_UP_FOREGROUND_ONLY);
					inverse=true;
				}
			}else if (checkOtherAttributes(pushName)){
				inverse=true;
			}
			else if(value.getPushDescriptor().isChangable()&&!value.isExpired()){
				int bgColor=value.getIncDecTrend();
				if (bgColor < 0){
					textField.setBackground(DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false));
					textField.setForeground(DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false));
					inverse=true;
				}else if (bgColor > 0){
					textField.setBackground(DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false));
					textField.setForeground(DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false));
					inverse=true;
				}
			}
			textField.setFont(tmpFont);
			if (!inverse){
				textField.setBackground(Colors.BRIGHT_GRAY);
				textField.setForeground(table.getForeground());
			}
		}
		/**
		 * Hook for subclasses; returning true keeps the text field's current colors for that
		 * attribute.
		 */
		protected boolean checkOtherAttributes(String pushName) {
			return false;
		}
	}
	@SuppressWarnings("unchecked")
	public List linkedSources(){
		return qKeySourceListenerImpl.linkedSources();
	}
	public String getQuoteKeyLinkableUniqueId(){
		return qKeySourceListenerImpl.getQuoteKeyLinkableUniqueId();
	}
	public void setQuoteKeyLinkableUniqueId(String linkableUniqueId){
		qKeySourceListenerImpl.setQuoteKeyLinkableUniqueId(linkableUniqueId);
	}

	/**
	 * sets the default title from security code and stock exchange of the given quote key
	 */
	public void setTitle(IQuoteKey aQuoteKey){
		// Only default titles change. With a key the title becomes code/exchange followed by the
		// base title, for example "123/EX - " plus the base text, with empty parts for null
		// values; the panel manager then adjusts it to a valid name.
		if(isDefaultTitle()){
			String title=NLS.getNLS("com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel");
			if(aQuoteKey!=null){
				String exchange=!aQuoteKey.getStockExchange().isNull()?aQuoteKey.getStockExchangeId():"";
				String code=!aQuoteKey.getSecurityCodeObject().getSecurityCode().isNull()?aQuoteKey.getSecurityCode():"";
				title=code+"/"+exchange+" - "+title;
			}
			String validName=OSGiServices.get(IPanelManager.class).getValidNameFromBase(title, this);
			if(!getTitle().equals(validName))
				setTitle(validName, null);
		}
	}
	
	public void quoteKeyChanged(IQuoteKey quoteKey){
		try {
			// A key equal to the subscribed one is ignored; otherwise the security is switched,
			// this panel's configuration entry is dropped and the title follows the new key.
			if(getPreferedQuoteKey()!=null && getPreferedQuoteKey().equals(quoteKey))
				return;
			setQuoteKey(quoteKey, null);
			clearConfiguration();
			setTitle(quoteKey);
		} catch(Exception e){
			logger.log(1,e);
		}
	}

	public void linkedStateChanged(){
		// The listener icon shows when this panel has linked sources and the source icon when it
		// has listeners; either icon may still be null before configureHeader.
		if(linkListenerIcon!=null)
			linkListenerIcon.setVisible(linkedSources().size()>0);
		if(linkSourceIcon!=null)
			linkSourceIcon.setVisible(getQuoteKeyListenersIds().size()>0);
		
	}
	@SuppressWarnings("unchecked")
	public List getQuoteKeyListenersIds(){
		return qKeySourceListenerImpl.getQuoteKeyListenersIds();
	}
	public void addQuoteKeyLinkSourceId(String id){
		qKeySourceListenerImpl.addQuoteKeyLinkSourceId(id);
	}
	public void removeQuoteKeyLinkSourceId(String id){
		qKeySourceListenerImpl.removeQuoteKeyLinkSourceId(id);
	}
	public void addQuoteKeyListenerId(String id){
		qKeySourceListenerImpl.addQuoteKeyListenerId(id);
	}
	public void removeQuoteKeyListenerId(String id){
		qKeySourceListenerImpl.removeQuoteKeyListenerId(id);
	}
	
	protected IndicatorsRenderer getIndicatorsRenderer(){
		return new IndicatorsRenderer();
	}
	
	public String[] getFontAttributes(){
		return FONT_ATTRIBUTES;
	}
	/**
	 * Only type 0 (fonts) is supported: the superclass font set is extended with the renderer's
	 * label and table fonts. Other types and demo panels return null.
	 */
	public ConfigurationKeeper getConfiguration(int type){
		if (isDemoPanel)
			return null;
		switch (type){
			case 0:
				ConfigurationKeeper tmpcf=super.getFontConfiguration(super.getConfiguration(type),FONT_ATTRIBUTES); 
				tmpcf.putObject(FONT_ATTRIBUTES[0],indicatorsRenderer.getLabelFont());
				tmpcf.putObject(FONT_ATTRIBUTES[2],indicatorsRenderer.getTextFieldFont());
				return tmpcf;
		}
		return null;
	}

	public void assignConfiguration(ConfigurationKeeper fConfig, int type){
		if (isDemoPanel)
			return;
		// The table font reaches the indicators renderer, the header renderer and the
		// latest-trades panel; the four tables are then repainted so the change shows at once.
		switch (type){
			case 0:
				try {
					super.assignConfiguration(fConfig,type);
					super.writeFontConfiguration(fConfig,FONT_ATTRIBUTES);
					Font font=(Font)fConfig.getObject(FONT_ATTRIBUTES[0]);
					if (font!=null) indicatorsRenderer.setLabelFont(font);
					font=(Font)fConfig.getObject(FONT_ATTRIBUTES[2]);
					if (font!=null){
						indicatorsRenderer.setTextFieldFont(font);
						indicatorsHeaderRenderer.setTextFont(font);
						infoDataLatestTrades.setTableFont(font);
					}
					indicatorsLeftTable.repaint();
					indicatorsRightTable.repaint();
					indicatorsOrderbookTable.repaint();
					indicatorsStatisticTable.repaint();
				}catch(Exception e){
					logger.log(1,e);
				}
		}
	}
	/**
	 * Lets inner classes pass the enclosing panel as the order source.
	 */
	private SecurityInfoPanel asSecurityInfoPanel(){
		return SecurityInfoPanel.this;
	}
    	/**
    	 * Base for header strips with buy and sell buttons whose state depends on the current
    	 * subscription.
    	 */
    	protected abstract class BaseSecurityPanel extends SecurityPanel{
    	
		protected JButton btnBuy = new JButton();
		protected JButton btnSell = new JButton();
	
		protected BaseSecurityPanel(){
			
		}

		protected void checkButtons(boolean enabled){
			// The AWT tree lock is taken before this panel's monitor.
			synchronized (getTreeLock()) {
                synchronized (this) {
                	// The buttons are enabled only when the caller allows it and a first-level
                	// subscription with a quote key exists.
                	enabled=enabled&(firstLevel!=null&&firstLevel.getQuoteKey()!=null);
                	btnBuy.setEnabled(enabled);
					// A disabled button takes its parent's background, so the buttons must already
					// be added to a container; the icon variant is chosen by whether white text
					// suits the color.
					Color buyColor=enabled?OSGiServices.get(IUserConfiguration.class).getBuyColor():btnBuy.getParent().getBackground();
					btnBuy.setBackground(buyColor);
					btnBuy.setIcon(isWhiteForegroudFromBackground(buyColor)?GlobalConf.getImageIcon("OrderBuy"):GlobalConf.getImageIcon("OrderBuyBlack"));
    				btnSell.setEnabled(enabled);
					Color sellColor=enabled?OSGiServices.get(IUserConfiguration.class).getSellColor():btnSell.getParent().getBackground();
					btnSell.setBackground(sellColor);
					btnSell.setIcon(isWhiteForegroudFromBackground(sellColor)?GlobalConf.getImageIcon("OrderSell"):GlobalConf.getImageIcon("OrderSellBlack"));
					btnBuy.setToolTipText(NLS.getNLS("order.buybutton.tooltip"));
					btnSell.setToolTipText(NLS.getNLS("order.sellbutton.tooltip"));
                }
            }
	    	}
	}
}
