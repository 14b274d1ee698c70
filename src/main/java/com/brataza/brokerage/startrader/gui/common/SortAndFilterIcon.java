/*
 * Header icon that can show a filter image, a sort arrow from the BevelArrowIcon superclass, both,
 * or neither. setState updates both flags and the arrow direction together. paintIcon draws only
 * the parts whose flags are set.
 */
package com.brataza.brokerage.startrader.gui.common;

import com.brataza.brokerage.startrader.util.config.GlobalConf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortAndFilterIcon extends BevelArrowIcon {

    int sortIndex = 0;
    protected static final Icon filter = GlobalConf.getImageIcon("Filter");

    private boolean filtering = false;
    private boolean sorting = false;


    public SortAndFilterIcon(boolean raised, boolean enabled) {
        // Starts with direction 0, the same value setState uses when isDesc is false.
        super(0, raised, enabled);
    }

    public void setState(boolean filtering, boolean sorting, boolean isDesc) {
        this.filtering = filtering;
        this.sorting = sorting;
        // Descending maps to direction 1 and any other state to 0.
        super.setDirection(isDesc ? 1 : 0);
    }

    public void setFiltering(boolean filtering) {
        this.filtering=filtering;
    }

    public void setSorting(boolean sorting) {
        this.sorting = sorting;
    }

    protected void drawFilter(Component c, Graphics g, int x, int y) {
        // The shared filter image is drawn 3 pixels left of and 2 pixels above the icon origin.
        filter.paintIcon(c, g, x - 3, y-2);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (filtering) {
            drawFilter(c, g, x , y);
        }
        // The filter is painted first, so the sort arrow is drawn on top of it where they overlap.
        if (sorting){
            super.paintIcon(c, g, x, y);
        }
    }
}
