/*
 * A zero-margin button built from an action, by default the global action that IActionManager
 * gives for a refresh source id. Text set on it becomes its tooltip, and direct tooltip calls are
 * ignored.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

public class RefreshButton extends JButton
{
	public RefreshButton(Action action)
	{
		super(action);
		setMargin(new Insets(0, 0, 0, 0));
	}

	public RefreshButton(int refreshSource)
	{
		this(OSGiServices.get(IActionManager.class)
				.getGlobalActionFor(refreshSource));
	}

	public void setText(String text)
	{
		super.setToolTipText(text);
	}

	public void setToolTipText(String text)
	{
	}
}
