/*
 * An OSGi service that hands out completion objects for adding, changing and cancelling orders.
 * initService declares the draft converter as a required service and this class as the provider of
 * IOrderDraftCompletionManager. Add completions come from ClassResolver, because
 * OrderAddCompletion is abstract and needs a concrete subclass. Change and cancel completions are
 * built directly. A static IPlugin gives a manual way to open an edit dialog and run a modal add
 * completion.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDialog;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.legacy.cradle.IPlugin;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderDraftCompletionManager;
import com.brataza.util.ClassResolver;

import org.osgi.framework.BundleContext;

public class OrderAddCompletionManager extends AbstractOSGiService implements IOrderDraftCompletionManager
{
	private static Logger logger = Logger.getLogger(OrderAddCompletionManager.class.getName());
	
	protected void initService(BundleContext context)
    {
		setRequiredServices( new Class[] {IOrderDraftConverter.class} );
        setProvidedServices( new Class[] {IOrderDraftCompletionManager.class} );
    }
	
	public IOrderAddCompletion getOrderAddCompletion(IOrderAddDraft orderDraft)
	{
		// ClassResolver receives the abstract type and the draft as the constructor argument. If
		// the object it returns is not an OrderAddCompletion, the cast throws ClassCastException.
		return (OrderAddCompletion)ClassResolver.getObject(OrderAddCompletion.class, new Object[]{orderDraft});
	}

    public IOrderChangeOrCancelCompletion getOrderChangeCompletion(IOrder order, IOrderChangeDraft changeDraft)
    {
        return new OrderChangeOrCancelCompletion( order, changeDraft );
    }

    public IOrderChangeOrCancelCompletion getOrderChangeOrCancelCompletion( IOrder order )
    {
        // No change draft is supplied here, so null is passed.
        return new OrderChangeOrCancelCompletion( order, null );
    }
    public static IPlugin getTestPlugin()
	{
		return testPlugin;
	}
    
    /**
     * Manual check: shows an edit dialog for a fresh order, then runs the registered add completion
     * in modal mode.
     */
    static IPlugin testPlugin = new IPlugin ()
	{
		public String getName ()
		{
			return "OrderAddCompletion";
		}

		public void pluginCalled ()
		{
			OrderController controller = OSGiServices.get(OrderController.class);
			BaseOrder order = controller.createOrder();
			// The null modifier means the panel gets no modifier map, unlike createPanel in
			// OrderAddCompletion, which passes defaultModifier.
			OrderPanel panel = OrderPanel.createPanel(order, 3, null);
			// A non-null message is what the dialog's hasMessage checks before it adds the warning
			// group.
			OrderDialog parent = new OrderAddDraftEditDialog(panel, null, "OrderAddDraftEditDialog", "lololol");
			parent.pack();
			parent.setVisible(true);
			IOrderAddCompletion completion = OSGiServices.get(IOrderAddCompletion.class);
			// The completion is looked up as a separate service. If none is registered, the plugin
			// only logs and does nothing more.
			if(completion != null)
				completion.completeOrderAddDraft(true);
			else
				logger.log(4, "No OrderAddCompletionManager");
		}

	};
}
