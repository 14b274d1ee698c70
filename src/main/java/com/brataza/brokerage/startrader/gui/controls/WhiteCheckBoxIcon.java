/*
 * Metal checkbox icon whose check mark is drawn in the selection foreground colour while its own
 * flag, set through setSelected, is true.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.Colors;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalCheckBoxIcon;

public class WhiteCheckBoxIcon extends MetalCheckBoxIcon
{
	private boolean selected = false;

	public WhiteCheckBoxIcon()
	{
	}

	public void setSelected(boolean sel)
	{
		selected = sel;
	}

	protected void drawCheck(Component c, Graphics g, int x, int y)
	{
		if (selected)
			g.setColor(Colors.SELECTION_FOREGROUND);
		super.drawCheck(c, g, x, y);
	}

}
