/*
 * Shows a one-row order entry table in which each model column is either an order field or an
 * action button. The constructor merges the entry formulars' modifier keys, fills KEYS with one
 * label key per model column and then calls init, which wraps each button in a ButtonCellEditor.
 * initButtons creates the get-quote, execute, inactive, predefine and clear buttons, binds each to
 * an action that edits this panel's order display set, and then styles them. The inner table
 * routes button and TAN columns to dedicated renderers and editors, and every other column to the
 * order display set component chosen by mapColumnToIndex.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelConfigurationDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OrderResetAction;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.actions.de.OpenOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.OrderResetActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.PredefinedOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.RefreshQuotesActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderAddInactiveActionDEPRO;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.controls.ButtonCellEditor;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.OTCQuotePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.brokerage.startrader.gui.panels.de.TradingLinePanelDE;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineTableModel;
import com.brataza.brokerage.startrader.gui.panels.model.de.pro.TradingLineTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.OrderEditorTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//Extended version of trading line

public class TradingLinePanelDEPRO extends TradingLinePanelDE implements IFirstLevelDescriptorsKeeper, OTCQuotePanel, FontConfigurable
{
	/** Stream-Logger */
	private static Logger tradingLineLogger = Logger.getLogger(TradingLinePanelDEPRO.class.getName());

	/**
	 * Created in initButtons and shown in model column 25, both by the renderer and by
	 * getCellEditor.
	 */
	private JButton inactiveOrderButton;

	/**
	 * One editor per button column, each wrapping the same button instance that the renderer shows
	 * for that column.
	 */
	private ButtonCellEditor getQuoteButtonEditor, executeButtonEditor, inactiveButtonEditor, predefineButtonEditor, clearButtonEditor;

	/**
	 * Label keys indexed by model column: entry i names column i, and getColumnToolTipNlsKey
	 * appends .tooltip to it.
	 */
	protected String[] KEYS;

	/**
	 * Constructor TradingLinePanelDEPRO
	 * 
	 * @param defaultControl
	 * 
	 */
	public TradingLinePanelDEPRO(String defaultControl)
	{
		super(defaultControl);

		// add keys of quotation instruction panel
		NormalOrderEntryFormularDE.initModifier(getOrderAddModifier());
		// Both formulars' modifier sets are merged into this panel's modifier collection, and then
		// the entry equal to Integer 19 is removed; remove compares with equals, so a new boxed 19
		// matches the stored one.
		NormalOrderEntryFormularDEPRO.initModifier(getOrderAddModifier());
		getOrderAddModifier().remove(new Integer(19));

		// The editors start as null and are built by init below.
		getQuoteButtonEditor = null;
		executeButtonEditor = null;
		inactiveButtonEditor = null;
		predefineButtonEditor = null;
		clearButtonEditor = null;

		// Holds 28 keys for indices 0 to 27, matching the switches in the table: index 7 is the
		// get-quote button, 16 the TAN, 17 execute, 19 predefine, 20 clear, 25 inactive and 27
		// validity type.
		KEYS = new String[] {
							 "TradingLine.ordertype",
							 "TradingLine.code",
							 "TradingLine.name",
							 "TradingLine.amount",
							 "TradingLine.stockexchange",
							 "TradingLine.limittype",
							 "TradingLine.drippingquantity",

							 "TradingLine.getquotebutton",

							 "TradingLine.otcmaxsellamount",
							 "TradingLine.otcsellquotation",
							 "TradingLine.otcbuyquotation",
							 "TradingLine.otcmaxbuyamount",

							 "TradingLine.limit",
							 "TradingLine.auctiontrading",

							 "TradingLine.validitydate",

							 "TradingLine.account",
							 "TradingLine.tan",

							 "TradingLine.buttonexecute",

							 "TradingLine.limitstopbuy",
							 "TradingLine.buttonpredefine",
							 "TradingLine.buttonclear",
							 "TradingLine.stoplimit",
							 "TradingLine.otclimittype",

							 "TradingLine.limittrailingstop",

							 "TradingLine.symbol",
							 "TradingLine.buttoninactive",
							 "TradingLine.trailingLimitTolerance",
							 "TradingLine.validitytype"
		};

		// Called last, so that KEYS and the modifier set are ready before init runs.
		init();

	}

	protected int getAutoResizeMode()
	{
		// Columns keep their own widths; the table does not stretch them to fill the panel.
		return JTable.AUTO_RESIZE_OFF;
	}

	protected void setKey(int anIndex, String aKey)
	{
		// anIndex must be a valid index into KEYS (0 to 27 here), or an
		// ArrayIndexOutOfBoundsException is thrown.
		KEYS[anIndex] = aKey;
	}

	public String getColumnNameNlsKey(int aColumn)
	{
		return KEYS[aColumn];
	}

	public String getColumnToolTipNlsKey(int aColumn)
	{
		// For example, column 3 yields TradingLine.amount.tooltip.
		return KEYS[aColumn] + ".tooltip";
	}

	protected TableModel createTableModel()
	{
		return new TradingLineTableModelDEPRO();
	}

	protected void setSortFilterTableModel()
	{
		// sorter fehlt
	}

	protected void init()
	{
		super.init();

		// Each editor is given the button field at the time init runs, plus a command string that
		// identifies it.
		getQuoteButtonEditor = new ButtonCellEditor(this.getQuoteButton, "getQuoteCmd");
		executeButtonEditor = new ButtonCellEditor(this.executeButton, "executeCmd");
		inactiveButtonEditor = new ButtonCellEditor(this.inactiveOrderButton, "inactiveCmd");
		predefineButtonEditor = new ButtonCellEditor(this.predefineOrderButton, "predefineCmd");
		clearButtonEditor = new ButtonCellEditor(this.clearOrderButton, "clearCmd");

	}

	protected void initButtons()
	{
		// Buttons are added in this order: get quote, execute, inactive, predefine, clear.
		buttonsArray = new ArrayList<>();

		getQuoteButton = new JButton(NLS.getNLS("OTC.button.get.quote"));
		buttonsArray.add(getQuoteButton);

		executeButton = new CButton(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction"));
		buttonsArray.add(executeButton);

		inactiveOrderButton = new CButton(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderAddInactiveActionDEPRO"));
		buttonsArray.add(inactiveOrderButton);

		// The predefine and clear buttons start without text; setButtonLayout gives them text or
		// an icon.
		predefineOrderButton = new CButton();
		buttonsArray.add(predefineOrderButton);

		clearOrderButton = new CButton();
		buttonsArray.add(clearOrderButton);

		// set margin to very small for reset button
		Insets margin = new Insets(1, 1, 1, 1);
		// A one-pixel margin on every side.
		clearOrderButton.setMargin(margin);

		// ------- actions -----------

		// action der order komponente
		OrderResetActionDE resetAction = new OrderResetActionDE() {
			protected OrderEditorFormular getEditorForm()
			{
				return TradingLinePanelDEPRO.this;
			}

			protected boolean canPerform()
			{
				return super.canPerform() && TradingLinePanelDEPRO.this.isInputAgreeable();
			}
		};
		((OrderResetAction) resetAction).register();

		// TradingLineDEPROTable.tableChanged later runs this same action through
		// clearOrderButton.getAction().
		clearOrderButton.setAction(resetAction);

		// The execute action takes its order editor panel from here, so it works on this panel's
		// order display set.
		orderAddAction = new OpenOrderAddActionDE(orderDisplaySet) {
			protected IOrderEditorPanel getOrderEditorPanel()
			{
				return TradingLinePanelDEPRO.this;
			}
		};
		orderAddAction.register();

		executeButton.setAction(orderAddAction);

		// Same wiring as execute, but through the inactive order action, which is bound to the
		// inactive button.
		orderAddInactiveAction = new OpenOrderAddInactiveActionDEPRO(orderDisplaySet) {
			protected IOrderEditorPanel getOrderEditorPanel()
			{
				return TradingLinePanelDEPRO.this;
			}
		};
		orderAddInactiveAction.register();

		inactiveOrderButton.setAction(orderAddInactiveAction);
		inactiveOrderButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderAddInactiveActionDEPRO"));

		// order change action that does not ask for confirmation
		orderChangeAction = new PrepareOpenOrderChangeAction() {
			protected boolean confirmOrderChange()
			{
				return false;
			}
		};
		// Bound to the order display set and registered, but not attached to any button.
		orderChangeAction.setOrderResource(getOrderDisplaySet());
		orderChangeAction.register();

		RefreshQuotesActionDE refreshQuotesAction = new RefreshQuotesActionDE() {

			// If order field 8 is empty, returnValue is set to 2 and panel, formular and order
			// stay unset; otherwise the parameter carries this panel and its current order.
			protected RefreshQuotesActionDE.Parameter getParameter() throws OrderException
			{
				RefreshQuotesActionDE.Parameter parameter = new RefreshQuotesActionDE.Parameter();

				if (CSValueHelper.checkForEmpty(TradingLinePanelDEPRO.this.getOrderDisplaySet().getOrder().get(8)) == true)
				{
					parameter.returnValue = 2;
				}
				else
				{
					parameter.panel = TradingLinePanelDEPRO.this;
					parameter.formular = TradingLinePanelDEPRO.this;
					parameter.order = TradingLinePanelDEPRO.this.getOrderDisplaySet().getOrder();
				}

				return parameter;
			}

			protected boolean canPerform()
			{

				// An OrderException from getParameter is logged and disables the action.
				Parameter evaluation;
				try
				{
					evaluation = getParameter();
				}
				catch (OrderException exc)
				{
					tradingLineLogger.log(1, exc);
					return false;
				}

				// Checked before super.canPerform, so an empty field 8 skips both the inherited
				// check and the exchange lookup.
				if (evaluation.returnValue == 2)
				{
					return false;
				}

				boolean enabled = super.canPerform();

				if (!enabled)
					return enabled;

				BaseOrder order = evaluation.order;

				StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
				// Enabled only when StockExchangeServiceDE classifies the value of field 8 as an
				// OTC exchange.
				boolean result = stockExchangeService.isOTCStockExchange(order.getValue(8));

				return (result);
			}

			// show the quotation fields again, even if they are currently hidden
			public int applicationActionPerformed(ActionEvent anEvent) throws Exception
			{
				// The fields are made visible before the inherited refresh runs.
				TradingLinePanelDEPRO.this.displayQuoteFields(true);
				return super.applicationActionPerformed(anEvent);
			}

		};
		refreshQuotesAction.register();

		getQuoteButton.setAction(refreshQuotesAction);

		PredefinedOrderAddActionDE predefineAction = new PredefinedOrderAddActionDE() {
			// Sets formular to this panel on every call, then returns the panel's current order.
			protected BaseOrder getOrder() throws OrderException
			{
				this.formular = TradingLinePanelDEPRO.this;
				return TradingLinePanelDEPRO.this.getOrderDisplaySet().getOrder();
			}
		};
		predefineOrderButton.setAction(predefineAction);

		// Runs last because it restyles buttons that must already exist.
		setButtonLayout();
	}

	// layout buttons depending on configuration
	protected void setButtonLayout()
	{
		// The get-quote button shows only an icon in both layouts; execute keeps the text it was
		// created with.
		getQuoteButton.setText("");
		getQuoteButton.setIcon(GlobalConf.getImageIcon("Refresh"));
		getQuoteButton.setToolTipText(NLS.getNLS("OTC.button.get.quote"));

		if (getLayoutConfiguration().isShowButtonsAsIcon())
		{
			predefineOrderButton.setText("");
			clearOrderButton.setText("");
			inactiveOrderButton.setText("");

			predefineOrderButton.setIcon(GlobalConf.getImageIcon("OrderSave"));
			clearOrderButton.setIcon(GlobalConf.getImageIcon("OrderNew"));
			inactiveOrderButton.setIcon(GlobalConf.getImageIcon("AddInactiveOrder"));

		}
		else
		{

			predefineOrderButton.setText(NLS.getNLS("TradingLine.buttonpredefine"));
			clearOrderButton.setText(NLS.getNLS("TradingLine.buttonclear"));
			inactiveOrderButton.setText(NLS.getNLS("TradingLine.buttoninactive"));

			// Icons are cleared so that switching from the icon layout to the text layout does not
			// leave both text and icon.
			clearOrderButton.setIcon(null);
			predefineOrderButton.setIcon(null);
			inactiveOrderButton.setIcon(null);
		}

		repaint();
	}

	protected StartraderTable createTable(TableModel model, TableColumnModel columnModel)
	{
		// The table itself is not focusable; one TLFocusListener is shared by the table and the
		// panel, and one TLMouseListener receives both motion and mouse events.
		StartraderTable table = new TradingLineDEPROTable(model, columnModel);

		TradingLinePanel.TLFocusListener focusListener = new TradingLinePanel.TLFocusListener();
		table.addFocusListener(focusListener);
		addFocusListener(focusListener);
		table.setFocusable(false);

		TradingLinePanel.TLMouseListener mouseListener = new TradingLinePanel.TLMouseListener();
		table.addMouseMotionListener(mouseListener);
		table.addMouseListener(mouseListener);

		return table;
	}

	protected boolean shouldBeFocussedOnEnable(int columnModelIndex)
	{
		// The get-quote button column is never focused on enable; all other columns use the
		// inherited rule.
		if (columnModelIndex == 7)
			return false;

		return super.shouldBeFocussedOnEnable(columnModelIndex);
	}

	public BaseOrder createInitialOrder()
	{

		// A new default order from the controller, then filled by fillWithDefaults with true as
		// its second argument.
		Order order = OSGiServices.get(OrderController.class).createDefaultOrder();

		BusinessModelConfiguration bizConf = OSGiServices.get(BusinessModelConfiguration.class);
		bizConf.fillWithDefaults(order, true);

		return order;
	}

	/**
	 * Stores the order source and action codes, then sets the order attributes.
	 * 
	 * @param orderAttributes orderAttributes
	 */
	public boolean setOrderAttributes(OrderAttributes orderAttributes, IOrderActionSource source, IOrderActionCodeKeeper keeper)
	{
		// source must not be null, since getOrderSourceCode is called on it unconditionally; a
		// null keeper leaves orderAction at its previous value.
		orderSource = source.getOrderSourceCode();
		// set orderAction code
		if (keeper != null)
		{
			orderAction = keeper.getOrderActionCode();
		}

		return super.setOrderAttributes(orderAttributes, source, keeper);
	}

	public void switchAccount(final IAccountSourceEvent<IAccount> event)
	{

		// The inherited switch runs first; the clearing below is queued on the Swing event thread
		// and runs after events already pending.
		super.switchAccount(event);

		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				((TradingLineDEPROTable) table).getOrderDisplaySet().clearComponent(9);
				// Display component 9 is cleared first, then the quotes, then the remaining
				// fields.
				clearQuotes();
				resetFields();
			}
		});

	}

	/**
	 * Only row 0 exists: getOrderAt returns the model's order for that row and null for any other.
	 */
	public class TradingLineDEPROTable extends OrderEditorTable
	{

		public TradingLineDEPROTable(TableModel tableModel, TableColumnModel columnModel)
		{
			super(tableModel, columnModel);
		}

		protected OrderDisplaySet createOrderDisplaySet()
		{
			return new TradingLinePanel.TradingLineOrderDisplaySet() {
				public OrderEditorDefaultsConfiguration getOrderEditorDefaults()
				{
					// The defaults are looked up from the service each time they are requested.
					BusinessModelConfigurationDE bizConf = OSGiServices.get(BusinessModelConfigurationDE.class);

					return ((OrderEditorDefaultsConfiguration) bizConf.getTradingLineDefaults());
				}
			};
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
		 */
		public void tableChanged(TableModelEvent e)
		{
			// A TradingLineTableModelEvent resets the order by running the clear button's reset
			// action instead of the normal table update; every other event goes to the inherited
			// handler.
			if (e instanceof TradingLineTableModel.TradingLineTableModelEvent)
			{
				((OrderResetAction) ((TradingLinePanelDEPRO) (Object) baseTable).clearOrderButton.getAction()).applicationActionPerformed(null);
			}
			else
			{
				super.tableChanged(e);
			}

		}

		/* (non-Javadoc)
		 * @see com.brataza.brokerage.startrader.gui.tables.OrderEditorTable#getOrderAt(int)
		 */
		public BaseOrder getOrderAt(int aRow)
		{
			if (aRow == 0)
				return ((TradingLineTableModelDEPRO) getModel()).getOrder();
			else
				return null;
		}

		/* (non-Javadoc)
		 * @see javax.swing.JTable#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column)
		{
			boolean editable = false;

			TradingLineTableModelDEPRO tableModel = (TradingLineTableModelDEPRO) getModel();
			int modelIndex = convertColumnIndexToModel(column);
			// base is the order display set component index for this column, used only by the
			// default case.
			int base = tableModel.mapColumnToIndex(modelIndex);

			switch (modelIndex)
			{
				// Button columns are always editable here, so clicks reach their ButtonCellEditor.
				case 7:
				case 17:
				case 19:
				case 20:
				case 25:
					editable = true;
					break;
				case 27:
					// The validity type column follows whether display component 77 is active.
					editable = TradingLinePanelDEPRO.this.orderDisplaySet.isComponentActive(77);
					break;
				case 16:
					// The TAN column is editable only while the session does not use a session
					// TAN.
					editable = !OSGiServices.get(Session.class).isSessionTanUsed();
					break;
				default:
					editable = getOrderDisplaySet().isComponentEnable(base);
					break;
			}

			// The inherited check is ANDed with every case, so it can veto editing but never
			// enable it.
			editable = editable && super.isCellEditable(row, column);

			return editable;
		}

		/* (non-Javadoc)
		 * @see javax.swing.JTable#getCellRenderer(int, int)
		 */
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			// A new renderer is built on every call and returns the live component itself rather
			// than a painted copy.
			TableCellRenderer renderer = new TableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Object comp = null;

					switch (convertColumnIndexToModel(column))
					{
						case 7:
							comp = getQuoteButton;
							break;
						// one-time password
						case 16:
							comp = oneTimeKeyPanel;
							break;
						case 17:
							comp = executeButton;
							break;
						case 19:
							comp = predefineOrderButton;
							break;
						case 20:
							comp = clearOrderButton;
							break;
						case 25:
							comp = inactiveOrderButton;
							break;
						default:
							// Other columns show the order display set component at the index
							// mapped from the model column.
							comp = getOrderDisplaySet().getComponent(((TradingLineTableModelDEPRO) table.getModel()).mapColumnToIndex(convertColumnIndexToModel(column)));
							break;

					}
					return (Component) comp;

				}
			};

			return renderer;
		}

		public TableCellEditor getCellEditor(int row, int column)
		{
			// Button and TAN columns get dedicated editors; any other column casts its order
			// display set component to TableCellEditor, so that component must implement it or a
			// ClassCastException is thrown.
			TradingLineTableModelDEPRO tableModel = (TradingLineTableModelDEPRO) getModel();
			int modelIndex = convertColumnIndexToModel(column);
			int base = tableModel.mapColumnToIndex(modelIndex);

			Object editor = null;

			// set table cell editor, depending on field
			switch (modelIndex)
			{
				case 7:
					editor = getQuoteButtonEditor;
					break;
				// one-time password (Tan)
				case 16:
					editor = tanEditor;
					break;
				case 17:
					editor = executeButtonEditor;
					break;
				case 19:
					editor = predefineButtonEditor;
					break;
				case 20:
					editor = clearButtonEditor;
					break;
				case 25:
					editor = inactiveButtonEditor;
					break;
				default:
					editor = (TableCellEditor) getOrderDisplaySet().getComponent(base);
					break;

			}

			return (TableCellEditor) editor;
		}

	}

}
