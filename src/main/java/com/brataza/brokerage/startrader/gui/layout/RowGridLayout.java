/*
 * Lays out children side by side in one row, each centred on the container's vertical middle, with
 * widths split by per-child weights. Each addLayoutComponent call with constraints appends a Slot
 * whose weight comes from a numeric String. layoutContainer has distributeWidths fill the slot
 * widths, then sizes the child at the same index from its slot, so children and slots must line up
 * one to one in the order they were added.
 */
package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Vector;

public class RowGridLayout implements LayoutManager2 {

	private int horizontalGap;
	private int verticalGap;

	/**
	 * One Slot per constrained add, matched to children by position.
	 */
	private Vector slots = new Vector();

	public RowGridLayout() {
		super();
	}

	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	/**
	 * Null, non-String or unparsable constraints all give weight 0.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		float w = 0;

		try {
			if (constraints != null)
				w = Float.parseFloat((String) constraints);
		} catch (Exception e) {
			w = 0;
		}

		slots.add(new Slot(w));
	}

	public Dimension preferredLayoutSize(Container parent) {
		return minimumLayoutSize(parent);
	}

	/**
	 * Sums the preferred widths plus one verticalGap per child, and takes the tallest preferred
	 * height plus horizontalGap.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int width = 0;
		int height = 0;

		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component child = parent.getComponent(i);

			width += child.getPreferredSize().width;
			height = Math.max(height, child.getPreferredSize().height);
		}

		width += (parent.getComponentCount() * verticalGap);
		height += horizontalGap;

		return new Dimension(width, height);
	}

	public void layoutContainer(Container parent) {
		int x = verticalGap / 2;
		// Centre line of the row; each child is centred on it.
		int y = Math.max(horizontalGap / 2, parent.getHeight() / 2);

		synchronized (parent.getTreeLock()) {
			distributeWidths(parent);

			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component child = parent.getComponent(i);

				child.setBounds(0, 0, ((Slot) slots.get(i)).getWidth(),
						child.getPreferredSize().height);
				child.setLocation(x, y
						- (child.getPreferredSize().height / 2));

				x += (child.getBounds().width + verticalGap);
			}
		}
	}

	/**
	 * Each weighted slot gets its share of the width left after gaps, at least its child's minimum
	 * and at most what remains; the last unweighted slot takes the rest. Example: width 300, two
	 * children and gap 10 give 280; weight 0.5 gets 140 and the unweighted child gets 140.
	 */
	private void distributeWidths(Container parent) {
		int bounds = parent.getWidth()
				- (parent.getComponentCount() * verticalGap);

		int extra = bounds;

		int noWeight = -1;

		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component child = parent.getComponent(i);
			Slot slot = (Slot) slots.get(i);

			if (slot.getWeight() > 0) {
				int width = Math.min(extra, Math.max(
						(int) (bounds * slot.getWeight()), child
								.getMinimumSize().width));

				slot.setWidth(width);
				extra -= slot.getWidth();
			} else {
				// Only the last unweighted index is kept; earlier unweighted slots keep their
				// previous width, which starts at 0.
				noWeight = i;
			}
		}

		if (noWeight > -1) {
			int width = Math.max(0, extra);

			((Slot) slots.get(noWeight)).setWidth(width);
		}
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void invalidateLayout(Container parent) {
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public void removeLayoutComponent(Component comp) {
	}

	private class Slot {
		private float weight;
		private int width;

		public Slot(float weight) {
			this.weight = weight;

			this.width = 0;
		}

		public float getWeight() {
			return weight;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}
}
