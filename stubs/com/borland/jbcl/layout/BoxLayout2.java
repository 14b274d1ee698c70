/*
 * Stands in for com.borland.jbcl.layout.BoxLayout2, a layout manager of an old IDE's component
 * library: a box layout that, unlike javax.swing.BoxLayout, needs no container when it is made.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

/**
 * Lays out the children of the container it is set on from left to right, as
 * javax.swing.BoxLayout along the X axis; that layout is made for the container on first use.
 */
public class BoxLayout2 implements LayoutManager2 {

    private BoxLayout box;

    public BoxLayout2() {
    }

    private BoxLayout box(Container target) {
        if (box == null || box.getTarget() != target) {
            box = new BoxLayout(target, BoxLayout.X_AXIS);
        }
        return box;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return box(target).preferredLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target) {
        return box(target).minimumLayoutSize(target);
    }

    public Dimension maximumLayoutSize(Container target) {
        return box(target).maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return box(target).getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return box(target).getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target) {
        box(target).invalidateLayout(target);
    }

    public void layoutContainer(Container target) {
        box(target).layoutContainer(target);
    }
}
