package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.de.OTCTSStopLimitsPanelDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.brokerage.startrader.gui.tables.de.HistoryTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.OrderMessagesTableDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * This class represents a Panel with all components of an order. Subclasses
 * can override the template methods {@link #initLayout()} and
 * {@link #initNormalOrderDetailPanel()} to create a modified order panel.
 *
 */
public class OrderPanelDE extends OrderPanel {

	private static Logger LOG = Logger.getLogger(OrderPanelDE.class.getName());

	/**
	 * Use with bitset to indicate Display of header.
	 */
	public static final int HEADER = 1 << 4;

	/**
	 * Use with bitset to indicate Display of everything.
	 */
	public static final int ALL = 31;

	/**
	 * The default border for this component that indicate EDITABLE or NOTHING
	 */
	Border border;

	/**
	 * Display message links in order panel.
	 */
	private JPanel exchangeMsgTable = null;

	/**
	 * Row gaps of this panel's PercentageLayouts: the array v that OrderPanel uses for them.
	 */
	protected static int[] layoutOptions = v;

	/**
	 * Create a panel where all values are editable except predefined
	 * validity/status fields
	 * 
	 * @param order
	 *            the order to be displayed
	 * @param rightsRequest
	 *            the rights for normal orders
	 * @param rightsPredefined
	 *            the rights for predefined orders
	 * @param withOrderDependences
	 *            creates a panel that controls order dependent fields
	 * @param ods
	 *            the order display set
	 */
	public OrderPanelDE(BaseOrder order, int rightsRequest,
			Hashtable<Integer, Integer> rightsPredefined,
			boolean withOrderDependences, OrderDisplaySet ods) {

		super(order, rightsRequest, rightsPredefined, withOrderDependences, ods);

	}

	/**
	 * See {@link #OrderPanelDE(BaseOrder, int, Hashtable, boolean, OrderDisplaySet)}
	 * 
	 */
	public OrderPanelDE(BaseOrder order, int rights, Hashtable<Integer, Integer> rightsPredefined,
			boolean withOrderDependences) {
		super(order, rights, rightsPredefined, withOrderDependences);
	}

	/**
	 * See {@link #OrderPanelDE(BaseOrder, int, Hashtable, boolean)}
	 * 
	 */
	public OrderPanelDE(BaseOrder order, int rightsRequest,
			Hashtable<Integer, Integer> rightsPredefined) {
		this(order, rightsRequest, rightsPredefined, true);
	}

	private void buildHeaderPanel() {

		JPanel compoundPanel = createGroup("HeaderPanel");
		// Two rows of two label/field pairs; each row's fractions sum to 0.98. The adds below fill
		// the cells in order, so they must match this layout.
		compoundPanel.setLayout(new PercentageLayout(new float[][] {
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f } }, 0.01f,
				0.01f, layoutOptions));

		addODSComponent(getOrderDisplaySet(), compoundPanel, 13);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 1);

		compoundPanel.add(getOrderDisplaySet().getLabel(12));
		compoundPanel.add(getOrderDisplaySet().getComponent(12, 0));
		
		// The second sub-component of field 12 sits under the label of field 15, so field 12 fills
		// both cells of this pair.
		compoundPanel.add(getOrderDisplaySet().getLabel(15));
		compoundPanel.add(getOrderDisplaySet().getComponent(12, 1));

		add(compoundPanel);
	}
	
	/**
	 * Template method for creating the normal order detail panel.
	 */
	protected void initNormalOrderDetailPanel() {

		JPanel compoundPanel = createGroup("NormalOrderDetailPanel");

		// prüfen ob wegen steuerung der order-eigenschaften feld st benötigt
		// wird
		boolean orderPropertyVisible = BusinessModel
			.getInstance().isModificationDependentFieldVisible("PRO");

		// The layout is picked before any component is added. When field 293 is shown, the layout
		// has one extra row, so the row list and the adds below must change together.
		compoundPanel.setLayout(createDetailLayout(orderPropertyVisible));

		// Adding, removing or reordering a field here shifts every later field into other cells.
		addODSComponent(getOrderDisplaySet(), compoundPanel, 0);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 56);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 19);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 8);
		compoundPanel.add(getOrderDisplaySet().getComponent(18));
		addODSComponent(getOrderDisplaySet(), compoundPanel, 3);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 17);
		if (orderPropertyVisible) {
			addODSComponent(getOrderDisplaySet(), compoundPanel, 293);
		}

		// determinate "Ordertype" from initial order
		String orderType = getOrderDisplaySet().getInitialOrder().getValue(
				383);
		String orderStatus = getOrderDisplaySet().getInitialOrder().getValue(
				1);
		// Status "F" or "U" marks a predefined order. That path swaps in its own layout but keeps
		// the fields already added above.
		if ("F".equals(orderStatus)
				|| "U".equals(orderStatus)) {
			initForPredefinedOrders(compoundPanel);
		} else {
			initForRealOrders(compoundPanel, orderPropertyVisible, orderType);
		}

		addODSComponent(getOrderDisplaySet(), compoundPanel, 392);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 6);

		// When field 9 is null in the initial order, a placeholder takes its cells so the grid
		// stays complete.
		if (!getOrderDisplaySet().getInitialOrder().isNull(9)) {
			addODSComponent(getOrderDisplaySet(), compoundPanel, 9);
		} else {
			addEmptyElementsComponent(compoundPanel);
		}

		add(compoundPanel);
	}

	/**
	 * Template method for creating components from real orders
	 * 
	 * @param compoundPanel
	 *            the panel
	 * @param orderPropertyVisible
	 *            is order property visible?
	 * @param orderType
	 *            the order type
	 */
	protected void initForRealOrders(JPanel compoundPanel,
			boolean orderPropertyVisible, String orderType) {
		// Fields 383 and 389 are read from the initial order, not the edited one, so the field set
		// stays fixed while the user edits.
		boolean isOSM = "OSM"
				.equals(orderType)
				|| "OSL"
						.equals(orderType);

		boolean isSM = "SM"
				.equals(orderType)
				|| "SL"
						.equals(orderType);

		String executionType = getOrderDisplaySet().getInitialOrder().getValue(
				389);

		boolean isAON = "A"
				.equals(executionType)
				|| "R"
						.equals(executionType);

		// OTC needs both AON and a market order. It is tested first, so an AON market order never
		// takes the plain 385 branch.
		boolean isOTC = isAON
				&& getOrderDisplaySet().getInitialOrder().isMarketOrder();

		// create a visual instance of the limits depending on the order
		// classification

		if (isOTC) {
			// For OTC, the standard 385 field is replaced by its label plus the custom stop/limits
			// panel.
			compoundPanel.add(getOrderDisplaySet().getLabel(385));
			compoundPanel.add(new OTCTSStopLimitsPanelDE(getOrderDisplaySet()));

		} else if (isSM || isAON) {
			addODSComponent(getOrderDisplaySet(), compoundPanel, 385);

		} else {
			addODSComponent(getOrderDisplaySet(), compoundPanel, 384);

		}

		addODSComponent(getOrderDisplaySet(), compoundPanel, 7);

		// Every branch below fills four slots, using placeholders where a field is missing, so the
		// rows after them stay aligned.
		if (orderPropertyVisible && isAON) {

			addODSComponent(getOrderDisplaySet(), compoundPanel, 387);
			addODSComponent(getOrderDisplaySet(), compoundPanel, 388);
			addODSComponent(getOrderDisplaySet(), compoundPanel, 124);
			addODSComponent(getOrderDisplaySet(), compoundPanel, 386);

		} else if (orderPropertyVisible && isOSM) {

			addODSComponent(getOrderDisplaySet(), compoundPanel, 385);
			addODSComponent(getOrderDisplaySet(), compoundPanel, 386);
			addODSComponent(getOrderDisplaySet(), compoundPanel,
					124);
			addEmptyElementsComponent(compoundPanel);

		} else {
			addODSComponent(getOrderDisplaySet(), compoundPanel, 386);
			addEmptyElementsComponent(compoundPanel);
			addODSComponent(getOrderDisplaySet(), compoundPanel,
					124);
			addEmptyElementsComponent(compoundPanel);

		}
	}

	/**
	 * Template method for creating components from different predefined orders
	 * 
	 * @param compoundPanel
	 *            the panel
	 */
	protected void initForPredefinedOrders(JPanel compoundPanel) {

		// This replaces the layout set in initNormalOrderDetailPanel with a twelve-row one (thirteen
		// rows when field 293 is shown) whose first rows match the property-visible layout.
		boolean orderPropertyVisible = BusinessModel
			.getInstance().isModificationDependentFieldVisible("PRO");
		float[][] rows = new float[][] {
				{ 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.48f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f }, { 0.18f, 0.01f, 0.29f },
				{ 0.18f, 0.01f, 0.29f } };
		if (orderPropertyVisible) {
			// field 293 takes the fifth row, so one more two-cell row follows it
			float[][] withProperty = new float[rows.length + 1][];
			System.arraycopy(rows, 0, withProperty, 0, 5);
			withProperty[5] = new float[] { 0.18f, 0.01f, 0.29f };
			System.arraycopy(rows, 5, withProperty, 6, rows.length - 5);
			rows = withProperty;
		}
		compoundPanel.setLayout(new PercentageLayout(rows, 0.01f, 0.01f, layoutOptions));

		addODSComponent(getOrderDisplaySet(), compoundPanel, 384);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 7);

		// The placeholder finishes the row after fields 384 and 7, so that field 77 starts a new
		// position.
		addEmptyElementsComponent(compoundPanel);

		// Field 77 drives field 7: the predefined validity plugin enables the date editor only for
		// GTD.
		addODSComponent(getOrderDisplaySet(), compoundPanel, 77);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 385);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 386);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 387);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 388);
		addODSComponent(getOrderDisplaySet(), compoundPanel, 124);

	}

	private PercentageLayout createDetailLayout(boolean orderPropertyVisible) {
		if (orderPropertyVisible) {
			return new PercentageLayout(new float[][] {
					{ 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.48f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f } },
					0.01f, 0.01f, layoutOptions);

		} else {
			return new PercentageLayout(new float[][] {
					{ 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.48f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f },
					{ 0.18f, 0.01f, 0.29f, 0.02f, 0.18f, 0.01f, 0.29f } },
					0.01f, 0.01f, layoutOptions);
		}
	}

	/**
	 * Creates the panel with the execution details if there are executions
	 */
	private void buildExecutionPanel() {
		// Put the History table only into the ODS if it exists.
		JPanel compoundPanel = createGroup("NormalOrderExecutionPanel");
		compoundPanel.setLayout(new PercentageLayout(new float[][] {
				{ 0.98f }, { 0.98f } }, 0.01f, 0.01f, layoutOptions));

		// Component 14 may be null, and then no execution panel is added. When present, it is
		// assumed to be a HistoryTableDE.
		JComponent executionTable = getOrderDisplaySet().getComponent(14);

		if (executionTable != null) {
			JTable jTable = ((HistoryTableDE) executionTable).getHistoryTable();
			int size = getOrderDisplaySet().getInitialOrder().getHistorySize();
			if (size > 0) {
				// At most 7 rows are visible. For example, 10 executions with a 16 px row height
				// give a viewport of 7 × 16 = 112 px; the width is kept.
				if (size > 7) {
					size = 7; // display maximal last 7 lines of execution...
				}

				jTable.setPreferredScrollableViewportSize(new Dimension(jTable
						.getPreferredScrollableViewportSize().width, (size * jTable
						.getRowHeight())));

				compoundPanel.add(getOrderDisplaySet().getLabel(
						14));
				compoundPanel.add(executionTable);

				// The panel is added only when there is at least one history entry.
				add(compoundPanel);
			}
		}

	}
	
	/**
	 * Returns null here, so no button is shown. A subclass that returns a button gets a fixed
	 * 5-row message table and the button in the third layout row.
	 */
	protected JButton getExchangeMsgBtn() {
		return null;
	}
	
	public JComponent getExchangeMessages() {
		return getOrderDisplaySet().getComponent(330);
	}

	/**
	 * Creates and adds message panel for markets that provider's
	 * exchange_messages that will be shown in application
	 */
	private void buildMessagesPanel() {

		JPanel messagePanel = createGroup("NormalOrderMessagesPanel");
		// The third row (0.62, 0.01, 0.35) is used only when an exchange message button exists.
		messagePanel.setLayout(new PercentageLayout(new float[][] {
				{ 0.98f }, { 0.98f }, { 0.62f, 0.01f, 0.35f } }, 0.01f, 0.01f, layoutOptions));

		JComponent messages = getOrderDisplaySet().getComponent(330);

		if (messages != null) {
			JTable jTable = ((OrderMessagesTableDE) messages).getMessageTable();
			// Set whenever component 330 exists, even if the order has no messages.
			exchangeMsgTable = (OrderMessagesTableDE) messages;
			int size = getOrderDisplaySet().getInitialOrder().getOrderMessagesSize();
			if (size > 0) {
				// by markets with panel with messages link panel will be placed
				// under order_messages
				JButton exchangeMsgBtn = getExchangeMsgBtn();
				if (exchangeMsgBtn != null) {
					// With a button, the height is always 5 rows, even for one message. Without
					// one, it is capped at 3; for example, 2 messages give 2 rows.
					size = 5; // display all lines of exchange_messages table
				} else if (size > 3) {
					size = 3; // display maximal last 3 lines of
				} // exchange_messages...

				jTable.setPreferredScrollableViewportSize(new Dimension(jTable
						.getPreferredScrollableViewportSize().width,
						(size * jTable.getRowHeight())));

				messagePanel.add(getOrderDisplaySet().getLabel(330));
				messagePanel.add(messages);
				if (exchangeMsgBtn != null) {
					// The empty horizontal box takes the cell ahead of the button in the third
					// row.
					Box box = Box.createHorizontalBox();
					messagePanel.add(box);
					messagePanel.add(exchangeMsgBtn);
				}

				add(messagePanel);
			}
		}

	}

	/**
	 * @return the exchangeMsgTable
	 */
	public JPanel getExchangeMsgTable() {
		return exchangeMsgTable;
	}

	/**
	 * @param exchangeMsgTable
	 *            the exchangeMsgTable to set
	 */
	public void setExchangeMsgTable(JPanel exchangeMsgTable) {
		this.exchangeMsgTable = exchangeMsgTable;
	}

	protected void initLayout() {

		BaseOrder initialOrder = getOrderDisplaySet().getInitialOrder();

		// Only order class 0 builds sub-panels. Other classes still get the TAN handling and
		// refreshData below.
		switch (initialOrder.getOrderClass()) {
		case 0:
			// Five rows, in add order: header, details, executions, messages, TAN.
			setLayout(new PercentageLayout(new float[][] {

					{ 0.99f },

					{ 0.99f }, { 0.99f }, { 0.99f }, { 0.99f } }, 0.005f,
					0.005f, layoutOptions));

			if (isDisplay(HEADER)) {
				buildHeaderPanel();
			}

			initNormalOrderDetailPanel();

			// Display bit 4 gates both executions and messages. Messages also need at least one
			// order message.
			if (isDisplay(4)) {
				buildExecutionPanel();
				if (initialOrder.getOrderMessagesSize() > 0) {
					buildMessagesPanel();
				}
			}
			if (isDisplay(8)) {
				initTanPanel();
			}

			break;
		default:
			break;
		}

		try {
			// Field 11 is cleared only when the TAN panel is displayed and the session does not
			// use a session TAN. This happens before refreshData.
			if (!OSGiServices.get(Session.class).isSessionTanUsed()
					&& isDisplay(8)) {
				initialOrder.setValue(11, "");
			}
		} catch (Exception e) {
			// A failure in the session lookup or cast is only logged, and layout continues.
			LOG.log(
					1,
					e);
		}

		refreshData();
	}
	
	/**
	 * Activates component 124 only for longterm limit stock exchanges or when
	 * the panel does not control order dependent fields.
	 */
	public void setOrder(Order order) {

		// A null order is ignored: super.setOrder is not called and the display is unchanged.
		if (order == null) {
			return;
		}
		
		try {
			// Assumes the controller is an OrderControllerDE. If this fails, it is logged, field
			// 124 keeps its previous active state, and super.setOrder still runs.
			if (((OrderControllerDE) order.getController())
					.isLongtermLimitStockExchange(order) || !withOrderDependences) {
				getOrderDisplaySet().setComponentActive(124, true);
			} else {
				getOrderDisplaySet().setComponentActive(124, false);
			}

		} catch (Exception e) {
			LOG.log(1, e);
		}
		super.setOrder(order);
	}

	/**
	 * Returns the order data from the ODS.
	 * 
	 * @return the order data to check and submit
	 * 
	 * @throws OrderException
	 *             when input fields are not valid
	 */
	public BaseOrder getOrder() throws OrderException {
		
		// Built from the ODS inputs, so it throws OrderException when fields are invalid.
		return getOrderDisplaySet().getOrder();
	}
}
