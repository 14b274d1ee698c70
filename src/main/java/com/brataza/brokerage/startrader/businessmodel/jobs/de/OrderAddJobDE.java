package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.OrderAddJob;
import com.brataza.util.ClassifiedException;

/**
 * Add an order to the system
 */
public class OrderAddJobDE extends OrderAddJob {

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

        // Set before the branch, so both the OTC accept path and the inherited add run with the
        // transparent-fund check enabled.
        oep.setCheckTransparentFonds(true);
        BaseOrder order = oep.getOrder();
        OrderControllerDE oc = (OrderControllerDE) order.getController();

        // OTC orders that are not long-term limits are placed by accepting the quote. Long-term
        // limit OTC orders and all others fall through to the inherited add.
        if (oc.isOTC(order) && !oc.isLongtermLimit(order)) {
        	((BusinessModelDE) BusinessModel.getInstance()).acceptQuoteForOrder(oep.getSource(), oep);
            Object[] parameters = new Object[] { oep.getOrder().getLocalizedValue(13)};
            return BusinessModel.getInstance().getLocalizedString("OrderAddCatsosSuccess", parameters);
        	
        }
        
        return super.executeJob(args);
        
    }
}
