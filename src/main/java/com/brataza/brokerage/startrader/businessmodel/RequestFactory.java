/*
 * Builds the request objects the business layer sends and registers itself as an OSGi service
 * under both factory interfaces. Most create methods pass their arguments to a request
 * constructor, several of them through ClassResolver, and the methods that take a CancelTrigger
 * attach it after construction. getRequest is the dispatcher for mobile-TAN flows. It reads the
 * numeric id and the data from a MobileTanRequestParameter and delegates to the matching create
 * method, so the id stored in a parameter object must agree with the type of its data.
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
import com.brataza.brokerage.startrader.businessmodel.requests.SecurityDataRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.SessionTanActivateRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.SessionTanDeactivateRequest;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;

import java.util.HashMap;

import org.osgi.framework.BundleContext;

/**
 * Provider for all requests, both business and application. The factory does not only create the requests but also set values to them if necessary.
 *         {@link MobileTanRequestParameter}
 */
public class RequestFactory extends AbstractOSGiService implements IRequestFactoryOld, IRequestFactory
{
	@Override
	protected void initService(BundleContext brokerBundleContext)
	{
		// Declares ICSValueFactory as a dependency and publishes this single instance under both
		// the old and the new factory interface.
		setRequiredServices(new Class[] {ICSValueFactory.class});
		setProvidedServices(new Class[] {IRequestFactoryOld.class, IRequestFactory.class});
	}


	public IRequestContext getRequest(MobileTanRequestParameter requestParameter)
	{
		// A null parameter yields null instead of an exception.
		if ((requestParameter == null))
			return null;

		IRequestContext value = null;
		// The id chooses both the request type and the cast applied to getRequestData. Data of the
		// wrong type throws ClassCastException, and any id not listed, such as 2 or 3, falls
		// through and returns null.
		switch (requestParameter.getRequestId())
		{
		// Id 0 expects a CSValue PIN, which is what SessionTanRequestParameter sets up with
		// super(0).
		case 0:
			CSValue activationPin = (CSValue) requestParameter.getRequestData();
			value = createSessionTanActivateRequest(activationPin);
			break;
		case 1:
			OrderExecuteParameters orderExecuteParameters = (OrderExecuteParameters) requestParameter.getRequestData();
			// This path has no cancel trigger, so the execute request receives null.
			value = createOrderExecuteRequest(orderExecuteParameters, null);
			break;
		case 4:
			Order cancelOrder = (Order) requestParameter.getRequestData();
			value = createOrderCancelRequest(cancelOrder);
			break;
		}
		return value;
	}

	public LogoffRequest createLogoffRequest()
	{
		return new LogoffRequest();
	}

	public OrderExecuteRequest createOrderExecuteRequest(OrderExecuteParameters oParams, CancelTrigger cancelTrigger)
	{
		OrderExecuteRequest newRequest = ClassResolver.getObject(OrderExecuteRequest.class, new Object[] {oParams});
		// The trigger is set after construction and may be null, as it is when getRequest calls
		// this method.
		newRequest.setCancelTrigger(cancelTrigger);
		return newRequest;
	}

	public OrderCancelRequest createOrderCancelRequest(BaseOrder order)
	{
		return (OrderCancelRequest) ClassResolver.getObject(ClassResolver.getConstructor(OrderCancelRequest.class, Order.class),
				new Object[] {order});
	}

	public PinChangeRequest createPinChangeRequest(PinTanAdministration pinTanAdministration)
	{
		return ClassResolver.getObject(PinChangeRequest.class, new Object[] {pinTanAdministration});
	}

	public FindSecurityRequest createFindSecurityRequest(FindSecurityParameters request, CancelTrigger cancelTrigger)
	{
		FindSecurityRequest newRequest = (FindSecurityRequest) ClassResolver.getObject(ClassResolver.getConstructor(FindSecurityRequest.class,
				FindSecurityParameters.class), new Object[] {request});
		newRequest.setCancelTrigger(cancelTrigger);
		return newRequest;
	}

	public GetMessageRequest createGetMessageRequest(String messageKey)
	{
		return (GetMessageRequest) ClassResolver.getObject(ClassResolver.getConstructor(GetMessageRequest.class, String.class),
				new Object[] {messageKey});
	}

	public SecurityDataRequest createSecurityDataRequest(HashMap map, int depot, CancelTrigger cancelTrigger)
	{
		// The request is created without constructor arguments, and the field map and depot number
		// are applied afterwards through setData.
		SecurityDataRequest newRequest = ClassResolver.getObject(SecurityDataRequest.class);
		newRequest.setData(map, depot);
		newRequest.setCancelTrigger(cancelTrigger);
		return newRequest;
	}

	public OrderChangeRequest createOrderChangeRequest(BaseOrder order)
	{
		return (OrderChangeRequest) ClassResolver.getObject(ClassResolver.getConstructor(OrderChangeRequest.class, BaseOrder.class),
				new Object[] {order});
	}

	public OrderDetailInquiryRequest createOrderDetailInquiryRequest(BaseOrder marketOrderData, CancelTrigger cancelTrigger)
	{
		OrderDetailInquiryRequest newRequest = (OrderDetailInquiryRequest) ClassResolver.getObject(ClassResolver.getConstructor(
				OrderDetailInquiryRequest.class, BaseOrder.class), new Object[] {marketOrderData});
		newRequest.setCancelTrigger(cancelTrigger);
		return newRequest;

	}

	/**
	 * Request to request a MTAN (Mobile TAN).
	 * 
	 * @param requestContext -
	 *            for request execution
	 * @param supressPrompting -
	 *            Whether the UI prompted for a mTAN
	 */
	public RequestMTanRequest createRequestMTanRequest(IRequestContext requestContext, boolean supressPrompting)
	{
		return new RequestMTanRequest(requestContext, supressPrompting);
	}

	public SessionTanActivateRequest createSessionTanActivateRequest(ICSValue pin)
	{
		return new SessionTanActivateRequest(pin);
	}

	public SessionTanDeactivateRequest createSessionTanDeactivateRequest()
	{
		return new SessionTanDeactivateRequest();
	}
}
