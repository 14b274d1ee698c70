/*
 * Changes open orders. canPerform enables the action when the current order passes isChangeable
 * and at least one order from getOrders does too. For a single order,
 * singleApplicationActionPerformed edits a clone in the change dialog, runs a JobFactory job with
 * key 5, and turns the job's state into a return code or an exception. getArguments supplies
 * clones of all orders for the multi-order path.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.dialogs.OrderChangeDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;

public class PrepareOpenOrderChangeAction extends MultiOrderAction
{
	private static Logger logger = Logger.getLogger(PrepareOpenOrderChangeAction.class.getName());

	public PrepareOpenOrderChangeAction(OrderResource ar, String message)
	{
		super(ar, message);
	}

	public PrepareOpenOrderChangeAction(OrderResource ar)
	{
		super(ar);
	}

	public PrepareOpenOrderChangeAction()
	{
		super();
		setResourceLevel(1);
	}

	public boolean canPerform()
	{
		try
		{
			// The current order must be changeable first; after that, one changeable order among
			// getOrders is enough.
			if (super.canPerform() && canPerform(getOrder()))
			{
				// performable as soon as one of the orders can be changed
				for (Enumeration en = getOrders().elements(); en.hasMoreElements();)
				{
					Object obj = en.nextElement();
					if (canPerform(getBaseOrder(obj)))
					{
						return true;
					}
				}
				return false;
			}
			return false;
		}
		catch (OrderException ex)
		{
			return false;
		}
	}

	public boolean canPerform(BaseOrder order)
	{
		return isChangeable(order);
	}

	/**
	 * Changeable only if the order's own isChangeable holds and the system value of field 383 is
	 * neither "TSM" nor "TSL".
	 */
	public static boolean isChangeable(BaseOrder order)
	{
		return (!order.get(383).getSystemValue().equals("TSM") && !order.get(383).getSystemValue().equals("TSL")) && order.isChangeable();
	}

	protected int singleApplicationActionPerformed(ActionEvent e) throws ClassifiedException
	{
		// The clone, not the order returned by getOrderToChange, is checked, edited and passed to
		// the job.
		BaseOrder order = getOrderToChange().cloneOrder();

		if (!order.isChangeable())
		{
			throw new OrderException(OrderException.USER_ERROR, NLS.getNLS("error.orderchange.cancelstatus"));
		}
		
		// When the action is triggered from a menu item, order action "A9" is set on the clone's
		// action path.
		if (e.getSource() instanceof JMenuItem) order.getOrderActionPath().setOrderAction("A9");			

		Job job = changeOrder(order);
		
		// changeOrder returns null when the change dialog did not end with OK; the action then
		// returns 3.
		if (job == null)
		{
			return 3;
		}

		// For a failed job, a ClassifiedException error is rethrown as it is. Any other Throwable
		// is logged and wrapped with the job's result message. Any other error object is logged
		// and only the message is thrown. A failed job with no error returns 2.
		if (job.getState() == Job.JOB_FAILED)
		{
			if (job.getError() != null)
			{
				if (job.getError() instanceof ClassifiedException)
				{
					throw (ClassifiedException)job.getError();
				}
				else if (job.getError() instanceof Throwable)
				{
					logger.log(1, job.getError());
					throw new ClassifiedException(job.getResultMessage(), (Throwable)job.getError());
				}
				else
				{
					logger.log(1, job.getError());
					throw new ClassifiedException(job.getResultMessage());
				}
			}
			else
			return 2;
		}
		else
		{
			// For a job that did not fail, the result message is stored in message; a cancelled
			// job returns 3 and any other returns 1.
			message = job.getResultMessage();
			return job.getState() == Job.JOB_CANCELED ? 3 : 1;
		}
	}

	protected BaseOrder getOrderToChange() throws ClassifiedException
	{
		return getOrder();
	}

	public Job changeOrder(BaseOrder order) throws ClassifiedException
	{
		// confirmOrderChange is true here, so the dialog is shown; a null order from it stops the
		// change before any job is created.
		if (confirmOrderChange())
			order = showOrderChangeDialog(order);

		if (order == null)
			return null;

		// If a StopAction is registered, its trigger is set to this action's cancel trigger before
		// the job runs.
		StopAction action = (StopAction)OSGiServices.get(IActionManager.class).getActionByName("StopAction");
		if (action != null)
			action.setTrigger(getCancelTrigger());

		Job job = JobFactory.getJob(5, order);
		// The job is executed before it is returned, so the caller reads its final state.
		job.execute();

		return job;
	}

	protected BaseOrder showOrderChangeDialog(BaseOrder order) throws ClassifiedException
	{
		Window wind = getWindow();
		// The dialog gets the window as owner only when that window is a Frame; otherwise it gets
		// null.
		OrderChangeDialog oedialog = OrderChangeDialog.showOrderChangeDialog(wind != null && (wind instanceof Frame) ? (Frame)wind : null, order);
		// The order form chosen in the dialog is written into the passed order even when the
		// dialog is not confirmed.
		order.getOrderActionPath().setOrderForm(oedialog.getOrderFormCode());
		return oedialog.getModalResult() == CDialog.MR_OK ? oedialog.getOrderToChange() : null;
	}
	
	protected int getFactoryKey()
	{
		return 5;
	}

	protected String getDialogTitleKey()
	{
		return "order.dialog.change";
	}

	public String getErrorMessage(Object o, Object details)
	{
		return NLS.getNLS("error.multiorder.change.action", new Object[] { o, details });
	}
	
	protected boolean confirmMultiAction()
	{
		return false;
	}
	
	protected boolean confirmOrderChange()
	{
		return true;
	}
	
	public int getExecutionMode()
	{
	   return 34;
	}
	
	
	public boolean checkActionScope()
	{
		return true;
	}
	
	/**
	 * ob is ignored; the result holds a clone of every order from getOrders, in the same order.
	 */
	protected Collection getArguments(Object ob) throws OrderException
	{
		Collection col = new Vector();		
		Vector orders = getOrders();		
		for (Enumeration en = orders.elements(); en.hasMoreElements(); )
		{
			BaseOrder nextOrder = (BaseOrder)en.nextElement();
			col.add(nextOrder.cloneOrder());			
		}
		return col;
	}
}
