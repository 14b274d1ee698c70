package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.jobs.OrderCancelAndPredefineJob;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.util.ClassifiedException;

/**
 * This job will start cancellation of the received order. Furthermore unsynthesize the order
 * to a predefined order and store the predefined order.
 */
public class OrderCancelAndPredefineJobDE extends OrderCancelAndPredefineJob {

    /**
     * Executing the job
     * @param args the job argument holding the order to be cancelled
     * @throws ClassifiedException if the order cannot be cancelled
     * @return Message to be displayed after execution of this job. The MessageLabel of this
     * string will be replaced by the "additional Text"-field in the satus bar of the GUI.
     */
    @Override
    public String executeJob(Object args) throws ClassifiedException {
        Order order = (Order) OrderAction.getBaseOrder(args);
        // The message parameter is read from the order before it is cancelled.
        Object[] parameters = new Object[] { order.getLocalizedValue(13)};
        // This is null if cloning or cleaning failed. Otherwise it is the cleaned copy.
        Order generatedPredefinedOrder = cancelOrder(order);
        
        String messageId = "OrderCancelAndPredefineSuccess";

        // An order with field 391 "E" on exchange "ETR" is cancelled but not stored as predefined;
        // only the message differs.
        if (("E".equals(order.get(391).getSystemValue())) && ("ETR".equals(order.get(8).getSystemValue()))) {
        	messageId = "OrderIcebergCancelAndNoPredefineSuccess";
        }
        else
        	if (generatedPredefinedOrder != null) {
        		// The stored draft always gets validity type GTD and an empty field 119, whatever
        		// the cancelled order had.
        		generatedPredefinedOrder.setValue(119, "");
        		generatedPredefinedOrder.setValue(77, "GTD");
	        	IPredefinedOrderDraft pred = null;
	        	pred = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(generatedPredefinedOrder);
	        	OSGiServices.get(IPredefinedOrdersService.class).addPredefinedOrder(pred);
        	}
        	else
        		messageId = "OrderIcebergCancelAndNoPredefineSuccess";

        return BusinessModel.getInstance().getLocalizedString(messageId, parameters);

    }

    protected Order cancelOrder(Order order) throws ClassifiedException {
    	// Cancellation comes first. If it throws, no copy is made and the exception propagates to
    	// executeJob.
    	BusinessModel.getInstance().cancelOrder(order);

    	Order generatedPredefinedOrder = null;

        try {
        	// Fields 11 and 293 are emptied on the copy; the cancelled order itself is not
        	// changed.
        	generatedPredefinedOrder = (Order) order.cloneOrder();
        	generatedPredefinedOrder.setValue(11, "");
            // A zero in 384 is blanked rather than kept as 0. A null field 384 throws
            // NullPointerException, and the catch returns no copy.
            if (generatedPredefinedOrder.get(384).toDouble() ==  0.0){
            	generatedPredefinedOrder.setValue(384, "");
            }
            if (generatedPredefinedOrder.get(293)!=null) {
                generatedPredefinedOrder.setValue(293, "");
            }
            // Field 385 is kept only for order types OSM, OSL, SM, SL, TSM and TSL, and emptied
            // for every other type.
            if (!(generatedPredefinedOrder.get(383).getSystemValue().equals("OSM"))
                && !(generatedPredefinedOrder.get(383).getSystemValue().equals("OSL"))
                && !(generatedPredefinedOrder.get(383).getSystemValue().equals("SM"))
                && !(generatedPredefinedOrder.get(383).getSystemValue().equals("SL"))
                && !(generatedPredefinedOrder.get(383).getSystemValue().equals("TSM"))
                && !(generatedPredefinedOrder.get(383).getSystemValue().equals("TSL"))) {
                if (generatedPredefinedOrder.get(385)!=null) {
                    generatedPredefinedOrder.setValue(385, "");
                }
            }

            // Field 386 is kept only for OSL and SL, a subset of the types that keep 385.
            if (!(generatedPredefinedOrder.get(383).getSystemValue().equals("OSL"))
                    && !(generatedPredefinedOrder.get(383).getSystemValue().equals("SL"))) {
                if (generatedPredefinedOrder.get(386)!=null) {
                    generatedPredefinedOrder.setValue(386, "");
                }
            }
        } catch (Exception ex) {
        	// a copy that could not be fully prepared is not returned
        	generatedPredefinedOrder = null;
        }

        return generatedPredefinedOrder;
    }
}
