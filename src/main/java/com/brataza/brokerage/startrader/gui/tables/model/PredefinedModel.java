/*
 * Adapts the predefined order drafts of an IPredefinedOrders list into a Swing table with one row
 * per draft. The constructor attaches the model as an observer of the predefined orders service,
 * and each list it receives goes through setOrders, which swaps the reference under the lock and
 * fires a full data change. Cell reads convert the row's draft to a BaseOrder and ask GuiMapper
 * for the value, with special text for some mapped column ids. Cell writes convert the draft, set
 * the localized value on the mapped column, convert back and submit the change to the service,
 * reporting failures to the user.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.brokerage.startrader.gui.tables.EditableCellValue;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrders;
import com.brataza.service.bm.ordering.IPredefinedOrdersObserver;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Table Model for Predefined Orders
 *
 */

public class PredefinedModel extends AbstractTableModel implements EditableCellValue, IPredefinedOrdersObserver, ColumnToIndexMapperInterface, IAnchorTableModel
{
	// ****************************************************************************
	//  Data
	// ****************************************************************************

	private static PredefinedModel instance = null;
	Logger logger = Logger.getLogger(PredefinedModel.class.getName());
	/**
	 * Null until the first list arrives; getRowCount copes with that, but getAnchor, getOrder and
	 * getOrderCount call it directly and need it set.
	 */
	protected IPredefinedOrders orders = null;
	/** The model itself, which the table model mappers lock too. */
	private Object lock = this;

	// ****************************************************************************
	//  Constructor, init (Singleton)
	// ****************************************************************************

	public static PredefinedModel getInstance()
	{
		// Created on the first call through ClassResolver and reused by every later call.
		if (instance == null)
		{
			instance = ClassResolver.getObject(PredefinedModel.class);
		}
		return instance;
	}

	//----------------------------------------------------------------------------

	protected PredefinedModel()
	{
	    // Once attached, update(IPredefinedOrders) from the observer interface is where new order
	    // lists enter the model.
	    IPredefinedOrdersService svc = OSGiServices.get(IPredefinedOrdersService.class);
		svc.attachObserver(this);
	}

	public boolean isAllowed(IPredefinedOrderDraft order)
	{
	    return true;
	}

	//----------------------------------------------------------------------------

	public Object getLock()
	{
		// This returns the private lock field that guards orders. Callers synchronizing on
		// getLock() exclude setOrders and updateRow.
		return lock;
	}

	//----------------------------------------------------------------------------

	public Object getEditValueAt(int row, int column)
	{
		// Edit mode makes the 384, 385 and 386 branches return the localized input text instead of
		// the CSValue, so the editor starts with plain input text.
		return getValueAt(row, column, true);
	}

	//----------------------------------------------------------------------------

	public boolean isCellEditable(int row, int column)
	{
		// Editable only when the column appears in getEditableFields and the user configuration
		// allows editing of predefined orders; the base class returns null, so here no cell
		// passes.
		int[] columns = getEditableFields();

		if (columns != null)
	    {
			// The configuration is read on every call, so a change to it affects the next check
			// without rebuilding the model.
			if (OSGiServices.get(IUserConfiguration.class).isPredefinedEditable())
			{
				for (int i = 0; i < columns.length; i++)
				{
					if (column == columns[i])
					{
						return true;
					}
				}
			}
	    }
	    return false;
	}

	//----------------------------------------------------------------------------

	protected int[] getEditableFields()
	{
		return null; //nothing table can be edited
	}

	//----------------------------------------------------------------------------

	public void update(IPredefinedOrders orders)
	{
        // Observer callback; it does nothing beyond setOrders.
        setOrders(orders);
	}

	//----------------------------------------------------------------------------

	public void setOrders(IPredefinedOrders orders)
	{
	    synchronized (lock)
        {
	        this.orders = orders;
        }
		// Fired after the lock is released; listeners then re-read every row and the row count.
		fireTableDataChanged();
	}

	//----------------------------------------------------------------------------

	public int getColumnCount()
	{
		// Fixed number of model columns; each column number is handed to GuiMapper per order in
		// getValueAt.
		return 111;
	}

	//----------------------------------------------------------------------------

