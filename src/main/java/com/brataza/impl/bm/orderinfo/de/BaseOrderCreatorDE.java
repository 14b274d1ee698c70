/*
 * Builds DE orders from startrader OrderAttributes and makes sure each one carries a depot number.
 * createOrder gets an empty order from the subclass, copies the attributes into it with the shared
 * converter, then runs fixDepotNo. When the depot number is missing, fixDepotNo takes it from the
 * default contract group if there is no clearing account. Otherwise it uses the contract group of
 * the account that matches the clearing account, or the root account destination's depot if no
 * such account is found.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.impl.bm.orderinfo.OrderCreator;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.AllAccounts;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;

public abstract class BaseOrderCreatorDE<T extends IOrderDE, OA extends IOrderAttributesDE> extends OrderCreator<T, OA> {

	protected static Logger logger = Logger.getLogger(BaseOrderCreatorDE.class.getName());

	/**
	 * One converter per creator instance; it is reached only through getOrderConverter, so a
	 * subclass can override that accessor to supply its own converter.
	 */
	private OrderConverterDE<IOrderAllDE, OA> orderConverter = new OrderConverterDE();

	@SuppressWarnings("unchecked")
	protected OrderConverterDE<IOrderAllDE, OA> getOrderConverter() {
		return this.orderConverter;
	}

	@SuppressWarnings("unchecked")
	public T createOrder(IOrderAttributes attributes) {
		if ((attributes instanceof IOrderDE)) {
			return (T) attributes;
		}
		throw new RuntimeException("not implemented yet!");
	}

	@SuppressWarnings("unchecked")
	@Override
	public T createOrder(OrderAttributes startraderAttributes) {
		// The subclass decides the concrete OrderDE type; attributes are copied before fixDepotNo
		// runs, so the depot repair sees the clearing account and any depot number the converter
		// already set.
		OrderDE order = createEmptyOrder();
		getOrderConverter().setAllAttributes(startraderAttributes, order);
		fixDepotNo(order);
		return (T) order;
	}

	@Override
	public abstract OrderDE createEmptyOrder();

	protected void fixDepotNo(OrderDE order) {
		// A depot number that is already present and non-null is left untouched; the service
		// lookups below only happen for orders without one.
		if ((order.getDepotNo() == null) || (order.getDepotNo().isNull())) {

			ICustomerServiceDE customerService = OSGiServices.get(ICustomerServiceDE.class);

			ICSClearingAccount clearingAccount = order.getClearingAccount();
			if ((clearingAccount == null) || (clearingAccount.isEmpty())) {

				// With no clearing account there is nothing to match, so the customer's default
				// contract group supplies the depot.
				IContractGroupDE contractGroup = (IContractGroupDE) customerService.getDefaultContractGroup();
				order.setDepotNo(contractGroup.getDepot().getNumber());

			} else {

				IBaseAccount base = customerService.getAccountFor(AllAccounts.F, order.getClearingAccount());
				if (base == null) {

					// An unknown clearing account does not fail the order; it is logged and the
					// depot of the currently selected root account is used instead.
					logger.log(2, "cannot find an account for number " + order.getClearingAccount());

					IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);

					IAccountDE account = accountService.getRootAccountDestination().getAccount();
					ICSDepotNo depotNo = account.getDepot().getNumber();

					logger.log(2, "  there for setting actually selected depot no: " + depotNo);

					order.setDepotNo(depotNo);

				} else {

					// The matched account's contract group decides the depot, so the order is tied
					// to the depot that belongs to its clearing account.
					IContractGroupDE contractGroup = (IContractGroupDE) base.getContractGroup();
					order.setDepotNo(contractGroup.getDepot().getNumber());
				}
			}
		}
	}
}
