package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.OrderAddReferenceJob;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.util.ClassifiedException;

/**
 * Job to add an order to the System that was created as a copy from another order.
 */
public class OrderAddReferenceJobDE extends OrderAddReferenceJob {

    Logger logger = Logger.getLogger(OrderAddReferenceJobDE.class.getName());

    /**
     * One resolver per job. Its method is synchronized, so overlapping calls on the same job wait
     * for each other.
     */
    OrderValidityResolverDE validityResolver = new OrderValidityResolverDE();

    /**
     * Contructor
     */
    public OrderAddReferenceJobDE() {
        super();
    }

    /**
     * Executing the job
     * @param args (OrderExecuteParameters) the parameter stuct containing orders and other
     *      relevant information
     * @throws ClassifiedException if the order cannot be added
     * @return Message to be displayed after execution of this job. The MessageLabel of this
     * string will be replaced by the "additional Text"-field in the satus bar of the GUI.
     */
    @Override
    public String executeJob(Object args) throws ClassifiedException {
        OrderExecuteParameters oep = (OrderExecuteParameters) args;

        BaseOrder order = oep.getOrder();
        OrderControllerDE oc = (OrderControllerDE) order.getController();

        // The OTC quote path returns before validity resolution, so those orders never get a
        // resolved validity date here.
        if (oc.isOTC(order) && !oc.isLongtermLimit(order)) {
        	((BusinessModelDE) BusinessModel.getInstance()).acceptQuoteForOrder(oep.getSource(), oep);
            Object[] parameters = new Object[] { oep.getOrder().getLocalizedValue(13)};
            return BusinessModel.getInstance().getLocalizedString("OrderAddCatsosSuccess", parameters);
        }
        
        // This may throw ClassifiedException on timeout, failed lookup or an unsupported validity
        // type, which aborts before the inherited add runs.
        validityResolver.resolveValidityDateType(order);

        return super.executeJob(args);
    }

    /**
     * Sets the job state; in state 8 the predefined order the original order was created from
     * is deleted.
     * @param state the new state of the order job
     */
    @Override
    public void setState(int state) {
        try {
            // The state is stored before the cleanup below. Any Exception from either step is
            // caught here, so none reaches the caller.
            super.setState(state);

            // Cleanup runs only when the copied order's field 1 equals STATUS_PREDEFINED. A null
            // field 1 throws NullPointerException, which the outer handler catches.
            if ((original != null) && (state == 8) && (((Object) original.get(1)).equals(OrderController.STATUS_PREDEFINED))) {
                IPredefinedOrderDraft pred = null;

                try {
                    pred = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(original);
                    OSGiServices.get(IPredefinedOrdersService.class).deletePredefinedOrder(pred);
                } catch (OrderException e) {
                    // A failed conversion or deletion is only logged, so the draft remains while
                    // the new state is already set.
                    logger.log(1, e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
