/*
 * Builds the MWOrdActivate request for one order and applies the reply to it. The constructor
 * binds the shared template and keeps the order. fillRequest writes an optional TAN,
 * VALIDATE_ONLY, ORDERNO, ACTION_PATH and DEPOTNO into the request element. parseReply copies the
 * reply's order numbers onto the main referenced order, marks it active and hands it to the order
 * info service.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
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
 * Activate an inactive order
 *
 */
public class OrderActivateRequestDEPRO extends OrderRequest {
	/**
	 * One template instance is shared by all activate requests. Its default error text gets the
	 * localized note that the activate/deactivate status is unknown appended on a new line.
	 */
	private static IRequestTemplate activateTemplate = new RequestTemplateAdapter("MWOrdActivate") {
		@Override
		public String getDefaultErrorMessage() {
			return super.getDefaultErrorMessage() + '\n'
					+ BusinessModel.getInstance().getLocalizedString("OrderActivateDeactivateStatusUnknown");
		}
	};
	protected BaseOrder order;

	public OrderActivateRequestDEPRO(BaseOrder order) {
		super(activateTemplate);
		this.order = order;
	}

	@Override
	public void fillRequest(final Document xmlRequest_, final Element requestElement_) {

		// Field 11 is sent as TAN only when the session does not use a session TAN.
		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			DomHelper.addElement(xmlRequest_, requestElement_, "TAN", order.getValue(11));
		}
		// VALIDATE_ONLY is always sent as 0 here.
		DomHelper.addElement(xmlRequest_, requestElement_, "VALIDATE_ONLY", "0");
		DomHelper.addElement(xmlRequest_, requestElement_, "ORDERNO", order.getValue(13));
		DomHelper.addElement(xmlRequest_, requestElement_, "ACTION_PATH",
				order.getOrderActionPath().getOrderActionPathCode());

		// When the DE account service is registered, the depot number comes from its root account
		// destination and field 9 is not read. Otherwise field 9 selects the account, and that
		// account's depot number is sent.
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
		final Document reply = this.getReplyDocument();
		// Reply values go to the main referenced order of the stored order; this local variable
		// shadows the field.
		final BaseOrder order = this.order.getMainReferrencedOrder();
		String value;
		value = DomHelper.getElementValueFromDocument(reply, "ORDERNO");
		// A missing ORDERNO leaves field 13 unchanged.
		if (value != null) {
			order.setValue(13, value);
		}
		// Field 358 takes a non-empty MASTER_ORDERNO. Otherwise it copies field 13, which may
		// already hold the reply's ORDERNO, so a reply with ORDERNO 123 and no master sets 358 to
		// 123. If field 13 is empty, 358 stays unchanged.
		value = DomHelper.getElementValueFromDocument(reply, "MASTER_ORDERNO");
		if ((value != null) && !("".equals(value))) {
			order.setValue(358, value);
		} else {
			if (!(CSValueHelper.checkForEmpty(order.get(13)))) {
				order.setValue(358, order.getValue(13));
			}
		}
		// Status O and state ACTIVE are the counterparts of the R and DEACTIVATED set by the
		// deactivate request.
		order.setValue(1, "O");
		order.setValue(357, "ACTIVE");
		// The order info service gets the order only after all reply fields and the new state are
		// set.
		OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, false);
	}

	/**
	 * @return the order
	 */
	public BaseOrder getOrder() {
		return order;
	}
}
