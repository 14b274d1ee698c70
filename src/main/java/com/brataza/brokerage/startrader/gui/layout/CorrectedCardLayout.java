package com.brataza.brokerage.startrader.gui.layout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Card layout whose preferred and minimum size follow the card that is shown. The plain
 * CardLayout reports the largest of all cards, so a container keeps the room of a hidden big card
 * after a smaller one is shown. Without a visible card the plain sizes are used.
 */
public class CorrectedCardLayout extends CardLayout {

	public CorrectedCardLayout() {
		super();
	}

	public Dimension preferredLayoutSize(Container parent) {
		Component card = getVisibleCard(parent);
		if (card == null) {
			return super.preferredLayoutSize(parent);
		}
		return addInsetsAndGaps(parent, card.getPreferredSize());
	}

	public Dimension minimumLayoutSize(Container parent) {
		Component card = getVisibleCard(parent);
		if (card == null) {
			return super.minimumLayoutSize(parent);
		}
		return addInsetsAndGaps(parent, card.getMinimumSize());
	}

	/**
	 * Returns the first visible child, which is the card that show() selected, or null.
	 */
	private Component getVisibleCard(Container parent) {
		synchronized (parent.getTreeLock()) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					return comp;
				}
			}
		}
		return null;
	}

	private Dimension addInsetsAndGaps(Container parent, Dimension size) {
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right + size.width + getHgap() * 2,
				insets.top + insets.bottom + size.height + getVgap() * 2);
	}
}
