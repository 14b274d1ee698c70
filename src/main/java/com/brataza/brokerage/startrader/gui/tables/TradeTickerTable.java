package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.TradeTickerTablePopup;
import com.brataza.brokerage.startrader.gui.panels.PushOrderServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.TradeTickerFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.util.Collection;
import java.util.List;

import javax.swing.JTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tabelle für TradeTicker
 *
 */
public class TradeTickerTable extends BaseTable implements BaseOrderResource, IQuoteKeyLinkSource {

	private static Logger	logger	= Logger.getLogger(TradeTickerTable.class.getName());

	/** Linkable */
	protected IQuoteKeyLinkSource	quoteKeyLinkSourceImpl	= OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
	/**
	 * Created lazily in configureHeader and null until then, which is why linkedStateChanged
	 * checks it.
	 */
	protected QuoteKeyLinkSourceIcon	linkSourceIcon;

	/** Popup für Tabellenmenü */
	protected TradeTickerTablePopup	ttp						= null;

	/**
	 * Returned as is by getCopyAttributes, so a caller that changes an entry changes it for every
	 * ticker.
	 */
	public final static int[]						COPY_ATTRIBUTES			= { 0, 56, 265, 19,	8, 3 };

	/**
	 * Returned by getOrderActionCode. Nothing in this class changes it.
	 */
	protected String								orderAction				= "00";

	// to display push state
	PushServiceStatePanel			pushServiceStatePanel	= null;

	/**
	 * Resolved once when the class is loaded, so the ICSValueFactory service must be registered
	 * before this class is first used.
	 */
	protected static final CSValue	SECURITY_CODE_TYPE_WKN	= OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(
																							57, "WKN",
																							true);

	protected static final CSValue	SECURITY_CODE_TYPE_ISIN	= OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(
																							57, "ISIN",
																							true);

	/**
	 * Konstruktor
	 */
	public TradeTickerTable(String title) {
		// Instance field initialisers, including quoteKeyLinkSourceImpl and ttp = null, only run
		// after this call returns. Any override that the base constructor calls sees them unset,
		// and a ttp it created would be reset to null.
		super(title);
		// With this flag set, isAllowed() returns true without asking the subscription service.
		isAllowed = true;

		// Tabellen-Popupmenü setzen
		setPopupMenu(getPopupMenu());

		// Clicklistener hinzufügen
		getTable().addMouseListener(new TableCellClickListener());

		// handle the case if from XML source no getQuoteKeyLinkableUniqueId exists 
		if (getQuoteKeyLinkableUniqueId() == null) {
			// if no link id exists, set the same as table id
			setQuoteKeyLinkableUniqueId(getIdentifier());
		}

		OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
		// Has no visible effect here while linkSourceIcon is still null. configureHeader calls it
		// again once the icon exists.
		linkedStateChanged();

	}

	/**
	 * Ticker ist keine accountbezogene Tabelle.
	 * 
	 */
	public boolean isAccountRelated() {
		return false;
	}

	/**
	 * Lässt die Default-TableModel-Wrapper-Fabriken entsprechende Klassen erzeugen.
	 */
	@Override
	protected void setSortFilterTableModel() {
		setFilterModel(new FilterModelMapper());
		// The constant provider is set on the filter model installed on the line before, so
		// setFilterModel has to come first.
		getFilterTableModel().setFilterConstantProvider((TradeTickerFilterConstantProvider) ClassResolver.getObject(TradeTickerFilterConstantProvider.class));
		setSortModel(new SortModelMapper());
	}

	/**
	 * Liefert das Popup-Menü der Tabelle und legt es beim ersten Aufruf an.
	 */
	@Override
	public BaseMenu getPopupMenu() {
		// Created on first use and reused afterwards. The resolved class needs a constructor that
		// takes a BaseTable and receives this table.
		if (ttp == null) {
			ttp = ClassResolver.getObject(TradeTickerTablePopup.class, new Object[] { this }, new Class[] { BaseTable.class });
		}
		return ttp;
	}

	/* 
	 * Von IQuoteKeyLinkSource definierte Methoden
	 * 
	 * Grundsätzlich leiten wir derzeit alle Aufrufe einfach an das Delegate weiter.
	 * Firing ist aber anders definiert. Hier rufen wir nur die Listener auf, wenn ein valider
	 * Quotkey (also eine bezogene non nullSecurity) vorliegt.  
	 */

