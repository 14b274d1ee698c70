/*
 * Holds one own order's quote key, master order number, order amount, executed amount, limit and
 * state, plus external amounts that are added on top of the order values. getCount derives the
 * remaining quantity from these fields on each call and returns null when nothing remains. The
 * order list keeps one instance per order number in its maps, updates it in place through
 * modifyModel, and rebuilds its lists from copy() results.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;
import com.brataza.service.core.push.de.pro.IOwnOrderStateDEPRO;

import java.util.ArrayList;
import java.util.List;

public class CountingOwnOrderModelDEPRO implements IOwnOrderStateDEPRO,
		ICountingOwnOrderModelDEPRO {
	private IQuoteKey quoteKey;
	private ICSMasterOrderNumberDEPRO masterOrderNo;
	/**
	 * Extra order numbers added through addMasterOrderNo; toString prints them after
	 * masterOrderNo, separated by semicolons, and copy does not carry them over.
	 */
	private List<ICSMasterOrderNumberDEPRO> masterOrderNos = new ArrayList<ICSMasterOrderNumberDEPRO>();
	private IBigDecCSValue csvOrderAmount;
	private IBigDecCSValue csvOrderExecutionAmount;
	private IBigDecCSValue csvLimit;
	/**
	 * Holds only the last result of calculateCount and is overwritten on each getCount call.
	 */
	private IBigDecCSValue count;
	private int orderState = IOwnOrderStateDEPRO.O_ACTIVE;
	/**
	 * Added to csvOrderAmount in calculateCount; setExternalAmount adds to it unless overwrite is
	 * true, and resetExternalAmount sets it back to zero.
	 */
	private double externalAmount = 0d;
	private double externalExecutedAmount = 0d;

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            Quote key with the identifying criteria for the order.
	 * @param orderNumber
	 *            Order number
	 * @param amount
	 *            Volume of the order.
	 * @param executedAmount
	 *            Amount already executed.
	 * @param limit
	 *            Price limit.
	 * @param inactive
	 *            Indicates if the order is active or inactive.
	 */
	public CountingOwnOrderModelDEPRO(final IQuoteKey key,
			final ICSMasterOrderNumberDEPRO orderNumber,
			final IBigDecCSValue amount, final IBigDecCSValue executedAmount,
			final IBigDecCSValue limit, final boolean inactive) {
		super();
		this.quoteKey = key;
		this.masterOrderNo = orderNumber;
		this.csvOrderAmount = amount;
		this.csvOrderExecutionAmount = executedAmount;
		this.csvLimit = limit;

		// The constructor only ever sets O_INACTIVE or O_ACTIVE; O_ACTIVE_INACTIVE can be reached
		// only through setOrderState or modifyModel.
		if (inactive)
			this.orderState = IOwnOrderStateDEPRO.O_INACTIVE;
		else
			this.orderState = IOwnOrderStateDEPRO.O_ACTIVE;

	}

	public void addMasterOrderNo(ICSMasterOrderNumberDEPRO masterOrderNo) {
		masterOrderNos.add(masterOrderNo);
	}

	@Override
	public ICSMasterOrderNumberDEPRO getMasterOrderNo() {
		return masterOrderNo;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	@Override
	public int getOrderState() {
		return orderState;
	}

	public void setExternalAmount(double externalAmount) {
		setExternalAmount(externalAmount, false);
	}

	/**
	 * Without overwrite, repeated calls accumulate: starting at 0, setting 100 and then 50 gives
	 * 150, while setting 50 with overwrite true gives 50.
	 */
	public void setExternalAmount(double externalAmount, boolean overwrite) {
		if (overwrite) {
			this.externalAmount = externalAmount;
		} else {
			this.externalAmount += externalAmount;
		}
	}

	public void resetExternalAmount() {
		this.externalAmount = 0d;
	}

	@Override
	public double getExternalAmount() {
		return externalAmount;
	}

	public void setExternalExecutedAmount(double externalExecutedAmount) {
		setExternalExecutedAmount(externalExecutedAmount, false);
	}

	public void setExternalExecutedAmount(double externalExecutedAmount,
			boolean overwrite) {
		if (overwrite) {
			this.externalExecutedAmount = externalExecutedAmount;
		} else {
			this.externalExecutedAmount += externalExecutedAmount;
		}
	}

	public void resetExternalExecutedAmount() {
		this.externalExecutedAmount = 0d;
	}

	@Override
	public double getExternalExecutedAmount() {
		return externalExecutedAmount;
	}

	@Override
	public IBigDecCSValue getCsvOrderAmount() {
		return csvOrderAmount;
	}

	public void setCsvOrderAmount(IBigDecCSValue csvOrderAmount) {
		this.csvOrderAmount = csvOrderAmount;
	}

	@Override
	public IBigDecCSValue getCsvOrderExecutionAmount() {
		return csvOrderExecutionAmount;
	}

	public void setCsvOrderExecutionAmount(IBigDecCSValue csvOrderExcutionAmount) {
		this.csvOrderExecutionAmount = csvOrderExcutionAmount;
	}

	@Override
	public IBigDecCSValue getCsvLimit() {
		return csvLimit;
	}

	public void setCsvLimit(IBigDecCSValue csvLimit) {
		this.csvLimit = csvLimit;
	}

	@Override
	public boolean hasLimit() {
		// A zero limit counts as a limit; only a null or negative limit, such as -1, makes this
		// false.
		if (csvLimit != null && !(csvLimit.toDouble() < 0.0)) {
			return true;
		} else
			return false;
	}

	@Override
	public boolean isInactiveOrder() {
		return orderState == IOwnOrderStateDEPRO.O_INACTIVE;
	}

	public boolean isActiveOrder() {
		return orderState == IOwnOrderStateDEPRO.O_ACTIVE;
	}

	public boolean isActiveInactiveOrder() {
		return orderState == IOwnOrderStateDEPRO.O_ACTIVE_INACTIVE;
	}

	protected IBigDecCSValue calculateCount() {
		double executedAmount = csvOrderExecutionAmount.toDouble()
				+ externalExecutedAmount;
		double remainingAmount = csvOrderAmount.toDouble() + externalAmount
				- executedAmount;

		// Only an exact double zero gives a null count, so callers of getCount must handle null; a
		// negative remainder is still passed to the factory.
		if (remainingAmount != 0) {
			count = OSGiServices.get(ICSValueFactory.class).get(
					ICSOrderAmount.class, remainingAmount);
		} else {
			count = null;
		}

		return count;
	}

	/**
	 * Recomputes on every call, so changes to the amounts show up at once without any
	 * invalidation.
	 */
	@Override
	public IBigDecCSValue getCount() {
		return calculateCount();
	}

	public String convertOrderStateToString(int status) {
		// Any state code other than the three known ones yields the text "null".
		String result = "null";

		switch (status) {
		case O_ACTIVE:
			result = "Active";
			break;

		case O_INACTIVE:
			result = "Inactive";
			break;

		case O_ACTIVE_INACTIVE:
			result = "Active/Inactive";
			break;
		}

		return result;
	}

	/**
	 * Modifies the model with the values from the order model.
	 * 
	 * @param orderModelDEPRO
	 *            Order model with new values.
	 */
	@Override
	public void modifyModel(ICountingOwnOrderModelDEPRO orderModelDEPRO) {
		// Takes every value except quoteKey, masterOrderNo and masterOrderNos. The external
		// amounts are overwritten rather than added, so applying the same update twice leaves the
		// same totals.
		setCsvLimit(orderModelDEPRO.getCsvLimit());
		setCsvOrderAmount(orderModelDEPRO.getCsvOrderAmount());
		setCsvOrderExecutionAmount(orderModelDEPRO
				.getCsvOrderExecutionAmount());
		setExternalAmount(orderModelDEPRO.getExternalAmount(), true);
		setExternalExecutedAmount(orderModelDEPRO.getExternalExecutedAmount(),
				true);
		setOrderState(orderModelDEPRO.getOrderState());
	}

	@Override
	public CountingOwnOrderModelDEPRO copy() {
		// Only the constructor fields are passed on, so the copy starts with both external amounts
		// at zero and no extra order numbers, and an O_ACTIVE_INACTIVE state becomes O_ACTIVE.
		return new CountingOwnOrderModelDEPRO(quoteKey, masterOrderNo,
				csvOrderAmount, csvOrderExecutionAmount, csvLimit,
				isInactiveOrder());
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("[");
		// masterOrderNo, quoteKey and both amount values are dereferenced here and must be
		// non-null; csvLimit is concatenated directly, so a null limit prints as "null".
		buf.append("MasterOrderNo=" + masterOrderNo.getSystemValue());
		if (!masterOrderNos.isEmpty()) {
			buf.append(";");
			for (int i = 0; i < masterOrderNos.size(); i++) {
				buf.append(masterOrderNos.get(i).getSystemValue());
				if (i != masterOrderNos.size() - 1)
					buf.append(";");
			}
		}
		buf.append(", ");
		buf.append("SecurityCode=" + quoteKey.getSecurityCode());
		buf.append(", ");
		buf.append("StockExchange=" + quoteKey.getStockExchangeId());
		buf.append(", ");
		buf.append("Amount=" + csvOrderAmount.toString());
		buf.append(", ");
		buf.append("ExternalAmount=" + externalAmount);
		buf.append(", ");
		buf.append("ExecutionState=" + csvOrderExecutionAmount.toString());
		buf.append(", ");
		buf.append("ExternalExecutionAmount=" + externalExecutedAmount);
		buf.append(", ");
		buf.append("Limit=" + csvLimit);
		buf.append(", ");
		buf.append("isActive=" + isActiveOrder());
		buf.append(", ");
		buf.append("isInactive=" + isInactiveOrder());
		buf.append(", ");
		buf.append("orderState=" + convertOrderStateToString(orderState));
		buf.append("]");
		return buf.toString();
	}
}
