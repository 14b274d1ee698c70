/*
 * Marks profit-and-loss numbers whose fees are not yet complete: negative values turn orange and
 * the rest turn gray.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.ProfitLossTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class FeeDependentCellRendererDEPRO extends NumberRenderer
{
    public FeeDependentCellRendererDEPRO()
    {
        super();
    }


    @Override
    public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, 
                              int row, int column, Component component)
    {
        // Selected cells, and values that are neither IBigDecCSValue nor IBigIntCSValue, get no
        // correction at all, not even the inherited one.
        if (!isSelected
                && ((value instanceof IBigDecCSValue) || 
                        (value instanceof IBigIntCSValue)))
        {
            // The table model must be a TableModelMapper over a ProfitLossTableModelDEPRO, or
            // these casts throw. The view row is mapped to the real model index first.
            TableModelMapper tableModel = (TableModelMapper)table.getModel();
            int modelRow = tableModel.mapToRealModelIndex(row);
            if (((ProfitLossTableModelDEPRO) tableModel.getOriginalTableModel()).getRow(modelRow) != null &&
                    !((ProfitLossTableModelDEPRO) tableModel.getOriginalTableModel()).getRow(modelRow).areFeesComplete())
            {
                // For example, -12.5 with incomplete fees turns orange, while 0 or 8 turns gray.
                // Rows that are missing or have complete fees fall back to the inherited colors.
                setForeground(((CSValue)value).toDouble() < 0 ? Color.orange : Color.gray);
            }
            else
            {
                super.correctColors(table, value, isSelected, hasFocus, row, column, component);
            }
        }
    }
}
