/*
 * Adds sign colouring to a number renderer: an unselected decimal or integer value below zero gets
 * a red foreground.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.impl.core.clientcore.csvalues.base.BaseNumberCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class NumberRendererForPortfolioPushColumns extends NumberRenderer {

    public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col,
            Component comp) {

        // Selected cells and values of other types are left untouched.
        if (!isSelected && (value instanceof IBigDecCSValue || value instanceof IBigIntCSValue)) {
            Color defaultForegroundColor = getForeground();
            Color foreground = defaultForegroundColor;

            // If the cast or the conversion throws, the current foreground is kept, so a failing
            // value renders like a non-negative one.
            try {
                if (((BaseNumberCSValue) value).toDouble() < 0)
                    foreground = Color.red;
            } catch (Exception e) {
                foreground = defaultForegroundColor;
            }

            setForeground(foreground);
        }
    }
}
