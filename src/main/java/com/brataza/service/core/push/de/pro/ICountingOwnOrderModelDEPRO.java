package com.brataza.service.core.push.de.pro;

import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;

/**
 * One own order entry in the Level 2 list. Order and execution amounts come as CS big decimals,
 * external amounts as doubles.
 */
public interface ICountingOwnOrderModelDEPRO {

	/** @return true, if this order has a limit value, otherwise false. */
	public boolean hasLimit();

	/** @return the limit as a CS big decimal, if available. */
	public IBigDecCSValue getCsvLimit();

	/** @return the current order amount as a CS big decimal, if available. */
	public IBigDecCSValue getCsvOrderAmount();

	/** @return the current execution amount as a CS big decimal, if available. */
	public IBigDecCSValue getCsvOrderExecutionAmount();

	/** @return the external amount as a decimal, if available. */
	public double getExternalAmount();

	/**
	 * @return the external executed amount as a decimal, if available.
	 */
	public double getExternalExecutedAmount();

	public int getOrderState();

	/**
	 * Count as a CS big decimal, like the order amounts.
	 */
	public IBigDecCSValue getCount();

	public ICSMasterOrderNumberDEPRO getMasterOrderNo();

	public boolean isInactiveOrder();

	/**
	 * Updates this model from another one, while copy gives a second model instead.
	 */
	public void modifyModel(ICountingOwnOrderModelDEPRO other);

	public ICountingOwnOrderModelDEPRO copy();

	public boolean isActiveInactiveOrder();

	public boolean isActiveOrder();
}
