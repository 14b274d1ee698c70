/*
 * Stacks every child of a container on top of the others, each filling the whole container area.
 * Preferred and minimum sizes are the largest child width and the largest child height, each taken
 * on its own. Adding or removing components keeps no state, since each method reads the
 * container's current children.
 */
package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out all components with the full bounds of the container, so that they overlap.
 */
public class OverlapLayout implements LayoutManager
{
    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }
    
    @Override
    public void removeLayoutComponent(Component comp)
    {
    }
    
    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        // Width and height maxima are tracked separately, so children of 100x20 and 40x80 give
        // 100x80; a container with no children gives 0x0.
        int n = parent.getComponentCount();
        int maxWidth = 0;
        int maxHeight = 0;
        Dimension d;
        for (int i = 0; i < n; ++i)
        {
            d = parent.getComponent(i).getPreferredSize();
            if (d.width > maxWidth)
            {
                maxWidth = d.width;
            }
            if (d.height > maxHeight)
            {
                maxHeight = d.height;
            }
        }
        return new Dimension(maxWidth, maxHeight);
    }
    
    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        // Uses the same per-axis maximum as the preferred size, but over minimum sizes.
        int n = parent.getComponentCount();
        int minWidth = 0;
        int minHeight = 0;
        Dimension d;
        for (int i = 0; i < n; ++i)
        {
            d = parent.getComponent(i).getMinimumSize();
            if (d.width > minWidth)
            {
                minWidth = d.width;
            }
            if (d.height > minHeight)
            {
                minHeight = d.height;
            }
        }
        return new Dimension(minWidth, minHeight);
    }
    
    @Override
    public void layoutContainer(Container parent)
    {
        int n = parent.getComponentCount();
        for (int i = 0; i < n; ++i)
        {
            // Bounds start at 0,0 and span the full container size with insets not subtracted, so
            // every child gets identical bounds whatever its own size.
            parent.getComponent(i).setBounds(0, 0, parent.getWidth(), parent.getHeight());
        }
    }
}
