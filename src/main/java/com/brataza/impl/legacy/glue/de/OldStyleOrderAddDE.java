package com.brataza.impl.legacy.glue.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.actions.de.OpenOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.de.IOrderInfoServiceDE;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.core.clientcore.UserCanceledException;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.util.ClassifiedException;

import java.awt.Frame;

/**
 * Glue code connecting the DE ordering service interfaces to the old
 * startrader order add action.
 */
public class OldStyleOrderAddDE {

    static Logger LOG = Logger.getLogger(OldStyleOrderAddDE.class.getName());

    /**
     * Adds an order without requesting confirmation.
     *
     * @param draft the order add draft
     * @param options options passed on to the order add action
     * @return the placed order, or null if it was not added
     * @throws OrderException if the legacy order add failed
     * @throws UserCanceledException if the user canceled the order add
     */
    public static IOrderDE addOrder(IOrderAddDraftDE draft, Object options)
        throws UserCanceledException, OrderException {
        return addOrder(draft, options, false);
    }

    public static IOrderDE addOrder(IOrderAddDraftDE orderAddDraft, Object options, final boolean requestConfirmation)
        throws UserCanceledException, OrderException {
        // The action is built with null and overridden so the legacy order add runs without
        // opening an editor panel.
        OpenOrderAddActionDE orderAddAction = new OpenOrderAddActionDE(null) {
            /** create no gui */
            @Override protected IOrderEditorPanel getOrderEditorPanel() {
                return null;
            }
            
            /** resets the action state after the order add, whatever its outcome */
            @Override public int orderAdd(Frame frame, com.brataza.brokerage.startrader.businessmodel.BaseOrder baseOrder, Object options) throws ClassifiedException {
                // The finally block ends the action and unblocks long progress actions on every
                // return, including when super.orderAdd throws.
                try {
                    startProgressAnimationIfNecessary();
                    return super.orderAdd(frame, baseOrder, options);
                }
                finally {
                    actionDone();
                    setLongProgressActionsBlocked(false);
                }
            }
            
            // With requestConfirmation false the superclass check is never called; the
            // two-argument addOrder relies on this to add without confirmation.
            @Override protected boolean verifyOrderAdd(BaseOrder baseOrder, Object options) {
                if (!requestConfirmation)
                    return false;
                return super.verifyOrderAdd(baseOrder, options);
            }
        };

        IOrderDraftConverter converter = OSGiServices.get(
                IOrderDraftConverter.class);
        
        BaseOrder baseOrder = converter.convertFromOrderAdd(orderAddDraft);
        // result codes of orderAdd: 1 = added, 3 = canceled by the user
        int result = 1;
        IOrderDE orderDE = null;
        try {
            // Passing a null frame gives the legacy action no parent window.
            result = orderAddAction.orderAdd(null, baseOrder, options);
            if (result == 1) {
                ICompleteOrderConverter completeConverter = OSGiServices.get(ICompleteOrderConverter.class);
                IOrderAttributes orderAtrs = completeConverter.convert(baseOrder);
                IOrderInfoServiceDE oss = OSGiServices.get(IOrderInfoServiceDE.class);
                orderDE = oss.provideOrder(orderAtrs, true);
            }
        } catch (com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException e) {
             throw new OrderException(e);
        } catch (ClassifiedException e) {
            LOG.log(1, e);
        }
        // Result codes other than 1 and 3 fall through and return null.
        if (result == 3) {
            throw new UserCanceledException();
        }
        return orderDE;
    }

}
