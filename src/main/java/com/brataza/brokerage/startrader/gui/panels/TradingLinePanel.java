/*
 * Provides an abstract single-row order entry panel in which each order field is shown as a column
 * of a table, with subclasses supplying buttons, key handling and the change-mode modifier. The
 * constructor binds the table's TradingLineOrderDisplaySet back to the panel, and init then builds
 * the display set, loads the initial order into the table model and registers the panel with the
 * quote-key links manager. Enabling or disabling a display-set component shows or hides its column
 * on the event dispatch thread and moves selection and editing to a fitting cell. Loading an order
 * through setOrder or setOrderAttributes recomputes change mode, switches the modifier and
 * disables fields that modifier does not mark editable. A static flag shared by every instance
 * blocks focus requests and the editCellAt calls in the focus helpers while it is set.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionForm;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderEntryHelper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.buttons.CButton;
import com.brataza.brokerage.startrader.gui.controls.FcaAccComboBox;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.TradingLinePopupMenu;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineIcebergConfig;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineLayoutConfig;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineTableModel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.OrderEditorTable;
import com.brataza.brokerage.startrader.gui.tables.TableConfigObject;
import com.brataza.brokerage.startrader.gui.tables.TableConfigObjectStruct;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as its own quote-key link source by delegating to quoteKeyLinkSourceImpl, and as its own
 * order action source and form, keeping the action and source codes in the inherited orderAction
 * and orderSource fields.
 */
public abstract class TradingLinePanel extends BaseTable implements IFirstLevelDescriptorsKeeper, IOrderActionSource, IOrderActionForm, IOrderEditorPanel, OrderEditorFormular, IQuoteKeyLinkSource {

	Logger logger = Logger.getLogger(TradingLinePanel.class.getName());

	/**
	 * Static, so setting it from one panel blocks focusing in every TradingLinePanel; it is
	 * cleared only through setFocusingUnblockedLater.
	 */
	private static boolean focusingBlocked = false;
	/**
	 * While false, setOrder refuses new orders; TradingLineOrderDisplaySet.operationExecuted sets
	 * it back to true after every operation.
	 */
	private boolean inputAgreeable = true;

	/**
	 * Created once per panel from the links manager service during construction; the link-source
	 * methods below delegate listener ids and firing to it.
	 */
	protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
	/**
	 * Created lazily in configureHeader and shown only while at least one listener id is
	 * registered, as decided by linkedStateChanged.
	 */
	protected QuoteKeyLinkSourceIcon linkSourceIcon;
	protected String[] FONT_ATTRIBUTES = { "HEADER", "BODY", "BUTTONS", "INPUT FIELDS" };
	/**
	 * Set once setConfig has run; until then the display set's fireChange drops every change
	 * event.
	 */
	protected boolean configSet = false;
	/**
	 * Always the table's TradingLineOrderDisplaySet, assigned in the constructor.
	 */
	protected OrderDisplaySet orderDisplaySet = null;

	protected ArrayList<javax.swing.JComponent> buttonsArray;
	protected String oldStockExchangeType = null;
	protected javax.swing.JButton executeButton;
	protected javax.swing.JButton predefineOrderButton;
	protected CButton clearOrderButton;
	protected OrderEntryHelper orderEntryHelper;
	/**
	 * Starts empty and is the one add-mode modifier instance handed to both the display set and
	 * the table model, since getOrderAddModifier returns this same object.
	 */
	private Hashtable orderAddModifierTable = new Hashtable();
	protected OpenOrderAddAction orderAddAction;
	protected OpenOrderAddAction orderAddInactiveAction;
	protected PrepareOpenOrderChangeAction orderChangeAction;
	protected TradingLineLayoutConfig layoutConfiguration;
	protected TradingLineIcebergConfig icebergConfiguration;
	/**
	 * Mirrors the table model's change-mode flag as of the last setChangeMode call; the display
	 * set reads it to keep component 392 disabled.
	 */
	protected boolean isChangeMode = false;

	public static boolean isFocusingBlocked() {
		return focusingBlocked;
	}

	/**
	 * There is no immediate unblock; the only way back is setFocusingUnblockedLater.
	 */
	public static void setFocusingBlocked() {
		focusingBlocked = true;
	}

