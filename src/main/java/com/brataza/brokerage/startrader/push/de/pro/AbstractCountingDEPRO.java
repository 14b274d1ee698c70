/*
 * Shared state and helpers for matching own orders against market prices, used by the first- and
 * second-level counting classes. It holds a combined order list with its cached market and limit
 * sublists, separate buy and sell lists with their cached limit sublists, and a collection of
 * extra result rows that subclasses fill while computing a main row. Placeholder string values for
 * the market bid and ask labels are loaded once per class through the value factory service. The
 * other helpers look up limits in the lists and wrap plain doubles as value objects for result
 * rows.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyAskDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyAskStringDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidStringDEPRO;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderListDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

import java.util.AbstractList;
import java.util.Vector;

public abstract class AbstractCountingDEPRO {

	private static Logger logger = Logger.getLogger(AbstractCountingDEPRO.class
			.getName());

	/**
	 * Extra rows built next to a subclass's main result. It is a Vector because subclasses call
	 * insertElementAt to put a row at the front. It is cleared at the start of each computation
	 * and by clearAll.
	 */
	protected Vector<CountingResultSetDEPRO> resultSetOtherLimits = new Vector<CountingResultSetDEPRO>();
	protected ICountingOwnOrderListDEPRO list = null;
	protected AbstractList<ICountingOwnOrderModelDEPRO> marketOrders = null;
	protected AbstractList<ICountingOwnOrderModelDEPRO> limitOrders = null;
	protected ICountingOwnOrderListDEPRO listBuy = null;
	protected ICountingOwnOrderListDEPRO listSell = null;
	protected AbstractList<ICountingOwnOrderModelDEPRO> limitOrdersBuy = null;
	protected AbstractList<ICountingOwnOrderModelDEPRO> limitOrdersSell = null;

	/**
	 * The two string placeholders are filled by the static initializer with the value "M". Each
	 * stays null if the factory throws ValueNotSupportedException.
	 */
	static ICSDummyBidStringDEPRO dummyBidString = null;
	static ICSDummyAskStringDEPRO dummyAskString = null;
	static ICSDummyBidDEPRO dummyBid = null;
	static ICSDummyAskDEPRO dummyAsk = null;

	/**
	 * Stays false unless a subclass sets it, and while it is false clearAll does nothing.
	 */
	protected boolean cleanCache = false;

	static {
		// Runs once, when the class is first loaded, so the value factory service is looked up at
		// that moment and not on each call.
		initDummyValues();
	}

	static void initDummyValues() {
		loadDummyBidString();
		loadDummyAskString();
	}

	static void loadDummyBidString() {
		try {
			dummyBidString = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSDummyBidStringDEPRO.class, "M");
		} catch (ValueNotSupportedException e) {
			// The failure is only logged, so getMarketBidCSValue later returns null.
			logger.log(1, e);
		}
	}

	static void loadDummyAskString() {
		try {
			dummyAskString = OSGiServices
					.get(ICSValueFactory.class).get(
					ICSDummyAskStringDEPRO.class, "M");
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}
	}

	/**
	 * A null argument clears listBuy but keeps the limitOrdersBuy sublist cached from the previous
	 * list.
	 */
	public void setListBuy(ICountingOwnOrderListDEPRO listBuy) {
		if (listBuy != null) {
			limitOrdersBuy = listBuy.getLimitOrderList();
		}
		this.listBuy = listBuy;
	}

	public void setListSell(ICountingOwnOrderListDEPRO listSell) {
		if (listSell != null) {
			limitOrdersSell = listSell.getLimitOrderList();
		}
		this.listSell = listSell;
	}

	/**
	 * The market and limit sublists are cached only for a non-null list, so passing null keeps the
	 * sublists of the previous list.
	 */
	public void setCountingList(ICountingOwnOrderListDEPRO list) {
		this.list = list;
		if (list != null) {
			marketOrders = list.getMarketOrderList();
			limitOrders = list.getLimitOrderList();
		}
	}

	/**
	 * Once cleanCache is set, the else-if chain clears only the first non-null holder in the order
	 * shown. For example, when list is set, list.clearAll runs and listBuy is left as it is. The
	 * extra rows are cleared in every case once the guard passes.
	 */
	public void clearAll() {
		if (!cleanCache) {
			return;
		}
		if (list != null) {
			list.clearAll();
		} else if (marketOrders != null) {
			marketOrders.clear();
		} else if (limitOrders != null) {
			limitOrders.clear();
		} else if (listBuy != null) {
			listBuy.clearAll();
		} else if (listSell != null) {
			listSell.clearAll();
		} else if (limitOrdersBuy != null) {
			limitOrdersBuy.clear();
		} else if (limitOrdersSell != null) {
			limitOrdersSell.clear();
		}
		resultSetOtherLimits.clear();
	}

	public AbstractList<CountingResultSetDEPRO> getResultSetOtherLimits() {
		return resultSetOtherLimits;
	}

	/**
	 * Returns the same value as getOrderLowLimit: the limit of the first limit order, or 0 when
	 * there are no limit orders.
	 */
	public double getOrderHighLimit() {
		return getFirstOrderLimit();
	}

	public double getOrderLowLimit() {
		return getFirstOrderLimit();
	}

	/**
	 * Only index 0 is read. It is cast to CountingOwnOrderModelDEPRO, so entries of another type
	 * fail here. A result of 0 means there is no own limit.
	 */
	private double getFirstOrderLimit() {
		if (limitOrders != null && limitOrders.size() > 0) {
			return ((CountingOwnOrderModelDEPRO) limitOrders.get(0))
					.getCsvLimit().toDouble();
		}
		return 0;
	}

	public ICountingOwnOrderModelDEPRO countEuqalLimit(double value) {
		return countEuqalLimit(value, limitOrders);
	}

	/**
	 * Returns the first order in list order whose limit equals value exactly as a double. Orders
	 * without a limit are skipped. A value of 0 or a null list gives null, so 0 stands for "no
	 * price".
	 */
	public ICountingOwnOrderModelDEPRO countEuqalLimit(double value,
			AbstractList<ICountingOwnOrderModelDEPRO> list) {

		if (value == 0 || list == null) {
			return null;
		}

		for (int i = 0; i < list.size(); i++) {
			ICountingOwnOrderModelDEPRO sp = list.get(i);
			if (sp.hasLimit()) {
				if (sp.getCsvLimit().toDouble() == value) {
					return sp;
				}
			}
		}
		return null;
	}

	/**
	 * -1 stands for a missing order, and that value goes into result rows built for a null order.
	 */
	public int getOrderState(ICountingOwnOrderModelDEPRO sp) {
		if (sp == null) {
			return -1;
		} else {
			return sp.getOrderState();
		}
	}

	/**
	 * A zero amount gives null instead of a value object. For example, 0 gives a null count cell,
	 * while 5.0 gives an ICSOrderAmount holding 5.0.
	 */
	public IBigDecCSValue getCountCSValue(double value) {
		IBigDecCSValue count = null;
		if (value != 0) {
			count = OSGiServices.get(ICSValueFactory.class)
					.get(ICSOrderAmount.class, value);
		}
		return count;
	}

	/**
	 * Wraps a limit price as a dummy bid value, which subclasses use as the limit cell of a bid
	 * row.
	 */
	public IBigDecCSValue getEmptyBid(double value) {
		return OSGiServices.get(ICSValueFactory.class).get(
				ICSDummyBidDEPRO.class, value);
	}

	public IBigDecCSValue getEmptyAsk(double value) {
		return OSGiServices.get(ICSValueFactory.class).get(
				ICSDummyAskDEPRO.class, value);
	}

	public IStringCSValue getMarketBidCSValue() {
		return dummyBidString;

	}

	public IStringCSValue getMarketAskCSValue() {
		return dummyAskString;
	}

	/**
	 * Numeric values are read directly. Any other value is parsed from its system string: "10.5"
	 * gives 10.5, and an unparsable string gives 0. A null value also gives 0, the same as "no
	 * price".
	 */
	public static double getValueFrom(ICSValue value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof IBigDecCSValue) {
			return ((IBigDecCSValue) value).toDouble();
		} else {
			try {
				return Double.parseDouble(value.getSystemValue());
			} catch (NumberFormatException nfe) {
				return 0;
			}
		}
	}

}
