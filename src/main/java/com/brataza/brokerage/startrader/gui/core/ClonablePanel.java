package com.brataza.brokerage.startrader.gui.core;

import org.w3c.dom.Element;

/**
 * ClonablePanel is the interface for panels that can be cloned in order to create personal panels from
 * templates
 *
 */
public interface ClonablePanel {

    /**
     * Create a clone of the panel, and give it the name <b>panelName</b>
     */
    public ClonablePanel createClonePanel(String panelName);

    /**
     * Save the panel configuration
     *
     */
    public void saveConfiguration(Element parent);

    /**
     * Load the panel configuration
     *
     */
    public void loadConfiguration(Element parent);
}
