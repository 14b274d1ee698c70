package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.panels.AuctionFields;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell as right-aligned text. Push values are also coloured by auction status and by the
 * direction of their latest change. Every call first resets the enabled state, colours, text and
 * alignment, because the same label is reused for all cells.
 */
public class IndicatorsRenderer extends DefaultTableCellRenderer {

    public IndicatorsRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int col) {
        // A null cell becomes an empty string so that the toString call below cannot throw.
        if (value == null) {
            value = ""; //$NON-NLS-1$
        }
        setEnabled(table.isEnabled());
        setForeground(Color.black);
        setText(value.toString());
        setHorizontalAlignment(RIGHT);
        setBackground(table.getBackground());
        // Records whether any push rule set the foreground. If none did, the table's foreground
        // replaces the black set above, but only for push values.
        boolean highlightComponentChanged = false;

        if (value instanceof PushCSValue) {
            PushCSValue pcsv = (PushCSValue) value;

            if (AuctionFields.contains(pcsv.getPushDescriptor().getAttributeName())) {
                setForeground(Colors.VIOLETT);
                highlightComponentChanged = true;
            }

            // Only changeable, unexpired values get trend colours. A negative trend uses the
            // decrease pair and a positive one the increase pair; zero keeps the current colours.
            // For an auction field with a trend, the trend foreground overrides the violet.
            if (pcsv.getPushDescriptor().isChangable() && !pcsv.isExpired()) {

                if (pcsv.getIncDecTrend() < 0) {
                    setForeground(DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false));
                    setBackground(DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false));
                    highlightComponentChanged = true;
                } else if (pcsv.getIncDecTrend() > 0) {
                    setForeground(DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false));
                    setBackground(DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false));
                    highlightComponentChanged = true;
                }
            }

            if (!highlightComponentChanged) {
                setForeground(table.getForeground());
            }

        }
        return this;
    }

}
