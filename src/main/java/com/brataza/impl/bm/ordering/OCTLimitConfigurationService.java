/*
 * Computes a one-click-trading order limit from a base limit and a tolerance, using the one-click
 * rule list read by the parent class. getLimit looks for a one-click rule that applies to the
 * order's exchange; when one matches, the limit comes from calculateLimit. Otherwise it turns the
 * tolerance group and raw text into an amount (percentage of the limit, a number of ticks, or an
 * absolute whole number), adds it for buys, subtracts it for sells and rounds to six decimals. The
 * tolerance helpers return zero on parse failure, and any exception inside getLimit is logged
 * while the result keeps the original limit text.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.bm.ordering.ILimitConfigurationService;
import com.brataza.service.bm.ordering.IOCTLimitConfigurationService;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import org.osgi.framework.BundleContext;

public class OCTLimitConfigurationService extends LimitConfigurationService implements IOCTLimitConfigurationService, IApplicationSettingsListener {
	
	private static Logger LOGGER = Logger.getLogger(OCTLimitConfigurationService.class.getName());
	
	protected static final String PERCENTAGE_TOLERANCE = "P";
	protected static final String TICK_TOLERANCE = "T";
	protected static final String ABSOLUTE_TOLERANCE = "A";
	

	@Override
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] { IAccountService.class });
		setRequiredServices(new Class[] { ILimitConfigurationService.class });
		setProvidedServices(new Class[] { IOCTLimitConfigurationService.class });
	}
	
	@Override
	protected void loadService(){
		super.loadService();
		OSGiServices.get(IApplicationSettingsService.class).addListener(this, new Class[] {ILoginInfo.class} );
		initRules();
	}
		
	public CSValue getLimit(CSValue orderLimit, CSValue orderType, CSValue stockExchange, String toleranceGroup, String toleranceRaw) {
		// Null, null-valued or empty limits come back as the same object, unadjusted.
		if(orderLimit == null || orderLimit.isNull() || orderLimit.getSystemValue().length() == 0){
			return orderLimit;
		}
		
		CSValue result = OSGiServices.get(ICSValueFactory.class).getCSValueObject(384);
		
		try {
			double double_orderLimit = orderLimit.toDouble();
			// Seeded with the original text first so the exception path below still returns the
			// input limit.
			result.setValue(orderLimit.getSystemValue());
			double limit = double_orderLimit;
			
			// Six decimals bound the rounding in the path without a rule, e.g. 10.1234567 becomes
			// 10.123457.
			int fractionDigits = 6;
			
			boolean isAdjustment = false;
			// Only the first matching rule is used.
			for(int i = 0; i < rulesOneClickTrading.size(); i++){
				LimitRules currentRules = (LimitRules)rulesOneClickTrading.get(i);
				if(isAllowed(currentRules, stockExchange.getSystemValue())){
					isAdjustment = true;
					limit = calculateLimit(currentRules.getAdjustments(), orderType.getSystemValue(), limit, stockExchange.getSystemValue(), fractionDigits, toleranceGroup, toleranceRaw);
					break;
				}
			}
			
			if(!isAdjustment){
				// Example with limit 50: group P and "1" gives 0.5; group T and "3" gives 3 ticks
				// of 0.01, so 0.03 and a buy limit of 50.03; any other group and "2" gives 2.
				double tolerance = calculateTolerance(toleranceGroup, toleranceRaw, limit);
				
				//add to limit for buy, subtract for sell
				if(OSGiServices.get(OrderController.class).isOrderTypeBuy(orderType)){
					limit += tolerance; 
				}else{
					limit -= tolerance;
				}
				limit = round(limit, fractionDigits);
			}
			
			//save limit
			result.setValue(Double.toString(limit));
		}catch (Exception e) {
			LOGGER.log(1, e);			
		}
		
		return result;	
}

	protected double calculateLimit(ILimitAdjustment[] adjustments, String orderType, double orderLimit, String stockExchange, int fractionDigits, String toleranceGroup, String toleranceRaw) {
		return (Double) null;		
	}
	
	protected double calculateTolerance(ILimitAdjustment adjustment, double orderLimit, String toleranceRaw){
		
		// Without an adjustment the tick is 0.001 below 0.25 and 0.01 otherwise, and the digit
		// count is derived from it: 0.01 gives round(2.0) = 2, 0.001 gives 3.
		double step = adjustment != null ? adjustment.getStepValue().toDouble() : orderLimit < 0.25 ? 0.001 : 0.01;
		
		return calculateTolerance(step, adjustment != null ? adjustment.getMaxFractionDigits() : (int)Math.round(-Math.log(step)/Math.log(10)), toleranceRaw);		
	}
	
	/**
	 * toleranceRaw must be a whole number of ticks; other text returns 0. The product is
	 * truncated, not rounded, by cutValue.
	 */
	protected double calculateTolerance(double step, int fractionDigits, String toleranceRaw){

		double result = 0;
		int tolerance = 0;
		try {
			tolerance = Integer.parseInt(toleranceRaw);
			result = tolerance*step;
			result = cutValue(result, fractionDigits);
			}catch (Exception e) {}
		
		
		
		return result;		
	}	

	/**
	 *
	 * @param orderLimit
	 * @param fractionDigits
	 * @param toleranceRaw localized percentage value
	 */
	protected double calculatePercentageTolerance(double orderLimit, int fractionDigits, String toleranceRaw){
		
		
		
		// toleranceRaw is read as localized text; the result is orderLimit × t / 100 truncated,
		// e.g. limit 123.45 and "1" give 1.2345, cut to 1.23 with 2 digits. Parse failures return
		// 0.
		double tolerance = 0;
		try {
			
			
			//parse the localized percentage value
			CSValue csv = OSGiServices.get(ICSValueFactory.class).getCSValueObject(113);
			csv.setLocalizedValue(toleranceRaw);
			double t = csv.toDouble();
			
			
			tolerance = orderLimit*(0.01)*t;
			tolerance = cutValue(tolerance, fractionDigits);
			
			
			}catch (Exception e) {}
		
		
		
		return tolerance;		
	}	
	
	
	
	
	/**
	 * A null or unknown group falls to the absolute branch, whose parseInt is outside any try:
	 * text such as "1.5" throws NumberFormatException up to getLimit, which logs it and returns
	 * the unadjusted limit.
	 */
	protected double calculateTolerance(String toleranceGroup, String toleranceRaw, double limit){
		double result = 0;
		
		if(PERCENTAGE_TOLERANCE.equals(toleranceGroup)){
			result = calculatePercentageTolerance(limit, 2, toleranceRaw);
		}else if(TICK_TOLERANCE.equals(toleranceGroup)){
			
			result = calculateTolerance(null, limit, toleranceRaw);
		}else {//convert to absolute tolerance
			result = Integer.parseInt(toleranceRaw);
		}
		return result;
	}
	

	
	/**
	 * Half-up rounding by scaling with 10^digits and Math.round, e.g. round(2.3456789, 6) gives
	 * 2.345679.
	 */
	protected double round(double value, long fractionDigits) {
		 long ten = (long)Math.pow(10, fractionDigits);
		
		 return (double)Math.round(value*ten)/ten;		
	}
	
	/**
	 * Truncates toward zero through an int cast, so -1.239 with 2 digits gives -1.23; scaled
	 * values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
	 */
	protected double cutValue(double value, long fractionDigits){
		 long ten = (long)Math.pow(10, fractionDigits);
		 
		return (double) ((int)(value*ten))/ten;
	}
	
	
	
}
