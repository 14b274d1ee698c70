/*
 * Swing table model that shows one BaseOrder as a single editable row. Subclasses map table
 * columns to order field indexes and mark button columns. The inherited logic uses that mapping
 * for reads, edits and editability. The modifier table decides per field whether a cell may be
 * edited, and field 392 is handled specially: setting it rewrites dependent fields through
 * GuiMapper.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.tables.EditableCellValue;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class TradingLineTableModel extends AbstractTableModel implements EditableCellValue {
	
	static Logger      logger                 = Logger.getLogger(TradingLineTableModel.class.getName());

	protected BaseOrder			order;
	protected Hashtable modifier;


	public TradingLineTableModel() {
	}
    
	public int getRowCount() {
		// Always one row, the current order, so rowIndex is ignored everywhere.
		return 1;
	}
	
	public BaseOrder getOrder() {
		return order;
	}
	
	public void setOrder(BaseOrder order) {
		this.order = order;
	}
	
	public boolean isInChangeMode() {
		// True only when an order is set and its field 13 is not empty.
		return this.order != null && !CSValueHelper.checkForEmpty(order.get(13));
	}
	
	/**
	 * Must return -1 for columns with no order field; isCellEditable treats -1 as not editable.
	 */
	public abstract int mapColumnToIndex(int columnIndex) ;
	
	public abstract int mapIndexToColumn(int indexIndex) ;

	
	public void setModifier(Hashtable modifier) {
		this.modifier = modifier;
	}

	
	/**
	 * Nothing is editable until a modifier is set. After that, a mapped button column is always
	 * editable. Other columns are editable only when the modifier entry for their field index is
	 * OrderDisplaySet.I_EDITABLE, compared by reference.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		int index = mapColumnToIndex(columnIndex);
		if (index != -1 && modifier != null) {
			if (isButtonCell(columnIndex)) {
				return true;
			} else {
				return (OrderDisplaySet.I_EDITABLE == modifier.get(new Integer(index)));
			}
		}
		return false;
	}
	
	public abstract boolean isButtonCell(int columnIndex);
	
	
	/**
	 * Field index 0 is returned as the raw CSValue. Other fields give "" when the value is
	 * null-valued, or the localized input text otherwise. A field absent from the order returns
	 * null.
	 */
	public Object getEditValueAt(int rowIndex, int columnIndex) {
		int index = mapColumnToIndex(columnIndex);
		CSValue value = order.get(index);
		if (index == 0) {
			return value;
		} else {
			if (value != null) {
				if (value.isNull()) {
					return "";
				} else {
					return value.getLocalizedInputValue();
				}
			}
			else {
				return value;
			}
		}
	}
		
	/**
	 * Button columns are ignored. A null input becomes "", so clearing a cell still writes. A
	 * CSValueException from parsing is logged and the edit is dropped without rethrowing.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			if (!isButtonCell(columnIndex)) {
			    int index = mapColumnToIndex(columnIndex);
			    String s = aValue == null ? "" : String.valueOf(aValue);
			    if (index == 392) {
			    	setValueAtOrderModelGui(s);
			    }
			    else {
			    	order.get(index).setLocalizedValue(s);
			    }
			}
		} catch (CSValueException e) {
			logger.log(1, e);
	    } catch (RuntimeException e) {
			throw e;
		}
	}

	
	/**
	 * Spezialfall orderModelGui (392) -> muss seine Erbkinder setzen.
	 */
	protected void setValueAtOrderModelGui(String val) {
		// Converts the text to the stored form of field 392. It then derives fields 391, 389 and
		// 383 from it. Field 383 also depends on the current values of fields 384, 386 and 388.
		ICSValueFactory ivf = OSGiServices.get(ICSValueFactory.class);
		 
		String orderModelGui = ivf.toValue(392,val);
		
		order.setValue(391,OSGiServices.get(GuiMapper.class).mapToOrderSupplement(orderModelGui));
		order.setValue(389,OSGiServices.get(GuiMapper.class).mapToTrailingNotation(orderModelGui));
		order.setValue(383,OSGiServices.get(GuiMapper.class).mapOrderModelGui(orderModelGui,
																		order.getValue(384), 
																		order.getValue(386),
																		order.getValue(388)));
	}

	
	/**
	 * Adds no state to TableModelEvent; only its type sets it apart from other events.
	 */
	public static class TradingLineTableModelEvent extends TableModelEvent {
		public TradingLineTableModelEvent(TableModel source) {
			super(source);
		}
	}
}
