/*
 * Carries the outcome of parsing orders: current and new orders keyed by order number, plus the
 * markNewAsAdded flag as passed in. The constructor stores the given LinkedHashMaps without
 * copying them, so their insertion order is kept.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

import java.util.LinkedHashMap;

public class ParseResult<T>{
	LinkedHashMap<ICSOrderNumber, T> actOrders;
	LinkedHashMap<ICSOrderNumber, T> newOrders;
	boolean markNewAsAdded;

	public ParseResult( LinkedHashMap<ICSOrderNumber, T> actOrders,
 LinkedHashMap<ICSOrderNumber, T> newOrders,
			boolean markNewAsAdded) {
		this.actOrders = actOrders;
		this.newOrders = newOrders;
		this.markNewAsAdded = markNewAsAdded;
	}

	public LinkedHashMap<ICSOrderNumber, T> getActOrders() {
		return actOrders;
	}

	public LinkedHashMap<ICSOrderNumber, T> getNewOrders() {
		return newOrders;
	}

	public boolean isMarkNewAsAdded() {
		return markNewAsAdded;
	}


}
