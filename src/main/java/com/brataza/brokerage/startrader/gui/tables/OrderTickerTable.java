/*
 * Order ticker table that lists OrderTickerTableModel entries and, for the selected rows, loads
 * the current orders from the legacy orders service. Those orders feed getOrders, getOrder,
 * template orders, attributes, quote keys and first-level descriptors. Its model exists only when
 * the user is allowed to use the order ticker. Like other linkable tables, it registers with the
 * quote-key links manager on creation and unregisters on close, saves its link configuration as
 * XML, and fires the preferred quote key to linked listeners on a single cell click. Its header
 * shows a push-state panel and the link icon.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.OrderTickerTablePopup;
import com.brataza.brokerage.startrader.gui.panels.PushOrderServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTickerTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderTickerTable extends BaseTable implements OrderResource,
		IQuoteKeyLinkSource {

	/**
	 * Shared logger for errors while resolving selected rows or quote keys.
	 */
	private static Logger logger = Logger.getLogger(OrderTickerTable.class
			.getName());

	/**
	 * Popup menu created lazily in getPopupMenu and reused afterwards.
	 */
	protected OrderTickerTablePopup otp = null;

	/**
	 * Push-state panel, created and added to the header once in configureHeader.
	 */
	PushServiceStatePanel pushServiceStatePanel = null;

	// ------------------------------- Table Definition ------------------------------

	public static final int[] COPY_ATTRIBUTES = { 0, 56, 57, 19, 265, 8, 3,
			391, 383, 6, 124, 293, };

	/**
	 * Die Standard-Konstruktor
	 */
    @SuppressWarnings("deprecation")
	public OrderTickerTable(String identifier) {

		super(identifier);

		// Clears the local permission flag, so isAllowed depends only on the order-ticker
		// authorization from the subscription service.
		this.isAllowed = false;

		// getPopupMenu creates the popup on its first call, so this builds it and attaches it.
		setPopupMenu(getPopupMenu());

		getTable().setShowCSVNUllValues(false);
		
        // Single clicks on a cell fire the linked quote-key listeners through
        // TableCellClickListener.
        getTable().addMouseListener(new TableCellClickListener());
        
		// Uses the panel identifier as the link id when none is set, before registering with the
		// links manager.
		if (this.getQuoteKeyLinkableUniqueId() == null) {
			this.setQuoteKeyLinkableUniqueId(this.getIdentifier());
		}
		OSGiServices
				.get(IQuotekeyLinksManager.class).registerLinkable(this);

		linkedStateChanged();

	}

    /** 
     * Mandant relevant?
     */
    public boolean isAccountRelated() {
        return true;
    }

	public TableModel createTableModel() {
		// Without permission no model is created and null is returned.
		return (isAllowed() ? ((OrderTickerTableModel) ClassResolver
				.getObject(OrderTickerTableModel.class)) : null);
	}

	/**
	 * Setzt Filter- und Sortiermodell
	 */
	protected void setSortFilterTableModel() {
		setFilterModel(new FilterModelMapper());
		setSortModel(new SortModelMapper());
	}

	@Override
	public BaseMenu getPopupMenu() {

		if (otp == null) {

			// The popup class is resolved with a constructor that takes a BaseTable, and this
			// table is passed in.
			otp = ClassResolver.getObject(
					OrderTickerTablePopup.class,
					new Object[] { (BaseTable) this },
					new Class[] { BaseTable.class });
		}
		return (otp);

	}

	/**
	 * Methoden des IQuotekeyLinkSource
	 * 
	 */
	protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl = OSGiServices
			.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();

	public void addQuoteKeyListenerId(String identifier) {
		quoteKeyLinkSourceImpl.addQuoteKeyListenerId(identifier);
	}

	public void removeQuoteKeyListenerId(String identifier) {
		quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(identifier);
	}

	public List getQuoteKeyListenersIds() {
		return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
	}

	public String getLinkSourceName() {
		return this.getTitle();
	}

	public String getLinkSourceType() {
		return NLS.getNLS("LinkType.OrderTicker");
	}

	public String getQuoteKeyLinkableUniqueId() {
		return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
	}

	public void setQuoteKeyLinkableUniqueId(String value) {
		quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(value);
	}

	protected void fireLinkableListeners() {
		this.fireLinkableListeners(getPreferedQuoteKey());

	}

	public void fireLinkableListeners(IQuoteKey quoteKey) {
		// The quote key reaches the listeners only after the null, listener-count and verify
		// checks in isFiringOfLinkableListenersPossible pass.
		if (isFiringOfLinkableListenersPossible(quoteKey)) {
			quoteKeyLinkSourceImpl.fireLinkableListeners(quoteKey);
		}
	}

	public void linkedStateChanged() {

		if (linkSourceIcon != null) {
			// The link icon is visible only while at least one listener id is linked; before
			// configureHeader creates it, this call does nothing.
			linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
		}

	}

	@Override
	protected void writeAdditionalXMLAttributes(Element el, Document dm) {
		// Template panels skip saving their link configuration.
		if (!this.isTemplatePanel()) {
			OSGiServices
					.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(
					this, dm, el);
		}
	}

	@Override
	protected void loadAdditionalXML(Element el) {
		try {

			// Read errors are ignored, so a bad link configuration does not stop the panel from
			// loading.
			OSGiServices
					.get(IQuotekeyLinksManager.class).readLinkableConfiguration(
					this, el);

		} catch (Exception ex) {
			// nothing
		}
	}

	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quotekey) {

		if (quotekey == null) {
			return false;
		}

		if (getQuoteKeyListenersIds().size() == 0) {
			return false;
		}

		try {
			quotekey.verify();
		} catch (QuoteKeyException ex) {
			return false;
		}

		return true;

	}

	public void close() {
		super.close();
		OSGiServices
				.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
	}

	/**
	 * Created lazily in configureHeader; it stays null until then.
	 */
	protected QuoteKeyLinkSourceIcon linkSourceIcon;

	/**
	 * Konfiguriert den Header des Tiles (Push-Status, Link-Icon)
	 */

	public void configureHeader(Tile header) {
		// The base header is configured first, then the push-state panel is added once and the
		// link icon is added on each call.
		super.configureHeader(header);

		if (pushServiceStatePanel == null) {
			IFEPushState fePushState = OSGiServices
					.get(IFrontEndPushManager.class).getPushState();
			pushServiceStatePanel = new PushOrderServiceStatePanel(fePushState);
			addToRightHeader(pushServiceStatePanel);
		}

		if (linkSourceIcon == null) {
			linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
		}

		addToRightHeader(linkSourceIcon);
		linkedStateChanged();
	}

	public String getColumnNameNlsKey(int columnIndex) {
		return (OrderIndexMap.getMemberKey(columnIndex));
	}

	public String getColumnToolTipNlsKey(int columnIndex) {
		return (OrderIndexMap.getMemberToolTipKey(columnIndex));
	}

	/**
	 * Prueft die Berechtigung fuer den Order-Ticker
	 * 
	 * @return
	 */
	public boolean isAllowed() {
		// Access is granted if the local flag is set or if IAboAdministrationService reports
		// order-ticker authorization.
		return (isAllowed || OSGiServices
				.get(IAboAdministrationService.class)
				.isAuthorizedForOrderTicker());
	}

	/**
	 * Produkte den Abo-Freischaltung pruefen
	 * 
	 * @param aboCod
	 * @param productName
	 * @return
	 */

	@SuppressWarnings("unused")
	protected boolean isProductsNameMatched(String aboCod, String productName) {

		List ownEntitlements = OSGiServices
				.get(IAboAdministrationService.class).getAboProducts(aboCod);

		// An empty product name always matches; otherwise the product must be in the
		// subscription's product list, so a null list gives false.
		return ("".equals(productName) || ((ownEntitlements != null) && ownEntitlements
				.contains(productName)));
	}

	// ------------------------------- Util Methods ------------------------------

	/**
	 * Liefert die waehlte Positionen
	 * 
	 */

	@SuppressWarnings("unchecked")
	public Vector getSelectedPositions() {
		try {
			// Selected view rows are mapped to real model indices and used to read the ticker
			// entries of the unsorted, unfiltered model.
			OrderTickerTableModel realModel = (OrderTickerTableModel) getOriginalTableModel();
			TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
			List entries = realModel.getEntries();
			int[] selectedModelRows = getTable().getSelectedRows();
			Vector v = new Vector(entries.size());
			for (int i = 0; i < selectedModelRows.length; i++) {
				try {
					int index = tableModelMapper
							.mapToRealModelIndex(selectedModelRows[i]);
					OrderTickerTableModel.OrderTickerEntry entry = (OrderTickerTableModel.OrderTickerEntry) entries
							.get(index);
					// Each order is loaded again from the legacy orders service by its order
					// number, and its cloneOrder result is returned instead of the order held by
					// the entry.
					v.addElement(OSGiServices
							.get(ILegacyOrdersService.class).getOrder(
							entry.getOrder().getOrderNo()).cloneOrder());

				} catch (Exception ex) {
					// A failing row is logged and skipped, so the other selected rows are still
					// returned.
					logger.log(1, ex);
				}
			}

			return (v);
		} catch (Exception ex) {

			// Any failure outside the loop gives null; callers such as getOrders and
			// getFirstSelectedOrder check for it.
			return (null);
		}
	}

	/**
	 * Liefert die selectierte Order
	 * 
	 */
	private BaseOrder getFirstSelectedOrder() {

		Vector selectedPositions = getSelectedPositions();
		if (selectedPositions == null || selectedPositions.isEmpty()) {
			return null;
		}
		// Returns the first resolved row, which may not be the first selected row if that row
		// failed to resolve.
		return (BaseOrder) selectedPositions.firstElement();
	}

	/**
	 * Liefert die selectierte Position
	 * 
	 */

	public Vector getOrders() throws OrderException {

		Vector v = getSelectedPositions();
		if (v == null) {
			return (new Vector());

		}

		Vector vOrders = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			BaseOrder order = (BaseOrder) v.get(i);
			// Doppelte Auftraege (gleiche Auftragsnummer) auslassen
			for (int j = vOrders.size(); --j >= 0;) {
				if (((Object) ((BaseOrder) vOrders.get(j)).get(13)).equals(
						order.get(13))) {
					order = null;
					break;
				}
			}
			if (order != null) {
				vOrders.add(order);
				// nicht loggen

				setOrderSource(this, order);
			}
		}

		return (vOrders);
	}

	/**
	 * @return Aus. Order
	 */

	public BaseOrder getOrder() throws OrderException {

		BaseOrder order = getFirstSelectedOrder();
		// nicht loggen

		if (order != null) {
			setOrderSource(this, order);
		}

		return (order);
	}

	/**
	 * Liefert die selectierte Position als Template
	 * 
	 */

	public BaseOrder getTemplateOrder() throws OrderException {

		BaseOrder order = getOrder();

		// Returns a cloneOrder of the selected order, or null when nothing is selected.
		return ((order == null) ? null : order.cloneOrder());
	}

	/**
	 * Liefert QuoteKey
	 * 
	 */

	public IQuoteKey getPreferedQuoteKey() {
		try {
			BaseOrder order = getFirstSelectedOrder();

			if (order == null) {
				return (null);
			}

			// The quote key comes from the order itself, not from the table row.
			return (order.getPreferedQuoteKey());

		} catch (Exception ex) {
			logger.log(1, ex);
		}

		return (null);

	}

	/**
	 * 
	 * @return FirstLevel-Deskriptoren der ausgewaehlten Auftraege
	 */
	@SuppressWarnings("unchecked")
	public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
		try {
			Vector selectedPositions = getSelectedPositions();
			// If getSelectedPositions returned null, this line throws and the catch below returns
			// null.
			Vector result = new Vector(selectedPositions.size());
			for (Iterator iter = selectedPositions.iterator(); iter.hasNext();) {
				BaseOrder order = (BaseOrder) iter.next();
				IQuoteKey quoteKey = order.getPreferedQuoteKey();
				IFirstLevelDescriptor firstLevelDescriptor = OSGiServices
						.get(IFirstLevelManager.class)
						.createFirstLevelDescriptor(quoteKey, false);
				result.add(firstLevelDescriptor);
			}
			return result;
		} catch (Exception ex) {

			return (null);

		}
	}

	public void verifyOrder(BaseOrder order) throws OrderException {
	}

	/**
	 * @return Order Attributes
	 */

	public OrderAttributes getOrderAttributes() throws OrderException {

		BaseOrder order = getOrder();

		// Null when nothing is selected, otherwise the order's attribute set.
		return ((order == null) ? null : order.toAttributes());
	}

	/**
	 * @param aProtocol
	 *            Object
	 * @param operationCode
	 *            int
	 */

	public void operationExecuted(Object aProtocol, int operationCode) {
	}

	/**
	 * @return Anzahl ausgewaehlter Auftraege
	 */

	public int getOrderCount() {
		// Counts selected rows, which can be more than getOrders returns after duplicates are
		// removed.
		return getTable().getSelectedRowCount();
	}

	public int[] getCopyAttributes() {
		// Attribute ids returned to callers that copy rows from this table.
		return (COPY_ATTRIBUTES);
	}

	/**
	 * Liefert entsprechende Menutype
	 */
	public int getMenuType() {
		return 0;
	}

	public void setOrderSource(IOrderActionSource orderSource, BaseOrder order) {
		if (orderSource == null) {
			order.getOrderActionPath().setOrderSource(this);
		}
		order.getOrderActionPath().setOrderSource(orderSource);
	}

	public String getOrderSourceCode() {
		return "28";
	}

	public String getOrderFormCode() {
		return "G6";
	}

	@Override
	public void verifyOrder(Object order) throws OrderException {

	}

	public class TableCellClickListener extends CellClickListener {

		public synchronized void cellClicked(int numberOfClicks, int row,
				int column, JTable src) {

			// The view column is converted to a model column before it is passed on, so moved
			// columns map to the right model column.
			int actualColumn = src.convertColumnIndexToModel(column);
			
			if (numberOfClicks == 1) {
				doOneClickAction(actualColumn, row);
			}

		}

		protected void doOneClickAction(int column, int row) {

			// Fires the linked listeners with the quote key of the first selected order; the
			// clicked row and column are not used for this.
			OrderTickerTable.this.fireLinkableListeners();

		}

	}

}
