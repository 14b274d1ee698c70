package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.statusbar.ClockDisplay;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IUpdateEvent;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Order list of one account, fed by list-provider update events. Subclasses decide in
 * onAfterChange whether to repaint.
 */
public abstract class OrderTableModelPerAccount implements IListObserver<IOrder> {

	static Logger logger = Logger.getLogger(OrderTableModelPerAccount.class.getName());
	protected ICSValueFactory fac = OSGiServices.get(ICSValueFactory.class);
	private String accountNo = null;
	List<OrderTableOrder> iOrders = new ArrayList<OrderTableOrder>();
	
	/**
	 * Returns null here; subclasses may override it to narrow what the info service delivers on
	 * attach.
	 */
	protected IFilter<? extends IOrder> getFilter() {
		return null;
	}

	
	public List<OrderTableOrder> getOrders() {
		// Returns the live list rather than a copy, so callers see later updates and reordering.
		return iOrders;
	}
	

	public IOrder getOrder(ICSOrderNumber orderNo) {
		OrderTableOrder tableOrder = getTableOrder(orderNo);
		return tableOrder == null ? null : tableOrder.getOrder();
	}


	public void update(IUpdateEvent<IOrder> listUpdateEvents) {
		/* 
		 * all entries of the event are applied to the order list first,
		 * then the counters, the highlighting and the listeners are updated once.
		 */
		int eventsSize = listUpdateEvents.getEntries().size();
		boolean isNewOrderPlaced = false;
		List<ICSOrderNumber> hListPerUpdate = new LinkedList<ICSOrderNumber>(); 
		for (IEventEntry<IOrder> e : listUpdateEvents.getEntries()) {
			// updateOrderList is called before the ||, so every entry is applied even after the
			// flag is already true.
			isNewOrderPlaced = updateOrderList(eventsSize, e, hListPerUpdate) || isNewOrderPlaced;
		}
		
		/* the order list has changed -> orderCounter */
		if (isNewOrderPlaced) {
			// Renumbering runs once for the whole event, and only when an entry asked for it.
			createOrderCounterforOrderList();
		}
		
		highlightOrders(hListPerUpdate);

		onAfterChange();

	}

	protected abstract void onAfterChange();

	/**
	 * Takes the update event and extracts the Order.
	 * Removes, updates or appends the order in the member <code>iOrders</code>.
	 * @param size 
	 * @param event
	 * @param toBeHighlighted sink for highlighted order-Nrs.
	 * @return true when the orders counter needs another update.
	 */
	public boolean updateOrderList(int size,  IEventEntry<IOrder> event, List<ICSOrderNumber> toBeHighlighted) {
		boolean createOrderCounter = false;
		if (event.getVisibility().equals(IEventEntry.Visibility.INVISIBLE)) {
			removeOrder(event.getPayload().getOrderNo());
			return true;
		} else {
			if (event.getType().equals(IEventEntry.SubType.UPDATED)) {
				// UPDATED expects the order to be in the list already. The status is compared with
				// the stored order before setOrder replaces it; otherwise a change could not be
				// detected.
				OrderTableOrder o = getTableOrder(event.getPayload().getOrderNo());
				if (!o.order.getStatus().equals(event.getPayload().getStatus())) {
					toBeHighlighted.add(o.order.getOrderNo());
				}
				o.setOrder(event.getPayload());
			} else {
				try {
					// A new order gets the highest existing counter plus one, e.g. counters 3 and
					// 5 give 6.
					String orderCount = getNewOrderCount(event.getPayload());
					ICSOrderCounter orCo = fac.get(ICSOrderCounter.class, orderCount);
					iOrders.add(new OrderTableOrder(event.getPayload(), orCo));
					toBeHighlighted.add(event.getPayload().getOrderNo());
				} catch (ValueNotSupportedException e) {
					logger.log(1, e);
				}
				createOrderCounter = true;
			}
		}
		// A removal always asks for renumbering. An append asks only when the event has more than
		// one entry; a single append already got max+1.
		return createOrderCounter && size>1;
	}

	
	
