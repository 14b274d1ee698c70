/*
 * A toggle button for headers that, like HeaderButton, is transparent at rest and framed while
 * hovered, driven by the shared mouseOver listener. Unlike HeaderButton, its border is set
 * directly with 6-pixel insets, and the hover frame is the shared activeBorder.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class HeaderToggleButton extends JToggleButton
                                implements HeaderElement
{
    protected boolean isActive = false;

    public  HeaderToggleButton()
    {
        super();
        init();
    }

    public  HeaderToggleButton(Icon icon)
    {
        super(icon);
        init();
    }

    public  HeaderToggleButton(Action action)
    {
        super(action);
        init();
    }

    protected void init()
    {
        setFocusPainted(false);
        setFocusable(false);
        Border border = new HeaderButtonBorder(new Insets(6,6,6,6));
        setBorder(border);
        boolean isFlat = true;
        if (isFlat)
        {
            putClientProperty("Painter", null);
        }
        else
        {
            putClientProperty("Over.Auto", "Over.Auto");
        }
        addMouseListener(mouseOver);
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public Color getBackground()
    {
        Container parent = getParent();
        // At rest the background comes from the nearest non-opaque ancestor; if every ancestor is
        // opaque, or while the button is hovered, its own background is used.
        if (!isActive)
        {
            while (parent != null)
            {
                if (!parent.isOpaque())
                {
                    return parent.getBackground();
                }
                parent = parent.getParent();
            }
        }
        return super.getBackground();
    }

    public boolean isOpaque()
    {
        return (isActive && isEnabled());
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (isEnabled() && isActive)
        {
            Border border = getBorder();
            // The frame is drawn only when the button has a border, and it is the shared
            // activeBorder painted over the full bounds, not the button's own border.
            if (border != null)
            {
                activeBorder.paintBorder(this, g, 0,0, getWidth(), getHeight());
            }
        }
    }
}
