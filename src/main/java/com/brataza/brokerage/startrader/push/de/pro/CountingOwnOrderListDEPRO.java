package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderListDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

import java.util.AbstractList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps market and limit orders apart. Each kind has a map, keyed by order number, that holds the
 * models being updated. The matching list holds copies of those models for readers, and is rebuilt
 * from the map after each removal or in-place update.
 */
public class CountingOwnOrderListDEPRO implements ICountingOwnOrderListDEPRO {
	private static Logger logger = Logger
			.getLogger(CountingOwnOrderListDEPRO.class);

	public static final int MARKET_ORDER_LIST_INDEX = 0;
	public static final int LIMIT_ORDER_LIST_INDEX = 1;

	private final Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> marketOrderMap = new HashMap<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO>();
	private final Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> limitOrderMap = new HashMap<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO>();

	private AbstractList<ICountingOwnOrderModelDEPRO> marketOrderList;
	private AbstractList<ICountingOwnOrderModelDEPRO> limitOrderList;
	private String orderType;

	/**
	 * Constructor.
	 * 
	 * @param orderType
	 *            Typ vom Auftrag
	 */
	public CountingOwnOrderListDEPRO(String orderType) {
		this.orderType = orderType;
		marketOrderList = new Vector<ICountingOwnOrderModelDEPRO>();
		limitOrderList = new Vector<ICountingOwnOrderModelDEPRO>();
	}

	public String getOrderType() {
		return orderType;
	}

	@Override
	public AbstractList<ICountingOwnOrderModelDEPRO> getLimitOrderList() {
		return limitOrderList;
	}

	@Override
	public AbstractList<ICountingOwnOrderModelDEPRO> getMarketOrderList() {
		return marketOrderList;
	}

	/**
	 * Any index other than the two constants gives 0 here. get(int) and getMap treat every index
	 * other than MARKET_ORDER_LIST_INDEX as the limit list.
	 */
	public int getSize(int listIndex) {
		switch (listIndex) {
		case MARKET_ORDER_LIST_INDEX:
			return marketOrderList.size();
		case LIMIT_ORDER_LIST_INDEX:
			return limitOrderList.size();
		default:
			return 0;
		}
	}

	public AbstractList<ICountingOwnOrderModelDEPRO> get(int listIndex) {
		return (listIndex == MARKET_ORDER_LIST_INDEX) ? marketOrderList
				: limitOrderList;
	}

	public Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> getMap(
			int listIndex) {

		return (listIndex == MARKET_ORDER_LIST_INDEX) ? marketOrderMap
				: limitOrderMap;
	}

	/**
	 * An unknown list index gives null, while an idx outside the list throws from Vector.get.
	 */
	public ICountingOwnOrderModelDEPRO get(int listIndex, int idx) {
		switch (listIndex) {
		case MARKET_ORDER_LIST_INDEX:
			return marketOrderList.get(idx);
		case LIMIT_ORDER_LIST_INDEX:
			return limitOrderList.get(idx);
		default:
			return null;
		}
	}

	@Override
	public void clearAll() {
		marketOrderList.clear();
		limitOrderList.clear();

		marketOrderMap.clear();
		limitOrderMap.clear();
	}

	public boolean isEmpty() {
		return marketOrderList.isEmpty() && limitOrderList.isEmpty();
	}

	public void addOrUpdateCountingOwnOrderModelDEPRO(final int listIndex,
			final IQuoteKey key, final IBigDecCSValue amount,
			final IBigDecCSValue executedAmount, final IBigDecCSValue limit,
			final boolean inactive,
			final ICSMasterOrderNumberDEPRO orderNumber,
			final IEventEntry.Visibility visibility,
			final IEventEntry.SubType subType) {

		// Visibility is checked before subType, so an INVISIBLE event only ever removes an order,
		// whatever its subType.
		AbstractList<ICountingOwnOrderModelDEPRO> orderList = get(listIndex);
		Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> map = getMap(listIndex);

		// CANCELED / EXECUTED orders are always made invisible
		if (visibility == IEventEntry.Visibility.INVISIBLE) {
			handleCancelledOrExecutedOrder(orderList, map, orderNumber);
			return; // not further processing necessary
		}

		// create model
		CountingOwnOrderModelDEPRO countingOwnOrderModelDEPRO = new CountingOwnOrderModelDEPRO(
				key, orderNumber, amount, executedAmount, limit, inactive);

		// Own order either new or partially executed
		if (subType == IEventEntry.SubType.ADD || subType == IEventEntry.SubType.NONE) {
			// The list gets a copy and the map keeps the instance, so later modifyModel calls
			// reach the list only through a rebuild. A repeated order number replaces the map
			// entry and the list is rebuilt from the map. SubTypes other than
			// ADD, NONE and UPDATED change nothing.
			if (map.put(orderNumber, countingOwnOrderModelDEPRO) == null) {
				orderList.add(countingOwnOrderModelDEPRO.copy());
			} else {
				orderList.clear();
				copyModels(map.values(), orderList);
			}
		}

		// update existing order
		if (subType == IEventEntry.SubType.UPDATED) {
			handleUpdate(orderList, map, orderNumber, countingOwnOrderModelDEPRO);
		}

	}

