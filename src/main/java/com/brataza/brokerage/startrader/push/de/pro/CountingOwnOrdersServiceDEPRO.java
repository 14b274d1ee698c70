/*
 * Keeps a per-instrument tally of the user's own orders for the selected depot, split into buy and
 * sell lists keyed by quote key, and tells registered compute listeners when the tally changes.
 * Once the user configuration enables active or inactive own orders, it subscribes to the order
 * info service with a filter for both classes. Each pushed batch goes through handleUpdate, which
 * drops disabled classes and adds each order's amounts and limit to the matching list. After each
 * non-empty batch the lists are sorted and the listeners are called. When the flags change, the
 * lists are cleared and rebuilt from a fresh snapshot, or the subscription is detached when both
 * flags are off.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.infra.listprovider.IDetachableReference;
import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IUpdateEvent;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.core.push.de.pro.IComputeCountingOwnOrdersDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrdersConstantsDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrdersServiceDEPRO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class CountingOwnOrdersServiceDEPRO extends AbstractOSGiService
		implements IListObserver<IOrderDEPRO>, ConfigurationChangedListener, ICountingOwnOrdersConstantsDEPRO,
		ICountingOwnOrdersServiceDEPRO {

	private static Logger logger = Logger.getLogger(CountingOwnOrdersServiceDEPRO.class.getName());

	/**
	 * fireComputeCounting iterates this list inside a block synchronized on the list itself, while
	 * addComputeListener and removeComputeObject change it without taking that lock.
	 */
	private final LinkedList<IComputeCountingOwnOrdersDEPRO> computeListeners = new LinkedList<IComputeCountingOwnOrdersDEPRO>();

	/**
	 * Both maps are keyed by each order's preferred quote key. Only order types B, SC and FC land
	 * in buyOrderLists, and every other type lands here, including any type that is neither S nor
	 * ST.
	 */
	private Map<IQuoteKey, CountingOwnOrderListDEPRO> sellOrderLists = new HashMap<IQuoteKey, CountingOwnOrderListDEPRO>();
	private Map<IQuoteKey, CountingOwnOrderListDEPRO> buyOrderLists = new HashMap<IQuoteKey, CountingOwnOrderListDEPRO>();
	/**
	 * These two flags mirror the user configuration. handleUpdate drops any entry whose class is
	 * switched off, and configChanged compares them with the configuration to spot real changes.
	 */
	private boolean showActiveOrders;
	private boolean showInactiveOrders;
	/**
	 * Set to true only after a successful attach and back to false on detach. configChanged
	 * reattaches only while this is false.
	 */
	private boolean attached = false;
	protected IOrderInfoService<IOrderDEPRO> infoService = null;
	/**
	 * The handle returned by the last attach. Nothing resets it on detach, so it keeps pointing at
	 * the old subscription until the next attach replaces it.
	 */
	protected IDetachableReference detachableReference = null;

	/**
	 * Init service.
	 */
	protected void initService(BundleContext context) {
		setRequiredServices(
				new Class[] { ICSValueFactory.class, IUserConfiguration.class, IOrderInfoService.class,
						StockExchangeServiceDE.class, IAccountServiceDE.class });

		setProvidedServices(new Class[] { ICountingOwnOrdersServiceDEPRO.class });
	}

	/**
	 * Load the service.
	 */
	@Override
	protected void loadService() {
		loadConfiguration();
	}

	/**
	 * Reads the own order display settings and attaches to the order info service if needed.
	 */
	private void loadConfiguration() {
		// The listener is registered before the flags are read, so configuration changes after
		// this point reach configChanged.
		OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
		showActiveOrders = OSGiServices.get(IUserConfiguration.class)
				.isConfirmShowOwnActiveOrders();
		showInactiveOrders = OSGiServices.get(IUserConfiguration.class)
				.isConfirmShowOwnInactiveOrders();
		// When both flags are off, no subscription is made and the maps stay empty until
		// configChanged turns a flag on.
		if (showActiveOrders || showInactiveOrders) {
			attachOrderInfoService();
		} // if
	}

	/**
	 * Add compute listener
	 *
	 * @param computeListener
	 */
	@Override
	public void addComputeListener(IComputeCountingOwnOrdersDEPRO computeListener) {
		// The duplicate check uses equals, so adding the same listener twice still leaves it
		// called once per fire.
		if (!computeListeners.contains(computeListener)) {
			computeListeners.add(computeListener);
		}
	}

	/**
	 * remove a compute listener
	 *
	 * @param computeListener
	 */
	public void removeComputeObject(IComputeCountingOwnOrdersDEPRO computeListener) {
		// Removing a listener that was never added leaves the list unchanged.
		this.computeListeners.remove(computeListener);
	}

	/**
	 * Filter for active and inactive own orders.
	 */
	private IFilter<IOrderDEPRO> allOwnOrdersFilter() {
		// Matches the union of the active and inactive filters below. The live subscription uses
		// it whatever the flags say, and handleUpdate then drops the disabled class.
		return new IFilter<IOrderDEPRO>() {
			@Override
			public boolean match(IOrderDEPRO element) {
				ICSOrderStatus orderStatus = element.getStatus();
				if ("O".equals(orderStatus.getSystemValue()) || "P".equals(orderStatus.getSystemValue())
						|| "G".equals(orderStatus.getSystemValue()) || "H".equals(orderStatus.getSystemValue())
						|| "CD".equals(orderStatus.getSystemValue())) {
					return true;
				} else {
					return false;
				}
			}
		};
	}

	/**
	 * Filter for active own orders.
	 */
	private IFilter<IOrderDEPRO> activeOrdersFilter() {
		return new IFilter<IOrderDEPRO>() {

			@Override
			public boolean match(IOrderDEPRO element) {
				ICSOrderStatus orderStatus = element.getStatus();
				if ("O".equals(orderStatus.getSystemValue()) || "P".equals(orderStatus.getSystemValue())
						|| "G".equals(orderStatus.getSystemValue()) || "H".equals(orderStatus.getSystemValue())) {
					return true;
				} else {
					return false;
				}
			}

		};
	}

	/**
	 * Filter for inactive own orders.
	 */
	private IFilter<IOrderDEPRO> inactiveOrdersFilter() {
		return new IFilter<IOrderDEPRO>() {

			@Override
			public boolean match(IOrderDEPRO element) {
				ICSOrderStatus orderStatus = element.getStatus();
				// Only status CD is treated as inactive, in line with the inactive check in
				// handleUpdate.
				if ("CD".equals(orderStatus.getSystemValue())) {
					return true;
				} else {
					return false;
				}
			}

		};
	}

	/**
	 * attachOrderInfoService
	 */
	protected void attachOrderInfoService() {
		// The service is looked up once and then cached. If the lookup fails, the method logs and
		// returns with attached still false, so a later configChanged tries again.
		if (infoService == null) {
			infoService = OSGiServices.get(IOrderInfoService.class);
			if (infoService == null) {
				logger.log(1, "Could not get instance for 'OSGiServices.get(IOrderInfoService.class)'");
				return;
			}
		} // if
		// Each call opens a new subscription for the depot resolved right now. configChanged calls
		// this only while attached is false.
		detachableReference = infoService.attach(this, getSelectedDepotNo(), allOwnOrdersFilter());
		attached = true;
	}

	/**
	 * deatachOrderInfoService
	 */
	protected void deattachOrderInfoService() {
		// The cached infoService is kept here, so a later attach reuses it without a new lookup.
		if (infoService != null && detachableReference != null) {
			detachableReference.detach();
			attached = false;
		} // if
	}

	/**
	 * clear whole cache of CountingOwnOrderListDEPRO
	 */
	protected void clearCache() {
		try {
			// If clearing the sell maps throws, the buy maps are not cleared during this call, and
			// the exception is only logged.
			clearMap(sellOrderLists);
			clearMap(buyOrderLists);
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Sort the order lists
	 */
	protected void sorting() {
		// The two sides are sorted with opposite flag values. What the flag means is decided
		// inside SortOwnOrdersDEPRO.
		SortOwnOrdersDEPRO.startSort(this.buyOrderLists, false);
		SortOwnOrdersDEPRO.startSort(this.sellOrderLists, true);
	}

	/**
	 * Fire the compute
	 */
	protected void fireComputeCounting() {
		synchronized (computeListeners) {
			for (IComputeCountingOwnOrdersDEPRO listener : computeListeners) {
				listener.compute();
			}
		}
	}

	/**
	 * handleUpdate
	 *
	 * @param orderDEPRO
	 * @param visibility
	 */
	protected void handleUpdate(IOrderDEPRO orderDEPRO, IEventEntry.Visibility visibility,
			IEventEntry.SubType subType) {
		// A status outside both sets, for example X, passes both filters below and is still
		// counted.
		ICSOrderStatus orderStatus = orderDEPRO.getStatus();
		// Statuses O, P, G and H count as active here, and only CD as inactive.
		boolean orderStatusIsInactive = "CD".equals(orderStatus.getSystemValue());
		boolean orderStatusIsActive = "O".equals(orderStatus.getSystemValue())
				|| "P".equals(orderStatus.getSystemValue()) || "G".equals(orderStatus.getSystemValue())
				|| "H".equals(orderStatus.getSystemValue());

		if (!showActiveOrders && orderStatusIsActive) {
			return;
		} // if

		if (!showInactiveOrders && orderStatusIsInactive) {
			return;
		} // if

		ICSOrderType orderType = orderDEPRO.getOrderType();
		try {
			// Example: type SC gives isBuy true and goes to the buy map, while type ST gives false
			// and goes to the sell map.
			boolean isBuy = this.matchesOrderSide("B", orderType.getSystemValue());
			Map<IQuoteKey, CountingOwnOrderListDEPRO> orderListMap = (isBuy ? this.buyOrderLists : this.sellOrderLists);
			String side = (isBuy ? "B" : "S");
			IQuoteKey key = orderDEPRO.getPreferedQuoteKey();
			// The list is created on demand, so the first order for an instrument adds a new entry
			// to the map. Any exception skips only this entry, and the batch loop goes on.
			addOrderToList(getOrCreateOrderList(key, orderListMap, side), orderDEPRO, key, visibility, subType);
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Handles all entries, then sorts the lists and fires the compute.
	 *
	 * @param list
	 */
	protected void updateEventEntryList(List<IEventEntry<IOrderDEPRO>> list) {
		// Sorting and notifying happen once per batch, after every entry has been applied. A null
		// or empty list is only logged, and listeners are not called.
		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				IEventEntry.Visibility vis = (list.get(i)).getVisibility();
				IEventEntry.SubType subType = (list.get(i)).getType();
				IOrderDEPRO order = list.get(i).getPayload();
				handleUpdate(order, vis, subType);
			} // for
			this.sorting();
			fireComputeCounting();
		} else {
			logger.log(4, "List<IEventEntry<IOrderDEPRO>> orders : null or empty");
		}
	}

	/**
	 * @see com.brataza.infra.listprovider.IListObserver#update(com.brataza.infra.listprovider.IUpdateEvent)
	 *
	 */
	public void update(IUpdateEvent<IOrderDEPRO> event) {
		// An event that reports errors has its entries ignored completely, so the lists are not
		// updated for it.
		if (event.hasErrors()) {
			List<? extends IError> errors = event.getErrors();
			if (errors == null) {
				logger.log(1,
						"update(IUpdateEvent<IOrder> event) returned hasErrors, " + "but no errors found in list");
			} else {
				for (IError error : errors) {
					logger.log(1, "update(IUpdateEvent<IOrder> event):error: " + error);
				} // for
			}
		} else {
			updateEventEntryList(event.getEntries());
		} // if
	}

	/**
	 * Config changed.
	 *
	 * @see com.brataza.service.core.events.ConfigurationChangedListener#configChanged(com.brataza.service.core.events.ConfigurationChangedEvent)
	 */
	public void configChanged(ConfigurationChangedEvent event) {
		// Returns at once when neither flag changed, so repeated configuration events with the
		// same values never clear or rebuild the lists.
		if (showActiveOrders == OSGiServices.get(IUserConfiguration.class)
				.isConfirmShowOwnActiveOrders()
				&& showInactiveOrders == OSGiServices.get(IUserConfiguration.class)
						.isConfirmShowOwnInactiveOrders()) {
			return;
		} // if

		showActiveOrders = OSGiServices.get(IUserConfiguration.class)
				.isConfirmShowOwnActiveOrders();
		showInactiveOrders = OSGiServices.get(IUserConfiguration.class)
				.isConfirmShowOwnInactiveOrders();

		// Listeners are still notified after clearing, so they can see that the lists are now
		// empty.
		if (!showActiveOrders && !showInactiveOrders) {
			deattachOrderInfoService();
			clearCache();
			fireComputeCounting();
			return;
		}
		// At least one flag is on: make sure the subscription is attached.
		if (!attached) {
			// If the service cannot be found, the new flags are already stored but the lists are
			// left as they were.
			attachOrderInfoService();
			if (infoService == null) {
				return;
			}
		}
		// Example: active off and inactive on clears the lists and reloads only CD orders from a
		// snapshot. Later pushed active orders are dropped by handleUpdate.
		if (!showActiveOrders) {
			clearCache();
			updateEventEntryList(infoService.getEntries(getSelectedDepotNo(), inactiveOrdersFilter(), false)
					.getEntries());
			return;
		}
		if (!showInactiveOrders) {
			clearCache();
			updateEventEntryList(infoService.getEntries(getSelectedDepotNo(), activeOrdersFilter(), false)
					.getEntries());
			return;
		}
		// Both on: rebuild the lists from a snapshot of all own orders.
		clearCache();
		updateEventEntryList(infoService.getEntries(getSelectedDepotNo(), allOwnOrdersFilter(), false)
				.getEntries());
	}

	/** 
	 * getSelectedDepotNo
	 * 
	 * @return
	 */
	protected ICSDepotNo getSelectedDepotNo() {
		// The depot is resolved again on every call, so each attach and each snapshot follows the
		// current root account.
		return OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount()
				.getDepot().getNumber();
	}

	/*** PUBLIC METHODS */

	/**
	 * Test if order lists are empty.
	 *
	 * @return
	 */
	@Override
	public boolean isEmptyOrders() {
		// Also true when no subscription exists, because the maps stay empty in that case.
		return (buyOrderLists.isEmpty() && sellOrderLists.isEmpty());
	}

	/**
	 * Get the own orders for given instrument and order type.
	 *
	 * @param key
	 *            The instrument
	 * @param side
	 *            Order side B or S.
	 * @return
	 */
	@Override
	public CountingOwnOrderListDEPRO getOwnOrderList(IQuoteKey key, String side) {
		// With no map passed in, the lookup never creates a list, so this returns null when the
		// instrument has no orders on that side or the side is neither B nor S.
		return getOrCreateOrderList(key, null, side);
	}

	/**
	 * Has or Has not any own orders.
	 *
	 * @param key
	 * @return
	 */
	@Override
	public boolean hasOrdersForQuoteKey(IQuoteKey key) {
		// A list that stays in a map with no orders in it still counts here. Empty lists are
		// removed only after an invisible entry.
		return (sellOrderLists.get(key) != null || buyOrderLists.get(key) != null);
	}

	/*** PRIVATE METHODS */

	/**
	 * Gets the order list from the given map, creating it if missing. Without a map only looks it up.
	 *
	 * @param key
	 *            The instrument.
	 * @param side
	 *            The order side (B or S).
	 * @return
	 */
	private CountingOwnOrderListDEPRO getOrCreateOrderList(IQuoteKey key,
			Map<IQuoteKey, CountingOwnOrderListDEPRO> orderListMap, String side) {

		CountingOwnOrderListDEPRO list = null;

		if (orderListMap == null) {
			list = findOrderList(key, side);
		} // if
		else {
			list = orderListMap.get(key);
			if (list == null) {
				list = new CountingOwnOrderListDEPRO(side);
				orderListMap.put(key, list);
			} // if
		} // else

		return list;
	}

	/**
	 *
	 * @param key
	 * @param side
	 * @return
	 */
	private CountingOwnOrderListDEPRO findOrderList(IQuoteKey key, String side) {

		CountingOwnOrderListDEPRO list = null;

		// Any side other than B or S returns null.
		if ("B".equals(side)) {
			list = buyOrderLists.get(key);
		} // if
		else if ("S".equals(side)) {
			list = sellOrderLists.get(key);
		} // else if

		return list;
	}

	/**
	 * Adds or updates the order in the given list.
	 *
	 * @param orderList
	 * @param order
	 */
	private void addOrderToList(CountingOwnOrderListDEPRO orderList, IOrderDEPRO order, IQuoteKey key,
			IEventEntry.Visibility visibility, IEventEntry.SubType subType) {

		ICSMasterOrderNumberDEPRO masterOrderNo = order.getMasterOrderNo();
		int modelType = -1;
		IBigDecCSValue count = null;
		IBigDecCSValue price = null;
		ICSStopQuotation numberLimitStop = null;
		ICSStopLimitQuotation limitStop = null;
		boolean statusOrderIsInactive = "CD".equals(order.getStatus().getSystemValue());

		IBigDecCSValue masterAmount;
		IBigDecCSValue masterExecutedAmount;

		// For a child of a master order, the master's total and executed amounts are used. Each
		// one falls back to the order's own amount when its system value is empty.
		if (!isNormalOrder(order)) {
			masterAmount = order.getMasterAmount();
			masterExecutedAmount = order.getMasterExecutedAmount();
			if (masterAmount.getSystemValue().equals("")) {
				masterAmount = order.getAmount();
				System.err.println("*** Warning!!! MASTER_SECURITY_NOMINAL_AMOUNT is empty");
			}
			if (masterExecutedAmount.getSystemValue().equals("")) {
				masterExecutedAmount = order.getExecutedAmount();
				System.err.println("*** Warning!!! EXECUTED_AMOUNT is empty");
			}
		} else {
			masterAmount = order.getAmount();
			masterExecutedAmount = order.getExecutedAmount();
		}

		ICSOrderAuctionTradingDE auctionTrading = order.getAuctionTrading();
		String orderModelValue = order.getOrderModel().getSystemValue();
		// Market, limit and auction orders use modelType 1 when the limit is positive and 0
		// otherwise. Example: a blank limit gives 0 and a limit of 95 gives 1.
		if ("M".equals(orderModelValue) || "L".equals(orderModelValue) || isAuctionTrading(auctionTrading)) {
			ICSLimitQuotation limitQuotation = order.getLimitQuotation();
			modelType = (isPositiveValue(limitQuotation) ? 1 : 0);

			orderList.addOrUpdateCountingOwnOrderModelDEPRO(modelType, key, masterAmount, masterExecutedAmount,
					limitQuotation, statusOrderIsInactive, masterOrderNo, visibility, subType);

		} // if
		else if ("SM".equals(orderModelValue) || "SL".equals(orderModelValue)) {
			ICSGvCodeDEPRO gvCode = order.getGvCode();
			String stockExchangeValue = order.getStockExchange().getSystemValue();
			if (gvCode != null
					&& OSGiServices.get(StockExchangeServiceDE.class).isNational(stockExchangeValue)) {
				String gvCodeValue = (gvCode == null ? "" : gvCode.getSystemValue());
				if ("51".equals(gvCodeValue) || "52".equals(gvCodeValue)
						|| "051".equals(gvCodeValue) || "052".equals(gvCodeValue)) {
					numberLimitStop = order.getStopQuotation();
					limitStop = order.getStopLimitQuotation();
					// Example: a stop of 100 with a blank stop limit gives modelType 0 with price
					// 100. Any other pair gives modelType 1 with the stop limit as price, even
					// when the stop limit is blank.
					if (isPositiveValue(numberLimitStop) && !isPositiveValue(limitStop)) {
						modelType = 0;
						price = numberLimitStop;
					} // if
					else {
						modelType = 1;
						price = limitStop;
					} // else
					count = masterAmount;
					orderList.addOrUpdateCountingOwnOrderModelDEPRO(modelType, key, count, masterExecutedAmount, price,
							statusOrderIsInactive, masterOrderNo, visibility, subType);
				} // if
			} // if
		} // else if
		// This runs for every order, including ones that added nothing. A list created above for
		// such an order is removed here only if the entry is invisible.
		removeListIfInvisible(key, visibility);
	} // addOrderToList

	/**
	 * Removes empty lists for the key if the entry became invisible.
	 *
	 * @param key
	 */
	private void removeListIfInvisible(IQuoteKey key, IEventEntry.Visibility visibility) {
		if (visibility != IEventEntry.Visibility.INVISIBLE) {
			return;
		} // if
		removeListIfEmpty(key, buyOrderLists);
		removeListIfEmpty(key, sellOrderLists);
	}

	/**
	 * Removes a list from a given map provided it is missing or its size is zero.
	 *
	 * @param key
	 *            Used to look up map entry.
	 * @param orderListMap
	 *            Map to be inspected.
	 *
	 * @return true is list has been removed, false otherwise.
	 */
	private boolean removeListIfEmpty(IQuoteKey key, Map<IQuoteKey, CountingOwnOrderListDEPRO> orderListMap) {
		CountingOwnOrderListDEPRO list = orderListMap.get(key);
		// A missing list also counts as empty, so the remove call does nothing and true is
		// returned.
		if ((list != null && list.isEmpty()) || list == null) {
			orderListMap.remove(key);
			return true;
		} // if
		return false;
	}

	/**
	 *
	 * @param side
	 * @param orderType
	 * @return
	 */
	private boolean matchesOrderSide(String side, String orderType) {
		// Any side other than B or S matches nothing and returns false.
		if (side.equals("B")) {
			if (orderType.equals("B") || orderType.equals("SC") || orderType.equals("FC")) {
				return true;
			} // if
		} // if
		else if (side.equals("S")) {
			if (orderType.equals("S") || orderType.equals("ST")) {
				return true;
			} // if
		}
		return false;
	}

	/**
	 * Test if it is an Auction-Trading order.
	 *
	 * @return True for Auction-Trading order, else false.
	 */
	private boolean isAuctionTrading(ICSOrderAuctionTradingDE auctionTrading) {
		if (auctionTrading == null) {
			return false;
		} // if
		String auctionTradingValue = auctionTrading.getSystemValue();
		// Only the values K, A, O and C count as auction trading.
		if (!auctionTradingValue.equals("K") && !auctionTradingValue.equals("A") && !auctionTradingValue.equals("O")
				&& !auctionTradingValue.equals("C")) {
			return false;
		} // if
		return true;
	}

	/**
	 *
	 * @param value
	 * @return
	 */
	private boolean isPositiveValue(IBigDecCSValue value) {
		if (value == null || value.toDouble() < 0 || value.getSystemValue().equals("")) {
			return false;
		} // if
		return true;
	}

	/**
	 *
	 * @param map
	 */
	private void clearMap(Map<?, ?> map) {

		// Each value is cleared before the map itself is emptied. CountingSecondLevelDEPRO values
		// have their bid and ask results cleared without a null check, and their other-limit lists
		// only when those are present.
		Iterator<?> iter = map.values().iterator();

		while (iter.hasNext()) {
			Object value = iter.next();

			if (value instanceof CountingOwnOrderListDEPRO) {
				((CountingOwnOrderListDEPRO) value).clearAll();
			} // if
			else if (value instanceof CountingSecondLevelDEPRO) {
				CountingSecondLevelDEPRO second = (CountingSecondLevelDEPRO) value;
				second.resultBid.clear();
				second.resultAsk.clear();

				if (second.otherLimitsBuy != null) {
					second.otherLimitsBuy.clear();
				}
				if (second.otherLimitsSell != null) {
					second.otherLimitsSell.clear();
				} // if
			} // else if
		} // while
		map.clear();
	}

	/**
	 * Static test method. Test if order is a "real" order or master order.
	 *
	 * @return True for a normal order, false for a master order.
	 */
	public static final boolean isNormalOrder(IOrderDEPRO order) {
		ICSOrderNumber orderNo = order.getOrderNo();
		ICSMasterOrderNumberDEPRO masterOrderNo = order.getMasterOrderNo();
		
		try 
		{
			// Example: with no master number, or with master number 7 on order number 7, the order
			// is normal. Master number 7 on order number 9 makes it a child.
			if ((masterOrderNo != null && !masterOrderNo.isNull() && orderNo.equals(masterOrderNo))
					|| ((masterOrderNo == null) || (masterOrderNo.isNull())
							|| (masterOrderNo.getSystemValue()).length() == 0)) {
				return true;
			} // if
		} // try 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any exception during the comparison makes the order count as a normal order.
			return true;
		}
		return false;
	}

	public IOrderInfoService getIOrderInfoService() {
		return infoService;
	}

	/**
	 * Passing null empties both maps but leaves the compute listeners and any subscription
	 * untouched.
	 */
	protected void setOrderInfoServiceForTests(IOrderInfoService<IOrderDEPRO> orderInfoServiceKey) {
		infoService = orderInfoServiceKey;
		if (infoService == null) {
			sellOrderLists.clear();
			buyOrderLists.clear();
		} // if
	}

	/**
	 * Only delegates to the superclass. The subscription and the cached lists are left as they
	 * are.
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}
}
