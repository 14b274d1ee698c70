/*
 * Rounds order limit prices to the price step configured for a stock exchange, and also carries
 * the exchange's preferred security code type, currency, open state and short-sell flag as plain
 * properties. getResolvedLimit gets the step from getLimitStep, which asks the limit configuration
 * service for the exchange's adjustment rules and picks one. It then derives the decimal scale
 * with countDecimals and moves the price down onto the step grid with roundToStep. The last
 * computed scale is kept in the limitScale field between calls. Equality and hashing compare the
 * five properties by reference.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.bm.ordering.ILimitConfigurationService;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * StockExchangeInfo holds properties of a stock exchange.
 */
public class StockExchangeInfo implements IStockExchangeInfo {
	
	static Logger logger = Logger.getLogger(StockExchangeInfo.class
			.getName());

	private IStockExchange stockExchange;
	private ICSSecurityCodeType preferredSecurityCodeType;
	private ICSCurrency currency; // currency of stock exchange
	private ICSStockExchangeIsOpen stockExchangeIsOpen; // true if stock exchange is
													// currently open
	private ICSShortSellPossible shortable; // is short selling possible

	private int minDigits = 3;
	private int maxDigits = 4;
	/**
	 * Decimal places of the last step computed by getResolvedLimit; it is overwritten on every
	 * call before roundToStep uses it.
	 */
	private int limitScale = 0;

	public IStockExchange getStockExchange() {
		return stockExchange;
	}

	public ICSSecurityCodeType getPreferredSecurityCodeType() {
		return preferredSecurityCodeType;
	}

	public ICSCurrency getCurrency() {
		return currency;
	}

	public ICSStockExchangeIsOpen getStockExchangeIsOpen() {
		return stockExchangeIsOpen;
	}

	public ICSShortSellPossible getShortable() {
		return shortable;
	}

	public void setStockExchange(IStockExchange stockExchange) {
		this.stockExchange = stockExchange;
	}

	public void setPreferredSecurityCodeType(
			ICSSecurityCodeType preferredSecurityCodeType) {
		this.preferredSecurityCodeType = preferredSecurityCodeType;
	}

	public void setCurrency(ICSCurrency currency) {
		this.currency = currency;
	}

	public void setStockExchangeIsOpen(ICSStockExchangeIsOpen stockExchangeIsOpen) {
		this.stockExchangeIsOpen = stockExchangeIsOpen;
	}

	public void setShortable(ICSShortSellPossible shortable) {
		this.shortable = shortable;
	}

	public boolean equals(Object obj) {

		if (!(obj instanceof IStockExchangeInfo) || obj == null)
			return false;

		IStockExchangeInfo info = (IStockExchangeInfo)obj;
		// Each property is compared by reference, not with equals, so two infos built from equal
		// but distinct value objects are unequal.
		return stockExchange == info.getStockExchange() &&
				   preferredSecurityCodeType == info
						.getPreferredSecurityCodeType()
				   && currency == info.getCurrency() &&
				   shortable == info.getShortable() &&
				   stockExchangeIsOpen == info.getStockExchangeIsOpen();
	}

	public int hashCode() {
		// Identity hash codes match the reference comparison in equals, so equal objects always
		// hash alike.
		int h = System.identityHashCode(stockExchange);
		h = 31 * h + System.identityHashCode(preferredSecurityCodeType);
		h = 31 * h + System.identityHashCode(currency);
		h = 31 * h + System.identityHashCode(shortable);
		h = 31 * h + System.identityHashCode(stockExchangeIsOpen);
		return h;
	}
	
	/**
	 * Rounds the given limit quotation to the limit step allowed for this limit. 
	 * @param limitQuotation the limit that might not fit the allowed step
	 * @return a new limit which is the given one rounded to the allowed 
	 * step, or the given one if the new limit could not be created.
	 */
	public ICSLimitQuotation getResolvedLimit(ICSLimitQuotation limitQuotation) {
		
		double limitPrice = (limitQuotation.getValue()).doubleValue();
		
		// round!
		double limitStep = getLimitStep(limitPrice);
		// For a step of 0.05 the scale is 2; for a step of 1.0 countDecimals drops the trailing
		// zero and the scale is 0.
		limitScale = countDecimals(Double.valueOf(limitStep));
		// A zero step means no rule applied or the lookup failed, so the price is returned
		// unchanged.
		if (limitStep == 0.0)
			return limitQuotation;
		// Example: price 12.37 with step 0.05 at scale 2 gives 1237 hundredths, 247 whole steps,
		// and 12.35.
		limitPrice = roundToStep(limitPrice, limitScale, limitStep);
		
		// new BigDecimal(double) keeps the exact binary value, so setScale trims it back to
		// limitScale places.
		BigDecimal limitPriceBigDecimal = new BigDecimal(limitPrice).setScale(limitScale, RoundingMode.HALF_EVEN);
		ICSLimitQuotation limitPriceTrimmed;
		try {
			limitPriceTrimmed = OSGiServices.get(
							ICSValueFactory.class).get(
									ICSLimitQuotation.class, limitPriceBigDecimal);
			return limitPriceTrimmed;
		} catch (Exception e) {
			// If the value factory cannot build the quotation, the failure is only logged and the
			// original limit is returned below.
			logger.log(1, e);
		}
		
		return limitQuotation;	
	}

