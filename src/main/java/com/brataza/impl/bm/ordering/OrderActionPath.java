/*
 * Builds an eight-character action path from four two-character codes (application, source,
 * action, form), each starting as "00". Codes can be set from the typed order interfaces or
 * directly as strings, and getOrderActionPath joins the first two characters of each in that fixed
 * order.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.service.bm.ordering.IFSTOrderAction;
import com.brataza.service.bm.ordering.IFSTOrderForm;
import com.brataza.service.bm.ordering.IFSTOrderSource;
import com.brataza.service.bm.ordering.IOrderActionPath;

public class OrderActionPath implements IOrderActionPath {

    protected String orderApp = defaultOrderApplication();
    protected String orderSource = "00";   //Erfassungsweg als 2-stellige Zahl
    protected String orderAction = "00"; //Auftragsart als 2-stellige Zahl
    protected String orderForm = "00"; //Auftragsbehandlung

    public String getOrderActionPath() {
        // Each part needs at least two characters or substring throws; a null source or form
        // throws NullPointerException, while a null action is read as "00". Example: source "05",
        // action "12", form "3A" give "0005123A".
        return orderApp.substring(0, 2) + orderSource.substring(0, 2) + getOrderAction().substring(0, 2) + orderForm.substring(0, 2);
    }

    /**
     * The application code is not copied; in this class it only ever holds the default.
     */
    public void setOrderActionPath(OrderActionPath orderActionPath) {
        this.orderSource = orderActionPath.getOrderSource();
        this.orderAction = orderActionPath.getOrderAction();
        this.orderForm = orderActionPath.getOrderForm();
    }

    /**
     * Null input keeps the current code.
     */
    public void setOrderSource(IFSTOrderSource orderSource) {
        if (orderSource == null)
            return;
        this.orderSource = orderSource.getOrderSourceCode();
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderAction(IFSTOrderAction orderAction) {
        if (orderAction != null)
            this.orderAction = orderAction.getOrderActionCode();
    }

    public String getOrderAction() {
    	if (orderAction == null)
    		return "00";
    	else
    		return orderAction;
    }

    /**
     * orderForm must not be null, unlike the source and action setters.
     */
    public void setOrderForm(IFSTOrderForm orderForm) {
        this.orderForm = orderForm.getOrderFormCode();
    }

    public String getOrderForm() {
        return orderForm;
    }

    private String defaultOrderApplication() {
        return "00";
    }

	/**
	 * The string setters store values unchecked, so null or short codes surface only when the path
	 * is built.
	 */
	public void setOrderAction(String orderAction) {
				this.orderAction = orderAction;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;

	}

	public void setOrderForm(String orderForm) {
		this.orderForm = orderForm;

	}

	public String getOrderApplication() {
		return defaultOrderApplication();
	}
	
}
