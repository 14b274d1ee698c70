/*
 * Merges and orders a customer's own orders per quote so that orders sharing a limit appear as one
 * entry. startSort goes over every quote: limit orders are merged and then sorted by limit, and
 * market orders are only merged. All lists are changed in place.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;
import com.brataza.service.core.push.de.pro.IOwnOrderStateDEPRO;

import java.util.List;
import java.util.Map;

public final class SortOwnOrdersDEPRO {
	private SortOwnOrdersDEPRO() {
	}

	public static void startSort(
			Map<IQuoteKey, CountingOwnOrderListDEPRO> ownOrders,
			boolean ascending) {

		for (IQuoteKey qKey : ownOrders.keySet()) {
			CountingOwnOrderListDEPRO cooList = ownOrders.get(qKey);

			// Sorting Limit Orders
			sortList(cooList.getLimitOrderList(), ascending);

			// Search multiple Market Orders
			mergeList(cooList.getMarketOrderList());
		}
	}

	public static void mergeList(List<ICountingOwnOrderModelDEPRO> orders) {
		// Lists of fewer than two orders are left unchanged.
		if (orders.isEmpty() || orders.size() < 2)
			return;

		for (int i = 0; i < orders.size(); i++) {
			for (int interOrderCounter = i + 1; interOrderCounter < orders
					.size(); interOrderCounter++) {

				// The earlier order absorbs later ones with the same limit, so any order at an
				// outer index that meets a match must be a CountingOwnOrderModelDEPRO, or the cast
				// fails.
				CountingOwnOrderModelDEPRO intraOrder = (CountingOwnOrderModelDEPRO) orders
						.get(i);
				ICountingOwnOrderModelDEPRO extraOrder = orders
						.get(interOrderCounter);

				// NaN limits are read as 0, so two orders without a limit count as equal. Compared
				// directly, NaN != NaN is always true.
				double intraLimit = nanToZero(intraOrder.getCsvLimit()
						.toDouble());
				double extraLimit = nanToZero(extraOrder.getCsvLimit()
						.toDouble());

				// If the Orders have the same Limit or are Market Orders
				if (intraLimit != extraLimit)
					continue;

				double extraAmount = extraOrder.getCsvOrderAmount().toDouble();
				double extraExecutedAmount = extraOrder
						.getCsvOrderExecutionAmount().toDouble();

				// Save the external Data
				intraOrder.setExternalAmount(extraAmount);
				intraOrder.setExternalExecutedAmount(extraExecutedAmount);
				intraOrder.addMasterOrderNo(extraOrder.getMasterOrderNo());

				// Compute new OrderState
				if (intraOrder.isInactiveOrder() != extraOrder
						.isInactiveOrder()) {
					// Merging an active order with an inactive one gives the surviving order the
					// mixed active/inactive state.
					intraOrder.setOrderState(IOwnOrderStateDEPRO.O_ACTIVE_INACTIVE);
				}

				orders.remove(extraOrder);
				// After the removal, the next order shifts into this index, and stepping back
				// makes the loop check it too.
				interOrderCounter--;
			}
		}
	}

	public static void sortList(List<ICountingOwnOrderModelDEPRO> orders,
			boolean ascending) {
		if (orders.isEmpty() || orders.size() < 2)
			return;

		// Merging first leaves at most one order per limit before sorting.
		mergeList(orders);

		// Search Limits
		for (int i = 0; i < orders.size(); i++) {
			for (int interOrderCounter = i + 1; interOrderCounter < orders
					.size(); interOrderCounter++) {
				ICountingOwnOrderModelDEPRO localOrder = orders.get(i);
				ICountingOwnOrderModelDEPRO extraOrder = orders
						.get(interOrderCounter);

				double localLimit = nanToZero(localOrder.getCsvLimit()
						.toDouble());
				double extraLimit = nanToZero(extraOrder.getCsvLimit()
						.toDouble());

				if (ascending) {
					if (localLimit > extraLimit) {
						orders.set(i, extraOrder);
						orders.set(interOrderCounter, localOrder);
						interOrderCounter--;
					}
				} else {
					if (localLimit < extraLimit) {
						orders.set(i, extraOrder);
						orders.set(interOrderCounter, localOrder);
						interOrderCounter--;
					}
				}
			}
		}
	}

	private static double nanToZero(double input) {
		if (Double.isNaN(input)) {
			return 0;
		} else {
			return input;
		}
	}
}
