package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.dialogs.OrderConfirmDialog;
import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassifiedException;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * Abstract class <code>OrderAddAction</code> implements methods like <code>confirmOrderAdd()</code> 
 * and <code>confirmPredefinedOrderAdd()</code>. 
 * OrderAddAction bundles the order execution and the corresponding user 
 * verfification of this actions. It implements those actions which should be performed 
 * by business model (shared by direct orders and predefined orders).
 */
public abstract  class OrderAddAction {

    /**
     * Supplies the window for getWindow and must be set before that is called.
     */
    protected OpenOrderAddAction openOrderAddAction = null;

    public void setOpenOrderAddAction(OpenOrderAddAction openOrderAddAction) {
        this.openOrderAddAction = openOrderAddAction;
    }

    /**
     * Executes the given order <code>parameters</code>. <p>
     * It calls the method <code>executeOrder()</code> in the 
     * business model and returns the result of this method-call. <p>
     * @param validate indicates whether order is to be validated only or added to the system
     * @param parameters the order execute parameters
     * @param callback the trigger passed to the business model when only validating
     * @param initiator object that initiaes the order execution
     * @return boolean value which indicates whether the method call was succesful
     * @throws ClassifiedException in case of business model call <code>executeOrder()</code> throws an excepiton
     */
    public boolean executeOrder(
        OrderExecuteParameters parameters, CancelTrigger callback, boolean validate, Object initiator)
        throws ClassifiedException {
        // Always returns true; failures arrive as ClassifiedException.
        BusinessModel businessModel = BusinessModel.getInstance();
        parameters.setValidateOnly(validate);
        // Validation hands the trigger to the business model and then disables it. A real add
        // first removes the trigger from StopAction and then runs without a trigger.
        if (validate) {
            businessModel.executeOrder(parameters, callback, validate);
            if (callback != null)
                callback.setEnabled(false);
        } else {
            StopAction stopAction =
                (StopAction) OSGiServices.get(IActionManager.class).getActionByName("StopAction");
            if (stopAction != null)
                stopAction.removeTrigger(callback);
            businessModel.executeOrder(parameters, null, validate);
        }
        return true;
    }

    /**
     * Returns a <code>OrderConfirmDialog</code> object.
     * @param order object which contains order data (it is required to initialize the <code>OrderConfirmDialog</code> object)
     * @param parent frame to attach the returned dialog to
     * @return an <code>OrderConfirmDialog</code> object
     */
    protected OrderConfirmDialog getOrderConfirmDialog(BaseOrder order, Frame parent) {
        return new OrderConfirmDialog(order, parent);
    }

    /**
     * @return a new <code>OrderConfirmDialog</code> object 
     * @param order object which contains order data
     * @param parent frame to attach the returned dialog to
     */
    public OrderConfirmDialog showOrderConfirmDialog(BaseOrder order, Frame parent) {
        // Packed first so that the dialog has its final size before it is centred.
        OrderConfirmDialog orderConfirmDialog = getOrderConfirmDialog(order, parent);
        orderConfirmDialog.pack();
        Desk.centerScreen(orderConfirmDialog);
        orderConfirmDialog.setVisible(true);
        return orderConfirmDialog;
    }

    /**
     * Returns the message for the result of the adding of an order.
     * @param status the status of the order
     * @param order the current order
     * @return a string with the result message
     */
    public String getResultMessage(int status, BaseOrder order) {
        String message = null;
        // Only status 1 yields a message, with the order's localized value 13 as its single
        // parameter. Any other status returns null.
        if (status == 1) {
            Object[] parameters = new Object[1];
            parameters[0] = "";
            parameters[0] = order.getLocalizedValue(13);

            message = BusinessModel.getInstance().getLocalizedString("OrderAddSuccess", parameters);
        }
        return message;
    }

    /**
     * Verifies if the order can be added to the system.
     * @param order the current order
     * @param initiator the initiator
     * @return <code>true</code> order can be added
     *         <code>false</code> otherwise
     */
    public abstract boolean verifyOrderAdd(BaseOrder order, Object initiator);

    /**
     * Preconfirms the order and returns a <code>boolean</code> value.
     * @param order BaseOrder object which needs to be confirmed
     * @param initiator the initiator
     * @return <code>true</code> if order can be added
     *         <code>false</code> otherwise
     */
    public boolean confirmOrderAdd(BaseOrder order, Object initiator) {
        // The order is ignored; the decision depends only on the initiator.
        return confirmOrderAdd(initiator);
    }
    
    /**
     * Preconfirms the <code>Object</code> and returns a <code>boolean</code> value.
     * It gets user options from caller of order action.
     * @param source caller of order action (e.g. 'openOrderAddAction')
     * @return true if order can be added, false, if user decides to verify order
     */
    public static boolean confirmOrderAdd(Object source) {
        boolean doConfirmOrderAdd = true;
        // For a KeyEvent, the component that fired it is checked instead.
        if (source instanceof KeyEvent) {
          source = ((KeyEvent) source).getSource();
        }
        // fragt nach oneClickTradingConfirm oder predefinedConfirm
        if (!(source instanceof IOrderEditorPanel) && OneClickTradingData.isOneClickTradingActive()) {
          doConfirmOrderAdd = OSGiServices.get(IUserConfiguration.class).
              getBoolean("configuration.oneclicktrading.confirmdialog", true);
        } else if (source instanceof PredefinedOrdersTable) {
          doConfirmOrderAdd = confirmPredefinedOrderAdd();
        } else {
          doConfirmOrderAdd = 
                OSGiServices.get(IUserConfiguration.class).isConfirmBuySell();           
        }
        return doConfirmOrderAdd;
    }

    /**
     * Preconfirms the predefined order and returns a <code>boolean</code> value.
     * @return true if predefined order can be added, false, if user decides to verify order
     */
    public static boolean confirmPredefinedOrderAdd() {
      return OSGiServices.get(IUserConfiguration.class).isConfirmBuySellPredefinedOrder();
    }
    
    /**
     * Returns a status number that represents the differentiation 
     * of predefined/direct orders. Whether direct order or predefined order condition 
     * is called, result depends on business model call <code>confirmOrderAdd</code>.
     * @param order object with order data <code>BaseOrder</code>
     * @param initiator object which initiates order add
     * @return 54 if the order add is confirmed, 34 otherwise
     */
    public int calculateStatusFromOrder(BaseOrder order, Object initiator) {
        // Example: if confirmation applies to this order the result is 54; otherwise it is
        // 34.
        return confirmOrderAdd(order, initiator)
            ? 54
            : 34;
    }

    /**
     * Handles error during the execution of the order.
     */
    public void handleError(Exception e) {
    }

    /**
     * Returns the window associated with the action.
     */
    protected Window getWindow() {
        // Requires openOrderAddAction to have been set.
        return openOrderAddAction.getWindow();
    }

}
