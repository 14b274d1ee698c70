/*
 * Extends SecurityInfo with per-exchange data held in a table keyed by the exchange id string.
 * Each entry pairs an exchange info object with a map of order-model lists. The getters build
 * fresh lists from the table values, in Hashtable iteration order rather than insertion order.
 * Shortability and limit resolution find the exchange's entry and delegate to its exchange info.
 * When the exchange is absent, they fall back to the factory's non-existing or default value. The
 * protected table is the only added state, and every query reads it.
 */
package com.brataza.impl.bm.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.clientcore.csvalues.ICSBackendLimitType;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SecurityInfoWithStockExchange extends SecurityInfo implements ISecurityInfoWithStockExchange {
	static Logger logger = Logger.getLogger(SecurityInfoWithStockExchange.class.getName());

	/**
	 * Keys are exchange id values: getShortable and getResolvedLimit look up by
	 * exchangeId.getValue(), and getStockExchangeIDs converts keys back into ICSStockExchangeId.
	 */
	protected Hashtable<String, ComplexStockInfo> iStockExchangesInfo = new Hashtable<String, ComplexStockInfo>();

	/**
	 * Returns a new list each call, so changing it leaves the table untouched.
	 */
	public List<IStockExchangeInfo> getStockExchangeInfos() {
		Iterator<ComplexStockInfo> iStockiterator = iStockExchangesInfo.values().iterator();
		List<IStockExchangeInfo> list = new LinkedList<IStockExchangeInfo>();

		while (iStockiterator.hasNext()) {
			list.add(iStockiterator.next().iStock);
		}

		return list;
	}

	public List<IStockExchange> getStockExchanges() {
		Collection<ComplexStockInfo> c = iStockExchangesInfo.values();
		List<IStockExchange> list = new LinkedList<IStockExchange>();

		for (ComplexStockInfo stock : c) {
			list.add(stock.iStock.getStockExchange());
		}

		return list;
	}

	/**
	 * An exception while converting a key ends the loop, and the result keeps only the ids
	 * converted before the failure.
	 */
	public List<ICSStockExchangeId> getStockExchangeIDs() {
		List<ICSStockExchangeId> list = new LinkedList<ICSStockExchangeId>();
		try {
			Iterator<String> it = iStockExchangesInfo.keySet().iterator();
			while (it.hasNext()) {
				list.add(OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, it.next()));
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
		return list;
	}

	/**
	 * A missing exchange and an exchange whose shortable is null both give the factory's
	 * non-existing value rather than a null from this method.
	 */
	public ICSShortSellPossible getShortable(ICSStockExchangeId exchangeId) {
		ComplexStockInfo complex = iStockExchangesInfo.get(exchangeId.getValue());
		if (complex == null) {
			return OSGiServices.get(ICSValueFactory.class).getNonExisting(ICSShortSellPossible.class);
		} else {
			ICSShortSellPossible value = complex.iStock.getShortable();
			if (value == null) {
				return OSGiServices.get(ICSValueFactory.class).getNonExisting(ICSShortSellPossible.class);
			} else {
				return value;
			}
		}

	}

	/**
	 * For an unknown exchange id, returns the factory's default limit, or null if the factory
	 * throws; the passed limit is then ignored.
	 */
	public ICSLimitQuotation getResolvedLimit(ICSLimitQuotation limit, ICSStockExchangeId exchangeid) {
		ComplexStockInfo complex = iStockExchangesInfo.get(exchangeid.getValue());
		if (complex == null) {

			try {
				return OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class);
			} catch (Exception e) {
				logger.log(1, e);
				return null;
			}
		} else {
			return complex.iStock.getResolvedLimit(limit);
		}

	}

	/**
	 * Linear scan matching exchanges by equals; the first match in table order wins, with the same
	 * fallback as the id-based overload.
	 */
	public ICSLimitQuotation getResolvedLimit(ICSLimitQuotation limit, IStockExchange exchange) {
		for (IStockExchangeInfo info : getStockExchangeInfos()) {
			if (info.getStockExchange().equals(exchange)) {
				return info.getResolvedLimit(limit);
			}
		}
		try {
			return OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class);
		} catch (Exception e) {
			logger.log(1, e);
			return null;
		}

	}

	/**
	 * Wraps the number and id in typed values and uses the id-based overload; for example, 12.5
	 * and "X" resolve against the entry keyed "X". Conversion failures propagate as
	 * ValueNotSupportedException.
	 */
	public ICSLimitQuotation getResolvedLimit(double value1, String exchangeID) throws ValueNotSupportedException {
		// BigDecimal.valueOf(double) uses the double's canonical string form, so 0.1 stays
		// 0.1.
		return getResolvedLimit(OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class, BigDecimal.valueOf(value1)),
				OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, exchangeID));
	}

	/**
	 * Overridable factory so subclasses can supply their own ComplexStockInfo subclass for table
	 * entries.
	 */
	protected ComplexStockInfo createComplexStockInfo() {
		return new ComplexStockInfo();
	}

	/**
	 * Inner, non-static class, so each instance is tied to the enclosing security info object.
	 */
	protected class ComplexStockInfo {
		protected IStockExchangeInfo iStock;
		protected HashMap<String, List<ICSOrderModel>> orderModels;

		public HashMap<String, List<ICSOrderModel>> getOrderModels() {
			return orderModels;
		}

		public void setOrderModels(HashMap<String, List<ICSOrderModel>> orderModels) {
			this.orderModels = orderModels;
		}

		public IStockExchangeInfo getStockExchangeInfo() {
			return iStock;
		}

		public void setStockExchangeInfo(IStockExchangeInfo stockexchangeInfo) {
			this.iStock = stockexchangeInfo;
		}
	}

	@Deprecated
	private List<ICSOrderModel> createOrderModels(List<ICSBackendLimitType> values) {
		ICSOrderModel ritem = null;
		List<ICSOrderModel> retval = new LinkedList<ICSOrderModel>();
		Iterator<ICSBackendLimitType> it = values.iterator();

		while (it.hasNext()) {
			try {
				ritem = OSGiServices.get(ICSValueFactory.class).get(ICSOrderModel.class,
						it.next().mapBackend2NewLimitType());
			} catch (Exception e) {
				logger.log(1, e);
			}

			retval.add(ritem);
		}
		removeDuplicates(retval);
		return retval;
	}

	/**
	 * Keeps the first occurrence of each model, by equals and hashCode, and removes later ones in
	 * place, so [A, B, A] becomes [A, B] in the original order.
	 */
	private void removeDuplicates(List<ICSOrderModel> retval) {
		Set<ICSOrderModel> tmpSet = new HashSet<ICSOrderModel>();

		Iterator<ICSOrderModel> it = retval.iterator();
		while (it.hasNext()) {
			if (!tmpSet.add(it.next())) {
				it.remove();
			}
		}

	}
}
