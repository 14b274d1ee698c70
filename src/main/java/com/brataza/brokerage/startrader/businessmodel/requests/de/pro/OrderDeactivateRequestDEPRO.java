/*
 * Builds the MWOrdDeactivate request for one order and records the result locally. fillRequest
 * sends the same elements as the activate request: an optional TAN, VALIDATE_ONLY 0, the order
 * number, the action path and a depot number. parseReply reads nothing from the reply. It sets
 * field 357 to DEACTIVATED and status field 1 to R on the stored order, then passes that order to
 * the order info service.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Deactivate an order
 *
 */

public class OrderDeactivateRequestDEPRO extends OrderRequest {
	protected BaseOrder order;
	/**
	 * Shared by all deactivate requests. The default error text gets the localized unknown-status
	 * note appended on a new line.
	 */
	private static IRequestTemplate deactivateTemplate = new RequestTemplateAdapter("MWOrdDeactivate") {
		@Override
		public String getDefaultErrorMessage() {
			return super.getDefaultErrorMessage() + '\n'
					+ BusinessModel.getInstance().getLocalizedString("OrderActivateDeactivateStatusUnknown");
		}
	};

	public OrderDeactivateRequestDEPRO(BaseOrder order_) {
		super(deactivateTemplate);
		order = order_;
	}

	@Override
	public void fillRequest(final Document xmlRequest_, final Element requestElement_) {

		// Field 11 is sent as TAN only when no session TAN is in use.
		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			DomHelper.addElement(xmlRequest_, requestElement_, "TAN", order.getValue(11));
		}
		DomHelper.addElement(xmlRequest_, requestElement_, "VALIDATE_ONLY", "0");
		DomHelper.addElement(xmlRequest_, requestElement_, "ORDERNO", order.getValue(13));
		DomHelper.addElement(xmlRequest_, requestElement_, "ACTION_PATH",
				order.getOrderActionPath().getOrderActionPathCode());

		// With the DE account service present, the depot comes from the root account destination.
		// Without it, field 9 selects the account whose depot number is sent.
		IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);
		if (accountService != null) {
			DomHelper.addElement(
					xmlRequest_,
					requestElement_,
					"DEPOTNO",
					accountService.getRootAccountDestination().getAccount().getDepot().getNumber()
							.getSystemValue());
		} else {
			final IAccount account = OSGiServices.get(IAccountService.class).getAccount(order
					.get(9));
			DomHelper.addElement(xmlRequest_, requestElement_, "DEPOTNO",
					OSGiServices.get(IAccountService.class).getDepot(account).getNumber()
							.getSystemValue());
		}
	}

	@Override
	public void parseReply() throws ClassifiedException {
		// Unlike the activate reply, this updates the constructor's order rather than its main
		// referenced order, and it leaves fields 13 and 358 as they are.
		order.setValue(357, "DEACTIVATED");
		order.setValue(1, "R");
		// The order info service receives the order only after both fields are set.
		OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, false);
	}

	/**
	 * @return the order
	 */
	public BaseOrder getOrder() {
		return order;
	}
}
