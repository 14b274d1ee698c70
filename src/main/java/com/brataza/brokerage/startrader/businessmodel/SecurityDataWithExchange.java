package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.ISecurityDataWithExchange;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * A simple data bean for a temporary security code with a stock exchange
 */
public class SecurityDataWithExchange extends SecurityData implements ISecurityDataWithExchange {

	/**
	 * Attribute id of the stock exchange id
	 */
	public static final int[] FIELDS = { 8 };

	public SecurityDataWithExchange() {
		super();
		// Adds the exchange id (8) after the superclass constructor has registered its own four
		// fields.
		this.initFields(SecurityDataWithExchange.FIELDS, false);
	}

	public SecurityDataWithExchange(ISecurityData securicyOhneBoerse,
			CSValue stockExchangeId) {
		// Only code, type and class are taken from the given data; its mnemo is not carried over.
		this(securicyOhneBoerse.get(56),
				securicyOhneBoerse.get(57),
				securicyOhneBoerse.get(105),
				stockExchangeId);
	}

	/**
	 * The values constructor.
	 * 
	 * @param securityCode
	 *            the security code
	 * @param securityCodeType
	 *            the security code type
	 * @param securityClass
	 *            the security class
	 */
	public SecurityDataWithExchange(String securityCode, String securityCodeType, String securityClass) {
		super(securityCode, securityCodeType, securityClass);
		this.initFields(SecurityDataWithExchange.FIELDS, false);
	}

	public SecurityDataWithExchange(CSValue securityCode, CSValue securityCodeType, CSValue securityClass) {
		super(securityCode, securityCodeType, securityClass);
		this.initFields(SecurityDataWithExchange.FIELDS, false);
	}

	public SecurityDataWithExchange(CSValue securityCode, CSValue securityCodeType, CSValue securityClass,
			CSValue stockExchangeId) {
		// Delegating first registers field 8, so the exchange id is set on a registered field.
		this(securityCode, securityCodeType, securityClass);
		this.set(8, stockExchangeId);
	}

	/**
	 * Gets the exchange id
	 * 
	 * @return stockExchangeId
	 */
	public String getStockExchangeId() {
		return this.getValue(8);
	}



}
