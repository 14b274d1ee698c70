/*
 * Paints a one-pixel frame around its content whose top edge starts to the right of an optional
 * header component, much like a titled border. With a header, a BorderLayout puts the header in
 * NORTH and the body in CENTER, and paint draws the frame after the children have been painted.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class BlockPanel extends TransparentPanel {

	protected JComponent leftPart = null;
	protected JComponent mainComponent = null;

	public BlockPanel(JComponent inLeftPart) {
		super();
		leftPart = inLeftPart;
		if (inLeftPart != null) {
			// The standard pass stretches the header across the full NORTH width, so it is shrunk
			// back to its preferred size at x 4 to leave room for the frame line on its right.
			setLayout(new BorderLayout() {
				public void layoutContainer(Container target) {
					super.layoutContainer(target);
					synchronized (target.getTreeLock()) {
						Component c = leftPart;

						Dimension d = c.getPreferredSize();

						c.setSize(d.width, d.height);
						c.setBounds(4, 0, d.width, d.height);
					}
				}
			});
			add(inLeftPart, BorderLayout.NORTH);
		}
	}

	public JComponent getMainComponent() {
		if (mainComponent == null) {
			// Built lazily, with 2-pixel insets that keep the body content off the frame lines.
			setMainComponent(new TransparentPanel() {
				public Insets getInsets() {
					return MARGIN_INSETS;
				}
			});
		}
		return mainComponent;
	}

	public void setMainComponent(JComponent mainComponent) {
		this.mainComponent = mainComponent;
		add(mainComponent, BorderLayout.CENTER);
	}

	static Insets MARGIN_INSETS = new Insets(2, 2, 2, 2);

	public void paint(Graphics g) {
		super.paint(g);
		int startx = 0;
		int starty = 0;
		// A 60x16 header gives startx 64 and starty 8, so the top line runs from x 64 at half the
		// header height, and a short segment from x 1 to 4 closes the gap to the left of the
		// header.
		if (leftPart != null) {
			startx += 4 + (int) leftPart.getPreferredSize().getWidth();
			starty = (leftPart.getHeight() >> 1);
		}

		int endX = getWidth();
		int diffX = endX - startx;
		if (diffX > 0) {

			int endY = getHeight();

			// A disabled frame first gets white copies of its lines, shifted one pixel down or
			// right, and then the disabled-colour lines are drawn on top.
			if (isEnabled()) {
				g.setColor(ATLookAndFeelOldConstants.BORDER_COLOR);
			} else {
				// DropShadow

				g.setColor(Color.white);

				g.drawLine(startx, starty + 1, endX - 2, starty + 1);
				g.drawLine(endX, starty + 1, endX, endY - 2);
				g.drawLine(1, endY, endX - 2, endY);
				g.drawLine(1, starty + 1, 1, endY - 2);

				g.drawLine(1, starty + 1, MARGIN_INSETS.left + 2, starty + 1);
				g.setColor(ATLookAndFeelOldConstants.BORDER_DISABLED_COLOR);
			}
			g.drawLine(startx, starty, endX - 2, starty);
			g.drawLine(endX - 1, starty + 1, endX - 1, endY - 2);
			g.drawLine(1, endY - 1, endX - 2, endY - 1);
			g.drawLine(0, starty + 1, 0, endY - 2);

			g.drawLine(1, starty, MARGIN_INSETS.left + 2, starty);

		}

	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (leftPart != null) {
			leftPart.setEnabled(enabled);
		}
	}

}
