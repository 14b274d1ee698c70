/*
 * Stands in for com.extensions.gui.components.AbstractPopup of the outside GUI/XML helper
 * library: a panel shown as a popup next to a component. The program holds the same popup as
 * com.brataza.brokerage.startrader.gui.colorselector.AbstractPopup; this one takes all its work
 * from there and adds the constructor that names the component the popup belongs to.
 */
package com.extensions.gui.components;

import java.awt.Component;

/**
 * A popup panel; subclasses fill it in init() and may name the component it is shown next to in
 * getAdjustComponent(), by default the source given to the constructor.
 */
public abstract class AbstractPopup extends com.brataza.brokerage.startrader.gui.colorselector.AbstractPopup {

    /**
     * The component the popup belongs to, or null.
     */
    protected Component source;

    public AbstractPopup() {
    }

    /**
     * @param source the component the popup belongs to and is shown next to
     */
    public AbstractPopup(Component source) {
        this.source = source;
    }

    protected Component getAdjustComponent() {
        return source;
    }
}
