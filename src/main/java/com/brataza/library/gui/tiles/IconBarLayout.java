package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the icons of a tile's icon bar in one row from left to right, in the order of the
 * container, each at its preferred size, centred vertically, with a fixed gap between neighbours.
 * Invisible components take no space.
 */
public class IconBarLayout implements LayoutManager
{
	private final int gap;

	/**
	 * @param gap
	 *            the space in pixels between two icons
	 */
	public IconBarLayout(int gap)
	{
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * The sum of the preferred widths and the gaps, and the largest preferred height, plus the
	 * container insets.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int width = 0;
			int height = 0;
			int visible = 0;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					Dimension d = comp.getPreferredSize();
					width += d.width;
					height = Math.max(height, d.height);
					visible++;
				}
			}
			if (visible > 1)
				width += (visible - 1) * gap;
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int height = parent.getHeight() - insets.top - insets.bottom;
			int x = insets.left;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					Dimension d = comp.getPreferredSize();
					int h = Math.max(0, Math.min(d.height, height));
					comp.setBounds(x, insets.top + (height - h) / 2, d.width, h);
					x += d.width + gap;
				}
			}
		}
	}
}
