/*
 * Order info table that adds a warning button to its header. On each observer update the button is
 * shown only when a visible column is one of dataSynchColumns and the business model reports
 * missing fields in the order inquiry; otherwise it is hidden and cleared. getCopyAttributes
 * returns this table's own attribute list.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.buttons.WarningButton;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileLayout;
import com.brataza.util.nls.NLS;

import java.util.Observable;

import javax.swing.table.TableColumnModel;

public class OrderInfoTableDE extends OrderInfoTable
{
    /**
     * Attribute IDs returned unchanged by getCopyAttributes.
     */
    public static final int[] COPY_ATTRIBUTES = { 0, 56, 
			57, 19, 
	8, 3, 383, 391, 389, 6, 124};
    
    WarningButton emptyFieldsWarning = new WarningButton();

    final static String EMPTY_FIELDS_MESSAGE = NLS.getNLS("order.info.missing.fields.message");

    public OrderInfoTableDE(String idTreePath)
    {
        super(idTreePath);
    }

	public int[] getCopyAttributes()
	{
	    return COPY_ATTRIBUTES;
	}
    
    /**
     * Model column indexes that make the missing-fields warning relevant; hasDataSynchColumn
     * compares the shown columns against this list.
     */
    static int[] dataSynchColumns =
        {384,
            
        8,
        383,
        6,
        7,
        12,
        60,
    };
    
    private boolean isDataSynchColumn(int modelColumn)
    {
        for (int i = 0; i < dataSynchColumns.length; i++)
            if (modelColumn == dataSynchColumns[i])
                return true;
            
        return false;
    }
    
    /**
     * A TableColumnModel holds only the columns currently shown, so if none of the listed columns
     * is shown, the warning stays off.
     */
    private boolean hasDataSynchColumn()
    {
        TableColumnModel colModel = getTable().getColumnModel();
        
        for (int c = 0; c < colModel.getColumnCount(); c++)
            if (isDataSynchColumn(colModel.getColumn(c).getModelIndex()))
                return true;
            
        return false;
    }
    
    public void configureHeader(Tile panel)
    {
        super.configureHeader(panel);
        
        // The header's layout must be a TileLayout; both of its alignments are set to 2 before the
        // warning button is added.
        TileLayout layout = ((TileLayout)panel.getLayout());
        layout.setHAlign(2);
	    layout.setFirstLineAlign(2);
        
        panel.add(emptyFieldsWarning);
    }
    
    /**
     * Ignores the observable and its argument and checks both conditions again on each
     * notification; the hide branch also clears the details.
     */
    public void update(Observable o, Object arg)
    {
        
        if (hasDataSynchColumn() && BusinessModel.getInstance().isMissingFieldsInOrderInq())
        {
            emptyFieldsWarning.setDetails(EMPTY_FIELDS_MESSAGE, null);
            emptyFieldsWarning.setVisible(true);
        }
        else
        {
            emptyFieldsWarning.setVisible(false);
            emptyFieldsWarning.setDetails(null, null);
        }
    }
}
