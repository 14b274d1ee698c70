package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.lib.gui.laf.components.ATButtonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

public class HeaderButtonBorder extends ATButtonBorder
{

    public HeaderButtonBorder()
    {
        super();
    }

    public HeaderButtonBorder(Insets insets)
    {
        super(insets);
    }

    /**
     * Gives no colour of its own and returns null for every component.
     */
    public Color getColor(Component c)
    {
        return null;
    }

}