	public void updateRow(BaseOrder order)
	{
	    if (orders != null)
	    {
            // Stays -1 when the draft is not in the list, and then no event is fired.
            int row = -1;
            synchronized (lock)
            {
                // The order is converted to a draft so that orders.getIndex can find it; for a
                // match at index 3 the result is fireTableRowsUpdated(3, 3).
                IPredefinedOrderDraft draft = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(order);
                row = orders.getIndex(draft);
            }
            if (row >= 0)
            {
                fireTableRowsUpdated(row, row);
            }
	    }
	}

	//----------------------------------------------------------------------------

	public IPredefinedOrders getOrders()
	{
		return orders;
	}

	//----------------------------------------------------------------------------

	/**
	 * Returns a Value for the given position in the table
	 */
	public Object getValueAt(int row, int column)
	{
		// Display mode: the value itself is returned, not its localized input text.
		return getValueAt(row, column, false);
	}

	//----------------------------------------------------------------------------

	public int mapColumnToIndex(int modelColumn)
	{
		// Identity mapping; the per-order mapping of columns happens inside getValueAt through
		// GuiMapper.
		return modelColumn;
	}

	/**
	 * Returns the Object for the given row in the table
	 */
	public Object getAnchor(int at)
	{
		// Returns the stored draft itself, not the BaseOrder that cell reads convert it to.
		return (Object)orders.getOrder(at);
	}

	//----------------------------------------------------------------------------

	protected Object getValueAt(int row, int column, boolean editMode)
	{
		BaseOrder baseOrder       = null;

		try
		{
		    // The draft is converted again on every cell read; nothing is cached between calls.
		    IPredefinedOrderDraft draft = orders.getOrder(row);
            baseOrder = OSGiServices.get(IOrderConverterInClientCore.class).convertFromPredefinedOrderDraft(draft);

            // A null order is only logged. Processing continues, the Order check below fails, and
            // the null order reaches the generic lookup at the end.
            if (baseOrder == null)
            {
                StringBuilder strB = new StringBuilder();
                strB.append(this.getClass().getName()+".getValueAt(): BaseOrder is null\n");
                strB.append("BaseOrder at row <"+row+"> does not exist\n");
                strB.append("[row = "+row+"] - [column = "+column+"]\n");
                strB.append("size - filteredOrders = "+ orders.getSize() +"\n");
                strB.append("baseOrder=ordes.getOrder("+row+") = "+baseOrder+"\n");
                logger.log(5, strB.toString());
            }
			// A failure in the column-specific handling is logged and falls back to the generic
			// lookup; a failure outside it returns an empty string.
			try
			{
				// Only Order instances get column-specific handling; other BaseOrder types go
				// straight to the generic lookup.
				if (baseOrder instanceof Order)
				{
				    Order order = (Order)baseOrder;

					StringBuffer returnString = new StringBuffer();
					// The switch uses the id that GuiMapper maps for this order, not the raw
					// column; ids without a case break out to the generic lookup.
					switch (OSGiServices.get(GuiMapper.class).mapColumnToIndex(baseOrder, column))
					{
					// Shows the 1-based row number: row 0 displays "1".
					case 20:
						return OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(
								20, String.valueOf(row+1), false);

					case 119:
						// The mapped id 119 is passed here, while the other cases pass the raw
						// column.
						return OSGiServices.get(GuiMapper.class).getValueByColumn(order, 119);

					case 212:
					{
						CSValue csResult = OSGiServices.get(GuiMapper.class).getValueByColumn(order, column);
						// When the mapper has no value, a CSValue built from a fixed default is
						// shown. If creating it throws, the inner catch logs the error and the
						// generic lookup runs.
						return (csResult == null)
								? OSGiServices.get(ICSValueFactory.class).getCSValueObject(212, "N", false)
								: csResult;
					}

					case 384:
					{
						CSValue csResult = OSGiServices.get(GuiMapper.class).getValueByColumn(order, column);
						// A set value is returned here. An absent or empty value has no break and
						// falls into the 385 block, which fetches the same raw column again but
						// checks the restriction text for 385.
						if (csResult != null && !csResult.isNull())
						{
							if (editMode)
							{
								return csResult.getLocalizedInputValue();
							}
							return csResult;
						}
					}
					// an empty value is handled like column 385
					case 385:
					{
						CSValue csResult = OSGiServices.get(GuiMapper.class).getValueByColumn(order, column);
						// Restriction text takes priority: when restrictionChanged returns text,
						// that text is shown even if the column has a value. When both are
						// missing, null is returned and the cell is empty.
						String returnCondition = restrictionChanged(385, order);
						if (returnCondition == null && csResult != null && !csResult.isNull())
						{
							if (editMode)
							{
								return csResult.getLocalizedInputValue();
							}
							return csResult;
						}
						return returnCondition;
					}

					case 386:
					{
						CSValue csResult = OSGiServices.get(GuiMapper.class).getValueByColumn(order, column);
						// restrictionChanged has no case for 386, so it returns null here and the
						// cell shows the value, or null when the value is absent or empty.
						String returnCondition = restrictionChanged(386, order);
						if (returnCondition == null && csResult != null && !csResult.isNull())
						{
							if (editMode)
							{
								return csResult.getLocalizedInputValue();
							}
							return csResult;
						}
						return returnCondition;
					}

					case 392:
					{
					    // Unlike the other cases, this builds a new CSValue from the mapper's
					    // order-model text instead of reading the column value, then applies
					    // modify with order.get(0) before returning it.
					    String orderModel = OSGiServices.get(GuiMapper.class).mapToOrderModelGui(order);
					    CSValue csValue =
					        OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(392, orderModel, false);
					    csValue.modify(order.get(0));
					    return csValue;
					}

					default:
						break;
					}
				}
			}
			catch (Exception e)
			{
			    logger.log(1, e);
			}

			// Reached for orders that are not Order instances, for ids without a case, and after a
			// failure in the special handling.
			return OSGiServices.get(GuiMapper.class).getValueByColumn(baseOrder, column);
		}
		catch (Exception ex)
		{
		    logger.log(1, ex);
			// For example when the row is outside the list or the conversion throws: the cell
			// shows an empty string.
			return "";
		}
	}

