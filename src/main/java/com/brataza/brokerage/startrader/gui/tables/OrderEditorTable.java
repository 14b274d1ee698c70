/*
 * Base for order tables whose cells are edited with the components of an OrderDisplaySet. The
 * constructor builds and initialises that set and refreshes the selected row whenever it reports a
 * change. getCellEditor loads the row's order into the set and maps the view column to the set's
 * component index through GuiMapper. It returns an editor only if that component is editable,
 * enabled and active. Subclasses supply the order for each row and can change the column mapping.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedListener;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.PredefinedOrderChangePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class OrderEditorTable extends CSVTable {
	protected OrderDisplaySet orderDisplaySet=null;
	
	public OrderEditorTable(TableModel aModel, TableColumnModel cmodel){
		super(aModel,cmodel);
		orderDisplaySet=createOrderDisplaySet();
		// Initialises the set with the modifier of the resolved PredefinedOrderChangePanel, then
		// creates its components, which getCellEditor later hands out.
		orderDisplaySet.init(ClassResolver.getObject(PredefinedOrderChangePanel.class).getModifier());
		orderDisplaySet.createComponents();
        orderDisplaySet.addChangeListener(new OrderDisplaySetChangedListener(){
            public void stateChanged(ChangeEvent ce) {             
                AbstractTableModel model = (AbstractTableModel)getModel();                
                // Only the selected row is refreshed; the model must be an AbstractTableModel or
                // this cast fails.
                model.fireTableRowsUpdated(getSelectedRow(), getSelectedRow());
            }
        });
	}

    /**
     * Subclasses may override this to supply their own set; it is called from the constructor,
     * before subclass fields are initialised.
     */
    protected OrderDisplaySet createOrderDisplaySet(){
        return ClassResolver.getObject(OrderDisplaySet.class);
    }

	/**
	 * Turns a view cell into a display-set index: the view column becomes a model column
	 * (overridable per order), then GuiMapper maps that for the row's order.
	 */
	protected int mapIndex(int row, int column) {
		BaseOrder order = getOrderAt(row);
		int columnModelIndex = getColumnModelIndex(column, order);
		return OSGiServices.get(GuiMapper.class)
			.mapColumnToIndex(order,columnModelIndex);
	}
	
	@Override
	public TableCellEditor getCellEditor(final int row, final int column) {
		final TableColumnModel columnModel = getColumnModel();
		TableColumn tc= columnModel.getColumn(column);
		Object retValue=null;
		BaseOrder order = this.getOrderAt(row);
		// The set is switched to this row's order first, so the checks below apply to it.
		orderDisplaySet.setInitialOrder(order);
		int index = mapIndex(row,column);
		if (orderDisplaySet.isEditable(index)&&orderDisplaySet.isComponentEnable(index)&&orderDisplaySet.isComponentActive(index)){
			TableCellEditor defaultTableEditor = null;
			JComponent comp=orderDisplaySet.getComponent(index);
			if (comp!=null&&!comp.isEnabled())
				return null;
			if (comp instanceof TableCellEditor){
				defaultTableEditor=(TableCellEditor)comp;
			}else {
				// Components that are not editors fall back to the table's usual editor for the
				// column, and that column's own editor is then cleared.
				defaultTableEditor=super.getCellEditor(row,column);
				tc.setCellEditor(null);
			}
			return defaultTableEditor;
		} else return null;
	}
	
	protected int getColumnModelIndex(int column,BaseOrder order){
		// Default is the plain view-to-model conversion; the order argument is not used here, so
		// subclasses can map per order.
		return super.convertColumnIndexToModel(column);
	}
	 
	abstract public BaseOrder getOrderAt(int aRow);
	public OrderDisplaySet getOrderDisplaySet() {
		return orderDisplaySet;
	}

    
	
}
