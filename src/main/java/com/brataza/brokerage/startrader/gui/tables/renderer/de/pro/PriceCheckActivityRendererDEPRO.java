/*
 * Draws a centered check box in a table cell, checked when the value's system value is exactly
 * "1". One component instance is set up again for every cell it paints, so colors, checked state
 * and border are reset on each call.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de.pro;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class PriceCheckActivityRendererDEPRO extends JCheckBox implements TableCellRenderer
{
    /**
     * Shared by all instances and used for cells without focus.
     */
    private static final Border emptyBorder = new EmptyBorder(1,1,1,1);
    
    public PriceCheckActivityRendererDEPRO()
    {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column)
    {
        if (value instanceof ICSValue)
        {
            ICSValue csVal = (ICSValue)value;
            
            if (isSelected)
            {
                this.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            
            // Any other system value, including null, leaves the box unchecked, because the
            // comparison is called on the literal.
            setSelected("1".equals(csVal.getSystemValue()));

            if (hasFocus)
            {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            }
            else
            {
                setBorder(emptyBorder);
            }

            return this;
        }
        else
        {
            // Values that are not ICSValue get a new blank label instead of the check box.
            return new JLabel();
        }
    }
    
}