	/**
	 * Orders that have been sent as updates have to be highlighted. for this
	 * we send the echo-request, which waits 5 secs for calling the echo-callback, 
	 * which then resets the highlighting of the orders which have been changed.
	 * 
	 * @param toBeHighlighted order numbers to highlight
	 */
	private void highlightOrders(final List<ICSOrderNumber> toBeHighlighted){
		if (toBeHighlighted.size() > 0) {
			for (int i=0; i<toBeHighlighted.size(); i++) {
				OrderTableOrder tableOrder = getTableOrder(toBeHighlighted.get(i));
				if (tableOrder != null) {
					tableOrder.setHighlighted(true);
				}
			}

			// The reset waits until IEchoService is available. After 5000 ms the callback clears
			// the flags and calls onAfterChange to repaint. Orders removed in the meantime are
			// logged and skipped.
			OSGiServices.addListener(new RequiredServices(new Class[]{IEchoService.class}), new ProvidedServices() {
				@Override
				protected void registerServices() {
					IEchoService echo = OSGiServices.get(IEchoService.class);
					echo.ping(5000L, new IEchoCallback(){
						@Override
						public void echo(IEchoReference reference) {
							for (ICSOrderNumber orderNo : toBeHighlighted) {
								try {
									OrderTableOrder order = getTableOrder(orderNo);
									if(order != null) {
									order.setHighlighted(false);
									} else {
										logger.log(2, "Reset highlighting did not work" + orderNo);
									}
								} catch (Exception e) {
									logger.log(2, "Reset highlighting did not work" + orderNo, e);
								}
							}
							onAfterChange();
						}});
					}
				}, ClockDisplay.class);
			}
	}

	/**
	 * The table has a <Number> column which has to be decreased for each order.
	 */
	public void createOrderCounterforOrderList() {

		/*
		 * Here is some listvector bubble sort
		 */
		boolean loop = true;
		// Bubble sort, repeated until a pass makes no swap. shallBeSwapped moves lower order
		// numbers down, so the list ends up sorted by order number, highest first.
		while (loop) {
			loop = false;
			for (int i = 0; i < iOrders.size() - 1; i++) {
				OrderTableOrder o1 = iOrders.get(i);
				OrderTableOrder o2 = iOrders.get(i + 1);
				if (shallBeSwapped(o1, o2)) {
					iOrders.set(i, o2);
					iOrders.set(i + 1, o1);
					loop = true;
				}
			}
		}

		/*
		 * and here is the part actually writing the values the orderCounter
		 */
		int counter = iOrders.size();
		for (int i = 0; i < iOrders.size(); i++) {
			try {
				OrderTableOrder orT = iOrders.get(i);
				orT.setOrderCounter(fac.get(ICSOrderCounter.class, String.valueOf(counter)));
			} catch (ValueNotSupportedException e) {
				logger.log(1, e);
			}
			counter--;
		}
	}

	
	/**
	 * Compares the order numbers of the given orders; when the number of <code>o1</code> is lower than
	 * the number of <code>o2</code> then return <code>true</code>.
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	protected boolean shallBeSwapped(OrderTableOrder o1, OrderTableOrder o2) {
		// Order numbers must parse as int; non-numeric values or values above Integer.MAX_VALUE
		// throw NumberFormatException.
		int o1Num = Integer.parseInt(o1.getOrder().getOrderNo().getValue());
		int o2Num = Integer.parseInt(o2.getOrder().getOrderNo().getValue());
		return o1Num < o2Num;
}

	
	/**
	 * The new order count is calculated from the biggest number in the ordercounter.
	 * @param bo
	 * @return
	 */
	protected String getNewOrderCount(IOrder bo) {
		// An empty list yields "1".
		int biggest = 0;
		for (int i = 0; i < iOrders.size(); i++) {
			OrderTableOrder oO = (iOrders.get(i));
			if (oO.getOrderCounter().toInt() > biggest) {
				biggest = (int) oO.getOrderCounter().toInt();
			}
		}
		return String.valueOf(biggest + 1);
	}
	
	
	
	private void removeOrder(ICSOrderNumber orderNo) {
		for (int i = 0; i < iOrders.size(); i++) {
			// Removes the first match only. An unknown number leaves the list unchanged.
			if (iOrders.get(i).getOrder().getOrderNo().equals(orderNo)) {
				iOrders.remove(i);
				return;
			}
		}
	}
	

	
	
	

	protected OrderTableOrder getTableOrder(IOrder anOrder) {
		for (int i = 0; i < iOrders.size(); i++) {
			if (iOrders.get(i).getOrder().getOrderNo().equals(anOrder.getOrderNo())) {
				return iOrders.get(i);
			}
		}
		return null;
	}

	protected OrderTableOrder getTableOrder(ICSOrderNumber orderNo) {
		for (int i = 0; i < iOrders.size(); i++) {
			if (iOrders.get(i).getOrder().getOrderNo().equals(orderNo)) {
				return iOrders.get(i);
			}
		}
		return null;
	}

	/**
	 * @return the accountNo
	 */
	public String getAccountNo() {
		return accountNo;
	}

	/**
	 * @param accountNo
	 *            the accountNo to set
	 */
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	
	
	

}