    //----------------------------------------------------------------------------

	public IPredefinedOrderDraft getOrder(int row)
	{
	    return  orders.getOrder(row);
	}

	//----------------------------------------------------------------------------

	public int getOrderCount()
	{
		return orders.getSize();
	}

	//----------------------------------------------------------------------------

	public void setValueAt(Object value, int row, int column)
	{
		if (value == null)
		{
			// A null value is ignored and no row event is fired.
			return;
		}
		String oldValue =  null;
		CSValue csValue     = null;

		try
		{
		    IPredefinedOrderDraft draft = orders.getOrder(row);
		    // Edits the converted BaseOrder; the list changes only through the service call below.
		    BaseOrder baseOrderToChange= OSGiServices.get(IOrderConverterInClientCore.class).convertFromPredefinedOrderDraft(draft);

            GuiMapper guiMapper = OSGiServices.get(GuiMapper.class);

			// Switches on the raw column, while getValueAt switches on the mapped id. For 392 the
			// order model is first set from the text, and then the generic path also sets the
			// column's localized value.
			switch (column)
			{
			case 392:
				guiMapper.setOrderFromOrderModelGui(baseOrderToChange, value.toString());
			}

			csValue = guiMapper.getValueByColumn(baseOrderToChange, column);
			// The previous text is kept so it can be restored if the new text is rejected; an
			// empty value is recorded as null.
			oldValue = csValue.toString();
			if (csValue.isNull() == true)
			{
				oldValue = null;
			}

			// Invalid input throws CSValueException, which reaches the catch below: the user sees
			// the error and the old text is restored.
			csValue.setLocalizedValue(value.toString());

			IPredefinedOrderDraft changedOrderDraft = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(baseOrderToChange);

            try
            {
                // A rejected change shows the error to the user; the row update event below still
                // fires.
                OSGiServices.get(IPredefinedOrdersService.class).changePredefinedOrder(changedOrderDraft);
            }
            catch (OrderException e)
            {
                e.printStackTrace();
                OSGiServices.get(UIService.class).getMessageHandler().showUserError(e, null);
            }


		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			// Only printed; the user gets no message in this case.
			ex.printStackTrace();
		}
		catch (CSValueException ce)
		{
		    OSGiServices.get(UIService.class).getMessageHandler().showUserError(ce, null);
			// Letzter bekannter Wert wird wieder hergestellt.
			try
			{
				// Restores the previous text, or null when the value was empty; a second failure
				// here is swallowed.
				csValue.setLocalizedValue(oldValue);
			}
			catch (CSValueException e) {}
		}
		// Fired after every non-null value, whether it was saved or failed, so the table re-reads
		// the row from the list.
		this.fireTableRowsUpdated(row, row);
	}

