package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.OrderAddAction;
import com.brataza.brokerage.startrader.gui.actions.de.PredefinedOrderExecuteActionDE;

/*
 * Button im "Vorbereitete Auftraege"-Panel, das fuer die selektierten Orders
 * Realorders erzeugt
 */
public class PredefinedOrderExecuteActionDEPRO extends PredefinedOrderExecuteActionDE
{
	protected boolean confirmMultiAction()
	{
		// The result is unused. Only the static OrderAddAction check decides confirmation.
		getOrderAddAction();
		return OrderAddAction.confirmPredefinedOrderAdd();
	}
}