	/**
	 * Remove an order from the map. When the order could be removed all order
	 * models are copied to the given list.
	 * 
	 * @param orderList
	 *            {@link List} with the order models to copy.
	 * @param orderMap
	 *            {@link Map} with the order numbers and models from which the
	 *            model should be removed.
	 * @param orderNumber
	 *            Order number of the CANCELED / EXECUTED order.
	 */
	protected void handleCancelledOrExecutedOrder(
			final AbstractList<ICountingOwnOrderModelDEPRO> orderList,
			final Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> orderMap,
			final ICSMasterOrderNumberDEPRO orderNumber) {

		// After the removal, the list is rebuilt from the map, so its order follows HashMap
		// iteration rather than arrival order.
		ICountingOwnOrderModelDEPRO cancelledModel = orderMap
				.remove(orderNumber);

		if (cancelledModel != null) {
			orderList.clear();
			copyModels(orderMap.values(), orderList);
		} else {
			logger.log(4,
					"WARN: CANCELLED/EXECUTED OWN_ORDER <"
							+ orderNumber.getSystemValue()
							+ "> could not be found for removing from map !!!");
		}

	}

	/**
	 * Update an existing order.
	 * 
	 * @param orderList
	 *            {@link List} with the order models to copy.
	 * @param orderMap
	 *            {@link Map} with the order numbers and models to compare.
	 * @param orderNumber
	 *            Order number of the modified order.
	 * @param newModel
	 *            Modified order model.
	 */
	protected void handleUpdate(
			AbstractList<ICountingOwnOrderModelDEPRO> orderList,
			Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> orderMap,
			ICSMasterOrderNumberDEPRO orderNumber,
			CountingOwnOrderModelDEPRO newModel) {

		// The map instance is modified in place, and the list is refilled because its entries are
		// copies that do not see the change.
		ICountingOwnOrderModelDEPRO oldModel = orderMap.get(orderNumber);

		if (oldModel != null) {
			oldModel.modifyModel(newModel);

			orderList.clear();
			copyModels(orderMap.values(), orderList);
		} else {
			/*
			 * In case the order was triggered with the update the orderNumber
			 * can be found in the other map. From now on the triggered orders
			 * need be handled separately from the normal orders because the
			 * order state might have changed (inactive).
			 */
			Map<ICSMasterOrderNumberDEPRO, ICountingOwnOrderModelDEPRO> otherMap = orderMap == marketOrderMap ? limitOrderMap
					: marketOrderMap;

			if (otherMap.get(orderNumber) != null) {
				// Remove from other map if triggered order.
				otherMap.remove(orderNumber);

				// Only the other list is rebuilt here. In this branch the current list is just
				// appended to, so its existing order is kept.
				AbstractList<ICountingOwnOrderModelDEPRO> otherList = orderList == marketOrderList ? limitOrderList
						: marketOrderList;

				otherList.clear();
				copyModels(otherMap.values(), otherList);
			}

			// Add new order
			orderList.add(newModel.copy());
			orderMap.put(orderNumber, newModel);
		}
	}

	/**
	 * Resets the external amounts in the order models.
	 * 
	 * @param orderList
	 *            {@link List} with the order models.
	 */
	protected void resetExternalAmount(List<CountingOwnOrderModelDEPRO> orderList) {
		for (CountingOwnOrderModelDEPRO countingOwnOrderModelDEPRO : orderList) {
			countingOwnOrderModelDEPRO.resetExternalAmount();
			countingOwnOrderModelDEPRO.resetExternalExecutedAmount();
		}
	}

	/**
	 * Copies the order models to the given order list.
	 * 
	 * @param values
	 *            {@link Collection} with order models to copy.
	 * @param orderList
	 *            {@link List} where the copied models should be added
	 */
	protected void copyModels(
			Collection<ICountingOwnOrderModelDEPRO> values,
			AbstractList<ICountingOwnOrderModelDEPRO> orderList) {

		// This only appends and never clears. Callers must clear the list first or entries are
		// duplicated.
		for (ICountingOwnOrderModelDEPRO iCountingOwnOrderModelDEPRO : values) {
			orderList.add(iCountingOwnOrderModelDEPRO.copy());
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		buf.append("orderType=" + orderType + "\n");
		buf.append("marketOrders=");
		for (int i = 0; i < marketOrderList.size(); i++)
			buf.append(marketOrderList.get(i).toString());
		buf.append("\n");
		buf.append("limitOrders=");
		for (int j = 0; j < limitOrderList.size(); j++)
			buf.append(limitOrderList.get(j).toString());

		buf.append("]");
		return buf.toString();
	}
}
