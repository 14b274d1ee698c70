/*
 * Flips the selection of a JToggleButton resolved from the action event, returning 1, or 2 when
 * the component is not a toggle button. It answers key releases and never asks for the key to be
 * consumed.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JToggleButton;

public class ToggleStateAction extends NoScopedAction implements KeyTriggered
{
	
	public ToggleStateAction()
	{
	}

	protected int applicationActionPerformed(java.awt.event.ActionEvent e)
	{
		Component cmp = this.getComponentFor(e);
		
		if (cmp instanceof JToggleButton)
		{
			boolean state = ((JToggleButton)cmp).isSelected();
			((JToggleButton)cmp).setSelected(!state);
			
			return 1;
		}
		
		return 2;
	}
	
	public int getKeyID()
	{
		return KeyEvent.KEY_RELEASED;
	}


	public boolean consume()
	{
		return false;
	}
	
	
}
