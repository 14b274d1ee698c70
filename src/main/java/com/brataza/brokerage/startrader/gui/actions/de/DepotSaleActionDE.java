package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.gui.actions.DepotSaleAction;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.brokerage.startrader.gui.jobs.de.OrderJobTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;

import java.util.Collection;
import java.util.Iterator;

public class DepotSaleActionDE extends DepotSaleAction
{
	Logger logger = Logger.getLogger(DepotSaleActionDE.class.getName());

	/**
	 * These are column ids in display order. Whether each one is editable is decided in
	 * isEditableColumn.
	 */
	public static final int[] DEPOT_ORDER_COLUMNS =
	{
		0, 56, 19, 8, 3, 384, 387, 388, 385, 386,	392, 6, 7
	};

	public DepotSaleActionDE()
	{
		super();
		
		setResourceLevel(4);
	}
	
	public int[] getColumns()
	{
		return DEPOT_ORDER_COLUMNS;
	}

	
	/**
	 * The job table model from createOrderJobTableModel also delegates here, so changing this list
	 * changes both.
	 */
	protected boolean isEditableColumn(int columnId)
	{
		switch (columnId)
		{
			case 3:
			case 6:
			case 7:
			case 8:
			case 124:
			case 384:
			case 385:
			case 386:
			case 387:
			case 388:
			case 392:
			{
				return true;
			}

			default:
			{
				return false;
			}
		}
	}

	/**
	 * Only fields that are still null are filled, so values already on the order take precedence
	 * over the user default order. Field 9 comes from the root account number instead of the
	 * template. The superclass runs last and sees the filled fields.
	 */
	protected void createTemplateOrder(final BaseOrder order) throws OrderException
	{
		OrderController mc = OSGiServices.get(OrderController.class);
		final Order orderTemplate = mc.createUserDefaultOrder();
		
		if (order.isNull(384))
		{
			order.copyFrom(384, orderTemplate);
		}
		
		if (order.isNull(6))
		{
			order.copyFrom(6, orderTemplate);
		}
		
		if (order.isNull(9))
		{	
			order.copyFrom(9, OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount().getNumber());
		}
		
		if (order.isNull(124))
		{	
			order.copyFrom(124, orderTemplate);
		}
		
		if (order.isNull(11))
		{	
			order.copyFrom(11, orderTemplate);
		}
		
		super.createTemplateOrder(order);
	}
	
	public boolean canPerform()
	{
		boolean canPerform = false;
		// Without a session TAN the action is disabled, whatever is selected.
		if (!OSGiServices.get(Session.class).isSessionTanUsed())
		{
			return canPerform;
		}
		if (super.canPerform())
			canPerform = hasSellablePosition();
		
		return canPerform;
	}
	
	public OrderJobTableModel createOrderJobTableModel()
	{
		return (new OrderJobTableModelDE()
		{
			public boolean isEditable(Job job, int modelCol)
			{
				return DepotSaleActionDE.this.isEditableColumn(modelCol);
				
			}
		
		});
	}

	/**
	 * This method checks if there is a selected SecurityPosition in the DepotList which is sellable.
	 * A Position is sellable if the return value is null, empty (length == 0) or
	 * "1" and the Order amount is >= 0
	 * 
	 * @return true if there is an such a DepotPosition otherwise false
	 */
	private boolean hasSellablePosition()
	{
		// Returns true as soon as any selected position is sellable. Resources other than a
		// DepotTable give false, and exceptions are logged and treated as false.
		boolean result = false;
		
		
		OrderResource usedPanel = getOrderResource();
		try
		{
			if(usedPanel instanceof DepotTable)
			{
				Collection selectedPositions = ((DepotTable)usedPanel).getSelectedPositions();
				for(Iterator itPositions = selectedPositions.iterator(); itPositions.hasNext();)
				{
					IDepotPosition depotPosition = (IDepotPosition)itPositions.next();
					if(isSellable(depotPosition))
					{
						result = true;
						break;
					}
				}	
			}
			
		}
		catch (Exception e)
		{
			logger.log(5, e);
		}
		return result;
	}

	/**
	 * This method checks if the DepotPosition is sellable. A Position is sellable
	 * if the return value is null, empty (length == 0) or "1" and the Order amount is >=
	 * 0
	 * 
	 * @param depotPosition
	 *            a DepotPosition
	 * @return true if the depotPosition is sellable otherwise false
	 */
	private boolean isSellable(IDepotPosition depotPosition)
	{
		boolean result = false;
		String sellPossible = depotPosition.getSellPossible().getSystemValue();
		// For example, "" or "1" with amount 0 is sellable. "0" is not, and a negative amount is
		// not.
		if (sellPossible == null || sellPossible.length() == 0 || sellPossible.equals("1"))
		{
			if ((depotPosition.getOrderAmount().toDouble() >= 0))
			{
				result = true;
			}
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	
}
