/*
 * Provides, as an OSGi service, the transfer of one order to the trading line for a possible
 * change. transferForPossibleChange builds a one-off trading-line action that answers true to its
 * scope check and false to the focus query. It sets the transfer object's component as the
 * action's parent and gives the action an ad-hoc order resource. That resource looks the order up
 * through the legacy order service on every call, reports exactly one order and returns fixed
 * codes. The action is then invoked at once, with the transfer object as event source.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.de.pro.ToTradingLineForChangeActionDEPRO;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.lib.core.transfer.ITransferObject;
import com.brataza.lib.core.transfer.helper.ComponentTransferObjectImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.ITransferOrderToTradingLine;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Vector;

import org.osgi.framework.BundleContext;

/**
 * This class implements the core function "transfer orders to trading line".
 */
public class TransferOrderToTradingLineImpl extends AbstractOSGiService implements ITransferOrderToTradingLine {
    
    static Logger logger = Logger.getLogger(TransferOrderToTradingLineImpl.class.getName());
    
    /**
     * Initialize the service.
     */
    protected void initService(BundleContext ctx) {
        // The legacy order service is declared as required because the order resource below
        // fetches every order through it.
        setRequiredServices(new Class[] { ILegacyOrdersService.class });
        setProvidedServices(new Class[] { ITransferOrderToTradingLine.class });
    }
    
    /**
     * Transfer orders to trading line for the purpose of clean order change.
     */
    public void transferForPossibleChange(final IOrder orderReference, ITransferObject transferObject) {
        
        final ToTradingLineForChangeActionDEPRO lineActionDEPRO = new ToTradingLineForChangeActionDEPRO() {
            
            public synchronized boolean checkActionScope() {
                return true;
            }
            
            @Override
            protected boolean shouldSetFocus() {
                return false;
            }
        };
        
        // The transfer object must be a ComponentTransferObjectImpl; any other kind makes this
        // cast throw ClassCastException.
        lineActionDEPRO.setActionParent(((ComponentTransferObjectImpl) (Object) transferObject).getComponent());
        lineActionDEPRO.setOrderResource(new BaseOrderResource() {
            
            public int[] getCopyAttributes() {
                logger.log(1, new RuntimeException());
                return null;
            }
            
            @Override
            public BaseOrder getOrder() throws OrderException {
                // No order is cached: each call, including those from getTemplateOrder and
                // getOrders, resolves orderReference again.
                return OSGiServices.get(ILegacyOrdersService.class).getOrder(orderReference);
            }
            
            @Override
            public BaseOrder getTemplateOrder() throws OrderException {
                final BaseOrder order = getOrder();
                
                // A missing order yields null instead of calling cloneOrder on null; otherwise the
                // caller gets the result of cloneOrder.
                return order == null ? null : order.cloneOrder();
            }
            
            public int getOrderCount() {
                return 1;
            }
            
            // Holds exactly the one element that getOrder returns, matching getOrderCount, even
            // when that element is null.
            public Vector getOrders() throws OrderException {
                final Vector result = new Vector();
                result.add(getOrder());
                return result;
            }
            
            public Window getWindow() {
                logger.log(1, "Not implemented yet!", new RuntimeException());
                return null;
            }
            
            public void operationExecuted(Object executorKey, int typeParam) {
            }
            
            // Never throws, so every order passes verification through this resource.
            @Override
            public void verifyOrder(BaseOrder order) throws OrderException {
            }
            
            public OrderAttributes getOrderAttributes() throws OrderException {
                logger.log(1, "Not implemented yet!", new RuntimeException());
                return null;
            }
            
            @Override
            public String getOrderSourceCode() {
                // The source, form and action codes are fixed values, the same for every order
                // passed in.
                return "13";
            }
            
            public String getOrderFormCode() {
                return "G7";
            }
            
            public IQuoteKey getPreferedQuoteKey() {
                logger.log(1, "Not implemented yet!", new RuntimeException());
                return null;
            }
            
            public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
                logger.log(1, "Not implemented yet!", new RuntimeException());
                return null;
            }
            
            @Override
            public String getOrderActionCode() {
                return "AT";
            }
            
            public void setOrderActionCode(String orderActionCode) {
                logger.log(1, "Not implemented yet!", new RuntimeException());
            }
        });
        
        // Calls the action directly with the transfer object as source, event id 0 and an empty
        // command string.
        lineActionDEPRO.actionPerformed(new ActionEvent(transferObject, 0, ""));
    }
}
