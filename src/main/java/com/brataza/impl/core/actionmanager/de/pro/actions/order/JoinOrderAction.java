/*
 * Order action whose delegate is a JoinOrderActionDEPRO, given this object as its
 * BestJoinMarketInterface. The constructor overwrites the name and short description taken from
 * the delegate with the same localized string. sendOrderChangeRequest always answers true, and
 * updateOrder changes nothing.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.legacy.actionmanager.actions.order.IJoinOrderAction;
import com.brataza.util.nls.NLS;

public class JoinOrderAction extends AbstractOrderAction implements BestJoinMarketInterface, IJoinOrderAction {

	public JoinOrderAction() {
		super();
		putValue(NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
		putValue(SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
	}

	@Override
	protected OrderAction createDelegate() {
		// Called from the superclass constructor, so this object reaches the delegate before the
		// NAME and SHORT_DESCRIPTION values set below are in place.
		return new JoinOrderActionDEPRO(this);
	}

	@Override
	public boolean sendOrderChangeRequest() {
		return true;
	}

	@Override
	public void updateOrder(BaseOrder order, ICSValue orderlinie) {
	}

}
