package com.brataza.brokerage.startrader.businessmodel;

import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IEventEntry;

public class ExploreTmpTest {
	@Test
	public void explore() throws Exception {
		StandInProgram.loggedIn();
		IAccountServiceDE accounts = (IAccountServiceDE) OSGiServices.get(IAccountService.class);
		IAccount account = (IAccount) accounts.getRootAccountDestination().getAccount();
		IDepot depot = account.getDepot();
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		dump(orders.getEntries(depot.getNumber(), true));
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		System.out.println("XX default " + order);
		order.setValue(0, "B");
		order.setValue(3, "10");
		order.setValue(8, "GER");
		order.setValue(56, "A0TST1");
		order.setValue(57, "WKN");
		order.setValue(383, "L");
		order.setValue(384, "70.00");
		OrderExecuteParameters p = new OrderExecuteParameters();
		p.setOrder(order);
		BusinessModel.getInstance().executeOrder(p, null, false);
		System.out.println("XX added " + order.getValue(13));
		dump(orders.getEntries(depot.getNumber(), true));
		for (IEventEntry<IOrder> e : orders.getEntries(depot.getNumber(), false).getEntries()) {
			if (e.getPayload().getOrderNo().getSystemValue().equals(order.getValue(13))) {
				BaseOrder b = OrderAction.getBaseOrder(e.getPayload());
				System.out.println("XX cancelable " + b.isCancelable());
				BusinessModel.getInstance().cancelOrder(b);
			}
		}
		dump(orders.getEntries(depot.getNumber(), true));
	}
	static void dump(IEvent<IOrder> ev) {
		System.out.println("XX errors " + ev.getErrors());
		for (IEventEntry<IOrder> e : ev.getEntries()) {
			IOrder o = e.getPayload();
			System.out.println("XX order " + e.getVisibility() + " " + o.getOrderNo() + " " + o.getStatus() + " " + o.getAmount() + " " + o.getLimitQuotation());
		}
	}
}
