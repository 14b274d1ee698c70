/*
 * Base depot table model that makes column 9 a comment column. Reads and writes of column 9 on
 * position rows go straight to the entity's ICSComment, and every other cell is delegated to
 * DepotTableModel. Column 9 is editable on every row, while column 10 is editable only on rows
 * that are not depot positions.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.gui.tables.model.DepotEntryWithFirstLevel;
import com.brataza.brokerage.startrader.gui.tables.model.DepotPositionEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public abstract class AbstractDepotTableModelDE extends DepotTableModel{

	private static Logger log = Logger.getLogger(AbstractDepotTableModelDE.class.getName());
	public AbstractDepotTableModelDE() {
		
	}

	@Override
	public Object getValueAt(int row, int col) {
		try {
			
			switch(col) {
			
				case 9:
					DepotEntryWithFirstLevel entry = null;
					// The row is read from the shared entries list while holding the model's
					// monitor.
					synchronized(this) {
						entry = (DepotEntryWithFirstLevel) entries.get(row);
					}
					if((Object) entry instanceof DepotPositionEntry) {
						return ((DepotPositionEntry)(Object)entry).getDepotEntity().get(ICSComment.class);
					}
					break;
					
						
				default:
					break;
			}		
			return super.getValueAt(row,col);
		} catch (ArrayIndexOutOfBoundsException ae) {
			log.log(1, ae);
		} catch (java.lang.NullPointerException ne) {
			log.log(1, ne);
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		// Null values are ignored, so a cell cannot be cleared through this method.
		if(value == null) {
			return;
		}
		
		DepotEntryWithFirstLevel entry = (DepotEntryWithFirstLevel) entries.get(row);
		try {
			switch(col) {
				
				case 9:
					// The comment is built from the value's string form by the value factory and
					// stored on the entity. This path returns before fireTableCellUpdated, so no
					// update event is sent for it.
					if((Object) entry instanceof DepotPositionEntry) {
						ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);		
						ICSComment comment = valueFactory.get(ICSComment.class, value.toString());
						entry.getDepotEntity().setComment(comment);
						return;
					}
					break;

				default:
					break;
			}		

			entry.setValue(col, value);
			 
		
			this.fireTableCellUpdated(row,col);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {  
		DepotEntryWithFirstLevel entry = (DepotEntryWithFirstLevel) entries.get(row);
	    switch (col) {  
	        case 9:
	            return true;
	        case 10:
	        	return !((Object) entry instanceof DepotPositionEntry);
	    }  
	    return false;  
	}	

}
