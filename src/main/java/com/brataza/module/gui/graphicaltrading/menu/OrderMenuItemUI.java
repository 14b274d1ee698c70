/*
 * Menu item look that highlights with a given background and picks a contrasting text colour for
 * that background.
 */
package com.brataza.module.gui.graphicaltrading.menu;

import com.extensions.gui.utils.DrawTools;

import java.awt.Color;

import javax.swing.plaf.basic.BasicMenuItemUI;

public class OrderMenuItemUI extends BasicMenuItemUI
{
	public OrderMenuItemUI(Color selectionBackground)
	{
		this.selectionBackground = selectionBackground;
		this.selectionForeground = DrawTools.getContrastColor(selectionBackground);
	}
}
