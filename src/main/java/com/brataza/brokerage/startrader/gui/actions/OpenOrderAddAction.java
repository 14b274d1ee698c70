/*
 * Places a new order from the current order resource. A single order goes through
 * singleApplicationActionPerformed, which refuses concurrent runs, sets the order action code and
 * calls orderAdd. orderAdd consults the prepareOrder and isOrderAllowed hooks and then either
 * executes once, or executes a first pass, optionally asks for confirmation and executes again,
 * all through a lazily created OrderAddAction linked back to this action. Several orders use the
 * inherited job path with factory key 1. The execution mode is computed from the event when the
 * action fires and is cached until actionDone, and the active flag can keep the action disabled
 * regardless of other conditions.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundBuy;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundSell;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class OpenOrderAddAction extends MultiOrderAction {

    
    Logger logger = Logger.getLogger(OpenOrderAddAction.class.getName());
    
    /**
     * When null the action runs interactively: errors go to handleError and a confirmation dialog
     * may appear. When set, the value is placed in the execute parameters, no confirmation is
     * asked and errors become the message text instead.
     */
    protected String remoteIP = null;
    
    /**
     * Stamped after each single-order attempt that returns normally, including rejected ones; a
     * rethrown CanceledException leaves it unchanged.
     */
    private GregorianCalendar requestExecutionDateTime = null;
    
    /**
     * Result of the last single-order run; -1 until the first one.
     */
    protected int result = -1;

    protected OrderAddAction orderAddAction = null;
    
    /**
     * Zero means no mode is cached; this works as a sentinel because getExecutionMode(ActionEvent)
     * never returns 0.
     */
    private int cachedExecutionMode = 0;

    private boolean active = true;
    
    /**
     * Set under this object's monitor and cleared in the finally of
     * singleApplicationActionPerformed.
     */
    private boolean inProgress = false;
    
    public OpenOrderAddAction() {
        this(null, null);
    }

    public OpenOrderAddAction(BaseOrderResource resource) {
        this(resource, null);
    }

    public OpenOrderAddAction(BaseOrderResource resource, String remoteIP) {
        super(resource);
        setResourceLevel(4);
        this.remoteIP = remoteIP;
    }

    @Override
    public int getExecutionMode() { 
        return cachedExecutionMode == 0 ? getExecutionMode(null) : cachedExecutionMode;
    }
    
    /**
     * Calculate the execution mode according to the result of the order validation
     * @return the execution mode
     */
    public int getExecutionMode(ActionEvent e) {
        // A missing resource, any exception while computing, or a computed 0 all fall back to 34,
        // so the result is never 0.
        int result = 34;
        if (orderResource == null) {
            result = 34;
        }
        else {
            try {
            	// Without an event the order is checked with a null source, as happens when
            	// getExecutionMode() finds nothing cached.
            	Object source = e != null ? e.getSource() : null; 
            	result = this.getOrderAddAction().calculateStatusFromOrder(getOrder(), source);
            } catch (Exception ex) {
                logger.log(1, ex);
                result = 34;
            }
            if (result == 0){
            	result = 34;
            }
        }
        return result;
    }
        
    protected OrderAddAction getOrderAddAction() {
        // Created on first use and told about this action, so all later calls share the one
        // instance.
        if (orderAddAction == null) {
            orderAddAction = ClassResolver.getObject(OrderAddAction.class);
            orderAddAction.setOpenOrderAddAction(this);
        }
        return orderAddAction;
    }

    @Override
    protected int getFactoryKey() {
        return 1;
    }

    @Override
    public void setEnabled(boolean newValue) {
        // An inactive action stays disabled whatever newValue asks for.
        super.setEnabled(isActive() && newValue);
    }
    
    public void setActive(boolean value) {
        active = value;
        setEnabled();
    }
    
    public  boolean isActive() {
        return active;
    }
    
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The mode is computed from this event before the inherited flow runs, so
        // getExecutionMode() during the action reflects the event's source.
        cachedExecutionMode = getExecutionMode(e);
        super.actionPerformed(e);
    }
    
    @Override
    protected void actionDone() {
        super.actionDone();
        // Cleared only after super.actionDone returns, so any call made within it still gets the
        // cached mode.
        cachedExecutionMode = 0;
    }
    
    /**
     * Extends the order action to add a matching order type depending on the 
     * order action.
     */
    @Override
    protected int singleApplicationActionPerformed(ActionEvent e) throws ClassifiedException {
        // reject a second execution while one is still running
        synchronized (this) {
            if (inProgress) {
                return 3;
            }
            inProgress = true;
        }
        
        try {
            final Window window = getWindow();
    
            BaseOrder order = getOrder();
    
            // Verification runs before the action code is changed; if it throws, the finally still
            // clears inProgress.
            verifyOrder(order);
    
            if (e.getSource() instanceof JButton) { 
                // From a button, only the code 00 is replaced by AS and any other code already on
                // the order is kept; other events overwrite the code with the resource's own.
                if ("00".equals(order.getOrderActionPath().getOrderAction())) {
                    order.getOrderActionPath().setOrderAction("AS");
                }
            } else if (e instanceof ActionEvent) {
                // set the order action code of the resource
                order.getOrderActionPath().setOrderAction(getOrderResource().getOrderActionCode());
            }
            
            // Error dialogs take a Frame owner; any other kind of window yields null.
            Frame frame = null;
            if (window instanceof Frame) {
                frame = (Frame)window;
            }
            try {
                this.result = orderAdd(frame, order, getActionSource(e.getSource()));
                // Reached only when orderAdd returns normally; the catches below leave message as
                // it was unless they set it themselves.
                message = getOrderAddAction().getResultMessage(this.result, order);
            } catch (CanceledException ex) {
                // Recorded and rethrown, so the order source restore and the timestamp below are
                // skipped; the finally still clears inProgress.
                this.result = 2;
                throw ex;
            } catch (AnsfugExceptionFundSell ex) {
                // Both fund exceptions end with 3 and set no message; they are caught ahead of
                // OrderException and Exception, so those broader handlers never see them.
                this.result = 3;
            } catch (AnsfugExceptionFundBuy ex) {
                this.result = 3;
            } catch (OrderException ex) {
                this.result = 2;
                // The error dialog is scheduled on the Swing event thread. The runnable rebuilds
                // the frame from the final window because the frame local above is reassigned and
                // cannot be captured, and it reads the message field at the time it runs.
                if(ex.getMessage() != null && ex.getMessage().length() > 0){
                    message = ClassifiedException.composeExceptionMessage(modifyException(ex), true);
                    SwingUtilities.invokeLater(new Runnable() {
    
                        @Override
                        public void run() {
                            Frame frame = null;
                            if (window instanceof Frame) {
                                frame = (Frame)window;
                            }
                            OSGiServices.get(UIService.class).getMessageHandler().showUserError(message, frame);
                        }
    
                    });
                }
    
            } catch (Exception ex) {
                logger.log(5, ex);
                this.result = 2;
                // Interactive runs report the error through handleError and clear the message;
                // remote runs only compose the message.
                if (remoteIP == null) {
                    logger.log(1, ex);
                    handleError(ex);
                    message = null;
                } else {
                    message = ClassifiedException.composeExceptionMessage(modifyException(ex));
                }
            }
    
            // restore the order source unless the order was added
            if (result != 1) {
                setOrderSource(orderResource, order);
            }
            requestExecutionDateTime = (GregorianCalendar)GregorianCalendar.getInstance();
            return result;
        } finally {
            // Cleared on every exit, including exceptions, so the next call is accepted.
            inProgress = false;
        }
        
        
    }
        
    /**
     * Hook for subclasses; returning false makes orderAdd return 2 before any execute call.
     */
    protected boolean prepareOrder(BaseOrder order) throws ClassifiedException {        
        return true;
    }
    
    /**
     * @param frame the frame for error dialogs
     * @param source the source of the action
     */
    public int orderAdd(Frame frame, BaseOrder order, Object source) throws ClassifiedException {
        // Returns 2 if preparation or the first execute pass fails, and 3 if the order is not
        // allowed, the final execute fails or the user declines. For example, verifyOrderAdd true,
        // first executeOrder true, the user confirming and the second executeOrder true give 1.
        OrderExecuteParameters parameters = new OrderExecuteParameters();
        if (!prepareOrder(order)) {
            return 2;
        }
        parameters.setOrder(order);
        parameters.setRemoteIP(this.remoteIP);
        CancelTrigger cancelTrigger = getCancelTrigger();
        
        boolean isAllowed = isOrderAllowed(order, frame);
        if(isAllowed){
	        // When verification is required, executeOrder first runs with true and, on success,
	        // the confirming overload runs it again with false; otherwise a single call with false
	        // is made after blocking long-progress actions.
	        if (verifyOrderAdd(order, source)) {
	            if (getOrderAddAction().executeOrder(parameters, cancelTrigger, true, source)) {
	                return orderAdd(frame, parameters, source, cancelTrigger);
	            }
	            return 2;
	        } else { 
	            setLongProgressActionsBlocked(true);
	            if (getOrderAddAction().executeOrder(parameters, cancelTrigger, false, source)) {
	                return 1;
	            }
	            return 3;
	            
	        }
        }
        return 3;
    }

    /**
     * Add the order calling back to show the confirmation dialog. 
     */
    protected int orderAdd(Frame frame, OrderExecuteParameters parameters, Object source, CancelTrigger cancelTrigger) throws ClassifiedException {
        // Remote calls are never confirmed; local ones only when OrderAddAction asks for it. The
        // progress bar is stopped so it is not running behind the dialog.
        if (remoteIP == null && getOrderAddAction().confirmOrderAdd(parameters.getOrder(), source)) {
            stopProgress(); // Stop the progress bar before showing the confirmation dialog
            // A declined dialog returns 3 without restarting the progress bar.
            if (getOrderAddAction().showOrderConfirmDialog(parameters.getOrder(), frame).getModalResult() != CDialog.MR_OK) {
                // user does not confirm order
                return 3;
            }
            showProgress(); // Restart the progress bar
        }
        setLongProgressActionsBlocked(true);
        if (getOrderAddAction().executeOrder(parameters, cancelTrigger, false,source)) {
            return 1;
        }
        return 3;
    }
    
    /**
     * Verifies the order before it is added.
     * @param order the order to be checked
     * @return if order verification have to be done, which might trigger 
     * a confirmation dialog to be shown or not.
     */
    protected boolean verifyOrderAdd(BaseOrder order, Object source) {
        return getOrderAddAction().verifyOrderAdd(order, source);
    }
    
    /**
     * This is exposed as protected, to be overwritten by sub classes to
     * prevent ordering. 
     * @param order     the order that is to be passed to backend
     * @param frame     used to show error messages, if a window cannot yet
     *                  be shown.
     * @return whether order to be allowed or not.
     */
    protected boolean isOrderAllowed(BaseOrder order, Frame frame) {
    	return true;
    }

    @Override
    public void handleError(Exception exception) {
        // OrderAddAction handles the error first, then the inherited handling runs.
        getOrderAddAction().handleError(exception);
        super.handleError(exception);
    }
    
    public int getResult() {
        return result;
    }
    
    /**
     * Walks up from a component to the nearest BasePanel, jumping from a BaseMenu to the component
     * it was opened from rather than to its parent. If no BasePanel is found, or o is not a
     * Component, o itself is returned.
     */
    public Object getActionSource(Object o) {
        // die Quelle kann evtl. durch ein Menü gehen und muss in ein Detailspanel zurückverwandelt werden
        Component component = null;
        if (o instanceof Component) {
            component = (Component)o;
            while (component != null && !(component instanceof BasePanel)) {
                if (component instanceof BaseMenu) {
                    component = ((BaseMenu)component).getSource().getComponent();
                }
                else {
                    component = component.getParent();
                }
            }
        }
        return component != null ? component : o;
    }
    
    public GregorianCalendar getRequestExecutionDateTime() {
        return requestExecutionDateTime;
    }
    
    @Override
    public String getErrorMessage(Object numberOfJobs, Object orderDetails) {
        return NLS.getNLS("error.multiorder.add.action", new Object[]{numberOfJobs, orderDetails});
    }
        
}
