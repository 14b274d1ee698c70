/*
 * Lays out child components in one row through RowGridLayout and draws a grid over them: an outer
 * frame plus one vertical separator between each pair of neighbouring children. The line width and
 * the two insets feed the layout's gaps, so the separators always have room.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.layout.RowGridLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class RowGrid extends JPanel {
	// Default values.
	private static final int defaultHorizontalInset = 2;
	private static final int defaultVerticalInset = 2;
	private static final Color defaultForeground = Color.black;
	private static final int defaultGridWidth = 2;

	// Current parameter.
	private int gridWidth;
	private int verticalInset;
	private int horizontalInset;

	private RowGridLayout layout;

	public RowGrid() {
		super();
		setForeground(defaultForeground);
		layout = new RowGridLayout();
		setLayout(layout);
		setHorizontalInset(defaultHorizontalInset);
		setVerticalInset(defaultVerticalInset);
		setGridWidth(defaultGridWidth);
	}

	/**
	 * Passes null constraints so the component goes through the same add path that RowGridLayout
	 * receives.
	 */
	public Component add(Component comp) {
		add(comp, null);
		return comp;
	}

	public void setHorizontalInset(int dist) {
		horizontalInset = dist;
		updateLayoutGaps();
	}

	public void setVerticalInset(int dist) {
		verticalInset = dist;
		updateLayoutGaps();
	}

	public void setGridWidth(int width) {
		gridWidth = width;
		updateLayoutGaps();
	}

	/**
	 * The children are painted first, so the frame and separators are drawn on top of them.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		super.paint(g);
		// g2 and g are the same object, so this stroke also sets the width of the separator lines
		// drawn below.
		g2.setStroke(new BasicStroke(gridWidth));
		// The stroke is centred on the path, so insetting by half the width keeps the whole line
		// inside the panel. With width 2 on a 100x40 panel the rectangle is (1,1) with size 98x38.
		g2.drawRect(gridWidth / 2, gridWidth / 2, getBounds().width - gridWidth,
				getBounds().height - gridWidth);

		// Draw vertical lines
		for (int i = 1; i < getComponentCount(); ++i) {
			Component comp = getComponent(i);
			// The separator sits half the layout's vertical gap left of each child's left edge,
			// starting from the second child. With the defaults the gap is 8, so the line is 4 px
			// left of the edge.
			int xPos = comp.getBounds().x - layout.getVerticalGap() / 2;
			int yFrom = gridWidth / 2;
			int yTo = getBounds().height - gridWidth;
			g.drawLine(xPos, yFrom, xPos, yTo);
		}
	}

	private void updateLayoutGaps() {
		// With the defaults (width 2, insets 2) this gives a vertical gap of 2*(2+2)=8 and a
		// horizontal gap of 2*2+2=6.
		layout.setVerticalGap(2 * (gridWidth + verticalInset));
		layout.setHorizontalGap(2 * (gridWidth) + horizontalInset);
	}

}
