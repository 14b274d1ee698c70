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

    private Color color;

    /**
     * Sets the frame colour; null (the default) paints no frame.
     */
    public void setColor(Color color)
    {
        this.color = color;
    }

    /**
     * Returns the colour given by setColor for every component, null if none was set.
     */
    public Color getColor(Component c)
    {
        return color;
    }

}
