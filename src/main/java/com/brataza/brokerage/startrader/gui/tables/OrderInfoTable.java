/*
 * Shows the orders of the current account in a table and turns single clicks on its button columns
 * into order actions. The constructor creates an account source and registers the table as its
 * listener, then installs the click listener, the popup menu and the status highlight. When
 * columns are added, the view positions of the model columns 111, 190, 191, 361 and 362 get
 * OneClickOrderRenderer buttons bound to named OrderActions, and a click on such a cell fires that
 * action. StatusColorMap reads colors from configuration, and statusHighlight uses them to paint
 * the status and order-source cells. accountChanged moves the observer registrations to the new
 * account, and close unregisters the listener and closes the model.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ExpirationListener;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.controls.RefreshPanel;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.OrderInfoTablePopup;
import com.brataza.brokerage.startrader.gui.panels.PushOrderServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.OrderFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.model.OrderInfoTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.OneClickOrderRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Zeigt die Orders an.
 */
public class OrderInfoTable extends OrderTable implements Observer, ExpirationListener, IAccountSourceListener<IAccount>
{
	Logger logger = Logger.getLogger(OrderInfoTable.class.getName());

	/**
	 * Code returned by getOrderSourceCode; it is protected, so subclasses can assign another
	 * value.
	 */
	protected String orderSource = "19";

	/** Listener, for implementing reaction on clicks into the table. */
	CellClickListener doubleClickAction;

	/** Account source storing the account wherin the orders are displayed. **/
	protected IAccountSource<IAccount> accountSource;

	/** Configuration root of the colors for the order execution status. */
	public static final String STATUS_COLOR_MAP_ROOT = "coloringmaps.OrderExecutionStatus";

	/** Configuration root of the colors for the intelligent order status. */
	public static final String INTELLIGENT_STATUS_COLOR_MAP_ROOT = "coloringmaps.IntOrderStatus";

	/** Configuration root of the colors for the GUI order source. */
	public static final String GUI_ORDER_SOURCE_COLOR_MAP_ROOT = "coloringmaps.GuiOrderSource";

	/**
	 * Selectors for StatusColorMap.getColor; only ORDER_EXECUTION_STATUS reads
	 * executionStatusColors, and every other value reads orderSourceColors.
	 */
	public static final int ORDER_EXECUTION_STATUS = 0;
	public static final int INTELLIGENT_STATUS = 1;
	public static final int GUI_ORDER_SOURCE = 2;

	/**
	 * Attribute of each configured color element that holds the array slot the color is stored in.
	 */
	public static final String INDEX_ATTRIBUTE = "index";

	/**
	 * Returns the account.
	 *
	 * @return Returns the account.
	 */
	public IAccount getAccount()
	{
		// Both checks are needed, because the source is null when the account service creates
		// none, and the source may hold no account yet; either case is logged at level 1 and
		// yields null.
		if ((accountSource != null) && (accountSource.getAccount() != null))
		{
			return accountSource.getAccount();
		}
		else
		{
			logger.log(1, "returning account null, " + accountSource);
			return null;
		}
	}

	public boolean isAccountRelated()
	{
		return true;
	}

	/**
	 * @param title
	 */
	public OrderInfoTable(String title)
	{
		// Field initializers run as soon as super(title) returns, so statusMap and statusHighlight
		// already exist when initStatusHighlight registers the highlight below.
		super(title);

		accountSource = OSGiServices.get(IAccountService.class).createAccountSource();

		// Add listener for changes of the account
		if (accountSource != null)
		{
			// Without this registration accountChanged is never called, and the table and refresh
			// panel stay observers of the first account.
			accountSource.addListener(this);
		}
		// The listener is kept in a field so the same instance can be added to the table as a
		// mouse listener further down.
		doubleClickAction = createCellClickListener();
		setPopupMenu();

		initStatusHighlight();
		getTable().setShowCSVNUllValues(false);
		getTable().addMouseListener(doubleClickAction);
		table.putClientProperty("Render.over.grid", Boolean.TRUE);
		table.putClientProperty("Edit.over.grid", Boolean.TRUE);
	}

	/**
	 * Registers the status highlight at the table's highlight renderer.
	 */
	private void initStatusHighlight()
	{
		getTable().getHighlightRenderer().setHighlight(4, statusHighlight);
	}

