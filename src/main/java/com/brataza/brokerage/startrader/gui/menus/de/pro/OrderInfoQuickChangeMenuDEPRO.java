package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.de.OrderInfoQuickChangeMenuDE;

/**
 * Implements the action menu for quick changes on open orders in the order info panel
 */
public abstract class OrderInfoQuickChangeMenuDEPRO
extends OrderInfoQuickChangeMenuDE
{

}
