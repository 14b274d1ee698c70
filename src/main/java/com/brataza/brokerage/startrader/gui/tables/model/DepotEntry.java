/*
 * Base for depot table rows: subclasses supply cell values by type and column, plus the order and
 * order attributes built from the row.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;

/**
 * represents a row in the depot table.
 */
public abstract class DepotEntry implements IDepotEntry {

	/**
	 * {@inheritDoc}
	 */
	public abstract Object getValue(int type, int column);

	/**
	 * {@inheritDoc}
	 */
	public boolean setValue(int column, Object value) {
		// Refuses every edit by default; subclasses override this to accept specific columns.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	abstract public BaseOrder getOrder();

	/**
	 * {@inheritDoc}
	 */
	abstract public OrderAttributes getOrderAttributes();
}