	public void configureHeader(Tile parent)
	{
		super.configureHeader(parent);

		final IAboAdministrationService aboAdministrationService =
				OSGiServices.get(IAboAdministrationService.class);

		// Nothing is added to the header unless the user is authorized for order push.
		if (aboAdministrationService.isAuthorizedForOrderPush())
		{
			// Create Push Service Status Panel and integrate into the refresh panel
			if ((pushServiceStatePanel == null) && (OSGiServices.get(IFrontEndPushManager.class) != null))
			{
				final IFEPushState state = OSGiServices.get(IFrontEndPushManager.class).getPushState();
				pushServiceStatePanel = new PushOrderServiceStatePanel(state);
				if (getRefreshPanel() != null)
					getRefreshPanel().add(pushServiceStatePanel);
			}
			// With no refresh panel the state panel is placed in the right header instead.
			if (getRefreshPanel() == null)
				addToRightHeader(pushServiceStatePanel);
		}
	}

	protected void initData()
	{
		// Loads data by firing the shared RefreshOrderAction with this table as the event source,
		// rather than querying the model directly.
		OSGiServices.get(IActionManager.class).getActionByName("RefreshOrderAction")
				.actionPerformed(new ActionEvent(this, 0, ""));
	}

	protected TableModel createTableModel()
	{
		// The model instance comes from ClassResolver for OrderInfoTableModel; close, expired and
		// the click listener later check or cast getOriginalTableModel() to that type.
		return ((TableModel) ClassResolver.getObject(OrderInfoTableModel.class));
	}

	protected void setSortFilterTableModel()
	{
		setFilterModel(new FilterModelMapper());
		// The filter model set on the line above must exist before its constant provider can be
		// set, so these two steps keep this order.
		getFilterTableModel().setFilterConstantProvider(
										 (FilterConstantProvider) ClassResolver.getObject(OrderFilterConstantProvider.class));
		setSortModel(new SortModelMapper());
	}

	public void close()
	{
		if (accountSource != null)
			accountSource.removeListener(this);
		// The instanceof check skips closing when the original model is of another type.
		if (getOriginalTableModel() instanceof OrderInfoTableModel)
		{
			((OrderInfoTableModel) getOriginalTableModel()).close();
		}
		super.close();
	}

	public void update(Observable o, Object arg)
	{}

