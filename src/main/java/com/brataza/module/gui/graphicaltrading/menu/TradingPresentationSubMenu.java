/*
 * Offers a submenu of three trading presentation modes for a chart trading tool, with labels taken
 * from localised texts. Choosing an item sets the tool's visible mode to that item's index, and
 * the whole menu is disabled while the tool is inactive.
 */
package com.brataza.module.gui.graphicaltrading.menu;

import com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class TradingPresentationSubMenu extends JMenu
{
	ChartTradingTool tool;

	public TradingPresentationSubMenu(ChartTradingTool tool)
	{
		super(tool.getChartTradingContext().getNLS("Trading.Menu"));

		this.tool = tool;

		JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[3];

		items[0] = new JRadioButtonMenuItem(new ModeAction(0));
		items[1] = new JRadioButtonMenuItem(new ModeAction(1));
		items[2] = new JRadioButtonMenuItem(new ModeAction(2));

		int visibleModeIndex = tool.getVisibleModeIndex();

		// An out-of-range mode leaves every item unselected instead of throwing.
		if (visibleModeIndex >= 0 && visibleModeIndex < 3)
		{
			items[visibleModeIndex].setSelected(true);
		}

		this.add(items[0]);
		this.add(items[1]);
		this.add(items[2]);

		setEnabled(tool.isActive());
	}

	private class ModeAction extends AbstractAction
	{
		int index;

		public ModeAction(int index)
		{
			this.index = index;

			// Labels come from the keys Trading.Menu.Item.0 through Trading.Menu.Item.2.
			this.putValue(Action.NAME, tool.getChartTradingContext().getNLS("Trading.Menu.Item." + index));
		}

		public void actionPerformed(ActionEvent event)
		{
			tool.setVisibleModeIndex(index);
		}
	}
}
