/*
 * Draws an order action as a button in an order table, enabled only when the action fits that
 * row's order. The view row is mapped through TableModelMapper to the underlying OrderTableModel.
 * The order found there is then looked up again by number in the legacy order service. The
 * action's name key, together with the order's status or its cancel and change flags, decides
 * whether the button is enabled.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class OneClickOrderRenderer extends DefaultTableCellRenderer implements ICSTableCellRenderer {

	private JButton	button;
	private JPanel	buttonPanel;
	/**
	 * The action whose name key selects the enabling rule; it may be null.
	 */
	OrderAction		orderAction;

	@SuppressWarnings("serial")
	public OneClickOrderRenderer(String s, OrderAction orderAction) {
		// Hard set the background/foreground colors so parent doesn't manipulate them
		button = new JButton(s) {
			@Override
			public void setBackground(Color color) {
			}

			@Override
			public void setForeground(Color c) {
			}
		};
		this.orderAction = orderAction;
		buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(button);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		TableModel tableModel = table.getModel();
		// Only a TableModelMapper over an OrderTableModel is handled; with any other model, or no
		// action, the button keeps its last enabled state; a missing order or legacy order disables it.
		if (tableModel instanceof TableModelMapper) {
			TableModel originalTableModel = ((TableModelMapper) tableModel).getOriginalTableModel();
			if (originalTableModel instanceof OrderTableModel) {
				IOrder order = ((OrderTableModel) originalTableModel).getOrder(
						((TableModelMapper) tableModel).mapToRealModelIndex(row));
				if (order != null) {
					// The legacy order is fetched on every render. Its cancel and change flags
					// drive two of the rules below.
					BaseOrder o = OSGiServices.get(ILegacyOrdersService.class).getOrder(order.getOrderNo());
					if (o == null) {
						button.setEnabled(false);
					}

					if (orderAction != null && o != null) {

						String orderStatus = order.getStatus().getValue();

						// Name keys are matched by substring in this order, so a key containing
						// two of these names follows the first match. Deactivate is enabled only
						// for status "O" and activate only for "CD". Any unmatched action disables
						// the button.
						if (orderAction.getDefaultNameKey().contains("OrderDeactivateAction")) {
							button.setEnabled(orderStatus.equals("O"));
						} else if (orderAction.getDefaultNameKey().contains("OrderActivateAction")) {
							button.setEnabled(orderStatus.equals("CD"));
						} else if (orderAction.getDefaultNameKey().contains("OrderDelete")) {
							button.setEnabled(o.isCancelable());
						} else if (orderAction.getDefaultNameKey().contains("OrderChange")) {
							button.setEnabled(o.isChangeable());

						} else {
							button.setEnabled(false);
						}
					}
				} else {
					button.setEnabled(false);
				}
			}
		}
		return button;
	}

	@Override
	public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, Component comp) {
		if (isSelected) {
			button.setForeground(Colors.BASIC);
		} else {
			// UIDefaults.getColor returns null when the key "label.foreground" holds no Color.
			button.setForeground(UIManager.getDefaults().getColor("label.foreground"));
		}
	}

	public OrderAction getOrderAction() {
		return orderAction;
	}
}
