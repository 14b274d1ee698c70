/*
 * Icon button sized for drawing inside a JTable cell. When built with a table, its width, height,
 * size and preferred size all derive from the table's row height minus one, giving a square one
 * pixel smaller than the row. The hit test inside uses that same square. It has zero margins, no
 * focus painting and an ATPixelBorder with INSETS_1111, and it stores a border color for callers
 * to read.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.lib.gui.laf.base.LAFDrawTools;
import com.brataza.lib.gui.laf.components.ATPixelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;

// ------------------------------------------------------------------------------
//
//                 CLASS TableButton
//
// ------------------------------------------------------------------------------

/**
 * This Button ist displayed in a table and request other behavior than that buttons
 * that take place on a panel.
 */
public class TableButton extends JButton
{
    // ------------------------------------------------------------------------------
    //
    //                 MEMBERS
    //
    // ------------------------------------------------------------------------------
    private JTable table;
    private Color borderColor;

    // ------------------------------------------------------------------------------
    //
    //                 METHODS
    //
    // ------------------------------------------------------------------------------

    public TableButton(ImageIcon iconImage, JTable tab)
    {
        // Defaults to a light gray background with Colors.BORDER_COLOR as the stored border color.
        this(iconImage, tab, Color.lightGray, Colors.BORDER_COLOR, Color.white);
    }

    public TableButton(ImageIcon iconImage, JTable tab, Color color, Color border, Color marked)
    {
        super(iconImage);
        table = tab;

        setMargin(new Insets(0, 0, 0, 0));
        setBackground(color);
        setFocusPainted(false);

        borderColor = border;
        setBorder(new ATPixelBorder(LAFDrawTools.INSETS_1111));
    }

    public void setBorderColor(Color color)
    {
        borderColor = color;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    /**
     * No-op, so requestFocus() calls never move focus onto the button.
     */
    public void requestFocus()
    {
    }

    public int getWidth()
    {
        if (table != null)
        {
            // Example: a row height of 18 gives a 17 by 17 button, whatever bounds a layout or
            // renderer has set.
            return table.getRowHeight() - 1;
        }

        return super.getWidth();
    }

    public int getHeight()
    {
        if (table != null)
        {
            return table.getRowHeight() - 1;
        }

        return super.getHeight();
    }

    public Dimension getPreferredSize()
    {
        return getSize();
    }

    public Dimension getSize()
    {
        return new Dimension(getWidth(), getHeight());
    }

    public boolean inside(int x, int y)
    {
        // Tests against the row-height square rather than the real bounds, so with a row height of
        // 20 the point (19, 5) is outside.
        return (x >= 0 && x < getWidth() && y >= 0 && y < getHeight());
    }
    // --------------------------------------------------------------------------------
}
