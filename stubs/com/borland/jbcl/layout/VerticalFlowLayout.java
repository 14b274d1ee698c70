/*
 * Stands in for com.borland.jbcl.layout.VerticalFlowLayout, a layout manager of an old IDE's
 * component library: it lays out the children of a container top to bottom.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Puts the visible children of a container one below the other, each at its preferred height and
 * stretched to the width of the container, with a gap of 5 pixels around and between them. The
 * alignment places the column at the top, in the middle or at the bottom of the container.
 */
public class VerticalFlowLayout implements LayoutManager {

    private static final int GAP = 5;

    /** 0 top, 1 middle, 2 bottom */
    private int alignment = 0;

    public VerticalFlowLayout() {
    }

    /**
     * @param alignment 0 top, 1 middle, 2 bottom
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    private Dimension layoutSize(Container target, boolean minimum) {
        synchronized (target.getTreeLock()) {
            int width = 0;
            int height = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
                    width = Math.max(width, d.width);
                    height += d.height + GAP;
                }
            }
            Insets insets = target.getInsets();
            return new Dimension(width + 2 * GAP + insets.left + insets.right,
                    height + GAP + insets.top + insets.bottom);
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = target.getWidth() - insets.left - insets.right - 2 * GAP;
            int used = preferredLayoutSize(target).height - insets.top - insets.bottom;
            int free = Math.max(0, target.getHeight() - insets.top - insets.bottom - used);
            int y = insets.top + GAP + (alignment == 1 ? free / 2 : alignment == 2 ? free : 0);
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    int height = c.getPreferredSize().height;
                    c.setBounds(insets.left + GAP, y, Math.max(0, width), height);
                    y += height + GAP;
                }
            }
        }
    }
}
