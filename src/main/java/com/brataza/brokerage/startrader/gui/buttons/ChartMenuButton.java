/*
 * Drop-down button whose menu holds every non-null chart creation action from IChartsMenu; a plain
 * click runs the first action, and the button hides itself when the array is null or empty.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.panels.chart.CreateIChartAction;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartsMenu;
import com.brataza.brokerage.startrader.util.config.GlobalConf;

public class ChartMenuButton extends DropDownHeaderButton
{
	public ChartMenuButton()
	{
		IChartsMenu chartsMenu = new IChartsMenu();
		CreateIChartAction[] actions = chartsMenu.getChartActions();

		if(actions != null && actions.length > 0)
		{
			for(int i = 0; i < actions.length; i++)
			{
				if(actions[i] != null)
				{
					getContextMenu().add(actions[i]);
				}
			}

			setAction(actions[0]);
		}
		else
		{
			setVisible(false);
		}

		// Set after setAction, so the chart icon replaces any icon the action supplied.
		setIcon(GlobalConf.getImageIcon("Chart"));
	}
}