	@Override
	public void addQuoteKeyListenerId(String id) {
		quoteKeyLinkSourceImpl.addQuoteKeyListenerId(id);
	}

	@Override
	public void removeQuoteKeyListenerId(String id) {
		quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(id);
	}

	@Override
	public List getQuoteKeyListenersIds() {
		return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
	}

	@Override
	public String getLinkSourceName() {
		return getTitle();
	}

	@Override
	public String getLinkSourceType() {
		return NLS.getNLS("LinkType.TradeTicker");
	}

	@Override
	public String getQuoteKeyLinkableUniqueId() {
		return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
	}

	@Override
	public void setQuoteKeyLinkableUniqueId(String id) {
		quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(id);
	}

	/**
	 * Uses getPreferedQuoteKey, which returns null in this class. Listeners are only reached if a
	 * subclass supplies a key.
	 */
	protected void fireLinkableListeners() {
		fireLinkableListeners(getPreferedQuoteKey());
	}

	@Override
	public void fireLinkableListeners(IQuoteKey preferedQuote) {
		// Forwards to the delegate only when the guard accepts the key. All other
		// IQuoteKeyLinkSource methods forward unconditionally.
		if (isFiringOfLinkableListenersPossible(preferedQuote))
			quoteKeyLinkSourceImpl.fireLinkableListeners(preferedQuote);
	}

	public void linkedStateChanged() {
		// The icon is shown only while at least one listener id is linked.
		if (linkSourceIcon != null)
			linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
	}

