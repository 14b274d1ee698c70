/*
 * Refuses docking when the name area sits anywhere inside a tabbed pane, found by walking up its
 * parent chain; otherwise the inherited rule decides.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE;
import com.brataza.library.gui.tiles.Tile;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

public class OrderEntryPanelDEPRO extends OrderEntryPanelDE {

    public OrderEntryPanelDEPRO(String showTabs) {
        super(showTabs);
    }

    /**
     * The panel may not be docked into a container that lies inside a JTabbedPane.
     */
    @Override
    public boolean isDockable(Tile tile, Container nameArea) {
        Container currentParent = nameArea;
        // A null name area skips the walk and goes straight to the inherited check.
        while (currentParent != null) {
            if (currentParent instanceof JTabbedPane) return false;
            currentParent = currentParent.getParent();
        }
        return (super.isDockable(tile, nameArea));
    }
}
