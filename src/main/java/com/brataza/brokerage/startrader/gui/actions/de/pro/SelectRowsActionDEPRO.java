/*
 * Toggles the selection of every row in the processed panel's table. When at most half of the rows
 * are selected it selects them all; otherwise it clears the selection. canPerform allows the
 * action only for a table container whose table exists and has at least one row.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.ScopedAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import javax.swing.Action;
import java.awt.event.ActionEvent;

/**
 * SelectRowsActionDEPRO
 * Selects or deselects all rows of the processed table.
 *
 */
public class SelectRowsActionDEPRO extends ScopedAction
{
    /**
     * Creates the action.
     */
    public  SelectRowsActionDEPRO()
    {
        // Define action's appearance.
        putValue(Action.SMALL_ICON,GlobalConf.getImageIcon(NLS.getNLS("icon.SelectRowsAction")));
    }

    /**
     * The container's table is read twice, once for the null check and once for the row count. A
     * panel that is not a BaseTableContainer gives false.
     */
    public boolean canPerform()
    {
    	IBasePanel panel = getProcessedPanel();
    	if(panel instanceof BaseTableContainer)
        {
    	    return ((BaseTableContainer)panel).getBaseTable().getTable()!=null && ((BaseTableContainer)panel).getBaseTable().getTable().getRowCount()!=0;
    	}
        else
            return false;
    }

    /**
     * Performs the actual action.
     */
    public int applicationActionPerformed(ActionEvent ev, IBasePanel panel) throws Exception
    {
        IBasePanel processedPanel = getProcessedPanel();
        // The check uses getProcessedPanel rather than the panel argument and returns 2 when that
        // panel is not a table container.
        if(!(processedPanel instanceof BaseTableContainer))
            return 2;

        BaseTable basetable=((BaseTableContainer)processedPanel).getBaseTable();
        int selected=basetable.getTable().getSelectedRowCount();
        int rows=basetable.getTable().getRowCount();

        // The comparison uses integer division. With 5 rows, rows/2 is 2, so 0 to 2 selected rows
        // lead to selecting all rows 0 to 4, while 3 to 5 selected rows lead to deselecting.
        if (rows != 0 && selected<=rows/2)
        {
            // select all if at most half of the rows are selected
            basetable.getTable().setRowSelectionInterval(0, rows-1);
        }
        else
        {
            // deselect all
            int[] indices = basetable.getTable().getSelectedRows(); // in terms of the view
            // getSelectedRows returns view indices in ascending order. Removing the span from the
            // first to the last index therefore clears every selected row, including unselected
            // gaps between them.
            basetable.getTable().removeRowSelectionInterval(indices[0], indices[indices.length-1]);
        }

        // Both branches end with result 1.
        return 1;
    }
}