	public static void setFocusingUnblockedLater() {
		// The flag is cleared only after events already queued on the event dispatch thread have
		// run, so focus and edit requests queued by the blocked operation still see it set.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				TradingLinePanel.focusingBlocked = false;
			}
		});
	}

	/**
	 * @param title
	 */
	public TradingLinePanel(String title) {
		super(title);
		// The table created by the BaseTable constructor must be an OrderEditorTable whose display
		// set is a TradingLineOrderDisplaySet, otherwise these casts throw ClassCastException.
		OrderEditorTable theTable = (OrderEditorTable) this.getTable();

		TradingLineOrderDisplaySet orderDisplaySet = (TradingLineOrderDisplaySet) theTable.getOrderDisplaySet();
		// Both back-references are wired before anything can fire, because the display set's
		// fireChange, enable handling and label handling reach through them to the panel and
		// table.
		orderDisplaySet.setTradingLinePanel(this);
		orderDisplaySet.setTradingLineTable(theTable);
		this.orderDisplaySet = orderDisplaySet;

		// Every change of the display set republishes the current preferred quote key to linked
		// listeners, subject to isFiringOfLinkableListenersPossible.
		this.orderDisplaySet.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				TradingLinePanel.this.fireLinkableListeners();
			}
		});

		// The popup menu is built by ClassResolver, passing this panel as its one constructor
		// argument typed as BaseTable.
		setPopupMenu((BaseMenu) ClassResolver.getObject(TradingLinePopupMenu.class, new Object[] { this }, new Class[] { BaseTable.class }));
		getLayoutConfiguration(); // forces the configuration to be read

	}

	/**
	 * Must run after construction: the display set is set up before readOrder and getInitialOrder
	 * are used, and the panel registers as linkable only once its order is loaded.
	 */
	protected void init() {

		initDisplaySetComponents();
		initButtons();
		((TradingLineTableModel) this.getTableModel()).setModifier(getOrderAddModifier());
		orderDisplaySet.readOrder();
		((TradingLineTableModel) this.getTableModel()).setOrder(orderDisplaySet.getInitialOrder());
		// An id that is already set is kept; only a panel without one falls back to its own
		// identifier.
		if (getQuoteKeyLinkableUniqueId() == null) {
			setQuoteKeyLinkableUniqueId(this.getIdentifier());
		}
		OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
		linkedStateChanged();
	}

	@Override
	public void setConfig(TableConfigObject tco) {
		super.setConfig(tco);

		// The flag is set after super.setConfig, so change events fired while the base class
		// applies the configuration are still dropped by the display set's fireChange.
		configSet = true;

		// Runs only now that events pass, replaying fields 8 and 56 to the controller and the
		// change listeners.
		onAfterConfigSet();

	}

	@Override
	public void configureHeader(final Tile dockTile) {

		// The icon is created once and reused when the header is configured again.
		if (linkSourceIcon == null) {
			linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
		}

		addToRightHeader(linkSourceIcon);
		linkedStateChanged();
		super.configureHeader(dockTile);
	}

	protected void onAfterConfigSet() {

		// Field 8's current localized value is sent as both old and new value, followed by a
		// change event for field 56 carrying its current value.
		this.orderDisplaySet.getController().stateChanged(new OrderDisplaySetChangedEvent(this.orderDisplaySet, 8, orderDisplaySet.getCSValue(8).getLocalizedValue(),
				this.orderDisplaySet.getCSValue(8).getLocalizedValue(), 2));
		this.orderDisplaySet.fireChange(56, orderDisplaySet.getCSValue(56).getLocalizedValue(), 0);

	}

	protected void initButtons() {
	}

	public int getPreferredDockinType() {
		return 1;
	}

	public TradingLineLayoutConfig getLayoutConfiguration() {
		// Lazily created, registered for change notifications and read on first access; the
		// constructor calls this so the layout is read up front, while the iceberg configuration
		// below is read only on its first request.
		if (layoutConfiguration == null) {
			layoutConfiguration = new TradingLineLayoutConfig();
			layoutConfiguration.addConfigurationChangedListener(this);
			layoutConfiguration.read();
		}
		return layoutConfiguration;
	}

	public TradingLineIcebergConfig getIcebergConfiguration() {

		if (icebergConfiguration == null) {
			icebergConfiguration = new TradingLineIcebergConfig();
			icebergConfiguration.addConfigurationChangedListener(this);
			icebergConfiguration.read();
		}
		return icebergConfiguration;
	}

	protected void initDisplaySetComponents() {

		// The helper receives this panel on both sides of the display set, as form and as action
		// source.
		orderEntryHelper = OrderEntryHelper.createOrderEntryHelper(this, orderDisplaySet, this);
		// The display set starts with the add modifier, the same one init gives the table model,
		// so a fresh panel begins in add mode.
		orderDisplaySet.init(getOrderAddModifier(), createInitialOrder());
		// Keeps keyboard focus traversal cycling inside this panel's components.
		this.setFocusCycleRoot(true);
		orderDisplaySet.addChangeListener(createChangeListener());
	}

	/**
	 * IQuoteKeyLinkSource
	 */

	@Override
	public void addQuoteKeyListenerId(String source) {
		// Listener ids live in quoteKeyLinkSourceImpl; adding or removing one here does not
		// refresh the header icon, which only linkedStateChanged does.
		quoteKeyLinkSourceImpl.addQuoteKeyListenerId(source);
	}

	@Override
	public void removeQuoteKeyListenerId(String source) {
		quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(source);
	}

	@Override
	public List getQuoteKeyListenersIds() {
		return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
	}

	@Override
	public String getLinkSourceName() {
		// The panel title doubles as the link source's display name.
		return getTitle();
	}

	@Override
	public String getLinkSourceType() {
		return NLS.getNLS("LinkType.OrderEntry");
	}

	@Override
	public String getQuoteKeyLinkableUniqueId() {
		return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
	}

	@Override
	public void setQuoteKeyLinkableUniqueId(String source) {
		quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(source);
	}

	protected void fireLinkableListeners() {
		// Uses the key derived from the current order, which is null when field 56 or 57 is empty
		// or the order cannot be read; a null key fires nothing.
		fireLinkableListeners(getPreferedQuoteKey());
	}

	@Override
	public void fireLinkableListeners(IQuoteKey key) {
		if (isFiringOfLinkableListenersPossible(key)) {
			quoteKeyLinkSourceImpl.fireLinkableListeners(key);
		}
	}

	public void linkedStateChanged() {
		if (linkSourceIcon != null) {
			// Example: with two registered ids the icon is visible; once both are removed and this
			// is called again it hides.
			linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
		}
	}

	@Override
	protected void writeAdditionalXMLAttributes(Element root, Document doc) {
		// Template panels persist no link configuration.
		if (!isTemplatePanel()) {
			OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, root);
		}

	}

	@Override
	protected void loadAdditionalXML(Element element) {

		try {
			// Any failure while reading the link configuration is logged and swallowed, so the
			// method returns normally and loading continues.
			OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, element);

		} catch (Exception e) {
			logger.log(1, e);
		};
	}

	/**
	 * Firing needs a non-null key, at least one registered listener and a key whose verify does
	 * not throw QuoteKeyException; any other exception from verify propagates to the caller.
	 */
	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey qk) {
		if (qk == null) {
			return false;
		}
		if (getQuoteKeyListenersIds().size() == 0) {
			return false;
		}
		try {
			qk.verify();
		} catch (QuoteKeyException e) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	protected ChangeListener createChangeListener() {
		throw new RuntimeException("not implemented");
	}

	/**
	 * A null collection is ignored. Otherwise each affected column is hidden and its TableColumn
	 * detached from the config item before BaseTable.configurationChanged sees the items.
	 */
	public void columnConfigurationChanged(Collection ccis, int configType) {

		if (ccis != null) {
			ensureCurrentConfig();
			for (Iterator it = ccis.iterator(); it.hasNext();) {
				ColumnConfigItem cci = (ColumnConfigItem) it.next();
				TableColumn tc = cci.getTableColumn();
				TableConfigObjectStruct tco = cci.getTableConfigObjectStruct();
				hideColumn(tc, tco, tco.getModelIndex());
				cci.setTableColumn(null);
			}
			super.configurationChanged(ccis, configType);
		}

	}

	/**
	 * Returns true only when a column's visibility actually changed. The field index is mapped to
	 * a model column and then to a view column, where -1 means absent or hidden; enabling a
	 * visible column, enabling a field with no model column, or disabling a hidden one returns
	 * false.
	 */
	public boolean setColumnComponentEnable(int modelIndex, boolean enable) {

		int realColumnIndex = ((TradingLineTableModel) table.getModel()).mapIndexToColumn(modelIndex);
		int tableIndex = table.convertColumnIndexToView(realColumnIndex);

		if (enable) {
			final boolean tableModelIsVisible = tableIndex != -1;
			if (!tableModelIsVisible && realColumnIndex != -1) {

				getOrderDisplaySet().getComponent(modelIndex);

				// The lead column is captured before the column set changes, because showing a
				// column shifts the view indices.
				int leadSelectedModelColumn = getLeadSelectedModelColumn();

				// For the fields listed in reallyHideIfConfiguredAsInvisible, a column the user
				// configured invisible stays hidden although its component is enabled; any other
				// field's column is shown regardless.
				if (reallyHideIfConfiguredAsInvisible(modelIndex)) {
					if (!isColumnConfiguredVisible(realColumnIndex)) {
						return false;
					}
				}

				tableIndex = setModelIndexVisible(realColumnIndex, true);

				// The new column takes selection and editing only if it landed in the view, its
				// row-0 cell is editable and the subclass allows it; otherwise the previously
				// selected column is selected again.
				if (tableIndex >= 0 && table.getModel().isCellEditable(0, realColumnIndex) && shouldBeFocussedOnEnable(realColumnIndex)) {
					table.getColumnModel().getSelectionModel().setSelectionInterval(tableIndex, tableIndex);
					table.setEditingColumn(tableIndex);
				} else {
					selectAndEditColumn(leadSelectedModelColumn);
				}

				return true;
			}
		} else { // disable
			if (tableIndex != -1) {

				// Captured before hiding so the same model column can be reselected; if the hidden
				// column was the lead, its view index becomes -1 and selectAndEditColumn falls
				// back to view column 0.
				int leadSelectedModelColumn = getLeadSelectedModelColumn();

				setModelIndexVisible(realColumnIndex, false);
				selectAndEditColumn(leadSelectedModelColumn);

				return true;
			}
		}

		return false;
	}

	/**
	 * Field indexes whose columns honour the user's visibility configuration when their component
	 * is enabled; any other index is always shown.
	 */
	protected boolean reallyHideIfConfiguredAsInvisible(int modelIndex) {
		return (modelIndex == 9 || modelIndex == 7 || modelIndex == 77 || modelIndex == 392 || modelIndex == 6
				|| modelIndex == 265 || modelIndex == 56 || modelIndex == 19);
	}

	/**
	 * Subclasses can return false to leave selection on the previous column when a column appears.
	 */
	protected boolean shouldBeFocussedOnEnable(int modelIndex) {
		return true;
	}

	/**
	 * The argument is a model column index as returned by getLeadSelectedModelColumn, or -1. It is
	 * converted to a view index and any negative result falls back to view column 0; example: a
	 * model column that is now hidden converts to -1, so column 0 is selected.
	 */
	private void selectAndEditColumn(final int newLeadSelectedTableColumn) {

		int tableIndex = newLeadSelectedTableColumn;

		if (tableIndex >= 0) {
			tableIndex = table.convertColumnIndexToView(tableIndex);
		}

		if (tableIndex < 0) {
			tableIndex = 0;
		}

		table.getColumnModel().getSelectionModel().setSelectionInterval(tableIndex, tableIndex);

		// Selection changes in every case, but editing starts only on an editable cell, is not
		// restarted on a cell already being edited, and is skipped while focusing is blocked.
		if (table.isCellEditable(0, tableIndex)) {
			if (table.getEditingColumn() == tableIndex && table.isEditing()) {
				return;
			} else {
				if (!TradingLinePanel.isFocusingBlocked()) {
					table.editCellAt(0, tableIndex);
				}
			}

		}
	}

	/**
	 * Returns the model column of the lead selected view column, falling back to the editing
	 * column when nothing is selected, or -1 when neither exists.
	 */
	private int getLeadSelectedModelColumn() {

		int leadSelectedModelColumn = -1;
		// table and model can differ
		int leadSelectedTableColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

		if (leadSelectedTableColumn == -1) {
			leadSelectedTableColumn = getTable().getEditingColumn();
		}

		// The upper bound is the model's column count, which can exceed the number of view
		// columns, so an out-of-range conversion is caught and also reported as -1.
		if (leadSelectedTableColumn >= 0 && leadSelectedTableColumn < table.getModel().getColumnCount()) {
			try {
				leadSelectedModelColumn = table.convertColumnIndexToModel(leadSelectedTableColumn);
			} catch (ArrayIndexOutOfBoundsException ex) {
				leadSelectedModelColumn = -1;
			}
		}

		return leadSelectedModelColumn;
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getOrderDisplaySet()
	 */
	@Override
	public OrderDisplaySet getOrderDisplaySet() {
		return orderDisplaySet;
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getColumnNameNlsKey(int)
	 */
	@Override
	@SuppressWarnings("unused")
	public String getColumnNameNlsKey(int mi) {
		throw new RuntimeException("not implemented");
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getColumnToolTipNlsKey(int)
	 */
	@Override
	@SuppressWarnings("unused")
	public String getColumnToolTipNlsKey(int mi) {
		throw new RuntimeException("not implemented");
	}

	public boolean isAccountRelated() {
		throw new RuntimeException("not implemented");
	}

	/**
	 * @see com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper#getPreferedQuoteKey()
	 */
	@Override
	public IQuoteKey getPreferedQuoteKey() {

		// Builds the key from order fields 56, 57 and 8 through the quote-key factory; returns
		// null if the order cannot be read, after logging the OrderException, or if field 56 or 57
		// is empty according to CSValueHelper.checkForEmpty.
		BaseOrder order = null;
		try {
			order = orderDisplaySet.getOrder();
		} catch (OrderException e) {
			logger.log(1, e);
		}
		if (order == null) {
			return null;
		}
		if (CSValueHelper.checkForEmpty(order.get(56)) || CSValueHelper.checkForEmpty(order.get(57))) {
			return null;
		}
		return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(order.get(56), order.get(57), order.get(8));
	}

	/**
	 * @see com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper#getSelectedFirstLevelDescriptors()
	 */
	@Override
	public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {

		// Yields an empty list when there is no key, otherwise exactly one descriptor created with
		// false as its second argument.
		IQuoteKey key = getPreferedQuoteKey();
		List list = new ArrayList();
		if (key != null) {
			list.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(key, false));
		}
		return list;
	}

	@Override
	public OrderAttributes getOrderAttributes() throws OrderException {
		return orderDisplaySet.getOrderAttributes();
	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#getOrderSourceCode()
	 */
	@Override
	public String getOrderSourceCode() {

		// Source code "00" is replaced by "32", and "32" is also returned when the order cannot be
		// read; any other code passes through unchanged.
		try {
			String os = orderDisplaySet.getOrder().getOrderActionPath().getOrderSource();

			if (os.equals("00")) {
				os = "32";
			}

			return os;
		} catch (OrderException e) {
			logger.log(1, e);

			return "32";
		}

	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getAsBasePanel()
	 */
	@Override
	public IBasePanel getAsBasePanel() {
		return this;
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#isInputAgreeable()
	 */
	@Override
	public boolean isInputAgreeable() {
		return inputAgreeable;
	}

	/**
	 * @param b
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#setInputAgreeable(boolean)
	 */
	@Override
	public void setInputAgreeable(boolean b) {
		inputAgreeable = b;
	}

	@Override
	public void setComponentFocus(int modelIndex) {
		// Skipped entirely while focusing is blocked.
		if (isFocusingBlocked()) {
			return;
		}

		// The field index is mapped to a model column and then a view column before row 0 of that
		// column is selected and, if editable, edited.
		int modelViewIndex = ((TradingLineTableModel) table.getModel()).mapIndexToColumn(modelIndex);
		int tableIndex = table.convertColumnIndexToView(modelViewIndex);

		if (modelViewIndex >= 0) {
			table.getColumnModel().getSelectionModel().setSelectionInterval(tableIndex, tableIndex);
			if (table.isCellEditable(0, tableIndex)) {
				table.editCellAt(0, tableIndex);
			}
		}
	}

	@Override
	public boolean setOrder(BaseOrder order) {
		// The finally block notifies internal state listeners and linked quote-key listeners
		// whether the order was accepted or refused.
		try {
			if (isInputAgreeable()) {
				// Display set and table model receive the same order before change mode is
				// recomputed from the table model.
				orderDisplaySet.setInitialOrder(order);
				((TradingLineTableModel) this.table.getModel()).setOrder(order);
				requestSecurityNameIfMissing();
				setChangeMode();

				return true;
			} else {
				logger.log(5, "Setting order denied in tradingline, because of input agreeable");
				return false;
			}
		} finally {
			fireInternalStateChanged();
			fireLinkableListeners();
		}
	}

	/**
	 * Waits until all pending events on the event dispatch thread have been processed.
	 */

	protected void waitForAWT() {

		// invokeAndWait cannot be called from the event dispatch thread, so there it returns at
		// once; elsewhere an empty task is queued and waited for, so everything queued before it
		// has run. Interruption and task failures are logged, not rethrown.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// do nothing
					}
				});
			} catch (InterruptedException e) {
				logger.log(1, e);
			} catch (InvocationTargetException e) {
				logger.log(1, e);
			}

		}
	}

	/**
	 * Called at the start of setChangeMode, after isChangeMode has been updated.
	 */
	protected abstract void setChangeModeInButtonAction();

	/**
	 * Called last in setChangeMode, after every component's enabled state has been settled.
	 */
	protected abstract void setChangeModeInButtonText();

	/**
	 * Some components shall be enabled to allow changing them, when the trading line is turned into Change Mode.
	 */
	protected void setChangeMode() {

		// The table model, not this panel, decides whether the loaded order is in change mode.
		isChangeMode = ((TradingLineTableModel) this.table.getModel()).isInChangeMode();
		setChangeModeInButtonAction();

		orderDisplaySet.setEnable(true);

		// Add mode uses the shared add modifier; change mode uses the subclass's change modifier.
		Hashtable usedModifier = getOrderAddModifier();

		if (isChangeMode) {
			usedModifier = getOrderChangeModifier();
		}

		orderDisplaySet.init(usedModifier);

		// Re-applies the current initial order, keeping its order source and action, after the
		// display set has been switched to the new modifier.
		orderDisplaySet.setInitialOrder(orderDisplaySet.getInitialOrder(), orderDisplaySet.getOrderSource(), orderDisplaySet.getOrderAction());

		// Lets enable tasks that the display set queued from a non-EDT thread run before the table
		// model's modifier changes.
		waitForAWT();

		((TradingLineTableModel) this.getTableModel()).setModifier(usedModifier);

		for (Enumeration e = orderDisplaySet.getComponentsKeys(); e.hasMoreElements();) {

			Object o = e.nextElement();
			// Component keys are Integer field indexes; any other key type would throw
			// ClassCastException here.
			int idx = ((Integer) o).intValue();

			// components 19 and 11 keep their current enabled state
			if (idx != 19 && idx != 11) {

				// A component stays enabled only if the modifier marks it editable and it is
				// already enabled, so this loop can only disable. A component that usedModifier
				// does not name counts as not editable, as in OrderDisplaySet.checkEditable.
				if (OrderDisplaySet.I_EDITABLE.equals(usedModifier.get(o)) && orderDisplaySet.isComponentEnable(((Integer) o).intValue())) {
					orderDisplaySet.setComponentEnable(((Integer) o).intValue(), true);
				} else {
					orderDisplaySet.setComponentEnable(((Integer) o).intValue(), false);
				}
			}

		}

		setChangeModeInButtonText();
	}

	@Override
	public boolean setOrderAttributes(OrderAttributes oa, IOrderActionSource src, IOrderActionCodeKeeper keeper) {
		// Fills the order through the helper, then runs the same security-name lookup and
		// change-mode update as setOrder, but without the input-agreeable check or listener
		// notifications; the helper's result is returned regardless.
		boolean result = orderEntryHelper.setOrderAttributes(oa, src, keeper);
		requestSecurityNameIfMissing();
		setChangeMode();
		return result;

	}

	private void requestSecurityNameIfMissing() {

		// Returns early when field 265 already holds a value; a missing CS value, a null value and
		// "" all count as missing.
		if (!((orderDisplaySet.getCSValue(265) == null) || (orderDisplaySet.getValue(265) == null) || ("".equals(orderDisplaySet.getValue(265))))) {
			return;
		}

		String securityNo = "";
		String currency = "";

		securityNo = orderDisplaySet.getValue(56);
		currency = orderDisplaySet.getValue(57);

		// Both field 56 and field 57 must be non-empty; the request hands over the controller's
		// security-name setter for this display set to receive the result.
		if ("".equals(securityNo) || "".equals(currency)) {
			return;
		}

		OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(securityNo, currency, null), orderDisplaySet
				.getController().createSecurityNameSetter(orderDisplaySet), 6);

	}

	@Override
	public void resetOrder() {

		// The new initial order is created on the calling thread, while applying it runs on the
		// event dispatch thread, waited for when called from another thread.
		final BaseOrder initialOrder = createInitialOrder();
		Runnable run = new Runnable() {
			public void run() {
				orderDisplaySet.setInitialOrder(initialOrder);
				((TradingLineTableModel) table.getModel()).setOrder(initialOrder);
				setChangeMode();

			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				// Long-progress syncing of the account combo box is switched off around the wait
				// and restored in finally, even on interruption or failure.
				FcaAccComboBox.setSyncLongProgressActions(false);
				SwingUtilities.invokeAndWait(run);
			} catch (InterruptedException e) {
				logger.log(1, e);
			} catch (InvocationTargetException e) {
				logger.log(1, e);
			} finally{
				FcaAccComboBox.setSyncLongProgressActions(true);
			}
		} else {
			run.run();
		}

		repaint();

	}

	public void scrollToCell(int columnModelIndex) {
		// The index is passed to getCellRect unchanged, so it is taken as a view column of row 0.
		Rectangle rect = this.table.getCellRect(0, columnModelIndex, true);
		this.table.scrollRectToVisible(rect);
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#prepareEntryPanel(com.brataza.brokerage.startrader.businessmodel.CSObjectsSet)
	 */
	@Override
	public boolean prepareEntryPanel(CSObjectsSet setKeeper) {
		return true;
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#resetFields()
	 */
	@Override
	public void resetFields() {
		// Resets the order first, then the display set's order source.
		resetOrder();
		orderDisplaySet.resetOrderSource();
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getSearchPanel()
	 */
	@Override
	public SecuritySearchPanel getSearchPanel() {
		throw new RuntimeException("not implemented");
	}

	@Override
	@SuppressWarnings("unused")
	public Component getFirstFocus(boolean focus) {
		// With focus false nothing is searched or selected.
		if (focus) {
			return getFirstFocus();
		}
		return null;
	}

	/**
	 * Walks view columns left to right and stops at the first editable cell that is not a button
	 * cell, returning its component, or null when none qualifies. Selection and editing of that
	 * cell happen only while focusing is not blocked, but the component is returned either way.
	 */
	public Component getFirstFocus() {
		JComponent c = null;
		int i = 0;

		while (i < table.getColumnCount()) {
			int modelColumnForEntry = table.convertColumnIndexToModel(i);
			int moi = ((TradingLineTableModel) this.getTableModel()).mapColumnToIndex(modelColumnForEntry);

			// there could be buttons in some tradingLines, so
			// we do not want to focus them
			if (!table.isCellEditable(0, i) || ((TradingLineTableModel) this.getTableModel()).isButtonCell(modelColumnForEntry)) {
				i++;
				continue;
			}

			c = orderDisplaySet.getComponent(moi);
			if (!TradingLinePanel.isFocusingBlocked()) {
				table.getColumnModel().getSelectionModel().setSelectionInterval(i, i);
				table.editCellAt(0, i);
			}

			break;

		}
		return c;

	}

	protected abstract void setKey(int tableIdx, String key);

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel#getOpenOrderAddAction()
	 */
	@Override
	public OpenOrderAddAction getOpenOrderAddAction() {
		return orderAddAction;
	}

	@Override
	public void setOtcQuoteInfoLine(@SuppressWarnings("unused") boolean activate) {
	}

	/**
	 * Always the same Hashtable instance, so entries added to it are seen by the display set and
	 * table model that received it.
	 */
	protected Hashtable getOrderAddModifier() {
		return orderAddModifierTable;
	}

	protected abstract Hashtable getOrderChangeModifier();

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionForm#setOrderActionPath(com.brataza.brokerage.startrader.businessmodel.BaseOrder, com.brataza.brokerage.startrader.businessmodel.IOrderActionSource,
	 *      com.brataza.service.core.clientcore.IOrderActionCodeKeeper)
	 */
	@Override
	public void setOrderActionPath(BaseOrder order, IOrderActionSource src, IOrderActionCodeKeeper keeper) {

		// Each part is updated only when given; a null keeper or source leaves that part of the
		// order's action path and the panel's stored code unchanged.
		if (keeper != null) {
			order.getOrderActionPath().setOrderAction(keeper);
			orderAction = keeper.getOrderActionCode();
		}

		if (src != null) {
			order.getOrderActionPath().setOrderSource(src);
			orderSource = src.getOrderSourceCode();
		}

	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#getOrderFormCode()
	 */
	@Override
	public String getOrderFormCode() {
		return "G2";
	}

	@Override
	public void setOrderActionCode(String actionCode) {
		orderAction = actionCode;
	}

	public void setOrderSourceCode(String source) {
		orderSource = source;
	}

	/**
	 * @param source
	 * @param action
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#setOrderActionPath(java.lang.String, java.lang.String)
	 */
	@Override
	public void setOrderActionPath(String source, String action) {
		// Both codes are stored even when the order cannot be read; the order itself is updated
		// only when available, and an OrderException is logged.
		orderAction = action;
		orderSource = source;
		try {
			BaseOrder order = orderDisplaySet.getOrder();
			if (order != null) {
				order.getOrderActionPath().setOrderAction(action);
				order.getOrderActionPath().setOrderSource(source);
			}
		} catch (OrderException e) {
			logger.log(1, e);
		}

	}

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.IOrderActionSource#getOrderActionCode()
	 */
	@Override
	public String getOrderActionCode() {

		return orderAction;
	}

	/**
	 * 
	 * Inner classes
	 * 
	 */

	public class TLFocusListener extends FocusAdapter {
		/**
		 * Does nothing while focusing is blocked or when the table has no editing column.
		 * Otherwise it starts an editor at the lead column if none exists, or moves focus into the
		 * existing editor.
		 */
		@Override
		public void focusGained(FocusEvent e) {

			if (TradingLinePanel.isFocusingBlocked()) {
				return;
			}
			int leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
			if (leadColumn >= 0) {
				if (table.getEditingColumn() == -1) {// nothing to edit
					return;
				}
				Component comp = table.getEditorComponent();

				if (comp == null) {
					// we are not editing
					table.editCellAt(0, leadColumn);
				} else {
					if (!comp.hasFocus()) {
						comp.requestFocus();
					}
				}
			}
		}
	}

	/**
	 * Opens the menu of a TextEditWithButton when a single, non-popup release lands on its button;
	 * lastX, taken from the latest mouse move, is used instead of the release x to find that
	 * button.
	 */
	public class TLMouseListener extends MouseAdapter implements MouseMotionListener {
		int lastX;

		@Override
		public void mouseDragged(MouseEvent e) {
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			lastX = e.getX();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if ((e.getClickCount() == 1) && !e.isPopupTrigger()) {
				Component comp = table.getComponentAt(e.getX(), e.getY());

				if (comp instanceof TextEditWithButton) {
					TextEditWithButton tewb = (TextEditWithButton) comp;
					// The point is converted from table to editor coordinates before
					// findComponentAt, and the event is consumed only when the menu is opened.
					Point p = SwingUtilities.convertPoint(table, lastX, e.getY(), tewb);
					Component c2 = tewb.findComponentAt(p);
					if (c2 instanceof javax.swing.JButton && !tewb.isPopupVisible()) {
						tewb.setMenuVisible(true);
						e.consume();
					}
				}
			}
		}

	}

	/**
	 * 
	 * The orderDisplaySet is overridden here, to host additional information to its Components: e.g. JLabels <br>
	 * with text. This information can be arbitrary and is not part of the Model class BaseOrder. Its use is <br>
	 * aimed primarily to store set labels itself, so its texts can be restored, when its JLabels are turned <br>
	 * visible. <br>
	 * 
	 * 
	 */

	public static class TradingLineOrderDisplaySet extends OrderDisplaySet {

		/**
		 * Keeps the latest label text per field index whether or not its column is visible, so
		 * ColumnEnableTask can reapply it when the column is shown again.
		 */
		protected Map labelText = new HashMap();
		TradingLinePanel tradingLinePanel = null;
		OrderEditorTable table = null;

		@Override
		public void fireChange(int tableIdx, String fieldValue, int changeType) {
			// Drops every change until the panel has been bound and its config set.
			if (tradingLinePanel == null || !tradingLinePanel.configSet) {
				return;
			}
			fireChange(this, tableIdx, fieldValue, changeType);
		}

		public TradingLinePanel getTradingLinePanel() {
			return tradingLinePanel;
		}

		public OrderEditorTable getTradingLineTable() {
			return table;
		}

		public void setTradingLineTable(OrderEditorTable table) {
			this.table = table;
			table.putClientProperty("Render.over.grid", Boolean.TRUE);
			table.putClientProperty("Edit.over.grid", Boolean.TRUE);

		}

		public void setTradingLinePanel(TradingLinePanel tradingLinePanel) {
			this.tradingLinePanel = tradingLinePanel;
		}

		@Override
		public void operationExecuted(Object source, int type) {
			// Operation type 1 also clears the panel's fields; every operation type re-enables
			// order input.
			if (type == 1) {
				tradingLinePanel.resetFields();
			}
			tradingLinePanel.setInputAgreeable(true);
		}

		@Override
		public int getFireChangePolicy() {
			return 3;
		}

		@Override
		public String getOrderSourceCode() {
			// Uses the order source object if one is set, otherwise the panel's code, which maps
			// "00" and read failures to "32".
			return orderSource == null ? tradingLinePanel.getOrderSourceCode() : orderSource.getOrderSourceCode();
		}

		@Override
		public String getOrderFormCode() {
			// Matches the panel's own form code.
			return "G2";
		}

		@Override
		public void setComponentEnable(int index, boolean enable) {

			// In change mode component 392 can never be enabled; the request is turned into a
			// disable before both the column task and the base class see it.
			if (enable && index == 392 && tradingLinePanel.isChangeMode) {
				enable = false;
			}

			// Column visibility changes run on the event dispatch thread, at once when already on
			// it, otherwise queued; the base class is updated right away in both cases, so off the
			// EDT the column can lag behind the component state.
			if (SwingUtilities.isEventDispatchThread()) {
				new ColumnEnableTask(index, enable).run();
			} else {
				SwingUtilities.invokeLater(new ColumnEnableTask(index, enable));
			}
			super.setComponentEnable(index, enable);
		}

		@Override
		public void setLabelText(int idx, String text) {
			// Both branches store the text, but only a column present in the view also gets its
			// header updated; example: a hidden column maps to view index -1, so only the map
			// changes.
			int modelColumnIdx = ((TradingLineTableModel) table.getModel()).mapIndexToColumn(idx);
			int viewColumn = table.convertColumnIndexToView(modelColumnIdx);

			if ((viewColumn < 0) || viewColumn >= table.getColumnCount()) {
				labelText.put(new Integer(idx), text);
			} else {
				// column is visible: update its header
				table.getColumnModel().getColumn(viewColumn).setHeaderValue(text);
				labelText.put(new Integer(idx), text);
			}
			super.setLabelText(idx, text);
		}

		/**
		 * After showing or hiding the column, it reapplies any stored label through setLabelText,
		 * so a column that has just become visible gets its saved header text.
		 */
		class ColumnEnableTask implements Runnable {
			int idx;
			boolean enable;

			ColumnEnableTask(int idx, boolean enable) {
				this.idx = idx;
				this.enable = enable;
			}

			@Override
			public void run() {
				tradingLinePanel.setColumnComponentEnable(idx, enable);

				Integer index = new Integer(idx);
				if (labelText.containsKey(index)) {
					String modelColumnLabelText = (String) labelText.get(index);
					setLabelText(idx, modelColumnLabelText);
				}
			}

		}

	}

}
