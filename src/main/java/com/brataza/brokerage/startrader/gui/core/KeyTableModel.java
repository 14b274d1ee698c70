package com.brataza.brokerage.startrader.gui.core;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Data is stored column-major as data[col][row]. Column 0 holds the description, column 1 the
 * current stroke and column 2 the stroke registered at load time.
 */
public class KeyTableModel extends AbstractTableModel {
	private static Logger logger =
            Logger.getLogger (KeyTableModel.class.getName ());
      
	private static String[] columnNames = { NLS.getNLS("com.brataza.brokerage.startrader.gui.core.Actions"), NLS.getNLS("com.brataza.brokerage.startrader.gui.core.KeyStrokes") };
		
	private Object[][] data = null;

	public KeyTableModel(){
		super();
		this.load();		
	}
	
    public int getRowCount() {
    	// Each row is one entry in each column array, so the row count is the length of data[0].
    	return data == null ? 0 : data[0].length;
    }

    public int getColumnCount() {
    	return columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Class getColumnClass(int col) {
    	Class returns = null;    	
        if (col == 0) returns = String.class;
        // Column 2 is not listed and gets a null class.
        if (col == 1) returns = IStroke.class;
       	return returns;
    }    
    
    public boolean isCellEditable( int row, int col ) {
    	return false;
    }
    
    // Listener werden nicht entfernt
    public void removeTableModelListener(TableModelListener arg0) {
    }
    
    public Object getValueAt(int row, int col) {
        return data[col][row];
    }
    
    /**
     * Only the current stroke changes. Column 2 keeps the old one so that export() can unregister
     * it.
     */
    public void setValueAt(int row, IStroke stroke){
    	data[1][row] = stroke;
    }
    
    /**
     * sortiere das Array nach Beschreibungen
     */
    private void sortByDescription(){
		// Exchange sort by description. All three columns are swapped together so each row stays
		// consistent. Descriptions must be non-null Strings.
		for(int i = 0; i < (data[0].length - 1); i++) {
			for(int j = i+1; j < data[0].length; j++) 
				if(((String)data[0][i]).compareTo((String)data[0][j])>0){
					for(int k=0; k<data.length; k++){
						Object temp;
						temp=data[k][i];
						data[k][i]=data[k][j];
						data[k][j]=temp;
					}
				}
		}		
    }
    
    /**
     * Tabellendaten mit vorhandener keyaction Hashtable befuellen
     * 
     */
    public void load(){
    	try{
    	// Any failure is logged. The table then keeps its old data, or arrays that are only partly
    	// filled.
    	Hashtable keyAction  = OSGiServices.get(IActionManager.class).getKeyAction();
    	    	
	    	int count = keyAction.size();	    
	    	Enumeration e = keyAction.keys();
	    	IStroke stroke = null;
	    	String action;
    	
		    	data = new Object[3][count];
		    	for(int i=0; i<data[0].length; i++){
		    		stroke = (IStroke)e.nextElement();
		    		action = OSGiServices.get(IActionManager.class).getActionDescription(stroke);
		    		data[0][i]=action;
		    		data[1][i]=stroke;
		    		data[2][i]=stroke;
		    	}
	    	
		    sortByDescription();
    	}
	    catch(Exception ex){
	    	logger.log(1, ex);
	    }
    }
    
    
    /**
     * Tastenbelegungen beim IActionManager neu registrieren
     */
    public void export(){
    	// All old strokes are unregistered before any new one is registered. A key moved between
    	// actions therefore cannot be removed after its new registration. Column 0 keeps the
    	// descriptions; column 2 then holds the newly registered strokes.
    	int count = data[0].length;
    	String[] names = new String[count];
    	
    	//bestehende keystrokes rausnehmen
    	for(int i=0; i<count; i++){
    		IStroke stroke = (IStroke)data[2][i];
    		names[i]=OSGiServices.get(IActionManager.class).getActionName(stroke);
    		OSGiServices.get(IActionManager.class).unregisterKeyboardAction(stroke);
    	}
    	
    	//neue keystrokes 
    	for (int i=0; i<count; i++){
    		IStroke stroke = (IStroke)data[1][i];
    		OSGiServices.get(IActionManager.class).registerKeyboardAction(stroke, names[i]);
    		data[2][i]=stroke;
    	}
    }
    
    /**
     * Testet fuer row, ob der key eine Mehrfachzuweisung ist
     * @param row
     * @param stroke
     * @return Index auf das vorhandene Keystroke oder -1
     */
    public int isAlreadySet(int row, IStroke stroke){
    	// Returns the first other row whose current stroke equals stroke. The row itself is
    	// skipped. With rows 0 to 2, row 1 testing row 2's key gives 2.
    	int ret = -1;
    	for(int i=0; i<data[0].length; i++){
    		if(i==row)
    			continue;
    		else
    			if(stroke.equals((IStroke)data[1][i])){
    				ret = i;
    				break;
    			}
    	}
    	return ret;
    }
    
    
}