	/**
	 * Get limit step from limit configuration service
	 * @param number number without any measure units
	 * @return greatest number by which limit can be divided without remainder
	 */
	public double getLimitStep(double number) {
		
		String text;
		int position;
		// Stays 0.0 when the service returns null or an exception is thrown; an empty array
		// instead yields the 1.0 fallback below.
		double step = 0.0;
		// Starts at 1.0, so only rule steps below 1.0 can lower the fallback.
		double smallestStep = 1.0;
		double stepValue = 0.0;
		double limitMinValue; 
		double limitMaxValue; 
		ILimitAdjustment[] limitAdjustments = null;
		
		ILimitConfigurationService limitConService = 
			OSGiServices.get(ILimitConfigurationService.class);
		ICSValueFactory cSValFac = OSGiServices.get(ICSValueFactory.class);
		
		CSValue stockExchangeEntityID = cSValFac.getCSValueObject(8);
		
		try {
			// The exchange's ID value keys the lookup of rules named "configuration.joinOrder"; if
			// stockExchange is null the exception is logged and 0.0 returned.
			stockExchangeEntityID.setValue(stockExchange.getID().getValue());
			limitAdjustments = limitConService.findLimitAdjustment(stockExchangeEntityID, "configuration.joinOrder");
			
			// Counts digits after the dot in the raw text, so 12.0 gives 1 here while
			// countDecimals on the next line gives 0.
			text = Double.toString(number);
			int fractionDigits = 2;
			if (text.indexOf('.') != -1) {
				position = text.indexOf('.');
				text = text.substring(position + 1);
				fractionDigits = text.length();
			}
			int numberScale = countDecimals(Double.valueOf(number));
			if (limitAdjustments != null) {
				for (int i = 0; i < limitAdjustments.length; i++) {
					
					limitMinValue = limitAdjustments[i].getLimitMinValue().toDouble();
					limitMaxValue = limitAdjustments[i].getLimitMaxValue().toDouble();
					
					// The smallest step is tracked across every rule examined, matching or not.
					if (limitAdjustments[i].getStepValue().toDouble() < smallestStep) {
						smallestStep = limitAdjustments[i].getStepValue().toDouble();
					}
					
					// NaN bounds with a nonzero maximum digit count select a rule by the price's
					// significant decimals, e.g. 12.375 has scale 3 and matches a rule allowing 3
					// to 4 digits.
					if ((Double.isNaN(limitMaxValue) && Double.isNaN(limitMinValue) &&
							limitAdjustments[i].getMaxFractionDigits() != 0) &&
							numberScale <= limitAdjustments[i].getMaxFractionDigits() &&
							numberScale >= limitAdjustments[i].getMinFractionDigits()) {
						stepValue = limitAdjustments[i].getStepValue().toDouble();
						break;
					} else if (limitMinValue == 0.0 && limitMaxValue == 0.0 ) {
						if (fractionDigits >= limitAdjustments[i].getMinFractionDigits() &&
								fractionDigits <= limitAdjustments[i].getMaxFractionDigits()) {
							stepValue = limitAdjustments[i].getStepValue().toDouble();
							break;
						}
					} else if (number >= limitMinValue &&
							((limitMaxValue != 0.0 && number < limitMaxValue) || limitMaxValue == 0.0)) {
						stepValue = limitAdjustments[i].getStepValue().toDouble();
						break;
					} else if (number >= limitMinValue && Double.isNaN(limitMaxValue)) {
						stepValue = limitAdjustments[i].getStepValue().toDouble();
						break;
					}
				}
				// If no rule matched, or the matched rule's step is 0, the smallest step seen
				// serves instead.
				step = stepValue;
				if (step == 0.0) {
					step = smallestStep;
				}
			}
		} catch(Exception e) {
			logger.log(1, e);
		}
		return step;
	}
	
	// rounds the value to limitScale digits and truncates it to a whole multiple of step
	private double roundToStep(double value, int limitScale, double step) {
		
		// Adding 0.5 before the cast rounds a positive scaled price to the nearest unit, e.g.
		// 12.374 at scale 2 becomes 1237.
		long iValue = (long) (value * Math.pow(10, limitScale) + 0.5);
		// Integer division truncates, so a positive price moves down to a whole multiple of step, never
		// up.
		long steps = iValue / Math.round(step * Math.pow(10, limitScale));
		return new BigDecimal(steps * step).
			setScale(limitScale, RoundingMode.HALF_EVEN).doubleValue();
	}
	
	/**
	 * Counts significant decimal places from Double.toString: trailing zeros are removed while the
	 * text has a dot, so 0.050 gives 2 and 5.0 gives 0; null or NaN gives 0.
	 */
	private int countDecimals(Double number) {
		
		if (number == null || number.isNaN())
			return 0;
		
		String text = number.toString();
		int position = text.indexOf(".");
		
		while (position != -1 && text.endsWith("0")) {
			text = text.substring(0, text.length() - 1);
		}
		
		int length = text.length();
		if (position > 0)
			return length - position - 1;
		else
			return 0;
	}
}
