/*
 * Shows predefined orders in an account-related editable order table. The constructor installs the
 * popup menu, a minimum size and a Delete-key binding to the action manager's
 * "PredefinedOrderDeleteAction", then a click listener that fires linkable listeners on every
 * single click. The table model, the filter constant provider and the popup come from
 * ClassResolver. getTemplateOrder builds a new order from cloneOrder() on the current order and
 * sets field 1 to "U".
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.PredefinedOrderTablePopup;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.OrderFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.PredefinedModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PredefinedOrdersTable extends EditableOrderTable {
	
	private static Logger logger= Logger.getLogger(PredefinedOrdersTable.class.getName());
	
	public PredefinedOrdersTable(String title) {
		super(title);
		// Popup, minimum size and Delete key binding share one try. If any step throws, the steps
		// after it are skipped and the exception is only logged.
		try{
		setPopupMenu();	
		setMinimumSize(new java.awt.Dimension(100, 80));
		
		IActionManager actionManager = OSGiServices.get(IActionManager.class);
		registerKeyboardAction(KeyEvent.VK_DELETE, actionManager.getActionByName("PredefinedOrderDeleteAction")); //$NON-NLS-1$
		
		
		}catch(Exception e){logger.log(1, e);}
		// This sits outside the try, so single-click linking is installed even when popup, size or
		// key-binding setup threw.
		getTable().addMouseListener(new PredefinedOrdersTableCellClickListener());
	}	
		
	public boolean isAccountRelated() { return true; }

	public int getRefreshSource() { return 0; }
		
	/**
	 * Only delegates to the superclass.
	 */
	protected StartraderTable createTable(TableModel sortableTableModel, TableColumnModel columnModel) {
		return super.createTable(sortableTableModel, columnModel);
	}

	protected TableModel createTableModel() { 
		// ClassResolver supplies the concrete model object for PredefinedModel, and the result is
		// cast to TableModel.
		return (TableModel)ClassResolver.getObject(PredefinedModel.class); 
		}
	
	protected void setSortFilterTableModel() {
		setFilterModel(new FilterModelMapper());
		
		// The filter constants come from the order filter provider, so the filter works on order
		// fields.
		getFilterTableModel().setFilterConstantProvider((FilterConstantProvider)ClassResolver.getObject(OrderFilterConstantProvider.class));

		setSortModel(new SortModelMapper());
	}
		
	
	protected BaseMenu createPopupMenu(){
		// The popup is built with this table as its one argument; the Class array picks the
		// constructor that takes a PredefinedOrdersTable.
		return (PredefinedOrderTablePopup)ClassResolver.getObject(PredefinedOrderTablePopup.class, new Object[]{this},new Class[]{PredefinedOrdersTable.class});
	}
	
	public int getMenuType() { return 0; }	
	
	
	/**
	 * Cell click listener, which fires the linkable listeners when a cell is clicked once.
	 */
	public class PredefinedOrdersTableCellClickListener extends CellClickListener {

		/**
		 * Converts the view column to a model column, but doOneClickAction uses neither column nor
		 * row, so any single click on any cell fires the linkable listeners.
		 */
		public synchronized void cellClicked(int clickCount, int row, int column, JTable table) {
			int modelColumn = table.convertColumnIndexToModel(column);
			if (clickCount == 1) {
				doOneClickAction(modelColumn, row);

			}
		}
		
		protected void doOneClickAction(int column, int row) {
			fireLinkableListeners();			
		}
	}
	
	public String getOrderSourceCode(){
		return "20"; //$NON-NLS-1$
	}

	public String getOrderActionCode() {
		return "AU"; //$NON-NLS-1$
	}


	public String getOrderFormCode() {
		return "G4"; //$NON-NLS-1$
	}


	public BaseOrder getTemplateOrder() throws OrderException{
		// An OrderException from cloning or from setting the field reaches the caller; the
		// returned object is the result of cloneOrder().
		BaseOrder tmpOrder = getOrder().cloneOrder();
		
		tmpOrder.setValue(1, "U"); //$NON-NLS-1$
		return tmpOrder;
	}
	
	
}
