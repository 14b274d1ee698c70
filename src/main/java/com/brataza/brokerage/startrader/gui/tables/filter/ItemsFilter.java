package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filter accepting values whose system value is one of the configured values.
 * The configured values are given as a ':' separated String or as a Vector.
 */
public class ItemsFilter extends Filter {
	static Logger logger = Logger.getLogger(ItemsFilter.class.getName());

	/**
	 * Item ids for which isStockExchangeItemsFilter returns true.
	 */
	private static List stockExchangeItemIds = new ArrayList();

	static {
		stockExchangeItemIds.add(new Integer(8));

		stockExchangeItemIds.add(new Integer(295));
	}

	/** The values given by user, which must occur to accept the value to be filtered. */
	protected Vector configuredValues;

	public ItemsFilter(String pattern) {
		super();
		// An empty string gives no values, so the filter rejects everything; null becomes the
		// single literal value "*".
		parseConfiguredValues(pattern);
	}

	public ItemsFilter(Vector allConfiguredValues) {
		super();
		if (allConfiguredValues != null) {
			// The caller's Vector is kept by reference, so later changes to it change what this
			// filter accepts.
			configuredValues = allConfiguredValues;
		} else {
			configuredValues = new Vector();
		}
	}

	/**
	 * Parse the ':' separated configured values.
	 * @param allConfiguredValues String
	 */
	private void parseConfiguredValues(String allConfiguredValues) {
		String pattern = allConfiguredValues;
		if (pattern == null) {
			pattern = "*";
		}
		configuredValues = new Vector();
		// StringTokenizer drops empty tokens, so "a::b" gives [a, b].
		StringTokenizer tok = new StringTokenizer(pattern, ":");
		while (tok.hasMoreTokens()) {
			Object obj = tok.nextElement();
			configuredValues.addElement(obj);
		}
	}

	/**
	 * Returns all configured values. 
	 * @return Vector
	 */
	public Vector getConfiguredValues() {
		return configuredValues;
	}

	/**
	 * Accepts a value, if its system value is one of the configured values.
	 * Accepts everything if the check fails.
	 * @return boolean
	 */
	public boolean accepts(Object value) {
		try {
			// An empty selection accepts nothing.
			if (configuredValues.size() == 0) {
				return false;
			} else {
				// Compares with equals against the system value. A value that is not a CSValue, or
				// is null, throws and ends in the catch below.
				return configuredValues.contains(((CSValue) value).getSystemValue());
			}
		} catch (Exception e) {
			logger.log(1, e);
			return true;
		}
	}

	/**
	 * Get the configured values joined by ':'. 
	 * @return String
	 */
	public String getArgument() {
		StringBuffer sb = new StringBuffer();
		// loop over all configured values
		for (Iterator it = configuredValues.iterator(); it.hasNext();) {
			// separate the values from each other with ':'
			sb.append((String) it.next());
			if (it.hasNext()) {
				sb.append(':');
			}
		}
		return sb.toString();
	}

	public static boolean isStockExchangeItemsFilter(int itemId) {
		return stockExchangeItemIds.contains(new Integer(itemId));
	}
}
