package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.tables.renderer.CSHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

public class FlatTableHeaderRenderer extends CSHeaderRenderer {
	protected Color gridColor = null;

	public void paint(Graphics g) {
		setFont(font);
		super.paint(g);
		g.setColor(gridColor);
		// Offsetting to -1 pushes the top and left edges out of view. Only the right and bottom
		// lines show, one pixel inside the edge.
		g.drawRect(-1, -1, getWidth() -1 , getHeight()-1);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		// Colors come from the first table rendered only. The background is darkened by 20 per
		// channel, not going below 0, e.g. 255,255,255 becomes 235,235,235.
		if (gridColor == null) {
			gridColor = table.getGridColor();
			Color c = table.getBackground();
			setBackground(new Color(Math.max(0, c.getRed() - 20), Math.max(0, c.getGreen() - 20), Math.max(0, c.getBlue() - 20)));
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	}
}
