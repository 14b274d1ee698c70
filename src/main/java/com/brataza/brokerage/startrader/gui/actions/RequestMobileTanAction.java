/*
 * Requests a mobile TAN through the business model, first asking for confirmation if one is
 * already outstanding for the session. Callers set the request type and, if needed, an
 * MTanRequestContext before the action fires. getMobileTanRequestParameter then turns that type
 * and the data source's payload into the parameter object handed to requestMobileTan. While the
 * request runs, isRunning and the disabled state keep canPerform false, and the finally block
 * restores both. The method returns 3 when the user declines a repeat request and 1 when the
 * request goes through.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderImpl;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.MTanRequestContext;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.SessionTanRequestParameter;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action, um einen mobileTAN anzufordern
 * 
 * 
 */
public class RequestMobileTanAction extends NoScopedAction {

    /**
     * True only while applicationActionPerformed is inside its request; canPerform reads it to
     * block a second concurrent trigger.
     */
    boolean isRunning = false;

    /** Lokale Kopie der TAN Anforderungsart */
    protected int requestType = -1;

    /**
     * Passed unchanged to requestMobileTan; stays null unless setMTanRequestContext was called.
     */
    protected MTanRequestContext context;

    /**
     * Source of the request payload; may be null, in which case type 0 still yields a parameter
     * without data while types 1 and 4 yield null.
     */
    protected MobileTanRequestDataSource mobileTanRequestDataSource;

    public RequestMobileTanAction(final MobileTanRequestDataSource mobileTanRequestDataSource) {
        super("MobileTan");
        this.mobileTanRequestDataSource = mobileTanRequestDataSource;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#
     * applicationActionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    protected int applicationActionPerformed(final ActionEvent actionEvent) throws Exception {

        final BusinessModel businessModel = BusinessModel.getInstance();

        try {

            // The check always uses a fresh session parameter, whatever requestType is set to.
            if (businessModel.isMTanRequested(new SessionTanRequestParameter())) {
                // mobileTAN bereits angefordert...
                final int result = CsJOptionPane.showConfirmDialog((Component) actionEvent.getSource(),
                        NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.RequestMobileTanAction.alreadyRequested"),
                        NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.RequestMobileTanAction"), JOptionPane.OK_CANCEL_OPTION);
                // The dialog offers OK/Cancel, and JOptionPane gives OK_OPTION and YES_OPTION the
                // same value, so only OK continues; Cancel or closing the dialog returns 3, still
                // passing through the finally block.
                if (JOptionPane.YES_OPTION != result) {
                    return 3;
                }
            }

            // Set before the request so canPerform rejects re-entry for its whole duration.
            isRunning = true;
            setEnabled(false);

            // The parameter is null for an unknown requestType or for types 1 and 4 without a data
            // source, and is passed on as is.
            businessModel.requestMobileTan(getMobileTanRequestParameter(actionEvent), context);

            // The status-bar confirmation is skipped in restricted mode or when no IMessageDisplay
            // service is registered.
            if (!BusinessModel.getInstance().isRestrictedMode()) {
                final IMessageDisplay messageDisplay = OSGiServices.fetch(IMessageDisplay.class);
                if (null != messageDisplay) {
                    messageDisplay.setMessage(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.MobileTanRequested"), true);
                }
            }
            return 1;

        }
        finally {
            // Runs on every exit, including the early return and any exception from
            // requestMobileTan, so the action is re-enabled each time.
            isRunning = false;
            setEnabled(true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#
     * canPerform()
     */
    @Override
    protected boolean canPerform() {
        return !isRunning && super.canPerform();
    }

    /**
     * Setzt die Parameter, die benötigt werden, um einen mobileTAN Request
     * auszuführen.
     * 
     * @param context
     *            : Kontext der mTAN Anforderung
     */
    public void setMTanRequestContext(final MTanRequestContext context) {
        this.context = context;
    }

    public void setRequestType(final int mTanRequestType) {
        this.requestType = mTanRequestType;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Ermittelt den mTAN Request
     * 
     * @param actionEvent
     * @return mTAN Request
     * @throws ClassifiedException
     */
    protected MobileTanRequestParameter getMobileTanRequestParameter(final ActionEvent actionEvent) throws ClassifiedException {
        // Type 0 builds a session parameter. Type 1 wraps the order in OrderExecuteParameters and
        // calls orderAddMTanVerify. Type 4 passes the order itself. For types 1 and 4, the payload
        // must be a BaseOrder (and a BaseOrderImpl for type 1), or the casts throw.
        MobileTanRequestParameter mobileTanRequest = null;
        switch (requestType) {
        case 0:
            mobileTanRequest = new SessionTanRequestParameter();
            if (null != mobileTanRequestDataSource) {
                mobileTanRequest.setRequestData(mobileTanRequestDataSource.getMobileTanRequestData());
            }
            break;
        case 1:
            if (null != mobileTanRequestDataSource) {
                final OrderExecuteParameters orderExecuteParameters = new OrderExecuteParameters();
                final BaseOrder order = (BaseOrder) mobileTanRequestDataSource.getMobileTanRequestData();
                // Value 11 of the order is set to null before the order is wrapped; type 4 does
                // the same.
                order.setValue(11, null);
                orderExecuteParameters.setOrder(order);
                ((BaseOrderImpl) order).orderAddMTanVerify();
                mobileTanRequest = new MobileTanRequestParameter(1);
                mobileTanRequest.setRequestData(orderExecuteParameters);
            }
            break;
        case 4:
            if (null != mobileTanRequestDataSource) {
                final BaseOrder order = (BaseOrder) mobileTanRequestDataSource.getMobileTanRequestData();
                order.setValue(11, null);
                mobileTanRequest = new MobileTanRequestParameter(4);
                mobileTanRequest.setRequestData(order);
            }
            break;

        default:
            break;
        }
        return mobileTanRequest;
    }
}
