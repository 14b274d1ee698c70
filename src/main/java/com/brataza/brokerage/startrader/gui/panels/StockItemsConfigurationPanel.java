package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

/**
 * Settings page that chooses the stock exchanges a table shows (configuration type 1 of the
 * table): the available ones on the left, the shown ones, in their order, on the right.
 */
public class StockItemsConfigurationPanel extends TwoListItemsConfiguration<ConfigItem>
{
	// Singleton-Approach
	static private StockItemsConfigurationPanel instance;

	static public StockItemsConfigurationPanel getInstance()
	{
		// Created on the first call; every later call returns the same panel.
		if (instance == null) instance = new StockItemsConfigurationPanel();
		return instance;
	}

	/**
	 * Singleton constructor
	 */
	protected StockItemsConfigurationPanel()
	{
		super(1);
	}

	protected Component createLeftTitle()
	{
		Component title = super.createLeftTitle();
		((JLabel) title).setText(NLS.getNLS("StockExchangeConfigDlg.availableStockExchanges"));
		return title;
	}

	/**
	 * Keeps the move buttons of the right title and only names the list.
	 */
	protected Component createRightTitle()
	{
		Component title = super.createRightTitle();
		((JLabel) ((Container) title).getComponent(0)).setText(NLS.getNLS("StockExchangeConfigDlg.visibleStockExchanges"));
		return title;
	}
}
