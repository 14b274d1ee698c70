/*
 * Computes an adjusted order limit by adding a tolerance for buy orders and subtracting it for
 * sell orders, then rounding to a chosen number of fraction digits. For OTC exchanges, the
 * precision comes from the decimals of the given limit (at least two) and the step is 10 to the
 * minus that many digits. For other exchanges, the first adjustment band containing the limit
 * supplies the digits and the step. isAllowed admits every OTC exchange, whatever the limit rules
 * say.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.impl.bm.ordering.LimitConfigurationService;
import com.brataza.impl.bm.ordering.OCTLimitConfigurationService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.ILimitAdjustment;

public class OCTLimitConfigurationDE extends OCTLimitConfigurationService {
	
	protected double calculateLimit(ILimitAdjustment[] limitsADJ_details, String orderTypeCode, double limit, String stockExchangeCode, int fractionDigits,
			String tolerance, String toleranceType) {
		
		double newLimit = limit;
		
		// Default tolerance from the base class, computed on the unadjusted limit; it stays in use
		// when the adjustments array is null or no band matches.
		double toleranceTake = calculateTolerance(toleranceType, tolerance, newLimit);
		
		if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchangeCode)) {
			// OTC: precision follows the decimals of the given limit, at least two
			
			String onlyDecimals = Double.toString(limit); 
			if (onlyDecimals.indexOf('.') != -1) {
				onlyDecimals = onlyDecimals.substring(onlyDecimals.indexOf('.') + 1);
			
				fractionDigits = onlyDecimals.length();
			} 
			
			fractionDigits =  fractionDigits > 1 ? fractionDigits : 2;
			
			// The step is 10^-fractionDigits, e.g. 2 digits give a step of 0.01.
			toleranceTake = calculateTolerance(toleranceType, tolerance, limit, fractionDigits, Math.pow(10.,-fractionDigits));
		} else if (limitsADJ_details != null) {
			// find correct step and tolerance
			
			for (int i = 0; i < limitsADJ_details.length; i++) {
				
				double minValue = limitsADJ_details[i].getLimitMinValue().toDouble();
				double maxValue = limitsADJ_details[i].getLimitMaxValue().toDouble();
				// A band matches when the limit is at least its minimum and either its maximum is
				// 0 (open-ended) or the limit is at most that maximum. A limit exactly at the
				// maximum is skipped for buy orders, so the next band applies: with bands [0,10]
				// and [10,0], a buy at 10 uses the second band and a sell at 10 uses the first.
				if ((newLimit >= minValue) && ((maxValue != 0.0 && newLimit <= maxValue) || maxValue == 0.0) && (newLimit != maxValue || !OSGiServices.get(OrderController.class).isOrderTypeBuy(orderTypeCode))) {
		
					fractionDigits = limitsADJ_details[i].getMaxFractionDigits();
					toleranceTake = calculateTolerance(toleranceType, tolerance, limit, fractionDigits, limitsADJ_details[i].getStepValue().toDouble());
		
					// The first matching band wins, so the order of the bands matters.
					break;
				}
			}
	
		}
		
		
		if (OSGiServices.get(OrderController.class).isOrderTypeBuy(orderTypeCode)) {
			newLimit+= toleranceTake;
		} else {
			newLimit-= toleranceTake;
		}
		
		// Rounds with the digits picked above, or with the caller's fractionDigits when no branch
		// changed them.
		newLimit = round(newLimit, fractionDigits);
		
		return newLimit;
	}
	
	@Override
	protected boolean isAllowed(LimitConfigurationService.LimitRules limitRules, String stockExchangeCode) {
		// OTC exchanges pass without consulting the rules; all other exchanges defer to the base
		// class.
		return OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchangeCode) || super.isAllowed(limitRules, stockExchangeCode);
	}
	
	
	/**
	 * "P" gives a percentage of the limit, and "T" a tolerance derived from stepVal1. Any other
	 * type parses the tolerance string as a whole number, which throws NumberFormatException for
	 * text such as "0.5".
	 */
	protected double calculateTolerance(String toleranceType, String tolerance, double limit,
			int fractionDigits, double stepVal1) {
		double tolerance2;
		if ("P".equals(toleranceType)) {
			tolerance2 = calculatePercentageTolerance(limit, fractionDigits, tolerance);
		} else if ("T".equals(toleranceType)) {
			tolerance2 = calculateTolerance(stepVal1, fractionDigits, tolerance);
		} else {
			tolerance2 = Integer.parseInt(tolerance);
		}
		return tolerance2;
	}
	
}
