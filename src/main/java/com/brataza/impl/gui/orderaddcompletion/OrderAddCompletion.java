/*
 * Turns an add-order draft into an editable order, can show it in a dialog that a subclass
 * supplies, and writes the edited order back into the draft. completeOrderAddDraft gets the
 * converter service, builds the panel through createPanel and finds the parent frame from the
 * initiator held by OrderCompletion. It then blocks while the dialog runs on the Swing event
 * thread. The constructor installs the shared static defaultModifier map as the modifier that
 * createPanel hands to the panel.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletionResult;

import java.awt.Component;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

public abstract class OrderAddCompletion extends OrderCompletion implements IOrderAddCompletion
{
	/**
	 * One static map shared by every instance, so a change made through one completion shows up in
	 * all the others.
	 */
	static protected final Hashtable<Integer, Integer> defaultModifier = new Hashtable<Integer, Integer>();	
	protected IOrderAddDraft orderDraft = null;
	
	public OrderAddCompletion( IOrderAddDraft draft)
	{
		orderDraft = draft;
		setModifier(defaultModifier);
	}
	
	public IOrderAddCompletionResult completeOrderAddDraft(final boolean modal)
	{
		IOrderDraftConverter converter = OSGiServices.get(IOrderDraftConverter.class);
		BaseOrder orderToEdit = converter.convertFromOrderAdd(orderDraft);
		// The starting value 2 is not the accepted code 1. If invokeAndWait throws, array[0] keeps
		// 2 and the modal call ends as CANCEL.
		int result = 2;
		if(modal)
		{				
			final OrderPanel panel = createPanel(orderToEdit);
			final Frame parent = (initiator instanceof Component) ? searchParent((Component)initiator) : null;
			// A one-element array lets the anonymous Runnable hand its result back, because
			// captured locals must be final.
			final int array[] = new int[]{result};
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					array[0] = showOrderAddDraftDialog(panel, parent, "OrderAddDraftDialog", message);
				}
			};
			try
			{
				// Blocks the calling thread until the dialog code has run on the event thread.
				// Exceptions are only printed, so the default result stands.
				SwingUtilities.invokeAndWait(runnable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			result = array[0];
		}
		// When not modal, no dialog is shown and the converted order is always copied back and
		// reported as OK. When modal, only a dialog result of 1 counts as OK.
		if(((result != 1) && modal))
			return IOrderAddCompletionResult.CANCEL;
		else
		{
			OSGiServices.get(IOrderDraftConverter.class).copyTo(orderToEdit,orderDraft);
			return IOrderAddCompletionResult.OK;
		}
	}
	
	abstract public int showOrderAddDraftDialog(OrderPanel panel, Frame parent, String title, String message);
	
	public OrderPanel createPanel(BaseOrder order)
	{
		// The panel is created from a clone and then given the original order through setOrder.
		OrderPanel panel = OrderPanel.createPanel(order.cloneOrder(), getOrderPanelDisplayGroups(), modifier);
		panel.setOrder(order);
		return panel;
	}
	
	protected int getOrderPanelDisplayGroups()
	{
		// Subclasses can override this to pass a different display-group value to
		// OrderPanel.createPanel.
		return 3;
	}
}
