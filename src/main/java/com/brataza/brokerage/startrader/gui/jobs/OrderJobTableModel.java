package com.brataza.brokerage.startrader.gui.jobs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * <p>This Table Model uses Orders and OrderCSValues as objects for the Table Model and therefore needs Jobs with an order
 * as argument.</p>
 *
 * @see BaseOrder
 */
public class OrderJobTableModel implements JobTableModel {
    static Logger logger = Logger.getLogger(OrderJobTableModel.class.getName());

    /**
     * Returns the column name.
     * @param columnIndex the column to return
     * @return the name of that column
     *
     * @see OrderIndexMap
     */
    public String getColumnName(int columnIndex) {
        // columnIndex is already the JobTableModel index; the mapper has removed the state column.
        return OrderIndexMap.getMemberName(columnIndex);
    }

    /**
     * Returns the value for the cell at [job,columnIndex].
     * @param job either an job object returning an order or an order directly
     * @param columnIndex the column to return
     * @return the value of the cell
     *
     *
     * @see BaseOrder
     */
    public Object getValue(Job job, int columnIndex) {
        // The job's argument may be a job holding an order or an order itself; getBaseOrder
        // resolves both.
        BaseOrder order = getOrder(job.getArgument());

        // No order gives an empty cell.
        if (order == null) {
            return null;
        }

        return OSGiServices.get(GuiMapper.class).getValueByColumn(order, columnIndex);
    }

    /**
     * Returns the class of the given column index
     * @param columnIndex the column to return
     * @return the class of the column
     *
     *
     * @see OrderIndexMap
     */
    public Class getColumnClass(int columnIndex) {
        return OrderIndexMap.getIndexClass(columnIndex);
    }

    /**
     * Returns whether the cell at [job,columnIndex] is editable.
     * @param job either an job object returning an order or an order directly
     * @param columnIndex the column to check
     * @return always false
     */
    public boolean isEditable(Job job, int columnIndex) {
        // Since no cell is editable, JTable editing never reaches setValue; only direct setValueAt
        // calls do.
        return false;
    }

    /**
     * Sets the value for the cell at [job,columnIndex].
     * @param job either an job object returning an order or an order directly
     * @param columnIndex the column to return
     * @param aValue the new value from the table cell
     * @return true if the object was changed
     */
    public boolean setValue(Job job, Object aValue, int columnIndex) {
        BaseOrder order = getOrder(job.getArgument());

        if (order != null) {
            CSValue value = null;
            String oldValue = null;

            // The old string is kept only when the column has a CSValue, so a failed update can be
            // rolled back.
            if (OrderIndexMap.getCSValue(order, columnIndex) != null) {
                oldValue = OrderIndexMap.getOrderString(order, columnIndex);
            }

            try {
                value = OSGiServices.get(GuiMapper.class).getValueByColumn(order, columnIndex);

                if (value != null) {
                    value.setLocalizedValue(aValue.toString());
                }

                // Also returns true when the column has no value object, although nothing was set
                // then.
                return true;
            } catch (CSValueException exept) {
                try {
                    // Rolls the value back to its previous string, and false is returned.
                    value.setLocalizedValue(oldValue);
                } catch (CSValueException ex) {
                    logger.log(1, ex);
                }
            }
        }

        return false;
    }

    /**
     * Returns an order if an available.
     * @param job the job to either take the order from or to return
     */
    public BaseOrder getOrder(Object job) {
        // Accepts either a Job or an order; the parameter name covers both.
        return OrderAction.getBaseOrder(job);
    }
}
