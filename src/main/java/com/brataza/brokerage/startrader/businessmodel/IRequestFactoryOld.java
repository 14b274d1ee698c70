/*
 * Declares factory methods that build business-layer request objects: security search, order
 * detail inquiry, execute, change and cancel, message fetch, logoff, PIN change, session TAN
 * activation and deactivation, and mobile TAN requests. Several creators take a CancelTrigger
 * alongside their input. The mobile TAN path takes two calls: getRequest turns a
 * MobileTanRequestParameter into an IRequestContext, which createRequestMTanRequest then consumes.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.requests.FindSecurityRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.GetMessageRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.LogoffRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderCancelRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderChangeRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderDetailInquiryRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderExecuteRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.PinChangeRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestMTanRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.SessionTanActivateRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.SessionTanDeactivateRequest;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * <b>Diese Klasse beinhaltet Erzeugungsmethoden zu verschiedenen Businesslayer-Anfragen</b>
 */

public interface IRequestFactoryOld {

	// static constants
	public static final int SESSION_TAN_REQUEST		= 0;
	/**
	 * The values 1, 2 and 4 skip 3, so the three order constants each occupy a distinct bit;
	 * SESSION_TAN_REQUEST is 0.
	 */
	public static final int ORDER_ADD_REQUEST		= 1;
	public static final int ORDER_CHANGE_REQUEST	= 2;
	public static final int ORDER_CANCEL_REQUEST	= 4;

	/**
	 * Builds a security search from the given parameters; the CancelTrigger is handed in with
	 * them.
	 */
	public FindSecurityRequest createFindSecurityRequest(FindSecurityParameters parameters, CancelTrigger cancelTrigger);

	/* Mehtoden für Konstruktion der Requests */
	/***
	 * Creates a 'OrderDetailInquiryRequest' to a given Order
	 */
	public OrderDetailInquiryRequest createOrderDetailInquiryRequest(BaseOrder order, CancelTrigger cancelTrigger);
	/**
	 * Takes only a message id string, with no cancel trigger.
	 */
	public GetMessageRequest createGetMessageRequest(String id);
	public LogoffRequest createLogoffRequest();
	/**
	 * All execution options travel inside OrderExecuteParameters, such as validate-only mode, risk
	 * class checks and fee acceptance.
	 */
	public OrderExecuteRequest createOrderExecuteRequest(OrderExecuteParameters orderExecuteParameters, CancelTrigger cancelTrigger);

	/***
	 * Creates a 'OrderCancelRequest' to a given Order
	 */
	public OrderCancelRequest createOrderCancelRequest(BaseOrder order);

	/***
	 * Creates a 'OrderChangeRequest' to a given Order
	 */
	public OrderChangeRequest createOrderChangeRequest(BaseOrder order);
	/**
	 * Built from a PinTanAdministration object rather than raw PIN strings.
	 */
	public PinChangeRequest createPinChangeRequest(PinTanAdministration administration);
	/**
	 * Activation needs an order number value; deactivation takes no arguments.
	 */
	public SessionTanActivateRequest createSessionTanActivateRequest(ICSValue orderNumber);
	public SessionTanDeactivateRequest createSessionTanDeactivateRequest();

	/**
	 * Produces the IRequestContext that createRequestMTanRequest expects, so call this first.
	 */
	public IRequestContext getRequest(MobileTanRequestParameter aRequestParameter);
	/**
	 * The boolean decides whether a phone number change is taken into account for this request.
	 */
	public RequestMTanRequest createRequestMTanRequest(IRequestContext aRequestContext, boolean considerPhoneNumberChange);

}
