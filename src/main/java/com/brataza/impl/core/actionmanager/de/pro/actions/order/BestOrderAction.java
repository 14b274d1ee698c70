/*
 * Order action whose delegate is a BestOrderActionDEPRO built with this object as its
 * BestJoinMarketInterface. The constructor replaces the name and short description copied from the
 * delegate with one localized text. sendOrderChangeRequest always returns true, and updateOrder
 * leaves the order as it is.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.legacy.actionmanager.actions.order.IBestOrderAction;
import com.brataza.util.nls.NLS;

public class BestOrderAction extends AbstractOrderAction implements BestJoinMarketInterface, IBestOrderAction {

	public BestOrderAction() {
		super();
		putValue(NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO"));
		putValue(SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO"));
	}

	@Override
	protected OrderAction createDelegate() {
		// Runs during the superclass constructor, so the delegate gets this object before this
		// class's constructor body has set the name.
		return new BestOrderActionDEPRO(this);
	}

	@Override
	public boolean sendOrderChangeRequest() {
		return true;
	}

	@Override
	public void updateOrder(BaseOrder order, ICSValue orderlinie) {
	}

}
