package com.brataza.brokerage.startrader.gui.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * An implementation of a <code>JobTableModel</code> to be used to display
 * transaction jobs in a <code>JTable</code>.
 * <p>
 * Note, that the columns of these <code>JTable</code> and the column indexes to
 * use in the <code>getValue</code>- and <code>setValue</code> methods may not
 * match.
 * </p>
 */
public class OrderJobTableModelDE extends OrderJobTableModel {

    /**
     * Returns the name of the given column. Column 6 uses the short table
     * name.
     *
     * @param columnIndex the index of the table column
     * @return the column name
     */
    public String getColumnName(int columnIndex) {
        String key = OrderIndexMap.getMemberKey(columnIndex);
        if (columnIndex == 6) {
            key += ".table.short";
        }
        return (OrderIndexMap.getMemberName(key));
    }

    /**
     * Returns whether the value in the given column is editable.
     * <p>
     * Column 19 and negative column indexes are not editable, all others are.
     *
     * @param job         The job object to be edited.
     * @param columnIndex the column whose value to change
     * @return true if the cell is editable; false otherwise
     */
    public boolean isEditable(Job job, int columnIndex) {
        if (columnIndex == 19) {
            return false;
        }

        return (!(columnIndex < 0));

    }

    /**
     * Returns null when the job argument holds no order. For longterm limit exchanges column 6 is
     * read as column 124, matching JobTableDE.getCellEditor.
     */
    public Object getValue(Job job, int columnIndex) {

        BaseOrder baseAuftrag = getOrder(job.getArgument());
        if (baseAuftrag == null) {
            return null;
        }

        if (columnIndex == 6) {
            // Index 8 must yield a CSValue here; its string form is what the exchange service
            // checks.
            String boerse = OrderIndexMap.getCSValue(baseAuftrag, 8).toString();
            if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(boerse)) {
                columnIndex = 124;

            }
        }
        if (columnIndex == 392) {
            CSValue value = OSGiServices.get(GuiMapper.class).getValueByColumn(baseAuftrag, columnIndex);
            value.modify(baseAuftrag.get(0));
            return value;
        }
        return OSGiServices.get(GuiMapper.class).getValueByColumn(baseAuftrag, columnIndex);
    }

    /**
     * Column 6 is written as column 124 when the exchange at index 8 is a longterm limit exchange. For
     * column 392 the order is first updated through the GuiMapper, then the value is still passed
     * to the super class, whose result is returned.
     */
    public boolean setValue(Job job, Object value, int columnIndex) {
        BaseOrder baseAuftrag = getOrder(job.getArgument());
        if (baseAuftrag != null) {
            if (columnIndex == 6) {
                String boerse = OrderIndexMap.getCSValue(baseAuftrag, 8).toString();
                if (boerse != null && OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(boerse)) {
                    columnIndex = 124;

                }
            }
        }
        if (columnIndex == 392) {

            OSGiServices.get(GuiMapper.class).setOrderFromOrderModelGui(baseAuftrag, value.toString());
        }
        if (super.setValue(job, value, columnIndex)) {
            return true;
        }
        return (false);
    }

    /**
     * The argument must be an OrderExecuteParameters; any other type fails with a
     * ClassCastException.
     */
    public BaseOrder getOrder(Object arg) {
        return ((OrderExecuteParameters) arg).getOrder();
    }
}
