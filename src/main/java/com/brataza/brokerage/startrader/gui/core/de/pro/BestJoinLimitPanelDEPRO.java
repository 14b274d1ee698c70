/*
 * Shows the order's limit field, taken as component 384 from the order display set, with icon-only
 * Best and Join buttons to its right. The panel acts as a text field by forwarding text to that
 * limit field. It also receives a price level through updateOrder and writes it to field 384 of
 * the display set. Both actions get this panel and the display set.
 */
package com.brataza.brokerage.startrader.gui.core.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BestJoinLimitPanelDEPRO extends TransparentPanel implements BestJoinMarketInterface, ITextField {
	OrderDisplaySet displaySet;
	boolean isEditable;

	ITextField limitPanel;
	
	public BestJoinLimitPanelDEPRO(OrderDisplaySet displaySet) {
		super();
		this.displaySet = displaySet;
		// Read before init, because init uses it to decide whether the buttons start enabled.
		isEditable = displaySet.checkEditable(new Integer(384));
		init();
	}
	
	protected void init () {
		limitPanel = (ITextField) displaySet.getComponent(384);
		JButton bestButton = new JButton();
		JButton joinButton = new JButton();
		BestOrderActionDEPRO bestOrderAction = new BestOrderActionDEPRO(this);
		bestOrderAction.setOrderResource(displaySet);
		bestButton.setAction(bestOrderAction);
		// setAction copies the action's name into the button text, so clearing it afterwards
		// leaves only the icon.
		bestButton.setText("");
		bestButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO"));
		bestButton.setIcon(GlobalConf.getImageIcon(NLS.getNLS("icon.BestOrderAction")));
		// Set after setAction so it overrides the enabled state copied from the action; it is
		// worked out once here and is not recomputed later.
		bestButton.setEnabled(bestOrderAction.isExecutable() && isEditable);
		bestButton.setFocusPainted(false);
		bestButton.setFocusable(false);
		
		JoinOrderActionDEPRO joinOrderAction = new JoinOrderActionDEPRO(this);
		joinOrderAction.setOrderResource(displaySet);
		joinButton.setAction(joinOrderAction);
		joinButton.setText("");
		joinButton.setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
		joinButton.setIcon(GlobalConf.getImageIcon(NLS.getNLS("icon.JoinOrderAction")));
		joinButton.setEnabled(joinOrderAction.isExecutable() && isEditable);
		joinButton.setFocusPainted(false);
		joinButton.setFocusable(false);
		
		// Both buttons are squares whose side equals the limit field's preferred height, so they
		// line up with the field.
		int limitPrefSize = ((JComponent)limitPanel).getPreferredSize().height;
		bestButton.setPreferredSize(new Dimension(limitPrefSize, limitPrefSize));
		joinButton.setPreferredSize(new Dimension(limitPrefSize, limitPrefSize));
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(bestButton);
		panel.add(joinButton);

		setLayout(new BorderLayout());
		add((JComponent)limitPanel, BorderLayout.CENTER);
		add(panel, BorderLayout.EAST);
	}

	@Override
	public void setTextValue(String txtValue) {
		limitPanel.setTextValue(txtValue);
	}

	@Override
	public String getTextValue() {
		return limitPanel.getTextValue();
	}

	
	@Override
	public boolean sendOrderChangeRequest() {
		// Always false; this panel never sends an order change request itself.
		return false;
	}

	public void updateOrder(BaseOrder order, ICSValue level) {
		// The order argument is ignored; only the level is written, to field 384 of the display
		// set.
		displaySet.write(384, level);
	}	
}
