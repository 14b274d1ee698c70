/*
 * On a single click in one of the configured model columns, reads the cell value from the table
 * model. If that value is an ICSValue that reports an error, its exception is shown through the UI
 * service's message handler. Other values, other columns and multi-clicks do nothing.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;

import javax.swing.JTable;

/**
 * Shows an error message popup window for cells which have an error
 */
public class ShowErrorOnCellClickListener extends CellClickListener {
    
    /**
     * Model column indexes; clicked view columns are converted to model columns before comparing.
     */
    int[] columnIndexes;
    
    public ShowErrorOnCellClickListener(int colIndex){
        columnIndexes = new int[1];
        columnIndexes[0] = colIndex;
    }
    
    public ShowErrorOnCellClickListener(int[] indexes){
        columnIndexes = indexes;
    }
    
    
    public synchronized void cellClicked(int clickCount, int row, int column, JTable table) {
        
        // Converting to the model index keeps the checked columns fixed when the user reorders
        // columns in the view.
        int modelColumn = table.convertColumnIndexToModel(column);
        if (clickCount == 1) {
            boolean isIndex = false;
            // check if cell belongs to a column which should be checked
            for (int ii = 0, l = columnIndexes.length; ii < l; ii++) {
                
                if(modelColumn == columnIndexes[ii]){
                    isIndex = true;
                }
            }
            if(isIndex){
                Object value = table.getModel().getValueAt(row, modelColumn);
                
                if(value instanceof ICSValue && ((ICSValue)value).hasError()){
                    OSGiServices.get(UIService.class).getMessageHandler().showInternalError(((ICSValue)value).getException(), table);
                }
            }
        }
    }
}