	//----------------------------------------------------------------------------

	public int getRowCount()
	{
		// Zero rows until the first list arrives.
		if (orders != null)
		{
			return orders.getSize();
		}{
		return 0;
		}
	}

	//----------------------------------------------------------------------------

	/**
	 * Builds the text shown instead of the value of a restricted column of the order.
	 *
	 * @param whichCol
	 * @param order
	 * @return null if no text is to be shown instead of the value
	 */
	protected String restrictionChanged(int whichCol, Order order)
	{
		CSValue orderModel = null;

		// The order model is read from column 383; when it is absent or empty the method returns
		// null and the column value is shown.
		orderModel = OSGiServices.get(GuiMapper.class).getValueByColumn(order, 383);

		if (orderModel != null && !orderModel.isNull())
		{
			String orderModelValue = orderModel.getSystemValue();

			boolean isOTO = false;
			boolean isOCO = false;
			boolean isOTOTrailing = false;
			boolean isOCOTrailing = false;
			// The first group of model values marks OCO trailing, and the TSL value also marks OTO
			// trailing; these flags decide which extra parts are joined in case 385.
			if ("APDD".equals(orderModelValue) || "ISL".equals(orderModelValue) || "TSL".equals(orderModelValue))
			{
				isOCO = true;
				isOCOTrailing = true;
				if ("TSL".equals(orderModelValue))
				{
					isOTOTrailing = true;
				}
			}
			if ("ASDD".equals(orderModelValue) || "ISM".equals(orderModelValue) || "TSM".equals(orderModelValue))
			{
				isOTO = true;
			}

			StringBuffer sb = new StringBuffer();

			CSValue result = null;
			CSValue limit2 = null;
			CSValue manuellLimit = null;

			// Only 21 and 385 can produce text; any other column id ends in null.
			switch (whichCol)
			{
			case 21:
				result = OSGiServices.get(GuiMapper.class).getValueByColumn(order, 21);
				if (result != null && !result.isNull())
				{
					// Column 21 yields its own localized value whenever that value is set.
					sb.append(result.getLocalizedValue());
					return sb.toString();
				}
				break;

				case 385:
					result = OSGiServices.get(GuiMapper.class).getValueByColumn(order, 385);
					// Columns 197 and 198 are read as well; the case below joins them with the
					// value of 385.
					limit2 = OSGiServices.get(GuiMapper.class).getValueByColumn(order, 197);
					manuellLimit = OSGiServices.get(GuiMapper.class).getValueByColumn(order, 198);
					// Trace with model TSL: 385 = R, 198 = M and 197 = L, where L's system value
					// is neither A nor B, gives "R - M - L". With system value A or B, only 197's
					// text is shown. With a set value but neither trailing flag, the method
					// reaches break and returns null.
					if (result != null && !result.isNull())
					{
						if (isOTOTrailing || isOCOTrailing)
						{
							if(limit2 != null && ("A".equals(limit2.getSystemValue())
									|| "B".equals(limit2.getSystemValue())))
							{
								return limit2.getLocalizedValue();
							}
							else {
								sb.append(result.getLocalizedValue());
								if (manuellLimit != null && !manuellLimit.isNull() )
								{
									if (isOTOTrailing)
										 sb.append(" - ").append(manuellLimit.getLocalizedValue());
								}
								if (limit2 != null && !limit2.isNull() )
								{
									if (isOCOTrailing)
										 sb.append(" - ").append(limit2.getLocalizedValue());
								}

								return sb.toString();
							}
						}
					}
					else
					{
						if (limit2 != null && !limit2.isNull())
						{
							// When 385 is empty, the text of 197 is shown if it is set.
							return limit2.getLocalizedValue();
						}
					}

					break;
			}

		}
		// Null tells getValueAt to show the column's own value instead.
		return null;
	}

}
