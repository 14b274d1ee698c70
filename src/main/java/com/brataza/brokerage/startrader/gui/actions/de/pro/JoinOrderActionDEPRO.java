/*
 * Re-prices a selection of orders through BestJoinCalculatorDEPRO and submits the result as one
 * order change. applicationActionPerformed checks the push session and parent, cancels any table
 * edit, then prepareChangeOrders lets joinOrders split the orders into two lists. changeOrders
 * wraps the first list in an anonymous PrepareOpenOrderChangeActionDE and runs it, and reports
 * orders without quotes as a user error. The parent supplied at construction is shared by every
 * step, and a null parent disables the action.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BestJoinCalculatorDEPRO;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.actions.de.PrepareOpenOrderChangeActionDE;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;

public class JoinOrderActionDEPRO extends OrderAction{
    /**
     * With a null parent, canPerform returns false, applicationActionPerformed returns 2 and
     * getExecutionMode returns 4.
     */
    BestJoinMarketInterface parent;
    public JoinOrderActionDEPRO(BestJoinMarketInterface parent) {
        super();
        this.parent = parent;
        initPresentation();
    }
    /**
     * The name and the tooltip are read from the same NLS key, so they always show the same text.
     */
    private void initPresentation() {
       putValue(Action.SMALL_ICON, GlobalConf.getImageIcon(NLS.getNLS("icon.JoinOrderAction")));
       putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
       putValue(Action.SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO"));
    }

    /**
     * A push session is required first, and its absence throws even when parent is null. Returns 2
     * without a parent and 1 after the orders were prepared.
     */
    public int applicationActionPerformed(ActionEvent event, IBasePanel panel) throws Exception {
        if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) {
           throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, NLS.getNLS("error.bestjoin.nopush"));
        }
        if (parent == null) {
            return 2;
        }
        // Cancelling rather than stopping the edit throws away a half-typed cell value before the
        // selected orders are collected.
        if (panel instanceof BaseTableContainer)
            ((BaseTableContainer) panel).getBaseTable().getTable().editingCanceled(new ChangeEvent(this));
        prepareChangeOrders(getOrders());
        return 1;
    }

    protected void prepareChangeOrders(List orders) throws ClassifiedException {
        // Both lists start empty and are filled by joinOrders, which is the only step that decides
        // which orders are changed and which lack quotes.
        ArrayList ordersToChange = new ArrayList();
        ArrayList ordersWithoutQuotes = new ArrayList();
        BestJoinCalculatorDEPRO.getInstance().joinOrders(orders, ordersToChange, ordersWithoutQuotes, parent);
        changeOrders(ordersToChange, ordersWithoutQuotes);
    }

    /**
     * Only when something is to be changed and parent allows a change request is one change action
     * built, over a copy of the list. Otherwise nothing is sent and only the missing-quote error
     * can be thrown.
     */
    protected void changeOrders(Collection ordersToChange, ArrayList ordersWithoutQuotes) throws ClassifiedException {
        if (!ordersToChange.isEmpty() && parent.sendOrderChangeRequest()) {
            // The copy is a Vector because the overridden getOrders must return one, and later
            // changes to the source collection do not reach the batch.
            final Vector ordersToChange2 = new Vector(ordersToChange);
            PrepareOpenOrderChangeAction poca = new PrepareOpenOrderChangeActionDE(orderResource) {
                public BaseOrder getOrder() throws OrderException {
                    // The first order stands for the whole batch in the change action.
                    return (BaseOrder) ordersToChange2.get(0);
                }
                protected BaseOrder getOrderToChange() throws ClassifiedException {
                    return getOrder();
                }
                public Vector getOrders() throws OrderException {
                    return ordersToChange2;
                }

                public int getResourceLevel() {
                    return 4;
                }

                // A confirmation is asked only for a single order without a session TAN.
                protected boolean confirmOrderChange() {
                    return !OSGiServices.get(Session.class).isSessionTanUsed() && ordersToChange2.size() == 1;
                }
                // The (jc, errMess) overload gets the quote message before the exception with that
                // same text is thrown.
                protected void checkErrors(JobCollection jc) throws ClassifiedException {
                    // Missing quotes are reported after the job errors are checked. They still
                    // throw even when every job succeeded.
                    if (ordersWithoutQuotes.size() > 0) {
                        String errMess = JoinOrderActionDEPRO.this.getQuoteErrorMessage(ordersWithoutQuotes);
                        super.checkErrors(jc, errMess);
                        throw new ClassifiedException(ClassifiedException.USER_ERROR, errMess);
                    }
                    // This line is reached only when every order had a quote, so only the job
                    // results can raise an error here.
                    super.checkErrors(jc);
                }
            };
            // The change action is started directly, with this action as the event source, id 0
            // and an empty command string.
            poca.actionPerformed(new ActionEvent(this, 0, ""));
        } else {
            // Here either nothing is to be changed or the parent declined the change request.
            if (ordersWithoutQuotes.size() > 0) {
                throw new ClassifiedException(ClassifiedException.USER_ERROR, getQuoteErrorMessage(ordersWithoutQuotes));
            }
        }
    }

    /**
     * Returns "" for an empty list, and otherwise the plural or singular message, prefixed with a
     * newline.
     */
    protected String getQuoteErrorMessage(ArrayList ordersWithoutQuotes) {
        String errMess = "";
        // For example, two orders without quotes select the plural key, and the list's toString is
        // passed as the only message argument.
        if (ordersWithoutQuotes.size() > 1) {
            errMess = "\n" + NLS.getNLS("error.bestjoin.noquotes", new Object[]{ordersWithoutQuotes.toString()});
        } else if (ordersWithoutQuotes.size() == 1) {
            errMess = "\n" + NLS.getNLS("error.bestjoin.noquote", new Object[]{ordersWithoutQuotes.toString()});
        }
        return errMess;
    }

    public int getResourceLevel() {
        return 2;
    }

    public boolean canPerform(BaseOrder order) {
       if (parent == null)
          return false;
       String orderType = order.getValue(383);
       String execMod = order.getValue(391);
       // A changeable order qualifies when it is the only selected order, or when several are
       // selected and a session TAN is in use. A predefined order qualifies in any case. Either
       // way, value 391 must be "F", "I" or "E", or value 383 must be "M" or "L". For example, two
       // changeable orders without a session TAN fail even with execMod "F".
       return ((order.isChangeable() && getOrderCount() > 1 && OSGiServices.get(Session.class).isSessionTanUsed()) ||
               (order.isChangeable() && getOrderCount() == 1) ||
               (((Object) OrderController.STATUS_PREDEFINED).equals(order.get(1)))) &&
               ("F".equals(execMod) ||
                "I".equals(execMod) ||
                "E".equals(execMod) ||
                "M".equals(orderType) ||
                "L".equals(orderType));
    }

    public boolean checkActionScope() {
        // The scope check is accepted unconditionally, so any restriction comes from canPerform.
        return true;
    }

    public int getExecutionMode() {
        // Returns 34 when parent sends change requests, otherwise 4.
        return (parent != null && parent.sendOrderChangeRequest()) ? 34 : 4;
    }

}