	@Override
	protected void writeAdditionalXMLAttributes(Element elem, Document doc) {
		// Template panels never save their link configuration.
		if (!isTemplatePanel()) {
			OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, elem);
		}
	}

	@Override
	protected void loadAdditionalXML(Element elem) {
		try {
			OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, elem);
		}
		catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Returns false for a null key, when no listener id is linked, or when verify() throws a
	 * QuoteKeyException. The cheap checks run before verify().
	 */
	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey preferedQuote) {
		// Ist das überhaupt möglich
		if (preferedQuote == null) {
			return false;
		}
		// lohnt der Aufwand? (Gibt's überhaupt Listener, die uns interessieren?
		if (getQuoteKeyListenersIds().size() == 0)
			return false;
		try {
			preferedQuote.verify();
		}
		catch (QuoteKeyException e) {
			return false;
		}
		return true;
	}

	@Override
	public void close() {
		// Undoes the registerLinkable call made in the constructor.
		super.close();

		// Unregistering linkable.
		OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
	}

	/**
	 * Tabelle an Panel übergeben.
	 */
	@Override
	public void configureHeader(Tile myPanel) {
		super.configureHeader(myPanel);

		// add push icon
		try {
			// Built only once, even if the header is configured again. If the refresh panel is
			// null at that point, the panel is created but never added, and later calls do not
			// retry.
			if (pushServiceStatePanel == null) {
				IFEPushState orderTickerPushState = OSGiServices.get(IFrontEndPushManager.class).getPushState();
				pushServiceStatePanel = new PushOrderServiceStatePanel(orderTickerPushState);
				if (getRefreshPanel() != null)
					getRefreshPanel().add(pushServiceStatePanel);
			}
		}
		catch (Exception e) {
			// A failure is logged and the header setup continues with the link icon.
			logger.log(1, e);
		}

		if (linkSourceIcon == null)
			linkSourceIcon = new QuoteKeyLinkSourceIcon(this);

		addToRightHeader(linkSourceIcon);
		// The icon exists now, so its visibility can follow the linked listener ids.
		linkedStateChanged();
	}

	/**
	 * Registriert Spaltennamen
	 */
	@Override
	public String getColumnNameNlsKey(int i) {
		switch (i) {
			// Column 118 gets its own ticker keys. All other columns use the keys from
			// OrderIndexMap.
			case 118:
				return "TickerQuotationDate";
			default:
				return OrderIndexMap.getMemberKey(i);
		}
	}

	/**
	 * Registriert Spalten-Tooltips
	 */
	@Override
	public String getColumnToolTipNlsKey(int i) {
		switch (i) {
			case 118:
				return "TickerQuotationDateTooltip";
			default:
				return OrderIndexMap.getMemberToolTipKey(i);
		}
	}

	@Override
	public boolean isAllowed() {
		// Short-circuits: the service is consulted only when isAllowed is false.
		return isAllowed || OSGiServices.get(IAboAdministrationService.class).isAuthorizedForOrderTicker();
	}

	protected boolean isProductsNameMatched(String productName, String item) {
		List productNames = OSGiServices.get(IAboAdministrationService.class).getAboProducts(productName);
		// An empty item always matches. A null product list matches nothing else.
		return "".equals(item) || productNames != null && productNames.contains(item);
	}

	/**
	 * The executions come with the profit and loss data, which no other path loads at login.
	 */
	@Override
	protected boolean tableShouldInitialize() {
		return true;
	}

	@Override
	protected void initData() {
		// Reload profit and loss data before loading the table data.
		OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshProfitLossAction").actionPerformed(
				new java.awt.event.ActionEvent(this, 0, ""));

		super.initData();
	}

	/**
	 * Es findet keine Überprüfung statt, ob die Order ausgeführt werden kann.
	 */
	@Override
	public void verifyOrder(BaseOrder originalOrder) throws OrderException {
	}

	@Override
	public void operationExecuted(Object event, int statusCode) {
	}

	/**
	 * Ticker: Die Anzahl der selektierten Aufträge
	 *
	 * @return Anzahl
	 */
	@Override
	public int getOrderCount() {
		return getTable().getSelectedRowCount();
	}

	/**
	 * Ticker: Attribute, die bei Order Copy berücksichtigt werde
	 *
	 * @return Array mit den Attribut-Indizes
	 */
	@Override
	public int[] getCopyAttributes() {
		return COPY_ATTRIBUTES;
	}

	/**
	 * Ticker: Menütyp liefern
	 */
	public int getMenuType() {
		return 0;
	}

	/**
	 * Sets this table as the order source of the given order.
	 * @param order the order, may be null
	 */
	public void setOrderSource(BaseOrder order) {
		if (order != null)
		{
			// A null order is ignored.
			order.getOrderActionPath().setOrderSource(this);
		}
	}

	/**
	 * Ticker: Auftragsquellencode.
	 *
	 * @return der Code
	 */
	@Override
	public String getOrderSourceCode() {
		return "29";
	}

	@Override
	public String getOrderFormCode() {
		return "G6";
	}

	/**
	 * Ticker: Die Aktion
	 *
	 * @return Aktion
	 */
	@Override
	public String getOrderActionCode() {
		return orderAction;
	}

	/**
	 * Ticker: Ein Auftrag wird nicht benötigt
	 */
	@Override
	public BaseOrder getOrder() throws OrderException {
		return null;
	}

	/**
	 * Ticker: Ein Auftrags-Template wird nicht benötigt
	 */
	@Override
	public BaseOrder getTemplateOrder() throws OrderException {
		return null;
	}

	/**
	 * Ticker: Ausgewählte Aufträge
	 *
	 * @return Vektor mit ausgewählten Aufträge
	 */
	@Override
	public java.util.Vector<BaseOrder> getOrders() throws OrderException {
		return null;
	}

	@Override
	public OrderAttributes getOrderAttributes() throws OrderException {
		return null;
	}

	/**
	 * Gets the current preferred QuoteKey; the ticker has none.
	 */
	@Override
	public IQuoteKey getPreferedQuoteKey() {
		return null;
	}

	/**
	 * Get the currently selected first level descriptor
	 * 
	 * @return fld
	 */
	@Override
	public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
	{
		return null;
	}

	// ==============================================================================
	// INNER CLASSES
	// ==============================================================================

	/**
	 * Inner class to handle table cells click
	 * 
	 */
	public class TableCellClickListener extends CellClickListener {

		@Override
		public synchronized void cellClicked(int clickCount, int viewRow, int viewColumn, JTable table) {

			// Only the column is converted to the model index. The row is passed on as a view
			// index.
			int column = table.convertColumnIndexToModel(viewColumn);

			// Clicks with any other count are ignored.
			if (clickCount == 1) {
				doOneClickAction(column, viewRow);
			}
		}

		/**
		 * Actions for single click.
		 */
		protected void doOneClickAction(int column, int viewRow) {
			TradeTickerTable.this.fireLinkableListeners();
		}
	}
}
