/*
 * Activates one or several selected orders through BusinessModelDEPRO. For a single order, a
 * dialog is shown when no session TAN has been used, and the order the dialog returns is the one
 * activated. With a session TAN the order is activated without a dialog. For several orders the
 * inherited MultiOrderAction flow runs on getColumns, getArguments and the title and button texts
 * given here, and the user configuration decides whether the user confirms first.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.businessmodel.de.pro.OrderControllerDEPRO;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.MultiOrderAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.OrderActivateDeactivateDialogDEPRO;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

public class OrderActivateActionDEPRO extends MultiOrderAction
{
    // field ids of the columns shown in the job table
    public static final int[] COLUMNS = {
        0,
        56,
        19,
        8,
        3,
        384,
        387,
        385,
        392, 
        6,
        7 };

    public OrderActivateActionDEPRO()
    {
		setResourceLevel(4);

        putValue(Action.SMALL_ICON, GlobalConf.getImageIcon(NLS.getNLS("icon.OrderActivateAction")));
    }

    protected int singleApplicationActionPerformed(ActionEvent ev) throws ClassifiedException
    {
        // Both the dialog and activateOrder receive the result of cloneOrder(), not the selected
        // order object itself.
        BaseOrder order = getOrder().cloneOrder();

        if(confirmOrderActivate())
        {
        	Window w = getWindow();
            // The dialog gets the window as its parent only when that window is a Frame; otherwise
            // it has no parent.
            OrderActivateDeactivateDialogDEPRO dialog = OrderActivateDeactivateDialogDEPRO.showOrderActivateDeactivateDialog((w != null && w instanceof Frame) ? (Frame) w : null, order);
            // Any result other than MR_OK clears the order. The check below then returns 3, and
            // activateOrder is not called.
            order = dialog.getModalResult() == CDialog.MR_OK ? dialog.getOrderPanel().getDisplaySet().getOrder() : null;
        }

        if(order == null)
            return 3;

        ((BusinessModelDEPRO) BusinessModel.getInstance()).activateOrder(order, false);
        // 1 is returned once activateOrder has run, with the same false flag on both the dialog
        // path and the no-dialog path.
        return 1;
    }
    
    protected int applicationActionPerformed(ActionEvent ev) throws Exception
    {
    	return super.applicationActionPerformed(ev);
    }

    public int getFactoryKey()
    {
        return 6;
    }

    public boolean canPerform(BaseOrder order)
    {
        // Eligibility is decided entirely by the OrderControllerDEPRO service taken from the OSGi
        // registry.
        return OSGiServices.get(com.brataza.brokerage.startrader.businessmodel.de.pro.OrderControllerDEPRO.class).isActivateable(order);
    }

    protected int[] getColumns()
    {
        return COLUMNS;
    }

    protected String getDialogTitleKey()
    {
        return "order.dialog.orders.activate";
    }

    public OrderJobTableModel createOrderJobTableModel()
    {
        return new OrderJobTableModel();
    }

    protected Collection getArguments(Object obj) throws OrderException
    {
        // The passed object is not read. The list holds one cloned order for each entry of
        // getOrders(), in iteration order, and it is empty when no order is selected.
        Vector exerciseOrders = new Vector();

        for(Iterator i = getOrders().iterator(); i.hasNext();)
        {
            exerciseOrders.add(getBaseOrder(i.next()).cloneOrder());
        }

        return exerciseOrders;
    }

    /**
     * Tells whether the TAN must be entered. This is true if no session TAN has been used.
     * 
     * @return True if the order hint can appear.
     */
    protected boolean confirmOrderActivate()
    {
        return !OSGiServices.get(Session.class).isSessionTanUsed();
    }
    
	public int getExecutionMode()
	{
		return 34;
	}
	
    protected boolean confirmMultiAction()
    {
    	// This setting is shared with OrderDeactivateActionDEPRO, so one user option governs the
    	// multi-order confirmation for both actions.
    	return OSGiServices.get(IUserConfiguration.class).isConfirmMultiOrderActivateDeactivate();
    }
    
    protected void setExecutebuttonText(JobDialog dialog)
    {
        // The button text key is this class's fully qualified name.
        dialog.setExecuteButtonText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderActivateActionDEPRO")); 
    }
}
