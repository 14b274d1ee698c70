/*
 * Applies changes to existing German orders through the legacy business model. changeOrder clones
 * the stored legacy order for the draft's order number, overlays the draft's attributes, action
 * path and TAN, and submits the clone. It then rereads the changed order from the order info
 * service. Drafts come from a lazily created OrderChangeDraftFacImplDE. isChangeable decides from
 * status and order type whether a change may start, and initService publishes the instance as
 * IOrderChangeService.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.impl.bm.ordering.OrderChangeServiceImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.ordering.IOrderDraftProvider;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftDE;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderChangeServiceDE;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.UserCanceledException;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;
import com.brataza.service.legacy.orderconverter.IOrderConverter;
import com.brataza.util.ClassifiedException;

import java.util.Map;

import org.osgi.framework.BundleContext;

public class OrderChangeServiceImplDE<T extends IOrderDE> extends
        OrderChangeServiceImpl<IOrderChangeDraftDE> implements
        IOrderChangeServiceDE<T> {

    /**
     * Shared by all instances; it receives the classified failures that changeOrder rethrows
     * unchecked.
     */
    private static Logger logger = Logger
            .getLogger(OrderChangeServiceImplDE.class.getName());

    private IOrderChangeDraftFactoryDE<T> orderChangeDraftFac;

    @Override
    protected void initService(BundleContext bundleContext) {
        // The framework uses these lists to know which services this one needs and offers;
        // changeOrder also looks up IOrderConverter and IOrderInfoService directly at call time.
        setRequiredServices(new Class[] { ILegacyOrdersService.class,
                ICompleteOrderConverter.class });

        setProvidedServices(new Class[] { IOrderChangeService.class });
    }

    @Override
    public IOrderChangeDraftFactoryDE<T> getOrderChangeDraftFac() {
        // Created on first use and reused afterwards; the factory holds no state, so one instance
        // can serve every caller.
        if (orderChangeDraftFac == null) {
            orderChangeDraftFac = new OrderChangeDraftFacImplDE<T>();
        }
        return orderChangeDraftFac;
    }

    @Override
    public T changeOrder(IOrderChangeDraftDE o,
            IConfirmationProvider confirmInfo) throws OrderException,
            UserCanceledException {

        ILegacyOrdersService legacyOrdersService = OSGiServices
                .get(ILegacyOrdersService.class);
        // The draft's order number selects the stored legacy order, and its clone, not the stored
        // instance, receives the draft's values and is submitted.
        BaseOrder baseOrder = legacyOrdersService.getOrder(o.getOrderNo())
                .cloneOrder();

        IOrderConverter orderConverter = OSGiServices
                .get(IOrderConverter.class);

        orderConverter.setAllAttributes(o, baseOrder);
        // The action path is transferred explicitly, in addition to the generic attribute overlay.
        baseOrder.getOrderActionPath().setOrderActionPath(
                o.getOrderActionPath().getOrderActionPath());

        // Only a draft that carries an authorization writes a TAN; without one, field 11 keeps
        // whatever value it has after the overlay.
        if (o.getAuthorization() != null) {
            // field 11 holds the TAN
            baseOrder.setValue(11, o
                    .getAuthorization().getTan().getValue());
        }

        try {
            // The change is submitted first, so the reread below returns the order info service's
            // view after the change; the cast to T is unchecked.
            BusinessModel.getInstance().changeOrder(baseOrder);
            IOrderInfoService orderInfoService = OSGiServices
                    .get(IOrderInfoService.class);
            return (T) orderInfoService.getOrder(o.getOrderNo());
        } catch (com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException e) {
            // Legacy business-model order failures are wrapped in the service-level
            // OrderException, so callers only see the service API type.
            throw new OrderException(e);
        } catch (ClassifiedException e) {
            // Any other classified failure is logged and rethrown as an unchecked exception.
            logger.log(1, e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public IOrderChangeService.Changable[] getChangeableAttributes(IOrder order) {
        IOrderDE orderDE = (IOrderDE) order;
        throw new RuntimeException("not implemented yet!");
    }

    @Override
    public Map<Class<? extends IConfirmator>, IConfirmator> getDefaultOrderChangeConfirmators(
            IOrderDraftProvider<IOrderChangeDraftDE> orderProvider) {
        throw new RuntimeException("not implemented yet!");
    }

    @Override
    public boolean isChangeable(IOrder order) {
        // Status O, P or CD allows a change unless the order type is FC. For example, status P
        // with any other type gives true, status P with type FC gives false, and status X gives
        // false whatever the type.
        String status = order.getStatus().getValue();
        return ((status.equals("O") || status.equals("P") || status
                .equals("CD")) && !order.getOrderType().getValue()
                .equals("FC"));
    }
}