	protected StartraderTable createTable(TableModel model, TableColumnModel tcm) {
		// The anonymous subclass installs the one-click button renderers and their tooltips.
		return new StartraderTable(model, tcm, false) {

			public void columnAdded(TableColumnModelEvent e)
			{
				// Each call looks up the current view positions of the five button columns; JTable
				// returns -1 for a model column that is not shown, so a hidden button column never
				// matches any added index.
				TableColumnModel tcm = OrderInfoTable.this.getTable().getColumnModel();
				// Model columns of the one click buttons: cancel, change, save and cancel, activate, deactivate
				int oClickCol = OrderInfoTable.this.getTable().convertColumnIndexToView(111);
				int oClickUpdateCol = OrderInfoTable.this.getTable().convertColumnIndexToView(190);
				int oClickUpdateAndPredefineCol = OrderInfoTable.this.getTable().convertColumnIndexToView(191);
				int oClickActivateCol = OrderInfoTable.this.getTable().convertColumnIndexToView(361);
				int oClickDeactivateCol = OrderInfoTable.this.getTable().convertColumnIndexToView(362);


				// Only the view indexes reported by the event are checked; for example, adding a
				// column at view index 3 whose model index is 190 gives it the change button bound
				// to PrepareOpenOrderChangeAction.
				for (int i = e.getFromIndex(); i <= e.getToIndex(); i++)
				{
					if (i == oClickCol)
						tcm.getColumn(i)
						.setCellRenderer(new OneClickOrderRenderer(NLS.getNLS("one.click.cancel.button"),
								((OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction"))));
					if (i == oClickUpdateCol)
						tcm.getColumn(i)
						.setCellRenderer(new OneClickOrderRenderer(NLS.getNLS("one.click.change.button"),
								(OrderAction) OSGiServices.get(IActionManager.class).getActionByName("PrepareOpenOrderChangeAction")));
					if (i == oClickUpdateAndPredefineCol)
						tcm.getColumn(i)
						.setCellRenderer(new OneClickOrderRenderer(NLS.getNLS("one.click.saveandcancel.button"),
								(OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAndPredefineAction")));
					if (i == oClickActivateCol)
						tcm.getColumn(i)
						.setCellRenderer(new OneClickOrderRenderer(NLS.getNLS("one.click.activate.button"),
								(OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OrderActivateAction")));
					if (i == oClickDeactivateCol)
						tcm.getColumn(i)
						.setCellRenderer(new OneClickOrderRenderer(NLS.getNLS("one.click.deactivate.button"),
								(OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OrderDeactivateAction")));
				}
				// The renderers are set before the superclass handles the event.
				super.columnAdded(e);
			}


			public String getCellToolTip(int column, int row, MouseEvent e){
				int modelColumn = convertColumnIndexToModel(column);
				// The switch uses the model index, so the tooltip stays with its button column
				// after the user moves columns.
				switch(modelColumn){
				// one click button columns
				case 111:
				case 190:
				case 191:
				case 361:
				case 362:
					return OrderIndexMap.getMemberToolTip(modelColumn);

				default:
					return super.getCellToolTip(column, row, e);
				}
			}
		};
	}


	/**
	 * @return CellClickListener
	 */
	protected CellClickListener createCellClickListener()
	{
		// Protected factory so subclasses can supply another listener; the constructor calls it
		// before adding the listener to the table.
		return new OrderInfoTableCellClickListener();
	}

	protected BaseMenu createPopupMenu()
	{
		// The popup is built through ClassResolver with this table as the only constructor
		// argument, declared as type OrderInfoTable.
		return (BaseMenu) ClassResolver.getObject(OrderInfoTablePopup.class, new Object[]
		{
				this
		}, new Class[]
		{
				OrderInfoTable.class
		});
	}

	public int getMenuType()
	{
		return 0;
	}

	/** Listener to react on clicks of a cell. */
	public class OrderInfoTableCellClickListener extends CellClickListener
	{
		public OrderInfoTableCellClickListener()
		{}

		/**
		 * @param count
		 * @param rowIndex
		 * @param columnIndexView
		 * @param source
		 */
		public synchronized void cellClicked(int count, int rowIndex, int columnIndexView, JTable source)
		{
			// Determine column in model terms
			int columnIndexModel = source.convertColumnIndexToModel(columnIndexView);
			// Only single clicks reach doOneClickAction; clicks with a higher count are ignored
			// here.
			if (count == 1)
				doOneClickAction(columnIndexModel, rowIndex);
		}

		/**
		 * Execute the default one click action on this column.
		 *
		 * @param columnIndexModel
		 * @param rowIndex
		 */
		protected void doOneClickAction(int columnIndexModel, int rowIndex)
		{
			// Clicks do nothing unless the original model is an OrderInfoTableModel.
			if (getOriginalTableModel() instanceof OrderInfoTableModel)
			{
				OrderAction action = null;
				// The renderer is read from the view column, so the model index is converted back
				// to find the column that columnAdded gave its OneClickOrderRenderer.
				int columnIndexView = table.convertColumnIndexToView(columnIndexModel);
				switch (columnIndexModel) {
					// one click button columns
					case 111:
					case 190:
					case 191:
					case 361:
					case 362:
						// This cast relies on columnAdded having set a OneClickOrderRenderer on
						// this view column.
						OneClickOrderRenderer r = (OneClickOrderRenderer) table.getColumnModel().getColumn(columnIndexView).getCellRenderer();
						action = r.getOrderAction();
						break;
					default:
						// Every other column asks getDefaultAction, which returns null here, so
						// only button columns fire an action unless a subclass overrides it.
						action = getDefaultAction(columnIndexView);
						break;
				}

				// Fire the selected order action
				if(action != null)
					action.actionPerformed(new ActionEvent(OrderInfoTable.this, 0, ""));

				// Fire an update on all listeners linkable to order selection
				fireLinkableListeners();
			}
		}

		/**
		 * Hook for subclasses that want an action for a click on an ordinary column; null means no
		 * action.
		 */
		protected OrderAction getDefaultAction(int columnIndexView)
		{
			return null;
		}
	}

	class StatusColorMap
	{
		Color[] executionStatusColors = null;
		Color[] orderSourceColors = null;

		StatusColorMap()
		{
			// The execution-status array has one slot per value of enumeration 400, so a
			// configured index beyond that count is dropped.
			executionStatusColors = new Color[OSGiServices.get(ICSValueFactory.class).getEnumerationValues(400)
																			.size()];
			loadColorsFromElement(OSGiServices.get(IConfigurationService.class).getElement(STATUS_COLOR_MAP_ROOT),
								  executionStatusColors);
			// The order-source array has twice as many slots as values of enumeration 212, because
			// getColor uses a second, shifted slot for odd rows.
			orderSourceColors = new Color[OSGiServices.get(ICSValueFactory.class).getEnumerationValues(212)
																	 .size() * 2];
			loadColorsFromElement(OSGiServices.get(IConfigurationService.class).getElement(GUI_ORDER_SOURCE_COLOR_MAP_ROOT),
								  orderSourceColors);

		}

		private void loadColorsFromElement(Element element, Color[] colors)
		{
			// getChildNodes runs before the try block below, so only failures for single child
			// elements are caught and logged.
			NodeList nodeList = element.getChildNodes();

			int nodeCount = nodeList.getLength();
			for (int i = 0; i < nodeCount; i++)
			{
				Node node = nodeList.item(i);

				if (!(node instanceof Element))
					continue;

				Element e = (Element) node;
				try
				{
					// An element without text is skipped before its index is parsed.
					if (e.getFirstChild() == null)
						continue;
					String value = e.getFirstChild().getNodeValue();
					// A missing or non-numeric index attribute throws NumberFormatException; it is
					// logged at level 5, and the loop goes on with the next element.
					int index = Integer.parseInt(e.getAttribute(OrderInfoTable.INDEX_ATTRIBUTE));

					if (value != null && value.length() > 0)
					{
						Color color = StrUtil.stringToColor(value);
						// An index past the array end is skipped without a log entry, while a
						// negative index throws and is caught by the handler below.
						if (index < colors.length)
							colors[index] = color;
					}
				}
				catch (Exception ex)
				{
					logger.log(5, ex);
				}
			}
		}

		/**
		 * Return the color for the provided data.
		 *
		 * @param data
		 * @param sourceType
		 *            parameter specifying the element (execution status color or order source color) which has to be returned
		 * @return color
		 */

		Color getColor(Object data, int sourceType)
		{
			// Passing row 0 always picks the base slot, never the shifted odd-row slot.
			return getColor(data, sourceType, 0);
		}

		/**
		 * Return the color for the provided data.
		 * 
		 * @param data
		 * @param sourceType
		 *            parameter specifying the element (execution status color or order source color) which has to be returned
		 * @param rowIndex
		 * @return color
		 */

		Color getColor(Object data, int sourceType, int rowIndex)
		{
			try
			{
				IEnumerationCSValue value = (IEnumerationCSValue) data;
				int index = value.getIndex();
				if (sourceType != ORDER_EXECUTION_STATUS)
				{
					// Odd rows with a nonzero index are shifted by three slots; for example, index
					// 2 on row 3 reads orderSourceColors[5], on row 2 orderSourceColors[2], and
					// index 0 always reads slot 0.
					if (rowIndex != 0 && (rowIndex % 2) == 1 && index != 0)
						return orderSourceColors[index + 3];
					else
						return orderSourceColors[index];
				}
				// An index past the array end, or data that is not an IEnumerationCSValue, throws;
				// the exception is logged at level 1 and the method returns null.
				return executionStatusColors[index];
			}
			catch (Exception ex)
			{
				logger.log(1, ex);
			}
			// Null also means that no color is configured for that slot; hasHighlights treats that
			// as no highlight.
			return null;
		}
	}

	/** Color map for the status columns. */
	StatusColorMap statusMap = new StatusColorMap();

	/** Highlight renderer for the status columns. */
	Highlight statusHighlight = new Highlight()
	{
		public boolean hasHighlights(JTable table, Object object, int row, int column, boolean isSelected)
		{
			// Empty cells are never highlighted.
			if (object == null)
				return false;

			if (column == 1)
			{
				// The row is first mapped through the sort/filter mapper to the real model row, so
				// that the right order is looked up.
				int modelIndex = ((TableModelMapper) table.getModel()).mapToRealModelIndex(row);
				IOrder o = ((OrderInfoTableModel) getOriginalTableModel()).getOrder(modelIndex);

				// For column 1 the order's own highlighted flag decides whether the highlight is
				// used, not the presence of a color.
				return ((OrderInfoTableModel) getOriginalTableModel()).getTableOrder(o).isHighlighted();
			}
			if (column == 212)
			{
				// For column 212 a cell is highlighted only when a color exists for its value on
				// that row.
				return statusMap.getColor(object, GUI_ORDER_SOURCE, row) != null;
			}
			return false;
		}

		public Component renderHighlight(JTable table, TableCellRenderer renderer, Component c, Object object,
										 boolean isSelected, int rowIndex, int columnIndex)
		{
			// The view column is converted to a model index, so model column 1 gets the
			// execution-status color and every other column gets the row-aware order-source color.
			columnIndex = table.convertColumnIndexToModel(columnIndex);
			Color mapColor;
			if (columnIndex == 1)
				mapColor = statusMap.getColor(object, ORDER_EXECUTION_STATUS);
			else
				mapColor = statusMap.getColor(object, GUI_ORDER_SOURCE, rowIndex);

			// Only opaque components paint a background, so it is switched on before the color is
			// applied.
			if (c instanceof JComponent)
				((JComponent) c).setOpaque(true);
			// mapColor can be null when getColor failed or no color is configured.
			c.setBackground(mapColor);
			// The foreground is reset to the table's own color, which also covers selected cells.
			c.setForeground(table.getForeground());
			return c;
		}
	};

	/**
	 * Panel showing the state of the push service.
	 */
	PushServiceStatePanel pushServiceStatePanel = null;

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.ExpirationListener#expired(int)
	 */
	public void expired(int type)
	{
		// A failure, such as a model that is not an OrderInfoTableModel, is only logged at level
		// 1, so expiry never throws to its caller.
		try
		{
			((OrderInfoTableModel) getOriginalTableModel()).fireTableDataChanged();
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.OrderTable#getOrderFormCode()
	 */
	public String getOrderFormCode()
	{
		// Fixed order form code for this table.
		return "G6";
	}

	public String getOrderSourceCode()
	{
		return orderSource;
	}

	public String getOrderActionCode()
	{
		return orderAction;
	}

	public void setOrderAction(String orderAction)
	{
		this.orderAction = orderAction;
	}

	public BaseOrder getTemplateOrder()
			throws OrderException
	{
		ILegacyOrdersService legacyOrdersService = OSGiServices.get(ILegacyOrdersService.class);
		// Looks up the legacy order by the number of the order returned by getOrder() and returns
		// the result of its cloneOrder.
		return legacyOrdersService.getOrder(getOrder().getOrderNo()).cloneOrder();
	}

	/**
	 * Puts additional checks for the order to be verified. So far there is no implementation.
	 *
	 * @see com.brataza.brokerage.startrader.gui.tables.OrderTable#verifyOrder(com.brataza.service.bm.orders.IOrder)
	 */
	public void verifyOrder(IOrder order)
			throws OrderException
	{}

	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.OrderTable#getOrderAttributes()
	 */
	public OrderAttributes getOrderAttributes()
			throws OrderException
	{
		ILegacyOrdersService legacyOrdersService = OSGiServices.get(ILegacyOrdersService.class);
		// Same lookup as getTemplateOrder, but returns the order's attributes.
		return legacyOrdersService.getOrder(getOrder().getOrderNo()).toAttributes();
	}

	/**
	 * Creates the refresh panel (toolbar) and returns it.
	 *
	 * @return toolBar
	 */
	protected RefreshPanel createRefreshPanel()
	{

		// The panel observes the order info service's observable and uses the table's refresh
		// source and label setting.
		return new RefreshPanel(getRefreshSource(), showRefreshPanelWithLabel(),
								OSGiServices.get(IOrderInfoService.class).getObservable());
	}


	/**
	 * @see com.brataza.service.bm.account.source.IAccountSourceListener#accountChanged(com.brataza.service.bm.account.source.IAccountSourceEvent)
	 */
	public void accountChanged(IAccountSourceEvent<IAccount> event) {

		// unregister this table from old account...
		IAccount oldAccount = event.getOldAccount();
		// ...and register it to the new one
		IAccount newAccount = event.getNewAccount();

		// Moves the observer of type 4 for this table, and then the refresh panel's observer, from
		// the old account to the new one; the model is told last and must implement
		// IAccountSourceListener, or the cast below fails.
		BusinessModel.getInstance().changeObserver(4, this, oldAccount, newAccount);
		BusinessModel.getInstance().changeObserver(getRefreshSource(), getRefreshPanel(), oldAccount, newAccount);

		((IAccountSourceListener) getOriginalTableModel()).accountChanged(event);
	}
}
